/*
 * Replacement for ThinkingData's analytics SDK (cn.thinkingdata.android), which no registry serves.
 * It does the SDK's work on this device in place of its server: a user profile, super properties
 * and an event log per app id, all readable by tests.
 */
package cn.thinkingdata.android;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class ThinkingAnalyticsSDK {
    public enum AutoTrackEventType { APP_INSTALL, APP_START, APP_END, APP_CRASH }

    /** An event as tracked: its name and its properties, super properties merged in. */
    public static final class Event {
        public final String name;
        public final JSONObject properties;

        Event(String name, JSONObject properties) {
            this.name = name;
            this.properties = properties;
        }
    }

    private static final String TAG = "ThinkingAnalyticsSDK";
    private static final Map<String, ThinkingAnalyticsSDK> INSTANCES = new HashMap<>();
    private static boolean trackLog;

    private final Context context;
    public final String serverUrl;
    /**
     * A fresh random id for each instance, so every process gets a new one, whereas the
     * ThinkingData SDK keeps its distinct id across launches.
     */
    private final String distinctId = UUID.randomUUID().toString();
    public final JSONObject userProfile = new JSONObject();
    private JSONObject superProperties = new JSONObject();
    public final List<Event> events = new ArrayList<>();
    public final List<AutoTrackEventType> autoTrackTypes = new ArrayList<>();

    private ThinkingAnalyticsSDK(Context context, String serverUrl) {
        this.context = context.getApplicationContext();
        this.serverUrl = serverUrl;
    }

    public static synchronized ThinkingAnalyticsSDK sharedInstance(Context context, String appId, String serverUrl) {
        return INSTANCES.computeIfAbsent(appId, id -> new ThinkingAnalyticsSDK(context, serverUrl));
    }

    public static void enableTrackLog(boolean enable) {
        trackLog = enable;
    }

    private void log(String call, Object value) {
        if (trackLog) {
            Log.i(TAG, call + ": " + value);
        }
    }

    public String getDistinctId() {
        return distinctId;
    }

    public String getDeviceId() {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Only records the types, unlike the ThinkingData SDK, which then tracks install, start, end
     * and crash events by itself; this stub adds none of them to events.
     */
    public void enableAutoTrack(List<AutoTrackEventType> types) {
        autoTrackTypes.clear();
        autoTrackTypes.addAll(types);
        log("enableAutoTrack", types);
    }

    public synchronized void user_set(JSONObject properties) {
        log("user_set", properties);
        merge(properties, userProfile, true);
    }

    public synchronized void user_setOnce(JSONObject properties) {
        log("user_setOnce", properties);
        merge(properties, userProfile, false);
    }

    public synchronized void user_add(JSONObject properties) {
        log("user_add", properties);
        Iterator<String> keys = properties.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = properties.opt(key);
            if (value instanceof Number) {
                user_add(key, (Number) value);
            }
        }
    }

    public synchronized void user_add(String key, Number value) {
        log("user_add", key + "+" + value);
        try {
            // Sums here as a double, so adding 3 to a missing key stores 3.0; the SDK instead
            // sends the increment for its server to add.
            userProfile.put(key, userProfile.optDouble(key, 0) + value.doubleValue());
        } catch (JSONException e) {
            Log.w(TAG, "user_add " + key, e);
        }
    }

    public synchronized void user_unset(String... keys) {
        log("user_unset", String.join(",", keys));
        for (String key : keys) {
            userProfile.remove(key);
        }
    }

    public synchronized void user_delete() {
        log("user_delete", distinctId);
        for (String key : keyList(userProfile)) {
            userProfile.remove(key);
        }
    }

    public synchronized void setSuperProperties(JSONObject properties) {
        log("setSuperProperties", properties);
        merge(properties, superProperties, true);
    }

    public synchronized void unsetSuperProperty(String key) {
        log("unsetSuperProperty", key);
        superProperties.remove(key);
    }

    public synchronized void clearSuperProperties() {
        log("clearSuperProperties", superProperties);
        superProperties = new JSONObject();
    }

    public synchronized JSONObject getSuperProperties() {
        JSONObject copy = new JSONObject();
        merge(superProperties, copy, true);
        return copy;
    }

    public void track(String eventName) {
        track(eventName, new JSONObject());
    }

    public synchronized void track(String eventName, JSONObject properties) {
        JSONObject merged = getSuperProperties();
        merge(properties, merged, true);
        log("track " + eventName, merged);
        events.add(new Event(eventName, merged));
    }

    public TDPresetProperties getPresetProperties() {
        TDPresetProperties preset = new TDPresetProperties();
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        preset.bundleId = context.getPackageName();
        preset.os = "Android";
        preset.systemLanguage = Locale.getDefault().getLanguage();
        preset.screenWidth = metrics.widthPixels;
        preset.screenHeight = metrics.heightPixels;
        preset.deviceModel = Build.MODEL;
        preset.deviceId = getDeviceId();
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        preset.carrier = telephony == null ? "" : telephony.getNetworkOperatorName();
        preset.manufacture = Build.MANUFACTURER;
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity == null ? null : connectivity.getActiveNetworkInfo();
        preset.networkType = network == null ? "NULL" : network.getTypeName();
        preset.osVersion = Build.VERSION.RELEASE;
        try {
            preset.appVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            preset.appVersion = "";
        }
        preset.zoneOffset = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 3600000.0;
        return preset;
    }

    private static List<String> keyList(JSONObject json) {
        List<String> keys = new ArrayList<>();
        json.keys().forEachRemaining(keys::add);
        return keys;
    }

    private static void merge(JSONObject from, JSONObject into, boolean overwrite) {
        for (String key : keyList(from)) {
            if (overwrite || !into.has(key)) {
                try {
                    into.put(key, from.opt(key));
                } catch (JSONException e) {
                    Log.w(TAG, "merge " + key, e);
                }
            }
        }
    }
}
