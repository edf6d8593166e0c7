/* Stand-in for TopOn's ad SDK (com.anythink), an ad service that no registry serves. */
package com.anythink.core.api;

import android.content.Context;
import android.os.Build;
import android.util.Log;

public class ATSDK {
    static final String TAG = "ATSDK";
    static boolean networkLogDebug;
    static String appId;
    static String appKey;

    public static void setNetworkLogDebug(boolean debug) {
        networkLogDebug = debug;
    }

    /**
     * A fixed string here, where the SDK returns its own version name.
     */
    public static String getSDKVersionName() {
        return "stand-in-1.0";
    }

    public static void integrationChecking(Context context) {
        if (networkLogDebug) {
            Log.d(TAG, "integration of " + context.getPackageName() + ": stand-in network only");
        }
    }

    public static void init(Context context, String appId, String appKey) {
        ATSDK.appId = appId;
        ATSDK.appKey = appKey;
    }

    public static void testModeDeviceInfo(Context context, DeviceInfoCallback callback) {
        String info = Build.MANUFACTURER + " " + Build.MODEL + ", Android " + Build.VERSION.RELEASE + ", app " + appId;
        AutoAdPlacements.post(() -> callback.deviceInfo(info));
    }
}
