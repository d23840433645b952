/*
 * Lets the user buy one of five one-time in-app products, tiers 2, 3, 5, 10 and 50, each offered
 * on a radio button. onCreate first labels the buttons from string resources. updatePurchaseItems
 * then replaces each label with the store price taken from MainApplication, disables tiers that
 * BuyUtil reports as bought, and checks a default tier. The click handler keeps the selection
 * exclusive and records the tier in getVal. Buy sends SKU_NO_AD plus that tier to BuyUtil, and the
 * check button queries purchases again and reruns updatePurchaseItems.
 */
package com.mitario.converter;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.android.billingclient.api.ProductDetails;

public class RemoveAds extends SuperActivity {
    /**
     * The code does not treat these five buttons as a group: every selection path sets all five
     * check states itself.
     */
    private RadioButton radbtn2,radbtn3,radbtn5 ,radbtn10,radbtn50;
    /**
     * Holds the selected tier, which is appended to SKU_NO_AD to build the product id sent on Buy;
     * for example, 10 gives "no_ads_conv10". It starts at 0 and changes only where a tier is
     * checked in updatePurchaseItems or clicked in myClickHandlera.
     */
    private int getVal;
    /**
     * Prefix shared by the product ids; updatePurchaseItems looks up the same ids written out in
     * full.
     */
    final static String SKU_NO_AD = "no_ads_conv";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        context = getBaseContext();
        setContentView(R.layout.activity_remove_ads);
        setAdsBanner();
        loadInterstitial();
        radbtn2 = findViewById(R.id.pay_2);
        radbtn5 = findViewById(R.id.pay_5);
        radbtn3 = findViewById(R.id.pay_3);
        radbtn10 = findViewById(R.id.pay_10);
        radbtn50 = findViewById(R.id.pay_50);

        final Resources res = getResources();
        // These resource labels stay on screen until updatePurchaseItems replaces a tier's text
        // with its store price; a tier whose product is not loaded keeps this label.
        radbtn2.setText(res.getString(R.string.pay2)+" "+res.getString(R.string.orEqv));
        radbtn3.setText(res.getString(R.string.pay3)+" "+res.getString(R.string.orEqv));
        radbtn5.setText(res.getString(R.string.pay5)+" "+res.getString(R.string.orEqv));
        radbtn10.setText(res.getString(R.string.pay10)+" "+res.getString(R.string.orEqv));
        radbtn50.setText(res.getString(R.string.pay50)+" "+res.getString(R.string.orEqv));

