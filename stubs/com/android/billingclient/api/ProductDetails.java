// Stand-in for Google Play Billing's ProductDetails (see BillingClient). The stand-in knows no
// prices: the name and the formatted price text are the product id.
package com.android.billingclient.api;

import java.util.List;

public class ProductDetails {
    private final String productId;
    private final String productType;

    ProductDetails(String productId, String productType) {
        this.productId = productId;
        this.productType = productType;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductType() {
        return productType;
    }

    public String getName() {
        return productId;
    }

    public String getDescription() {
        return productId;
    }

    public OneTimePurchaseOfferDetails getOneTimePurchaseOfferDetails() {
        return BillingClient.ProductType.INAPP.equals(productType) ? new OneTimePurchaseOfferDetails() : null;
    }

    public List<Object> getSubscriptionOfferDetails() {
        return null;
    }

    public final class OneTimePurchaseOfferDetails {
        public String getFormattedPrice() {
            return productId;
        }
    }

    @Override
    public String toString() {
        return "ProductDetails " + productId + " " + productType;
    }
}
