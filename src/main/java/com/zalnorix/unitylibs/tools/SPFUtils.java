/*
 * Reads and writes two boolean flags in the private preferences file named unitylibs, which
 * NotchUtil also writes through prefs. Writes use apply, so the new value is in memory at once and
 * reaches disk later; a read right after a set in the same process already sees it.
 */
package com.zalnorix.unitylibs.tools;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Flags kept in the app's SharedPreferences. Each reads false until it is set.
 */
public class SPFUtils {
    static final String NAME = "unitylibs";
    static final String SHOW_PERMISSION = "show_permission";
    static final String SHOW_PERMISSION_HINT = "show_permission_hint";

    static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static boolean getShowPermission(Context context) {
        return prefs(context).getBoolean(SHOW_PERMISSION, false);
    }

    public static void setShowPermission(Context context, boolean value) {
        prefs(context).edit().putBoolean(SHOW_PERMISSION, value).apply();
    }

    public static boolean getShowPermissionHint(Context context) {
        return prefs(context).getBoolean(SHOW_PERMISSION_HINT, false);
    }

    public static void setShowPermissionHint(Context context, boolean value) {
        prefs(context).edit().putBoolean(SHOW_PERMISSION_HINT, value).apply();
    }
}
