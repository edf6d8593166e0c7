/*
 * Robolectric tests of the permission gate at launch and of ZalnoRixActivity's permission hint,
 * run through the real activities and pop-up views. launch starts SplashActivity from the
 * manifest's launcher intent and drains the main looper, and shownPopup takes the newest
 * PopupWindow. Preferences last for the whole test, so a later launch in the same test sees the
 * flags that earlier taps saved.
 */
package com.zalnorix.unitylibs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.PopupWindow;

import com.zalnorix.unitylibs.tools.SPFUtils;
import com.wandianchuanqi.ap.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** The launcher gate and the permission hint, through the real activities. */
@RunWith(RobolectricTestRunner.class)
public class LaunchGateTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private Activity launch() {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        // Runs the main-looper work queued during setup, so whatever the splash posted has
        // happened before the test inspects it.
        shadowOf(Looper.getMainLooper()).idle();
        return splash;
    }

    private PopupWindow shownPopup() {
        PopupWindow pop = shadowOf(app).getLatestPopupWindow();
        // Fails the test when no pop-up was ever created or when the newest one is hidden.
        assertTrue(pop != null && pop.isShowing());
        return pop;
    }

    @Test
    public void allowSavesTheFlagAndFadesIntoTheMainActivity() {
        Activity splash = launch();
        // performClick runs the real button listener, so the dismissal and the listener's reaction
        // finish before the next line.
        shownPopup().getContentView().findViewById(R.id.permission_allow).performClick();

        assertTrue(SPFUtils.getShowPermission(app));
        ShadowActivity shadow = shadowOf(splash);
        assertEquals(ZalnoRixActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        assertEquals(R.anim.alpha_in, shadow.getPendingTransitionEnterAnimationResourceId());
        assertTrue(splash.isFinishing());

        // Once allowed, a launch goes straight on without the pop-up.
        PopupWindow first = shadowOf(app).getLatestPopupWindow();
        Activity again = launch();
        // The newest pop-up is still the first one, which proves that the second launch created
        // none.
        assertSame(first, shadowOf(app).getLatestPopupWindow());
        assertEquals(ZalnoRixActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void rejectFinishesWithoutSavingAndThePopupReturns() {
        Activity splash = launch();
        PopupWindow first = shownPopup();
        first.getContentView().findViewById(R.id.permission_reject).performClick();

        // Reject finishes the splash, saves nothing and starts no activity, so the next launch
        // asks again with a new pop-up.
        assertTrue(splash.isFinishing());
        assertFalse(SPFUtils.getShowPermission(app));
        assertNull(shadowOf(splash).getNextStartedActivity());

        launch();
        assertNotSame(first, shownPopup());
    }

    @Test
    public void permissionHintAsksWithCode101AndNeverShowsAgain() {
        ZalnoRixActivity main = Robolectric.buildActivity(ZalnoRixActivity.class).setup().get();
        main.ShowPermissionHint();
        PopupWindow hint = shownPopup();
        hint.getContentView().findViewById(R.id.permission_hint_ok).performClick();

        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertEquals(101, request.requestCode);
        assertEquals(Manifest.permission.READ_PHONE_STATE, request.requestedPermissions[0]);

        // The result is delivered by hand, because Robolectric does not answer permission requests
        // on its own; even a denial must close the hint and save show_permission_hint.
        main.onRequestPermissionsResult(101, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertFalse(hint.isShowing());
        assertTrue(SPFUtils.getShowPermissionHint(app));

        main.ShowPermissionHint();
        // With the flag saved, a second call creates no new pop-up.
        assertSame(hint, shadowOf(app).getLatestPopupWindow());
    }
}
