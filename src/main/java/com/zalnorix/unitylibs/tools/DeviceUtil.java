/*
 * Static helpers shared by the bridges: debug-gated logging, boolean switches and lenient JSON
 * parsing. IsDebugMode and IsCloseTA parse the text from readMetaStringFromManifest, and DebugLog
 * calls IsDebugMode on every message, so each log line costs a package-manager lookup. While no
 * activity is current, every switch reads false and only forced logs appear.
 */
package com.zalnorix.unitylibs.tools;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Device state and settings shared by the bridges. Settings are the application's meta-data,
 * read through UnityPlayer.currentActivity, the one Context that the static callers can reach.
 */
public class DeviceUtil {
    /**
     * Shared, mutable and unsynchronized; it starts false until a caller writes it.
     */
    public static boolean isNotchScreen = false;

    /** Logs only in debug mode. */
    public static void DebugLog(String tag, String msg) {
        DebugLog(tag, msg, false);
    }

    /** With force set, logs whatever the mode. */
    public static void DebugLog(String tag, String msg, boolean force) {
        if (force || IsDebugMode()) {
            Log.d(tag, msg);
        }
    }

    /** The meta-data value as a string, whatever type aapt gave it, or "" when it is absent. */
    public static String readMetaStringFromManifest(String key) {
        Activity activity = UnityPlayer.currentActivity;
        if (activity == null) {
            return "";
        }
        try {
            Bundle metaData = activity.getPackageManager()
                    .getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA).metaData;
            // metaData is itself null when the application declares no meta-data, hence the check
            // before get.
            Object value = metaData == null ? null : metaData.get(key);
            return value == null ? "" : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static boolean IsDebugMode() {
        // parseBoolean gives true only for "true" in any letter case, so a missing key ("") or any
        // other text means off.
        return Boolean.parseBoolean(readMetaStringFromManifest("DEBUG_MODE"));
    }

    /** True when ThinkingData is turned off for this build. */
    public static boolean IsCloseTA() {
        return Boolean.parseBoolean(readMetaStringFromManifest("CLOSE_TA"));
    }

    /** The parsed object, or null for null, empty or malformed text. */
    public static JSONObject convertJsonStringToObject(String jsonString) {
        if (TextUtils.isEmpty(jsonString)) {
            return null;
        }
        try {
            return new JSONObject(jsonString);
        } catch (JSONException e) {
            // This warning is logged whatever the debug mode, unlike DebugLog, and it includes the
            // whole input.
            Log.w("DeviceUtil", "not JSON: " + jsonString);
            return null;
        }
    }
}
