/*
 * Static helpers shared by the activities: logcat output only in debug builds, Firebase Analytics
 * click events and screen reports, Crashlytics exception records, and duration and date
 * formatting. The Analytics instance is created on first use from the application context and kept
 * in a static field. pushScreeEvents and logException catch and print exceptions instead of
 * throwing them.
 */
package com.mitario.converter;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public  class Logs {

    /**
     * Millisecond lengths used by getTimeFromMilsec.
     */
    public static final long SEC_MS = 1000;
    public static final long SEC_30_MS = 30000;//30sec
    public static final long HOUR_MS = 3600000;//1hour
    public static final long DAY_MS = 86400000;

    private static FirebaseAnalytics mFirebaseAnalytics;

    public static FirebaseAnalytics getFirebaseAnalyticsInstance() {
        if (mFirebaseAnalytics == null)
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(MainApplication.getAppContext());
        return mFirebaseAnalytics;
    }

    /**
     * Formats a duration as 30-day months "L", days "z", hours "h" and whole minutes "m"; seconds
     * are dropped. Example: 90061000 gives "1z1h1m". The comparisons are strict, so exactly 86400000
     * gives "24h0m". Null means the current epoch time.
     */
    public static String getTimeFromMilsec(Long timeMilsec){
        String res = "";
        if(timeMilsec==null)    timeMilsec=System.currentTimeMillis();
        // 30 days
        if(timeMilsec>2592000000L){
            // Units above minutes that end up at zero are left out, so 2592000001 gives "1L0m".
            long lun=timeMilsec/2592000000L;
            res=lun+"L";
            timeMilsec=timeMilsec-(lun*2592000000L);
        }
        if (timeMilsec>DAY_MS){
            long zi=timeMilsec/DAY_MS;
            res+=zi+"z";
            timeMilsec= timeMilsec-(zi*DAY_MS);
        }
        if (timeMilsec>HOUR_MS){
            long h=timeMilsec/HOUR_MS;
            res+=h+"h";
            timeMilsec= timeMilsec-(h*HOUR_MS);
        }
        long lmin=(timeMilsec/(60*SEC_MS));
        res+=lmin+"m";

        return res;
    }

    public static void logMsg(ArrayList<Integer> pArr){
        for(Integer mString : pArr){
            logMsg("LotteryDebugApp",String.valueOf(mString));
        }
    }

    /**
     * A call with exactly two strings binds to logMsg(String, String) as tag and message, not to
     * this varargs form; one string, or three or more, are each logged under the fixed tag.
     */
    public static void logMsg(final String... pArr){
        for(String mString : pArr){
            logMsg("LotteryDebugApp",mString);
        }
    }

    public static void logMsg(String tag,String message) {
        if (MainApplication.isDebug())
            Log.d(tag, message);
    }

    public static void logE(String message) {
        if (MainApplication.isDebug())
            Log.e(MainApplication.getAppName(),message);
    }

    public static void pushClickedEvents(String category , String screenName, String clickE, String contentType) {
        logMsg(screenName, "called with: category = [" + category + "], screenName = [" + screenName + "], clickE = [" + clickE + "], contentType = [" + contentType + "]");
        Bundle bundle = new Bundle();

        // The content type is the last two characters of Build.MODEL, an underscore and
        // contentType, so model "AB12" with "x" gives "12_x"; a model of two characters or fewer
        // gives "_x".
        String contType=((Build.MODEL.length()>2 )?Build.MODEL.substring((Build.MODEL.length() -2)):"")+"_"+contentType;
        if(contType.length()>99) contType=contType.substring(0,99);//max value 100 chars
        // Values longer than 36 characters are cut to 35, and values of exactly 36 are kept.
        if(screenName.length()>36)  screenName=screenName.substring(0,35);
        if(clickE.length()>36)  clickE=clickE.substring(0,35);//max item name =36 chars
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, screenName);
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, clickE);
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, contType);
        if (Logs.getFirebaseAnalyticsInstance() != null) {
             Logs.getFirebaseAnalyticsInstance().logEvent(category, bundle);
        }
    }

    public static void pushScreeEvents(Activity activity , String screenName) {
        logMsg(screenName, "PAGE");

        try {
            if (Logs.getFirebaseAnalyticsInstance() != null&&activity!=null) {
                // In this Firebase call the second argument is the screen name and the third the
                // class override, so every report uses "PAGE" as the name and screenName as the
                // class.
                getFirebaseAnalyticsInstance().setCurrentScreen(activity, "PAGE", screenName);
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void logException(Exception e){
        try {
            FirebaseCrashlytics.getInstance().recordException(e);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Null input returns null; formatting uses the default locale and time zone, and an exception
     * also yields null.
     */
    public static String getDateTimeAsString(Long  timeToset){
        if(timeToset==null)
            return null;
        String str = null;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy MMM dd - HH:mm");
            Date resultDate = new Date(timeToset);
            str=sdf.format(resultDate);
        } catch (Exception ess) {
            ess.printStackTrace();
        }
        return str;
    }

    public static String getTimeFromInstall(){
        // The current time is passed as the fallback, so when the stored value is that fallback
        // the result is about "0m".
        Long installTime = PrefUtils.loadFromPrefsLong("installTime", System.currentTimeMillis());
        Long tstmp=System.currentTimeMillis()-installTime;
        return getTimeFromMilsec(tstmp);
    }

}
