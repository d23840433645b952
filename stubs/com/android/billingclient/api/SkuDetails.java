// Stand-in for Google Play Billing's SkuDetails (see BillingClient): only named as a type.
package com.android.billingclient.api;

public class SkuDetails {
}
