/*
 * Robolectric checks of what ZalnoRixActivity does when it starts and when its window attaches,
 * and of the DeviceUtil and NotchUtil rules those steps rely on. setup runs create, start, resume
 * and makes the activity visible, which attaches the window.
 */
package com.zalnorix.unitylibs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Insets;
import android.os.Looper;
import android.provider.Settings;
import android.view.DisplayCutout;
import android.view.WindowInsets;

import com.unity3d.player.UnityPlayer;
import com.zalnorix.unitylibs.analytics.ThinkingAnalyticsManager;
import com.zalnorix.unitylibs.tools.DeviceUtil;
import com.zalnorix.unitylibs.tools.NotchUtil;

import cn.thinkingdata.android.ThinkingAnalyticsSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** ZalnoRixActivity's start and notch detection, and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class MainStartTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void onCreateFindsTheOaidAndStartsAnalyticsAndAds() {
        // Written before the activity is built, because the test expects this same value both in
        // the OAID log line and as the device id.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5f3a9c1e7b2d4f60");
        // Emptied first so that index 0 below is the first message this start sent.
        UnityPlayer.MESSAGES.clear();
        Robolectric.buildActivity(ZalnoRixActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(ShadowLog.getLogsForTag("ZalnoRix").stream().anyMatch(log -> log.msg.equals("OAID===5f3a9c1e7b2d4f60")));
        assertEquals("5f3a9c1e7b2d4f60", ThinkingAnalyticsManager.GetDeviceId());
        ThinkingAnalyticsSDK sdk = ThinkingAnalyticsSDK.sharedInstance(app, "ta_app_id", "");
        assertEquals(sdk.getDistinctId(), ThinkingAnalyticsManager.GetDistinctId());
        assertEquals(4, sdk.autoTrackTypes.size());
        assertEquals("INIT_SUCCEED", UnityPlayer.MESSAGES.get(0)[2]);
    }

    @Test
    public void attachingTheWindowDetectsAndSavesTheNotch() {
        // Set true first, so the assertion below proves that attaching wrote false rather than
        // leaving a default in place.
        DeviceUtil.isNotchScreen = true;
        Robolectric.buildActivity(ZalnoRixActivity.class).setup();

        assertFalse(DeviceUtil.isNotchScreen);
        // Only the presence of the key is checked; the saved value matches the false flag above.
        assertTrue(app.getSharedPreferences("unitylibs", 0).contains("notch_screen"));

        // A cutout with an 80-pixel top inset is enough for IsNotchScreen to answer true; the
        // activity argument can be null because it is not read.
        WindowInsets cutout = new WindowInsets.Builder()
                .setDisplayCutout(new DisplayCutout(Insets.of(0, 80, 0, 0), null, null, null, null)).build();
        assertTrue(NotchUtil.IsNotchScreen(null, cutout));
        assertFalse(NotchUtil.IsNotchScreen(null, null));
    }

    @Test
    public void absentMetaDataAndMalformedJsonGiveEmptyAndNull() {
        Robolectric.buildActivity(ZalnoRixActivity.class).setup();
        assertEquals("", DeviceUtil.readMetaStringFromManifest("NO_SUCH_KEY"));
        // This read works only because an activity was built above; with no current activity the
        // lookup returns "".
        assertEquals("b_inter_1,b_inter_2", DeviceUtil.readMetaStringFromManifest("TopOn_INTER"));
        assertNull(DeviceUtil.convertJsonStringToObject("{\"level\":"));
        assertNull(DeviceUtil.convertJsonStringToObject(""));
    }
}
