/*
 * Acts as the abstract parent activity that sets up shared screen behaviour. onCreate applies the
 * stored locale, loads counters from the ConvMenu preferences, records the first-launch time and
 * may switch the window to sticky immersive mode. setAdsBanner adds an adaptive banner, and
 * showInterstitial and loadInterstitial handle full-screen ads; all three stop early when
 * BuyUtil.hasAdsVisible is false. Interstitial pacing is shared through the PrefUtils keys
 * AdsClick and app_start_time, which the ad callbacks and onResume keep updating. Analytics events
 * go through one static FirebaseAnalytics instance, with parameter lengths trimmed before logging.
 */
package com.mitario.converter;

import android.app.ActionBar;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAdLoadCallback;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.security.MessageDigest;
import java.util.Locale;

public abstract class SuperActivity extends Activity {

    /**
     * className holds the runtime subclass's simple name and selects the ad unit IDs.
     * prefixClassName is that name with a C_ or CO_ prefix. dLang is the fallback locale code read
     * in onCreate.
     */
    protected String className, PACKAGE_NAME, prefixClassName, VERSION_NAME, dLang;
    protected Activity activity;
    protected AdView mAdView;
    /**
     * countNr mirrors the countKey preference (default 3) and counter mirrors the Counter
     * preference; both are reloaded from ConvMenu in onCreate and again in onResume.
     */
    protected int countNr = 3, counter;
    private Locale locale;
    protected MainApplication mainApplication;
    protected Context context = getBaseContext();
    protected Boolean isDebug = false;
    /**
     * Static, so one analytics instance is cached and shared by every activity built on this
     * class.
     */
    private static FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Holds a loaded interstitial until it is shown; null means none is ready, which makes
     * showInterstitial start a load instead.
     */
    private AdManagerInterstitialAd adManagerInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        MainApplication.setAppContext(this);

        // getActionBar returns null when the theme has no action bar, so the next line needs a
        // theme that provides one.
        final ActionBar bar = getActionBar();
        bar.setBackgroundDrawable(getResources().getDrawable(R.drawable.my_action_bar));

        Locale deviceLang = getResources().getConfiguration().locale;
        Log.d("LIMBA",deviceLang.getLanguage());
        SharedPreferences converterPref = getSharedPreferences("ConvMenu", MODE_PRIVATE);
        locale = getResources().getConfiguration().locale;
              // A stored defaultLimba wins; otherwise the device locale's language code is used.
              // setLimba below reads dLang, so this assignment must come first.
              dLang = converterPref.getString("defaultLimba", deviceLang.getLanguage());

        counter = converterPref.getInt("Counter", 0);
        countNr = converterPref.getInt("countKey", 3);
        // Incremented only in memory; onPause writes it back to countKey, and only when RECL_AFIS
        // is set.
        countNr++;

        isDebug = false;
        PACKAGE_NAME = getPackageName();

        setLimba();

        MainApplication.setAppContext(this);
        mainApplication = (MainApplication) getApplication();
        mainApplication.setCurrentActivity(this);
        try {
            // On failure VERSION_NAME stays null and only the stack trace is printed.
            VERSION_NAME = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }

        className = getClass().getSimpleName();
        // Example: a stored countKey of 18 becomes 19 above, and 19 % 19 == 0 gives C_; a stored 3
        // becomes 4 and gives CO_.
        prefixClassName = (countNr > 0 && countNr % 19 == 0) ? "C_" : "CO_";
        prefixClassName = prefixClassName + className;

        /////////////STOCHEAZA MOMENTUL INSTALARII APLIC IN SharedPreferences
        SharedPreferences myPref = getSharedPreferences("Pref", MODE_PRIVATE);

        // Zero means nothing stored yet, so the first launch saves the current time and later
        // launches measure from it.
        long installTime = myPref.getLong("installTime", 0);

        if (installTime < 1) {
            SharedPreferences.Editor editor = myPref.edit();
            installTime = System.currentTimeMillis();
            editor.putLong("installTime", installTime);
            editor.apply();
        }

