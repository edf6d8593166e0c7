/*
 * Stand-in for Tenjin's attribution SDK (com.tenjin.android), an ad attribution service that no
 * registry serves. One instance per API key; it counts sessions, records event names, and answers
 * getAttributionInfo, on the main looper, with the attribution it holds: empty unless a test puts
 * some in its attribution map.
 */
package com.tenjin.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TenjinSDK {
    public enum AppStoreType { other }

    private static final Map<String, TenjinSDK> INSTANCES = new HashMap<>();

    public final Map<String, String> attribution = new HashMap<>();
    public final List<String> events = new ArrayList<>();
    public AppStoreType appStore;
    public int sessions;

    public static synchronized TenjinSDK getInstance(Context context, String apiKey) {
        return INSTANCES.computeIfAbsent(apiKey, key -> new TenjinSDK());
    }

    public void setAppStore(AppStoreType appStore) {
        this.appStore = appStore;
    }

    /**
     * Only counts; the Tenjin SDK reports an app session to its servers here.
     */
    public void connect() {
        sessions++;
    }

    public void getAttributionInfo(AttributionInfoCallback callback) {
        Map<String, String> copy = new HashMap<>(attribution);
        new Handler(Looper.getMainLooper()).post(() -> callback.onSuccess(copy));
    }

    public void eventWithName(String name) {
        events.add(name);
    }
}
