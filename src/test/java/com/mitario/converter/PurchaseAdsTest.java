/*
 * Robolectric tests of the no-ads purchase flow and of when ads appear. Purchases are added to
 * BillingClient's static list, which AppTest clears after each test. They are picked up through
 * the RemoveAds check button or BuyUtil.queryPurchases. The tests read the outcome from BuyUtil's
 * state, from view visibility, and from lines logged under FirebaseAnalytics and
 * FirebaseCrashlytics. Interstitial timing is driven by saving the AdsClick, app_start_time and
 * Adstimer longs with PrefUtils before each showInterstitial call.
 */
package com.mitario.converter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.google.android.gms.ads.AdView;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;

public class PurchaseAdsTest extends AppTest {

    private static Purchase purchase(String... products) {
        // With no products, the product list is null; the other arguments are the current time, a
        // fixed token and true.
        return new Purchase(products.length == 0 ? null : Arrays.asList(products), System.currentTimeMillis(), "token", true);
    }

    /** How many analytics lines hold every part. */
    private static long count(String... parts) {
        // Counts analytics lines that contain every part. A part such as "item_id=no_ads_conv10}"
        // matches only where that id closes the parameter list.
        return logged("FirebaseAnalytics").stream().filter(line -> Arrays.stream(parts).allMatch(line::contains)).count();
    }