        // Runs after the labels are set so that prices overwrite them; it also makes btnBuy
        // visible at its end.
        updatePurchaseItems();
        //----insets handler------
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.UPSIDE_DOWN_CAKE){
            // This block runs only above UPSIDE_DOWN_CAKE (API 34): it gives the ads container
            // bottom padding of bot_bar_size and makes the top container visible.
            LinearLayout linLayout = findViewById(R.id.ads_lv);
            if (linLayout != null) {
                linLayout.setPadding(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.bot_bar_size));
            } else
                Logs.logE("top view is null");
            LinearLayout linLayout1 = findViewById(R.id.top_page_container);
            if (linLayout1 != null) {
                linLayout1.setVisibility(View.VISIBLE);
            } else
                Logs.logE("top view is null");
        }
    } // END of ONCREATE

    /**
     * Handles the tiers in the order 2, 5, 10, 3, 50. For each tier whose ProductDetails is
     * loaded, the label becomes its formatted one-time price. A bought tier gets its purchase time
     * appended when that time is positive, and is then disabled and recolored. An unbought tier is
     * checked only if no tier handled before it is checked, so the default is the first unbought
     * tier in that order: with 2 bought and 5 not, 5 is checked and getVal becomes 5. A tier whose
     * product is null keeps its label and stays enabled.
     */
    private void updatePurchaseItems() {
        ProductDetails product = MainApplication.getBuyItem("no_ads_conv2");
        if (product!=null){
            String price=product.getOneTimePurchaseOfferDetails().getFormattedPrice();
            Logs.logMsg("buy2:"+price);
            if (BuyUtil.isBought("2")){
                long time= BuyUtil.boughtTime("2");
                if (time>0){
                    price = price+" - "+Logs.getDateTimeAsString(time);
                }
                radbtn2.setEnabled(false);
                radbtn2.setTextColor(getResources().getColor(R.color.color_table_right));
            }else {
                radbtn2.setChecked(true);
                getVal = 2;
            }
            radbtn2.setText(price);
        }
        product = MainApplication.getBuyItem("no_ads_conv5");
        if (product!=null){
            String price=product.getOneTimePurchaseOfferDetails().getFormattedPrice();
            Logs.logMsg("buy5:"+price);
            if (BuyUtil.isBought("5")){
                long time= BuyUtil.boughtTime("5");
                if (time>0){
                    price = price+" - "+Logs.getDateTimeAsString(time);
                }
                radbtn5.setEnabled(false);
                radbtn5.setTextColor(getResources().getColor(R.color.color_table_right));
            }else {
                if(!radbtn2.isChecked()){
                    radbtn5.setChecked(true);
                    getVal = 5;
                }
            }
            radbtn5.setText(price);
        }
        product = MainApplication.getBuyItem("no_ads_conv10");
        if (product!=null){
            String price=product.getOneTimePurchaseOfferDetails().getFormattedPrice();
            if (BuyUtil.isBought("10")){
                long time= BuyUtil.boughtTime("10");
                if (time>0){
                    price = price+" - "+Logs.getDateTimeAsString(time);
                }
                radbtn10.setEnabled(false);
                radbtn10.setTextColor(getResources().getColor(R.color.color_table_right));
            }else {
                if(!radbtn2.isChecked() && !radbtn5.isChecked()) {
                    radbtn10.setChecked(true);
                    getVal = 10;
                }
            }
            radbtn10.setText(price);
        }
        product = MainApplication.getBuyItem("no_ads_conv3");
        if (product!=null){
            String price=product.getOneTimePurchaseOfferDetails().getFormattedPrice();
            if (BuyUtil.isBought("3")){
                long time= BuyUtil.boughtTime("3");
                if (time>0){
                    price = price+" - "+Logs.getDateTimeAsString(time);
                }
                radbtn3.setEnabled(false);
                radbtn3.setTextColor(getResources().getColor(R.color.color_table_right));
            }else {
                // radbtn50 has not been handled yet at this point, so its test matters only when
                // this method runs again after a purchase query.
                if(!radbtn2.isChecked() && !radbtn50.isChecked()&& !radbtn5.isChecked()&& !radbtn10.isChecked()) {
                    radbtn3.setChecked(true);
                    getVal = 3;
                }
            }
            radbtn3.setText(price);
        }
        product = MainApplication.getBuyItem("no_ads_conv50");
        if (product!=null){
            String price=product.getOneTimePurchaseOfferDetails().getFormattedPrice();
            if (BuyUtil.isBought("50")){
                long time= BuyUtil.boughtTime("50");
                if (time>0){
                    price = price+" - "+Logs.getDateTimeAsString(time);
                }
                radbtn50.setEnabled(false);
                radbtn50.setTextColor(getResources().getColor(R.color.color_table_right));
            }else {
                if(!radbtn2.isChecked() && !radbtn3.isChecked()&& !radbtn5.isChecked()&& !radbtn10.isChecked()) {
                    radbtn50.setChecked(true);
                    getVal = 50;
                }
            }
            radbtn50.setText(price);
        }
        // Fallback for when no tier ended up checked, for example because every product is still
        // null. The blocks run in the order 50, 10, 5, 3, 2, and each enabled button overrides the
        // ones before it, so the last enabled button in that order wins: with all five enabled,
        // radbtn2 ends checked.
        if(!radbtn2.isChecked() && !radbtn3.isChecked()&& !radbtn5.isChecked()&& !radbtn10.isChecked()&& !radbtn50.isChecked()) {
            if (radbtn50.isEnabled()){
                radbtn50.setChecked(true);
                radbtn2.setChecked(false);
                radbtn10.setChecked(false);
                radbtn5.setChecked(false);
                radbtn3.setChecked(false);
            }
            if (radbtn10.isEnabled()){
                radbtn10.setChecked(true);
                radbtn50.setChecked(false);
                radbtn2.setChecked(false);
                radbtn5.setChecked(false);
                radbtn3.setChecked(false);
            }
            if (radbtn5.isEnabled()){
                radbtn2.setChecked(false);
                radbtn50.setChecked(false);
                radbtn10.setChecked(false);
                radbtn5.setChecked(true);
                radbtn3.setChecked(false);
            }
            if (radbtn3.isEnabled()){
                radbtn2.setChecked(false);
                radbtn50.setChecked(false);
                radbtn10.setChecked(false);
                radbtn5.setChecked(false);
                radbtn3.setChecked(true);
            }
            if (radbtn2.isEnabled()){
                radbtn2.setChecked(true);
                radbtn50.setChecked(false);
                radbtn10.setChecked(false);
                radbtn5.setChecked(false);
                radbtn3.setChecked(false);
            }
        }
        // This method is the only place that makes the Buy button visible.
        findViewById(R.id.btnBuy).setVisibility(View.VISIBLE);
    }

    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Dispatches on the clicked view's id.
     */
    public void myClickHandlera(View v) {
        switch (v.getId()) {
            case R.id.btnCheckAds:{
                pushClickedEvent("Click", "btn", "CheckAds");
                // Queries purchases again through BuyUtil; the callback ignores the returned list
                // and redraws every tier by rerunning updatePurchaseItems.
                BuyUtil.queryPurchases((MainApplication) getApplication(), purchases -> updatePurchaseItems());
                break;
            }
            case R.id.btnBuy: {
                pushClickedEvent("Click", "btn", "Buy"+SKU_NO_AD+getVal);
                // Builds the product id as SKU_NO_AD plus the tier; for example, getVal 3 gives
                // "no_ads_conv3", the same id updatePurchaseItems loaded.
                BuyUtil.buyItemInApp((MainApplication) getApplication(), SKU_NO_AD+getVal);
                break;
            }
            // Each tier case sets all five check states so that only the clicked tier stays
            // checked, then records the tier in getVal for Buy.
            case R.id.pay_10: {
                pushClickedEvent("Select", "btn", "value_10");
                radbtn2.setChecked(false);
                radbtn3.setChecked(false);
                radbtn5.setChecked(false);
                radbtn10.setChecked(true);
                radbtn50.setChecked(false);
                getVal = 10;
                break;
            }
            case R.id.pay_50: {
                pushClickedEvent("Select", "btn", "value_50");
                radbtn2.setChecked(false);
                radbtn3.setChecked(false);
                radbtn5.setChecked(false);
                radbtn10.setChecked(false);
                radbtn50.setChecked(true);
                getVal = 50;
                break;
            }
            case R.id.pay_2: {
                pushClickedEvent("Select", "radioBtn", "value_2");
                radbtn2.setChecked(true);
                radbtn3.setChecked(false);
                radbtn5.setChecked(false);
                radbtn10.setChecked(false);
                radbtn50.setChecked(false);
                getVal = 2;
                break;
            }
            case R.id.pay_5: {
                pushClickedEvent("Select", "btn", "value_5");
                radbtn2.setChecked(false);
                radbtn3.setChecked(false);
                radbtn5.setChecked(true);
                radbtn10.setChecked(false);
                radbtn50.setChecked(false);
                getVal = 5;
                break;
            }
            case R.id.pay_3: {
                pushClickedEvent("Select", "btn", "value_3");
                radbtn2.setChecked(false);
                radbtn3.setChecked(true);
                radbtn5.setChecked(false);
                radbtn10.setChecked(false);
                radbtn50.setChecked(false);
                getVal = 3;
                break;
            }
            case R.id.btnaBack: {
                pushClickedEvent("Click", "btn", "Back");
                finish();
                break;
            }
            case R.id.btnaHelp: {
                pushClickedEvent("Click", "btn", "Help");
                Intent intent = new Intent(getBaseContext(), Help.class);
                incep_activ(intent);
                break;
            }
        }
    }

}
