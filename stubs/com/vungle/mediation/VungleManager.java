// Stand-in for the Vungle SDK (an ad network, not served by the registries): the mediation manager of one Vungle
// app. init answers on the main looper; a native load answers there a second later (the network's latency) and
// fills.
package com.vungle.mediation;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.vungle.warren.VungleNativeAd;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Initialization here always reports success, and every native load fills after one fixed second,
 * whereas the real Vungle SDK can fail at either step over a network with varying latency.
 */
public class VungleManager {
    public static int sCounter = 0;

    private static final long LOAD_LATENCY_MS = 1000;
    private static VungleManager sInstance;

    private final String appId;
    private final Map<String, VungleListener> listeners = new HashMap<>();
    private final Map<String, VungleNativeAd> nativeAds = new HashMap<>();
    private Context context;
    private boolean initialized;

    private VungleManager(String appId) {
        this.appId = appId;
    }

    public static synchronized VungleManager getInstance(String appId, String[] placements) {
        if (sInstance == null || !sInstance.appId.equals(appId)) {
            sInstance = new VungleManager(appId);
        }
        return sInstance;
    }

    public void addListener(String id, VungleListener listener) {
        listeners.put(id, listener);
    }

    public void removeListener(String id) {
        listeners.remove(id);
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                initialized = true;
                for (VungleListener listener : new ArrayList<>(listeners.values())) {
                    if (listener.isWaitingInit()) {
                        listener.setWaitingInit(false);
                        listener.onInitialized(true);
                    }
                }
            }
        });
    }

    public boolean isAdPlayable(String placement) {
        return nativeAds.containsKey(placement);
    }

    public void loadNativeAd(final String placement) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                nativeAds.put(placement, new VungleNativeAd(context, placement));
                for (VungleListener listener : new ArrayList<>(listeners.values())) {
                    if (placement.equals(listener.getWaitingForPlacement())) {
                        listener.onAdAvailable();
                    }
                }
            }
        }, LOAD_LATENCY_MS);
    }

    public VungleNativeAd getNativeAd(String placement) {
        return nativeAds.get(placement);
    }

    public void destoryNativeAd() {
        nativeAds.clear();
    }
}
