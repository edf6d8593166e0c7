/*
 * Calls the static AdsManager bridges the way Unity would, then checks the messages sent to
 * Unity's AdsManager object and the banner views placed on the activity's decor. startMain builds
 * ZalnoRixActivity, drains the looper so its start-up work is done, then clears MESSAGES so each
 * test sees only its own sends. Tests idle the main looper after bridge calls, because results
 * arrive through it.
 */
package com.zalnorix.unitylibs.ads;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.anythink.banner.api.ATBannerView;
import com.unity3d.player.UnityPlayer;
import com.zalnorix.unitylibs.ZalnoRixActivity;

import cn.thinkingdata.android.ThinkingAnalyticsSDK;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The ad bridges as Unity calls them, after ZalnoRixActivity has started. */
@RunWith(RobolectricTestRunner.class)
public class AdsManagerTest {
    private Activity activity;

    @Before
    public void startMain() {
        activity = Robolectric.buildActivity(ZalnoRixActivity.class).setup().get();
        idle();
        UnityPlayer.MESSAGES.clear();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The messages that reached Unity's "AdsManager" object, as "method:message". */
    private static List<String> sent() {
        List<String> sent = new ArrayList<>();
        for (String[] m : UnityPlayer.MESSAGES) {
            // Fails if any message went to another Unity object, so a stray send breaks the test.
            assertEquals("AdsManager", m[0]);
            sent.add(m[1] + ":" + m[2]);
        }
        return sent;
    }

    @Test
    public void interstitialShowsOnceAndCloses() throws Exception {
        AdsManager.StartAdLoad();
        idle();
        assertTrue(AdsManager.IsInterstialAdReady());

        AdsManager.OnShowInterstitalAd();
        // The second call arrives while the first ad is showing and must be ignored, which leaves
        // three messages in all with one DISPLAYED.
        AdsManager.OnShowInterstitalAd();
        // Readiness drops as soon as the show starts, before the looper runs.
        assertFalse(AdsManager.IsInterstialAdReady());
        idle();

        List<String> sent = sent();
        assertEquals(3, sent.size());
        assertEquals("Callback:INTERSTITIAL_DISPLAYED", sent.get(0));
        // The impression payload is the JSON after the "ImpressionCallback:" prefix; b_inter_2 is
        // the second id in the TopOn_INTER meta-data.
        JSONObject impression = new JSONObject(sent.get(1).substring("ImpressionCallback:".length()));
        assertEquals("inter", impression.getString("adtype"));
        assertEquals("b_inter_2", impression.getString("placementId"));
        assertEquals("Callback:INTERSTITIAL_CLOSE", sent.get(2));
        // After the close another interstitial is ready without a new StartAdLoad call.
        assertTrue(AdsManager.IsInterstialAdReady());
    }

    @Test
    public void rewardedPaysOutAndReportsAnInterruptWithoutReward() {
        AdsManager.StartAdLoad();
        idle();
        assertTrue(AdsManager.IsRewardedAdReady());
        AdsManager.OnShowRewardedAd();
        idle();

        List<String> sent = sent();
        assertEquals("Callback:REWARD_DISPLAYED", sent.get(0));
        assertTrue(sent.get(1).startsWith("ImpressionCallback:{"));
        assertEquals(List.of("Callback:REWARD_REWARDED", "Callback:REWARD_CLOSE"), sent.subList(2, 4));

        UnityPlayer.MESSAGES.clear();
        // Called directly with 0, it reports an interrupt alone, with no reward or close message.
        AdsManager.OnRewardedAdOver(0);
        assertEquals(List.of("Callback:REWARD_INTERRUPT"), sent());
    }

    @Test
    public void bannerSitsAtTheTopOrBottomAndHides() {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        // Both positions run in one test, and the second pass also shows that a hidden banner can
        // be shown again.
        for (boolean top : new boolean[]{true, false}) {
            AdsManager.OnShowBanner(top);
            idle();
            // The banner is found as the decor's last child, so it must be added on top of the
            // existing views.
            View banner = decor.getChildAt(decor.getChildCount() - 1);
            assertTrue(banner instanceof ATBannerView);
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) banner.getLayoutParams();
            assertEquals(top ? Gravity.TOP : Gravity.BOTTOM, params.gravity);
            assertEquals(width, params.width);
            // The height is the screen width divided by 6.6666665 and truncated; a width of 320
            // pixels gives 48.
            assertEquals((int) (width / 6.6666665f), params.height);

            AdsManager.OnHideBanner();
            // Hiding twice must be harmless, and hiding detaches the banner from its parent.
            AdsManager.OnHideBanner();
            idle();
            assertEquals(null, banner.getParent());
        }
        assertEquals(List.of("Callback:BANNER_LOADED", "Callback:BANNER_DISPLAYED",
                "Callback:BANNER_LOADED", "Callback:BANNER_DISPLAYED"), sent());
    }

    @Test
    public void noBannerBeforeInit() {
        // Cleared by hand so that OnShowBanner runs as if before initialization; it must then add
        // no view and send nothing.
        AdsManager.inited = false;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        int children = decor.getChildCount();
        AdsManager.OnShowBanner(true);
        idle();
        assertEquals(children, decor.getChildCount());
        assertTrue(sent().isEmpty());
    }

    @Test
    public void appOpenTracksLoadsShowsAndPreloads() {
        ThinkingAnalyticsSDK sdk = ThinkingAnalyticsSDK.sharedInstance(activity, "ta_app_id", "");
        // Counting first makes the index below point at this call's first tracked event.
        int events = sdk.events.size();
        AdsManager.OnShowAppOpen();
        idle();

        assertEquals("appopen_request", sdk.events.get(events).name);
        assertEquals(List.of("Callback:APPOPEN_HIDDEN", "Callback:APPOPEN_LOADED"), sent());
    }

    @Test
    public void revenueAndNetworkNames() {
        AdsManager.OnAdRevenuePaid("US", 0.25, "reward");
        // Revenue is sent as the three arguments joined with commas in the given order, with the
        // amount in Double's default text form.
        assertArrayEquals(new String[]{"AdsManager", "OnAdRevenuePaid", "US,0.25,reward"}, UnityPlayer.MESSAGES.get(0));
        assertEquals("CSJ", AdsManager.getNetWorkName(100805));
        // An unknown network id maps to an empty name, not to null.
        assertEquals("", AdsManager.getNetWorkName(0));
    }
}
