// Stand-in for Firebase Crashlytics, which is not served here: each recorded exception is
// written to the log (tag FirebaseCrashlytics); nothing is sent.
package com.google.firebase.crashlytics;

import android.util.Log;

public class FirebaseCrashlytics {
    public static FirebaseCrashlytics getInstance() {
        return new FirebaseCrashlytics();
    }

    public void recordException(Throwable throwable) {
        Log.i("FirebaseCrashlytics", "exception " + throwable);
    }
}
