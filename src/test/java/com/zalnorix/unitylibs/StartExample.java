/*
 * Asserts nothing: a broken step shows up as false in the output or as an exception. For example,
 * a missing pop-up leaves pop null, and the click then throws NullPointerException.
 */
package com.zalnorix.unitylibs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.PopupWindow;

import com.unity3d.player.UnityPlayer;
import com.wandianchuanqi.ap.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: Robolectric plays the Android host and this class plays Unity's part. It launches the
 * app from the manifest's launcher intent, taps Allow on the permission pop-up, starts the activity
 * that the gate opened, and prints each message that reached Unity. Not in the default test run:
 * mvn -q test -Dtest=StartExample
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {
    @Test
    public void start() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        System.out.println("launch: " + launch.getComponent().getClassName());
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // Drains the work the splash queued, so the pop-up lookup below sees its effects.
        shadowOf(Looper.getMainLooper()).idle();

        PopupWindow pop = shadowOf(app).getLatestPopupWindow();
        System.out.println("permission pop-up shown: " + (pop != null && pop.isShowing()));
        pop.getContentView().findViewById(R.id.permission_allow).performClick();

        // Null if Allow started nothing, and the print below then throws.
        Intent next = shadowOf(splash).getNextStartedActivity();
        System.out.println("Allow tapped, gate opened: " + next.getComponent().getClassName());
        // Robolectric only records a started intent and does not launch it, so the example builds
        // the activity itself from that intent.
        Robolectric.buildActivity(ZalnoRixActivity.class, next).setup();
        shadowOf(Looper.getMainLooper()).idle();

        // Each entry holds the object, method and message of one send, joined here with commas.
        for (String[] message : UnityPlayer.MESSAGES) {
            System.out.println("UnitySendMessage(" + String.join(", ", message) + ")");
        }
    }
}
