/*
 * Opens the system dialog for READ_PHONE_STATE through Activity.requestPermissions, which exists
 * from API 23; the caller's result handler must check for REQUEST_CODE.
 */
package com.zalnorix.unitylibs.tools;

import android.Manifest;
import android.app.Activity;

/**
 * Asks for the phone-state permission. The result arrives in the activity's
 * onRequestPermissionsResult with request code 101.
 */
public class PermissionUtil {
    public static final int REQUEST_CODE = 101;

    public static void requestPermissions(Activity activity) {
        activity.requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, REQUEST_CODE);
    }
}
