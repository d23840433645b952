/*
 * Keeps the remove-ads purchase state for five in-app product ids and drives the Google Play
 * Billing calls that buy, restore and acknowledge them. Ownership is kept in preferences as
 * SHA-256 hex digests: the key is the hash of the product id and the value is the hash of the id
 * plus fixed marker strings, so isBought recomputes both and compares. Purchases reach that store
 * through saveData(MainApplication, Purchase), called by the purchases-updated listener and by
 * queryPurchases, and unacknowledged ones go through verifyPurchase first. Buying runs buyItem,
 * then buyItemInApp and checkItems when details are not cached, then buyProduct, which launches
 * the billing flow.
 */
package com.mitario.converter;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BuyUtil {
    private static final String TAG = "BuyUtil";

    /**
     * Suffix appended to a hashed product key to form the separate preference key that holds the
     * purchase time.
     */
    private static final String TIME = "TIME";
    /**
     * Marker appended to every stored ownership value before hashing, both for the bought state
     * and for the reset state.
     */
    private static final String INAPP = "hsgfklhkl";
    private static final String SUBSC = "fdhgfshgf";
    /**
     * Marker that separates the bought value from the reset value: only hashes built with it make
     * isBought return true.
     */
    private static final String EXTRA = "eAdevarat";
    private static final Long ONE_MIN_MS = 1000L*60L;

    public static String getString(int resId) {
        return MainApplication.getAppContext().getString(resId);
    }

    /**
     * In debug builds ads count as visible whatever was bought; otherwise a single bought id out
     * of the five is enough to hide them.
     */
    public static boolean hasAdsVisible(){
        if(MainApplication.isDebug())
            return true;
        return !isBought("2") && !isBought("3") && !isBought("5") && !isBought("10") && !isBought("50");
    }

    /**
     * The sku here is the short suffix such as "2", so the key is the hash of "no_ads_conv2",
     * matching what saveData writes for that product id.
     */
    public static boolean isBought(String sku){
        Logs.logMsg(sku+"_sku:"+PrefUtils.loadFromPrefs(pixHash("no_ads_conv"+sku), pixHash("no_ads_conv"+sku+ "nadevarat"+INAPP))
                +" allGood type: "+sku+" val:"+pixHash("no_ads_conv"+sku+ EXTRA+INAPP));
        // When nothing was stored, the default is the reset value built with "nadevarat", which
        // never equals the bought value built with EXTRA, so the result is false; a value written
        // by saveData with isBought false also fails, since it uses "nsa".
        return PrefUtils.loadFromPrefs(pixHash("no_ads_conv"+sku), pixHash("no_ads_conv"+sku+ "nadevarat"+INAPP))
                .equals(pixHash("no_ads_conv"+sku+ EXTRA+INAPP));
    }

    public static long boughtTime(String sku){
        // Reads the long saved by saveData under the hashed key plus TIME; returns 0 when no time
        // was ever stored, for example after a save from the acknowledge callback, which passes
        // null.
        return PrefUtils.loadFromPrefsLong(pixHash("no_ads_conv"+sku)+TIME, 0L);
    }


    public static String logAllFeatures(){
        // Builds a five-line report, one line per product, with its bought state and its formatted
        // bought time.
        final String msg = "no_ads_conv2 is " + isBought("2")
                + " - on:" + Logs.getDateTimeAsString(boughtTime("2"))+"\n"+"no_ads_conv3 is " + isBought("3")
                + " - on:" + Logs.getDateTimeAsString(boughtTime("3"))+"\n"+"no_ads_conv5 is " + isBought("5")
                + " - on:" + Logs.getDateTimeAsString(boughtTime("5"))+"\n"+"no_ads_conv10 is " + isBought("10")
                + " - on:" + Logs.getDateTimeAsString(boughtTime("10"))+"\n"+"no_ads_conv50 is " + isBought("50")
                + " - on:" + Logs.getDateTimeAsString(boughtTime("50"))+"\n";
        Logs.logMsg(msg);
        return msg;
    }

    /**
     * Same input always gives the same 64-character lowercase hex string, which is why stored
     * values can be checked by recomputing them.
     */
    public static String pixHash(String key){ return bin2hex(hash(key)); }

    public static String bin2hex(byte[] data) {
        // BigInteger(1, data) reads the bytes as a positive number and the width 2 per byte keeps
        // leading zeros; for bytes 0x00 0x0f the number is 15 and "%04x" gives "000f", so a
        // SHA-256 digest always becomes 64 characters.
        return String.format("%0" + (data.length*2) + "x", new BigInteger(1, data));
    }

    public static String getPurchaseHash(String sku, String purchaseToken) {
        // Hashes the token followed by the sku; returns null when either is null, empty or only
        // whitespace.
        if (isValidString(purchaseToken) && isValidString(sku))
            return pixHash(purchaseToken+sku);
        // Invalid purchase information
        return null;
    }

    private static byte[] hash(String s) {
        MessageDigest digest = null;
        try { digest = java.security.MessageDigest.getInstance("SHA-256");
        } catch (Exception e) { e.printStackTrace(); }
        // SHA-256 over the string bytes in the platform default charset; reset clears any earlier
        // input before digesting.
        digest.reset();
        return digest.digest(s.getBytes());
    }

    public static String getCanonicalString(String s) {
        if (s == null) return null;
        // Trimming first means " " becomes empty and so null, while " a " is returned as "a".
        s = s.trim();
        if (s.length() == 0) return null;
        return s;
    }

    public static boolean isValidString(String value) {
        return getCanonicalString(value) != null;
    }

    public static void alert(Context _context, String message) {
        // Shows a modal dialog with one OK button that only dismisses it, and also writes the
        // message to logcat; it needs a Context that can host a dialog.
        AlertDialog.Builder bld = new AlertDialog.Builder(_context);
        bld.setMessage(message);
        bld.setNeutralButton("OK", null);
        Log.d("inApp", "Error: " + message);
        AlertDialog d = bld.create();
        d.show();
    }


    // --------------------------------------------- REMOVE ADS ------------------------------------------------------------

    public static void saveData(List<String> productIDs, Long time){
        // Marks every given product id as bought, storing the same time for each.
        saveData(productIDs, true, time);
    }

    public static void saveData(List<String> productIDs, boolean isBought, Long time){
        for(String sku : productIDs)
            saveData(sku, isBought, time);
    }

    public static void saveData(String sku, boolean isBought, Long time){
        // The key is the hash of the full product id, such as "no_ads_conv2", and the value is the
        // bought marker or the not-bought marker, both ending with INAPP.
        PrefUtils.saveToPrefs(pixHash(sku), pixHash(sku + (isBought ? EXTRA : "nsa") + INAPP));
        // With a null time only the ownership value changes and any earlier stored time stays.
        if(time != null)
            PrefUtils.saveToPrefsLong(pixHash(sku)+TIME, time);
    }

    public static void resetData(String sku, boolean newS){
        // Writes the reset value, which equals the default that isBought falls back to, so the
        // product reads as not bought. When newS is true the first branch runs for any sku and
        // writes under that sku's hash; when it is false only the five known ids are reset and any
        // other id writes nothing.
        if(newS || sku.equals("no_ads_conv2"))
            PrefUtils.saveToPrefs(pixHash(sku), pixHash(sku + "nadevarat"+INAPP));
        else if(newS || sku.equals("no_ads_conv3"))
            PrefUtils.saveToPrefs(pixHash(sku), pixHash(sku + "nadevarat"+INAPP));
        else if(newS || sku.equals("no_ads_conv5"))
            PrefUtils.saveToPrefs(pixHash(sku), pixHash(sku + "nadevarat"+INAPP));
        else if(newS || sku.equals("no_ads_conv10"))
            PrefUtils.saveToPrefs(pixHash(sku), pixHash(sku + "nadevarat"+INAPP));
        else if(newS || sku.equals("no_ads_conv50"))
            PrefUtils.saveToPrefs(pixHash(sku), pixHash(sku + "nadevarat"+INAPP));
        if(MainApplication.isDebug()) Logs.logMsg(logAllFeatures());
    }

// ------------------------------------------ INAPP READY ------------------------------------------------------

    public static boolean checkPurchaseData(List<String> productIDs){
        // Writes the bought value for each of the five known ids found in the list, without a
        // time, and returns true if at least one was known; unknown ids are skipped and a null or
        // empty list returns false at once.
        boolean res = false;
        if(productIDs!= null && !productIDs.isEmpty()) {
            for (String sku : productIDs) {
                if (sku.equals("no_ads_conv2")) {
                    PrefUtils.saveToPrefs(pixHash("no_ads_conv2"), pixHash("no_ads_conv2" + EXTRA + INAPP));
                    res = true;
                } else if (sku.equals("no_ads_conv3")) {
                    PrefUtils.saveToPrefs(pixHash("no_ads_conv3"), pixHash("no_ads_conv3" + EXTRA + INAPP));
                    res = true;
                } else if (sku.equals("no_ads_conv5")) {
                    PrefUtils.saveToPrefs(pixHash("no_ads_conv5"), pixHash("no_ads_conv5" + EXTRA + INAPP));
                    res = true;
                } else if (sku.equals("no_ads_conv10")){
                    PrefUtils.saveToPrefs(pixHash("no_ads_conv10"), pixHash("no_ads_conv10" + EXTRA + INAPP));
                    res = true;
                }else if (sku.equals("no_ads_conv50")){
                    PrefUtils.saveToPrefs(pixHash("no_ads_conv50"), pixHash("no_ads_conv50" + EXTRA + INAPP));
                    res=true;
                }
            }
        }else{Logs.logMsg("no SKU to check."); return false;}
        return res;
    }

    /**
     * The five product ids used by queryPurchases to decide which stored markers to reset.
     */
    private static List<String> getSkuListInapp(){
        ArrayList<String> list = new ArrayList<>();
        list.add("no_ads_conv2");
        list.add("no_ads_conv5");
        list.add("no_ads_conv10");
        list.add("no_ads_conv3");
        list.add("no_ads_conv50");
        return list;
    }


    public static void queryItemsInApp(MainApplication main_activity, List<QueryProductDetailsParams.Product> list
            , Listeners.OnFinishPruductsQuery callback) {
        final QueryProductDetailsParams.Builder queryProductDetailsParams =
                QueryProductDetailsParams.newBuilder();

        queryProductDetailsParams.setProductList(list);
        // Runs asynchronously; the callback receives the details on the billing thread, after this
        // method has returned.
        main_activity.getBillingClient().queryProductDetailsAsync(
                queryProductDetailsParams.build(),
                (billingResult, productDetailsList1) -> {
                    // process returned productDetailsList
                    final List<ProductDetails> productDetailsList =  productDetailsList1.getProductDetailsList();

                    Logs.logMsg(productDetailsList.size()+" items query and the billing Result:"+billingResult);
                    // Records how many products the store returned, including zero.
                    PrefUtils.saveToPrefsInt("Products_list", productDetailsList.size());
                    // On an empty result the callback still runs, but nothing is added to the
                    // cached details.
                    if (productDetailsList.isEmpty()) {
                        if(callback!=null) callback.onFinish(productDetailsList);
                        Logs.logMsg("ProductDetails List for InApp is empty.");
                        return;
                    }
                    MainApplication.addAllSkuDetails(productDetailsList);
                    // An empty link means checkItems only logs each product and starts no
                    // purchase.
                    checkItems(main_activity, productDetailsList, "", null);
                    if (callback != null) callback.onFinish(productDetailsList);
                }
        );
    }

    /* **************** SAVE DATA FUNC **************** */
    public static void saveData(MainApplication main_activity, Purchase purchaseInApp) {
        // A null purchase is logged and ignored.
        if(purchaseInApp==null){Logs.logE("purchase is null"); return;}
        // Whole hours since the purchase, using integer division; a purchase made 7,200,000 ms ago
        // gives 2.
        final long diffTimeH = (System.currentTimeMillis() - purchaseInApp.getPurchaseTime())/ 3600000L;
        // The OWNED event is sent only for purchased state; a failure while building it is printed
        // and the save still goes on.
        if(purchaseInApp.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            try {Logs.pushClickedEvents(Constants.OWNED, purchaseInApp.toString(),
                    "SV_itm:"+ Arrays.toString(purchaseInApp.getProducts().toArray()),
                    "SaVe_PURCH:"+ Arrays.toString(purchaseInApp.getProducts().toArray())+"_"+diffTimeH+"h");
            } catch (Exception e) { e.printStackTrace(); }
        }
        // Acknowledged purchases are stored right away with their purchase time, while others are
        // acknowledged first and stored only from that callback.
        if (purchaseInApp.isAcknowledged()) {
            Logs.logMsg("isAck sku size:"+(purchaseInApp.getProducts() == null ? " empty" : purchaseInApp.getProducts().size())+" time:"+Logs.getDateTimeAsString(purchaseInApp.getPurchaseTime()));
            for(String skuAck : purchaseInApp.getProducts())
                Logs.pushClickedEvents(Constants.OWNED, skuAck, "SV_itm:"+skuAck, "SV_sk:"+skuAck+"_"+diffTimeH+"h");
            saveData(purchaseInApp.getProducts(), purchaseInApp.getPurchaseTime());
        }else
            verifyPurchase(main_activity, purchaseInApp);
    }


    public static void buyItem(MainApplication main_activity, String skuType, String sku_details_link) {
        // The flag is set before any lookup, so it is true even when no billing flow is launched.
        PrefUtils.saveToPrefsBoolean(Constants.BUY_STARTED, true);
        // Uses details already cached in MainApplication when present; otherwise the details are
        // queried first and the buy starts from that callback.
        ProductDetails skuDetail = MainApplication.getProduct(skuType);
        if(skuDetail!=null)
            buyProduct(main_activity, skuDetail, sku_details_link);
        else
            buyItemInApp(main_activity, skuType);
    }

    /**
     * Queries the in-app product details first, because the buy needs them.
     */
    public static void buyItemInApp(MainApplication main_activity, String skuType) {
        // Resets the stored update time to 0 before the query starts.
        PrefUtils.saveToPrefsLong(Constants.UPDATE_PURCHASE, 0L);

        final QueryProductDetailsParams.Builder queryProductDetailsParams =
                QueryProductDetailsParams.newBuilder();

        // Queries all five products, and checkItems then buys only the one whose id equals
        // skuType.
        queryProductDetailsParams.setProductList(getProductListInapp());
        main_activity.getBillingClient().queryProductDetailsAsync(
                queryProductDetailsParams.build(),
                (billingResult, productDetailsList1) -> {
                    // check billingResult
                    // process returned productDetailsList
                    if (billingResult != null && billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        // Any response code other than OK, or a null result, is logged and nothing
                        // is bought.
                        final List<ProductDetails> productDetailsList = productDetailsList1.getProductDetailsList();
                        checkItems(main_activity, productDetailsList, skuType, null);
                    }else
                        Logs.logE("billingResult Buy Item Inapp: "+(billingResult==null ? "null" : billingResult.getResponseCode()));
                }
        );
    }

    /**
     * The same five product ids, each declared as a one-time in-app product.
     */
    public static List<QueryProductDetailsParams.Product> getProductListInapp() {
        final List<QueryProductDetailsParams.Product> list = new ArrayList<>();
        list.add(QueryProductDetailsParams.Product.newBuilder()
                .setProductId("no_ads_conv2")
                .setProductType(BillingClient.ProductType.INAPP)
                .build());
        list.add(QueryProductDetailsParams.Product.newBuilder()
                .setProductId("no_ads_conv5")
                .setProductType(BillingClient.ProductType.INAPP)
                .build());
        list.add(QueryProductDetailsParams.Product.newBuilder()
                .setProductId("no_ads_conv10")
                .setProductType(BillingClient.ProductType.INAPP)
                .build());
        list.add(QueryProductDetailsParams.Product.newBuilder()
                .setProductId("no_ads_conv50")
                .setProductType(BillingClient.ProductType.INAPP)
                .build());
        list.add(QueryProductDetailsParams.Product.newBuilder()
                .setProductId("no_ads_conv3")
                .setProductType(BillingClient.ProductType.INAPP)
                .build());
        return list;
    }

    /* **************** VERIFY PURCHASES **************** **/
    public static void verifyPurchase(MainApplication activity, Purchase purchaseInApp) {
        // Only purchased, unacknowledged purchases are acknowledged; pending ones are left alone.
        if (purchaseInApp.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            if (!purchaseInApp.isAcknowledged()) {
                // Acknowledge the purchase
                final String skus = Arrays.toString(purchaseInApp.getSkus().toArray());
                final AcknowledgePurchaseParams acknowledgePurchaseParams =
                        AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchaseInApp.getPurchaseToken())
                                .build();
                // Acknowledgement is asynchronous and keyed by the purchase token; the listener
                // runs after this method returns.
                activity.getBillingClient().acknowledgePurchase(acknowledgePurchaseParams,
                        new AcknowledgePurchaseResponseListener() {
                            @Override
                            public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                                Logs.logE("onAcknowledgePurchaseResponse - billingResult:"+ billingResult.getResponseCode()+" time:"+Logs.getDateTimeAsString(purchaseInApp.getPurchaseTime()));
                                // Whole hours since the purchase, computed when the acknowledge
                                // answer arrives.
                                final long diffTimeH = (System.currentTimeMillis() - purchaseInApp.getPurchaseTime())/ 3600000L;
                                Logs.pushClickedEvents(Constants.PURCHASE, "Ack"+skus, "itm:"+skus, "sk:"+skus+"_"+diffTimeH+"h");
                                // Marks the purchase's products as bought once the acknowledge
                                // call answers, with a null time so no purchase time is stored
                                // here.
                                saveData(purchaseInApp.getProducts(), null);
                            }
                        });
            }else
                Logs.logMsg("purchase is Acknowledged for:"+purchaseInApp.toString());
        }
    }

    /**
     * Verify if the purchase is already owned
     */
    public static void queryPurchases(MainApplication activity, Listeners.OnFinishPurchaseQuery callback) {
        // Asks the billing client for owned in-app purchases; the result arrives later on the
        // billing thread.
        activity.getBillingClient().queryPurchasesAsync(
            QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build(),
            (billingResult, purchaseList) -> {
                Logs.logMsg("PURCHASES "+BillingClient.ProductType.INAPP.toUpperCase()+" QUERY finished size:"+purchaseList.size());
                // A non-OK response only logs its code and leaves all stored markers unchanged.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // An OK response with no purchases runs the reset with newS true.
                    if (purchaseList.size() > 0) {
                        // Runs the whole purchase scan once per known id; the id itself is used
                        // only for the reset at the end of each pass.
                        for(String sku : getSkuListInapp()) {
                            boolean isFinish = false;
                            boolean isErr = false;
                            for (Purchase purchase : purchaseList) {
                                try {
                                    // checkPurchaseData is called for its side effect too: it
                                    // writes bought markers for known ids. A purchase is passed to
                                    // saveData when there is no callback or when it contains none
                                    // of the five known ids.
                                    if (callback == null || (callback != null && !checkPurchaseData(purchase.getProducts()))) {
                                        saveData(activity, purchase);
                                        try {
                                            Logs.logMsg(BillingClient.ProductType.INAPP.toUpperCase() + "_skuDetail:" + Arrays.toString(purchase.getSkus().toArray()) + " json:" + purchase.toString());
                                            Logs.logMsg(BillingClient.ProductType.INAPP.toUpperCase() + "_purchase:" + purchase.toString());
                                        } catch (Exception e) { e.printStackTrace(); }
                                        // Moves on to the next purchase without calling the
                                        // callback.
                                        continue;
                                    }
                                    // Reached only with a callback and a purchase holding a known
                                    // id; the callback gets the full list and the scan for this id
                                    // stops, so the callback can run once per id of the outer
                                    // loop.
                                    Logs.logE("the purchase is already saved.");
                                    callback.onFinish(purchaseList);
                                    isFinish = true;
                                    break;
                                } catch (Exception e) {
                                    isErr = true;
                                    Logs.logException(e);
                                }
                            }
                            // The marker for this id is reset only when its pass neither reached
                            // the callback nor threw.
                            if(!isFinish && !isErr)
                                resetData(sku, false);
                        }
                    } else
                        resetData("", true);
                }else
                    Logs.logE("Billing Purchases response CODE:"+billingResult.getResponseCode());
            }
        );
    }


    /**
     * Listener that saves the purchases reported by the billing client.
     */
    public static PurchasesUpdatedListener getListenerInventory(MainApplication main_activity){
        // Listener for purchase updates from the billing client; each reported purchase is stored
        // through saveData.
        return new PurchasesUpdatedListener() {
            @Override
            public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> inv) {
                Log.d("QueryInventory","Query inventory finished.");
                // Is it a failure?
                if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    // A non-OK result is logged and sent as an OWNED event with its debug message
                    // and code, and nothing is saved.
                    Logs.logE("Failed to query INVENTORY: " + billingResult);
                    Logs.pushClickedEvents(Constants.OWNED, "ERROR"+billingResult.getDebugMessage(), "Code:"+billingResult.getResponseCode(),
                            "resp:"+billingResult.getResponseCode());
                    return;
                }
                Log.d("QueryInventory","Query inventory was successful.");
                // An OK result with a null or empty list only sends an event with a count of 0.
                if(inv==null || inv.size() < 1){Logs.pushClickedEvents(Constants.OWNED, Constants.INV, Constants.BOUGHT+"_"+(inv == null ? 0 : inv.size()), Constants.OWNED+"_"+0);
                    return;}
                final int sizeInv = inv.size();
                // Collects the string form of every purchase joined by "|", so two purchases A and
                // B give "A|B".
                String purchalled="";
                for (Purchase saleItem : inv) {
                    final String sep = (purchalled.length() < 1 ? "" : "|");
                    purchalled=purchalled+sep+saleItem;
                    Logs.logMsg("INVENTORY purchased item:"+saleItem);
                    saveData(main_activity, saleItem);
                }
                // The final event carries the purchase count, the joined purchase strings and the
                // device id.
                final String devID = MainApplication.getDeviceStrId();
                Logs.pushClickedEvents(Constants.OWNED, Constants.INV+sizeInv, Constants.BOUGHT+"_"+inv.size(), Constants.OWNED+"_"+purchalled+"_"+devID);
            }
        };
    }


    /****** ---------- BUY SKU ------------- ******/

    /**
     * Logs the given product details and starts the buy for the one whose id matches sku_details_link.
     */
    private static void checkItems(MainApplication main_activity, List<ProductDetails> skuDetailList, String sku_details_link, String offerToken) {
        // Every product is logged with its one-time price, or "noPrice" when it has none; any
        // exception is printed and the rest of the list is skipped.
        try {
            if (skuDetailList != null && !skuDetailList.isEmpty()) {
                for (ProductDetails skuDetails : skuDetailList) {
                    String sku = skuDetails.getProductId();
                    Logs.logMsg("sku:" + sku + "| price:" + (skuDetails.getOneTimePurchaseOfferDetails() == null ? "noPrice" : skuDetails.getOneTimePurchaseOfferDetails().getFormattedPrice()) + " all:" + skuDetails.toString());
                    // An empty link never matches, so the call then only logs.
                    if (!TextUtils.isEmpty(sku_details_link) && sku_details_link.equals(sku)) {
                        buyProduct(main_activity, skuDetails, offerToken);
                    }
                }
            } else
                Logs.logMsg("skuDetailList is: null");
        } catch (Exception e) { e.printStackTrace(); }
    }


    /**
     * Sends a BUY event, records the product id under "BUY_START" and launches the purchase screen
     * on the current activity; the purchase result itself arrives through the client's
     * PurchasesUpdatedListener.
     */
    private static void buyProduct(MainApplication main_activity, ProductDetails skuDetail, String offerToken) {

        Logs.pushClickedEvents("BUY", skuDetail.getProductId(), skuDetail.getName(),
                "Styp:"+skuDetail.getProductType()+"P:"+
                        (skuDetail.getOneTimePurchaseOfferDetails() == null ? "NoPrice" : skuDetail.getOneTimePurchaseOfferDetails().getFormattedPrice())+
                        "Al:"+skuDetail.toString());
        PrefUtils.saveToPrefs("BUY_START", skuDetail.getProductId());

        final BillingFlowParams.ProductDetailsParams productDetailsParamsList ;
        // The offer token is set only for subscriptions that have offer details; one-time products
        // are built without it.
        if(BillingClient.ProductType.SUBS.equals(skuDetail.getProductType()) && skuDetail.getSubscriptionOfferDetails()!=null){
            productDetailsParamsList =
                    BillingFlowParams.ProductDetailsParams.newBuilder()
                            .setProductDetails(skuDetail)
                            .setOfferToken(offerToken)
                            .build();
        }else {
            productDetailsParamsList =
                    BillingFlowParams.ProductDetailsParams.newBuilder()
                            .setProductDetails(skuDetail)
                            .build();
        }
        final BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
            .setProductDetailsParamsList(Arrays.asList(productDetailsParamsList))
            .build();
        // launchBillingFlow returns only whether the flow could start; the response code is logged
        // and sent as an event.
        final BillingResult billingResult = main_activity.getBillingClient().launchBillingFlow(main_activity.getCurrentActivity(), billingFlowParams);

        Logs.pushClickedEvents("BUY", "baiRes:", skuDetail.getProductId(), "Res:"+billingResult.getResponseCode()+"_sk:"+skuDetail.getProductId()+
                "_P:"+skuDetail.getProductType());
        Logs.logMsg("billingResult:"+billingResult.getResponseCode()+" debg:"+billingResult.getDebugMessage());
    }
}
