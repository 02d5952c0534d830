// Stand-in for the AppsFlyer SDK (an attribution service, not served by the registries): the SDK's entry.
// startTracking reports the install to the conversion listener as organic; trackEvent logs the event's name and
// values (tag AppsFlyer).
package com.appsflyer;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class AppsFlyerLib {
    public static final String LOG_TAG = "AppsFlyer";

    private static AppsFlyerLib instance;

    private String devKey;
    private AppsFlyerConversionListener conversionListener;

    public static synchronized AppsFlyerLib getInstance() {
        if (instance == null) {
            instance = new AppsFlyerLib();
        }
        return instance;
    }

    public AppsFlyerLib init(String devKey, AppsFlyerConversionListener listener, Context context) {
        this.devKey = devKey;
        this.conversionListener = listener;
        return this;
    }

    public void startTracking(Application application) {
        if (TextUtils.isEmpty(devKey)) {
            conversionListener.onInstallConversionFailure("no dev key");
            return;
        }
        Map<String, String> conversion = new HashMap<>();
        conversion.put("af_status", "Organic");
        conversion.put("is_first_launch", "true");
        conversionListener.onInstallConversionDataLoaded(conversion);
    }

    /**
     * Only logs here; the real SDK sends the event to the AppsFlyer servers.
     */
    public void trackEvent(Context context, String eventName, Map<String, Object> eventValues) {
        Log.d(LOG_TAG, eventName + " " + eventValues);
    }
}
