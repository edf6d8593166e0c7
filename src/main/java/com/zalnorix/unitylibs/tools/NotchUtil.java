/*
 * Decides from WindowInsets whether the screen has a display cutout, and stores that answer under
 * notch_screen in the preferences file that SPFUtils opens. The caller supplies the insets, and
 * the activity argument is never read.
 */
package com.zalnorix.unitylibs.tools;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.WindowInsets;

/**
 * Notch (display cutout) detection. The result is kept in SharedPreferences.
 */
public class NotchUtil {
    static final String NOTCH_SCREEN = "notch_screen";

    /** True when the insets hold a display cutout (API 28 and up); null insets give false. */
    public static boolean IsNotchScreen(Activity activity, WindowInsets insets) {
        return insets != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && insets.getDisplayCutout() != null;
    }

    public static void saveScreen(Context context, boolean isNotchScreen) {
        SPFUtils.prefs(context).edit().putBoolean(NOTCH_SCREEN, isNotchScreen).apply();
    }
}
