// Stand-in for Google Mobile Ads' MobileAds (see AdView): initialisation calls back with an
// empty adapter map, and every ad load is answered with a no-fill failure.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.Collections;
import java.util.Map;
import java.util.function.Consumer;

public class MobileAds {
    public static final int ERROR_CODE_NO_FILL = 3;

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        Map<String, AdapterStatus> none = Collections.emptyMap();
        new Handler(Looper.getMainLooper()).post(() -> listener.onInitializationComplete(() -> none));
    }

    /** Stand-in only: answers an ad load, through the main looper, with a no-fill failure. */
    public static void answerNoFill(Consumer<LoadAdError> callback) {
        LoadAdError noFill = new LoadAdError(ERROR_CODE_NO_FILL, "No fill (stand-in: no ad network)");
        new Handler(Looper.getMainLooper()).post(() -> callback.accept(noFill));
    }
}