        //depasit 10 ORE
        boolean fullScreenDefault = installTime < System.currentTimeMillis() - 36000000L;
        //verific daca este momentul sau nu de FULLSCREEN de OnCreate./
        if (myPref.getBoolean("FULL_SCREEN", fullScreenDefault)) {
            // Set the IMMERSIVE flag.
            // Set the content to appear under the system bars so that the content
            // doesn't resize when the system bars hide and show.
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                            View.SYSTEM_UI_FLAG_FULLSCREEN |
                            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | // Hide navigation bar
                            View.SYSTEM_UI_FLAG_LOW_PROFILE);

            // fullScreenDefault is true once 36,000,000 ms (10 hours) have passed since
            // installTime. Storing true here keeps this branch taken on every later launch,
            // whatever the install age.
            SharedPreferences.Editor edFullS = myPref.edit();
            edFullS.putBoolean("FULL_SCREEN", true);
            edFullS.apply();

            final View decorView = getWindow().getDecorView();

            //ascult controller UI System

            decorView.setOnSystemUiVisibilityChangeListener(
                    new View.OnSystemUiVisibilityChangeListener() {
                        @Override
                        public void onSystemUiVisibilityChange(int visibility) {
                            // restore full screen when the system bars come back
                            if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                                // Whenever a visibility change arrives without the fullscreen bit,
                                // the same immersive flags are applied again.
                                decorView.setSystemUiVisibility(
                                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                                        View.SYSTEM_UI_FLAG_FULLSCREEN |
                                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | // Hide navigation bar
                                        View.SYSTEM_UI_FLAG_LOW_PROFILE);

                            }
                        }
                    });

        }

    }

    /**
     * Shows the held interstitial when pacing allows, otherwise starts a load; purchased ad
     * removal skips both.
     */
    public void showInterstitial() {

        if(!BuyUtil.hasAdsVisible()) {
            Logs.logMsg("NO showInterstitial, Ads bought.");
            return;
        }

       // Example: a stored Adstimer of 120000 is capped to 99000; with nothing stored the minimum
       // gap is 35000 ms.
       long adsTimer =  Math.min(99000L, PrefUtils.loadFromPrefsLong("Adstimer", 35000L));

       //verifica daca nu e prea curand sa apara Inter.

        if(System.currentTimeMillis() - PrefUtils.loadFromPrefsLong("AdsClick", 0L)  > adsTimer
                &&  PrefUtils.loadFromPrefsLong("app_start_time", 0L) < System.currentTimeMillis() - 5000 ) {

            // Reached only when more than adsTimer ms have passed since AdsClick and
            // app_start_time is over 5000 ms old. onResume refreshes app_start_time, so no
            // interstitial shows in the first five seconds after a resume.
            if (adManagerInterstitialAd != null) {

                //salveaza ultima.ora.apelat.inter
                PrefUtils.saveToPrefsLong("AdsClick", System.currentTimeMillis());

                // Replaces the callback installed in loadInterstitial for this ad, so these
                // handlers are the ones that run during this showing.
                adManagerInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        // Called when fullscreen content failed to show.
                        super.onAdFailedToShowFullScreenContent(adError);
                        // Only error code 1 drops the ad and requests a new one; any other code
                        // keeps the current reference.
                        Logs.pushClickedEvents("AdsGgl_I", "adError_I", locale.toString()+"_", Logs.getTimeFromInstall());
                        // drop the ad and load a new one
                        if(adError.getCode() == 1)  {adManagerInterstitialAd = null; loadInterstitial(); }

                    }

                    // Showing, dismissal and click each rewrite AdsClick, so the pacing gap is
                    // measured from the latest of these.
                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Called when fullscreen content is shown.
                        PrefUtils.saveToPrefsLong("AdsClick", System.currentTimeMillis());
                        Logs.pushClickedEvents("AdsGgl_I", "onAdShowedFullScr_I", locale.toString()+"_", Logs.getTimeFromInstall());
                        super.onAdShowedFullScreenContent();
                    }

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Called when fullscreen content is dismissed.
                        PrefUtils.saveToPrefsLong("AdsClick", System.currentTimeMillis());
                        Logs.pushClickedEvents("AdsGgl_I", "onAdDismissedFullScr_I", locale.toString()+"_", Logs.getTimeFromInstall());
                        PrefUtils.saveToPrefsLong("AdsClick", System.currentTimeMillis());
                        super.onAdDismissedFullScreenContent();
                    }

                    @Override
                    public void onAdImpression() {
                        // Called when an impression is recorded for an ad.
                        Logs.pushClickedEvents("AdsGgl_I", "onAdImpression_I", locale.toString()+"_", Logs.getTimeFromInstall());
                        super.onAdImpression();
                    }

                    @Override
                    public void onAdClicked() {
                        // Called when ad is clicked.
                        PrefUtils.saveToPrefsLong("AdsClick", System.currentTimeMillis());
                        Logs.pushClickedEvents("AdsGgl_I", "onAdClicked_I", locale.toString()+"_", Logs.getTimeFromInstall());
                        super.onAdClicked();
                    }
                });
                // AdsClick was already written before this call, so the pacing gap starts even if
                // showing fails.
                adManagerInterstitialAd.show(this);

            } else {
                // no interstitial ready yet, load one
               loadInterstitial();
            }
        } else
            Logs.logMsg("Not the time for Ads Interst");
    }

    public boolean isAdsIsLoadedInterstitial() {
        return adManagerInterstitialAd != null;
    }

    /**
     * Requests an interstitial for this screen's unit ID unless one is already held. The result
     * arrives asynchronously, so showInterstitial keeps seeing null until onAdLoaded runs.
     */
    public void loadInterstitial() {

        if (!isAdsIsLoadedInterstitial()) {

            AdManagerAdRequest adRequest = new AdManagerAdRequest.Builder().build();

            AdManagerInterstitialAd.load(this, getAdsIdInter(), adRequest,
                    new AdManagerInterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(AdManagerInterstitialAd interstitialAd) {

                            Logs.logMsg("ads loaded.");

                            adManagerInterstitialAd = interstitialAd;

                            // Clears the reference on dismissal so the next showInterstitial loads
                            // a fresh ad. showInterstitial installs its own callback before
                            // showing, which takes this one's place.
                            adManagerInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {

                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    adManagerInterstitialAd = null;

                                    PrefUtils.saveToPrefsBoolean("AdsLoad", true);
                                    PrefUtils.saveToPrefsLong("AdsClick", System.currentTimeMillis());
                                    // Integer division by Logs.DAY_MS truncates; a missing
                                    // installTime defaults to now, which gives 0.
                                    long daysFromInstall = (System.currentTimeMillis() - PrefUtils.loadFromPrefsLong("installTime", System.currentTimeMillis())) / Logs.DAY_MS;

                                    Logs.pushClickedEvents("RCLI_A", "AdsGgl_Load", "Error_I", "" + daysFromInstall);

                                }
                            });

                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {

                            // The reference stays null on failure, so the next showInterstitial
                            // call tries to load again.
                            Logs.logMsg("AdManagerInterstitialAd error loading ads:" + loadAdError);
                            Logs.pushClickedEvents("RCLI_A", "AdsGgl_fail", "Error_I", "ERROR_" + loadAdError);

                        }

                    });
        } else Logs.logMsg("The ads Inter is already loaded.");
    }

    @Override
    public void onResume() {
        super.onResume();

        // The banner exists only after setAdsBanner has run, hence the null checks here, in
        // onPause and in onDestroy.
        if(mAdView != null)
          mAdView.resume();

        mainApplication.startBilling();

        // The start time is refreshed only when it is over 5000 ms old, so resumes less than five
        // seconds apart do not move it forward.
        if(PrefUtils.loadFromPrefsLong("app_start_time", 0L) <  System.currentTimeMillis() - 5000 ){
            PrefUtils.saveToPrefsLong("app_start_time", System.currentTimeMillis());
        }

        SharedPreferences converterPref = getSharedPreferences("ConvMenu", MODE_PRIVATE);

        // Reloading replaces the in-memory countNr incremented in onCreate and setAdsBanner;
        // prefixClassName keeps the value computed in onCreate.
        counter = converterPref.getInt("Counter", 0);
        countNr = converterPref.getInt("countKey", 3);
    }

    @Override
    public void onPause() {

        super.onPause();

        if(mAdView != null)
            mAdView.pause();


        SharedPreferences pref = context.getSharedPreferences("Pref", MODE_PRIVATE);

        boolean isReclAf = pref.getBoolean("RECL_AFIS", false);

        // Clears RECL_AFIS and stamps LAST_ADS in the Pref file, while countNr is saved through
        // PrefUtils under countKey.
        if (isReclAf) {
            SharedPreferences.Editor edit = pref.edit();
            edit.putBoolean("RECL_AFIS", false);
            edit.putLong("LAST_ADS", System.currentTimeMillis());
            PrefUtils.saveToPrefsInt("countKey", countNr);
            edit.apply();
        }

    }

    /**
     * Created lazily on first use; later calls from any subclass reuse the same instance.
     */
    public FirebaseAnalytics getFirebaseAnalyticsInstance() {

        if (mFirebaseAnalytics == null) {
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        }
        return mFirebaseAnalytics;
    }

    public void pushScreenEvent(boolean isOpening)
    {
        try{
            if (getFirebaseAnalyticsInstance() != null) {
                // Set the user's current screen
                String screenName = getLocalClassName();
                // Cap the screen name length.
                if (screenName.length() > 35) {
                    // Names longer than 35 characters keep only their first 34.
                    screenName = screenName.substring(0, 34);
                }

                getFirebaseAnalyticsInstance().setCurrentScreen(this.activity, screenName, null /* class override */
                );
            }
        }

        catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void onDestroy() {
        if(mAdView !=null)
            mAdView.destroy();
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        // LOG ON START
        super.onStart();
        // Observe when app starts
        pushScreenEvent(true);
    }

    @Override
    protected void onStop() {
        // LOG ON stop
        super.onStop();
        // Observe when app stops
        pushScreenEvent(false);
    }

    /**
     * setFlags replaces any flags already on the intent with FLAG_ACTIVITY_NEW_TASK. If no
     * activity handles the intent, a short mesajErrActiv toast is shown instead of an exception
     * escaping.
     */
    protected void incep_activ(Intent intent){
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            Toast toast = Toast.makeText(SuperActivity.this,R.string.mesajErrActiv, Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    /**
     * LimbaPos 0 uses the stored defaultLimba, falling back to dLang; any other position indexes
     * cod_array, so LimbaPos 2 takes its third entry. Locale.setDefault changes the default for
     * the whole process, not just this activity.
     */
    public void setLimba(){
        SharedPreferences converterPref = getSharedPreferences("ConvMenu", MODE_PRIVATE);
        String defLang = converterPref.getString("defaultLimba", dLang);
        int limba = converterPref.getInt("LimbaPos", 0);
        Resources res = getResources();
        String[] limbi = res.getStringArray(R.array.cod_array);
        String lang = (limba==0) ? defLang :  limbi[limba];
        Locale locale = new Locale(lang);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        // Updates this activity's Resources in place, so strings loaded afterwards follow the new
        // locale.
        res.updateConfiguration(config, res.getDisplayMetrics());
    }

    public void logMsg(String clasName, String msg) {
        // onCreate sets isDebug to false, so these messages are dropped unless something sets it
        // true later.
        if(isDebug)
            Log.d(clasName, msg);
    }

    public void logMsg(String msg) {
        logMsg(className, msg);
    }

    /**
     * Builds a separate Resources over the same assets with an English copy of the current
     * configuration, leaving the activity's own locale unchanged.
     */
    public Resources getResourcesEN() {

            Resources currentResources = getResources();
            AssetManager assets = currentResources.getAssets();
            DisplayMetrics metrics = currentResources.getDisplayMetrics();
            Configuration config = new Configuration(currentResources.getConfiguration());
            config.locale = Locale.ENGLISH;
            return new Resources(assets, metrics, config);
    }

    public static String getMD5(String input)
    {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so the digest depends on it for
            // non-ASCII input.
            byte[] messageDigest = md.digest(input.getBytes());
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i <messageDigest.length; i++){
                // Adding 0x0100 forces three hex digits, so substring(1,3) keeps a zero-padded
                // pair: byte 0x0A gives 10a, then 0a. The result is 32 uppercase hex characters,
                // or null if an exception is caught.
                hexString.append(Integer.toHexString(0x0100 + (messageDigest[i] & 0x00FF)).substring(1, 3));
            }
            Log.d("TEST_DEV", "Device MD5 test: " + hexString.toString().toUpperCase());
            return hexString.toString().toUpperCase();
        }
        catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private AdSize getFullWidthAdaptiveSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics  outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Converts pixels to density-independent units: 1080 px at density 2.75 gives 392.
        int adWidth = (int) (widthPixels / density);

        // Use getCurrentOrientationAnchoredAdaptiveBannerAdSize
        // to get the adaptive ad size.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, adWidth);

    }

    /**
     * Needs a content view that holds ads_container and tv_myapp, and must run after onCreate has
     * set className, because getAdsId reads it.
     */
    public void setAdsBanner() {

        if(!BuyUtil.hasAdsVisible()) {
            Logs.logMsg( " NO BANNER, Ads bought." );
            return;
        }

        LinearLayout adsView = findViewById(R.id.ads_container);
        TextView tvInfo = findViewById(R.id.tv_myapp);

        Logs.logMsg("countNr: "+ countNr );

            // Create an ad.
            mAdView = new AdView(context);
            mAdView.setAdSize(getFullWidthAdaptiveSize());

            mAdView.setAdUnitId(getAdsId());

            // Incremented only in memory; onPause persists it when RECL_AFIS is set.
            countNr++;

            AdRequest.Builder adRequest = new AdRequest.Builder();

            // The view is added and its request started before the listener is attached.
            adsView.addView(mAdView);

            mAdView.loadAd(adRequest.build());

            mAdView.setAdListener(new AdListener() {

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    pushClickedEvent("AdsGgl", "ban_Clos", Logs.getTimeFromInstall());
                }

                @Override
                public void onAdFailedToLoad(LoadAdError adError) {
                    super.onAdFailedToLoad(adError);
                    pushClickedEvent("AdsGgl", "ban_err_"+  adError, Logs.getTimeFromInstall());
                }

                @Override
                public void onAdClicked() {
                    super.onAdClicked();
                    pushClickedEvent("AdsGgl", "ban_onAdClicked_"+dLang, Logs.getTimeFromInstall());
                }

                @Override
                public void onAdImpression() {
                    super.onAdImpression();
                    pushClickedEvent("AdsGgl", "ban_onAdImpression_"+dLang, Logs.getTimeFromInstall());
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                    pushClickedEvent("AdsGgl", "ban_Open", Logs.getTimeFromInstall());
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    pushClickedEvent("AdsGgl", "ban_Load", Logs.getTimeFromInstall());
                }
            });


            // tv_myapp is hidden as soon as the banner view is in place, whether or not the ad
            // then loads.
            tvInfo.setVisibility(View.GONE);
    }

    private String getAdsId() {
        String suffAdsID = "BANNER_UNIT_ID";
        // Class names not listed keep the default suffix.
        switch (className) {
            case "Submenu" : suffAdsID = "BANNER_UNIT_ID_SUBMENU"; break;
            case "ConvertNr" : suffAdsID = "BANNER_UNIT_ID_CONVERT_NR"; break;
            case "Convert" : suffAdsID = "BANNER_UNIT_ID_CONVERT"; break;
            case "SearchRez" : suffAdsID = "BANNER_UNIT_ID_SEARCH_REZ"; break;
            case "Settings" : suffAdsID = "BANNER_UNIT_ID_SETTINGS"; break;
            case "Help" : suffAdsID = "BANNER_UNIT_ID_HELP"; break;
        }
        return "ca-app-pub-PUBLISHER_ID/" + suffAdsID;
    }

    private String getAdsIdInter() {
        String suffAdsID = "INTERSTITIAL_UNIT_ID";
        // Same mapping as getAdsId, with interstitial suffixes; unlisted names keep the default.
        switch (className) {
            case "Submenu" : suffAdsID = "INTERSTITIAL_UNIT_ID_SUBMENU"; break;
            case "Convert" : suffAdsID = "INTERSTITIAL_UNIT_ID_CONVERT"; break;
            case "ConvertNr" : suffAdsID = "INTERSTITIAL_UNIT_ID_CONVERT_NR"; break;
            case "SearchRez" : suffAdsID = "INTERSTITIAL_UNIT_ID_SEARCH_REZ"; break;
            case "Settings" : suffAdsID = "INTERSTITIAL_UNIT_ID_SETTINGS"; break;
            case "Help" : suffAdsID = "INTERSTITIAL_UNIT_ID_HELP"; break;
        }
        return "ca-app-pub-PUBLISHER_ID/" + suffAdsID;
    }

    public void pushClickedEvent(String category, String screenName, String lable, int contentType) {

        // A null category becomes Converter. prefixClassName appears only in the debug log line,
        // not in the pushed event.
        category = (category != null)? category : "Converter";
        logMsg("Event", "Category: " + category + " Action:" + prefixClassName + "_" + screenName  +  " Lable:" + lable + " Value:" + contentType);

        pushClickedEvents(category, screenName, lable, "" + contentType);
    }

    public void pushClickedEvents(String category, String screenName, String clickE, String contentType) {

        Bundle params = new Bundle();

        // Values longer than 39 characters keep only their first 38, for both ITEM_ID and
        // ITEM_NAME.
        if(screenName.length() > 39)
            screenName = screenName.substring(0,38);

        if(clickE.length() > 39)
            clickE = clickE.substring(0,38);


        params.putString(FirebaseAnalytics.Param.ITEM_ID, screenName);
        params.putString(FirebaseAnalytics.Param.ITEM_NAME, clickE);
        String contType = "";

        // Example: a MODEL of Pixel 7 yields " 7", which is prepended to contentType below; models
        // of two characters or fewer add nothing.
        if (Build.MODEL.length() > 2)
        {
            contType = Build.MODEL.substring(Build.MODEL.length() - 2);
        }

        // Values longer than 97 characters keep only their first 96 before the model suffix is
        // prepended.
        if(contentType != null && contentType.length() > 97)
            contentType = contentType.substring(0,96);

        contType = contType + contentType;

        params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, contType);
        logMsg(screenName,"pushClickedEvent() called with: category = [" + category + "], screenName = [" + screenName + "], clickE = [" + clickE + "], contentType = [" + contType +"]");

        if (getFirebaseAnalyticsInstance() != null) {
            // The category becomes the event name, with ITEM_ID, ITEM_NAME and CONTENT_TYPE as its
            // parameters.
            getFirebaseAnalyticsInstance().logEvent(category, params);
        }

    }

    public void pushClickedEvent(String category, String action, String lable) {
           // Uses counter, loaded from the Counter preference, as the numeric value.
           pushClickedEvent(category, action, lable, counter);
    }

    public void closeKeyboard(){

        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            // getCurrentFocus returns null when no view has focus; the resulting exception is
            // caught, so the call then does nothing.
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        } catch(Exception e) {
            // ignore
        }

    }


}
