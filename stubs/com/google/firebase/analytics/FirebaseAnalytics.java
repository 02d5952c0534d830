// Stand-in for Firebase Analytics (an analytics service, not served by the registries): the app's analytics
// instance, which only logs that it is asked for.
package com.google.firebase.analytics;

import android.content.Context;
import android.util.Log;

public class FirebaseAnalytics {
    private static FirebaseAnalytics instance;

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        Log.d("FirebaseAnalytics", "analytics of " + context.getPackageName());
        return instance;
    }
}