    @Test
    public void removeAdsBuysATierAndCheckStoresThePurchaseTheStoreHolds() {
        MainMenu menu = launch();
        // The removeAds entry is found by its tag inside the menu list.
        View removeAds = menu.findViewById(R.id.list1M).findViewWithTag("removeAds");
        assertEquals(View.VISIBLE, removeAds.getVisibility());
        removeAds.performClick();
        RemoveAds screen = next(menu);
        RadioButton tier2 = screen.findViewById(R.id.pay_2);
        RadioButton tier10 = screen.findViewById(R.id.pay_10);
        assertEquals("no_ads_conv10", tier10.getText().toString());
        // Tier 2 is checked when the screen opens.
        assertTrue(tier2.isChecked());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.btnBuy).getVisibility());

        click(screen, R.id.pay_10);
        assertTrue(tier10.isChecked());
        assertFalse(tier2.isChecked());
        click(screen, R.id.btnBuy);
        // Buying only logs a BUY event; ads stay visible until a purchase is stored.
        assertEquals(1, count("event BUY ", "item_id=no_ads_conv10}"));
        assertTrue(BuyUtil.hasAdsVisible());

        BillingClient.addPurchase(purchase("no_ads_conv10"));
        // Once the store holds no_ads_conv10, the check disables only that tier's button and hides
        // ads.
        click(screen, R.id.btnCheckAds);
        assertFalse(tier10.isEnabled());
        assertTrue(tier2.isEnabled());
        assertFalse(BuyUtil.hasAdsVisible());

        click(screen, R.id.btnaHelp);
        assertTrue(next(screen) instanceof Help);
        click(screen, R.id.btnaBack);
        assertTrue(screen.isFinishing());
        returnTo(menu);
        // By the time the menu is back, its removeAds entry is hidden.
        assertEquals(View.GONE, removeAds.getVisibility());
    }

    @Test
    public void adsShowOnEveryScreenUntilANoAdsPurchaseIsStored() {
        MainMenu menu = launch();
        LinearLayout banner = menu.findViewById(R.id.ads_container);
        // The banner AdView is child 1 of ads_container, and tv_myapp stays hidden while ads show.
        // Launching logs one load_AO event.
        assertTrue(banner.getChildAt(1) instanceof AdView);
        assertEquals(View.GONE, menu.findViewById(R.id.tv_myapp).getVisibility());
        assertEquals(1, count("event AdsGgl_AO ", "item_id=load_AO}"));
        click(menu, R.id.btnSearchM);
        // The search dialog carries its own AdView.
        assertEquals(1, views(dialog().getWindow().getDecorView(), AdView.class).size());
        dialog().dismiss();
        // Coming back from the background logs another load_AO while ads show, bringing the count
        // to 2.
        background(menu);
        assertEquals(2, count("item_id=load_AO}"));

        BillingClient.addPurchase(purchase("no_ads_conv3"));
        BuyUtil.queryPurchases((MainApplication) app, purchases -> { });
        // With no_ads_conv3 stored, a trip to the background logs no further load. Help then shows
        // tv_myapp, and ads_container holds one child.
        background(menu);
        assertEquals(2, count("item_id=load_AO}"));
        click(menu, R.id.btnHelpM);
        Help help = next(menu);
        assertEquals(1, ((LinearLayout) help.findViewById(R.id.ads_container)).getChildCount());
        assertEquals(View.VISIBLE, help.findViewById(R.id.tv_myapp).getVisibility());
        long loads = count("AdsGgl_fail");
        // Zeroed timestamps would satisfy the timing rules, yet no new AdsGgl_fail line appears
        // after the purchase.
        PrefUtils.saveToPrefsLong("AdsClick", 0L);
        PrefUtils.saveToPrefsLong("app_start_time", 0L);
        help.showInterstitial();
        idle();
        assertEquals(loads, count("AdsGgl_fail"));
    }

    @Test
    public void interstitialWaitsForTheGapSinceTheLastAdAndForTheStart() {
        Help help = start(new Intent(app, Help.class));
        long now = System.currentTimeMillis();
        long loads = count("AdsGgl_fail");
        // Each interstitial attempt here is counted by its AdsGgl_fail line. Started 10 s ago with
        // the last ad 20 s ago, the 35 s gap blocks the attempt.
        PrefUtils.saveToPrefsLong("app_start_time", now - 10000);
        PrefUtils.saveToPrefsLong("AdsClick", now - 20000);
        help.showInterstitial();
        idle();
        assertEquals("35 s have not passed", loads, count("AdsGgl_fail"));

        // 40 s since the last ad clears the gap, so one attempt is logged.
        PrefUtils.saveToPrefsLong("AdsClick", now - 40000);
        help.showInterstitial();
        idle();
        assertEquals(++loads, count("AdsGgl_fail"));

        // An Adstimer of 500000 would ask for more than 100 s, but the cap of 99 s makes 100 s
        // since the last ad enough.
        PrefUtils.saveToPrefsLong("Adstimer", 500000L);
        PrefUtils.saveToPrefsLong("AdsClick", now - 100000);
        help.showInterstitial();
        idle();
        assertEquals("the gap is capped at 99 s", ++loads, count("AdsGgl_fail"));

        // A start time of now blocks the ad even though the gap has passed.
        PrefUtils.saveToPrefsLong("app_start_time", now);
        help.showInterstitial();
        idle();
        assertEquals("5 s after the start", loads, count("AdsGgl_fail"));
    }

    @Test
    public void clicksScreensAndPurchasesReachAnalyticsAndCaughtErrorsCrashlytics() {
        MainMenu menu = launch();
        assertTrue(logged("FirebaseAnalytics").contains("screen MainMenu null"));
        click(menu, R.id.btnHelpM);
        // A button click logs a Click event naming the button.
        assertEquals(1, count("event Click ", "item_name=Help,", "item_id=btn}"));
        BuyUtil.buyItemInApp((MainApplication) app, "no_ads_conv5");
        assertEquals(1, count("event BUY ", "item_id=no_ads_conv5}"));
        // buyItemInApp logs BUY, followed by an OWNED line carrying item_name=Code:1.
        assertEquals(1, count("event OWNED ", "item_name=Code:1,"));

        // A purchase with no products, when queried, ends in an error that reaches the Crashlytics
        // log.
        BillingClient.addPurchase(purchase());
        BuyUtil.queryPurchases((MainApplication) app, purchases -> { });
        assertFalse(logged("FirebaseCrashlytics").isEmpty());
    }

    @Test
    public void purchaseChecksStoreAndResetTheNoAdsTiers() {
        assertTrue(BuyUtil.hasAdsVisible());
        // checkPurchaseData returns false and changes nothing for null, empty or unrelated product
        // lists.
        assertFalse(BuyUtil.checkPurchaseData(null));
        assertFalse(BuyUtil.checkPurchaseData(Collections.emptyList()));
        assertFalse(BuyUtil.checkPurchaseData(Arrays.asList("other_product")));
        assertTrue(BuyUtil.hasAdsVisible());

        // One no_ads product among others is enough: its tier suffix 5 is marked bought and ads
        // hide; resetData clears it again.
        assertTrue(BuyUtil.checkPurchaseData(Arrays.asList("other_product", "no_ads_conv5")));
        assertTrue(BuyUtil.isBought("5"));
        assertFalse(BuyUtil.isBought("3"));
        assertFalse(BuyUtil.hasAdsVisible());
        BuyUtil.resetData("no_ads_conv5", false);
        assertFalse(BuyUtil.isBought("5"));
        assertTrue(BuyUtil.hasAdsVisible());

        // The list form of saveData stores the bought flag and the given time under suffix 50; the
        // three-argument form with false clears the flag.
        BuyUtil.saveData(Arrays.asList("no_ads_conv50"), 1234L);
        assertTrue(BuyUtil.isBought("50"));
        assertEquals(1234L, BuyUtil.boughtTime("50"));
        BuyUtil.saveData("no_ads_conv50", false, null);
        assertFalse(BuyUtil.isBought("50"));
    }
}
