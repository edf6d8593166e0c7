/*
 * Tests the attribution hand-off and the static ThinkingAnalyticsManager bridges by reading the
 * SDK objects' fields directly: the ThinkingData user profile and event list, the Tenjin
 * attribution map and event list, and the AppLog event list and config. startMain seeds
 * ANDROID_ID, empties the attribution, starts ZalnoRixActivity, then wipes the profile, super
 * properties and AppLog events. Each test therefore starts from the same empty state while the SDK
 * instances stay live.
 */
package com.zalnorix.unitylibs.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.provider.Settings;

import com.bytedance.applog.AppLog;
import com.tenjin.android.TenjinSDK;
import com.zalnorix.unitylibs.ZalnoRixActivity;

import cn.thinkingdata.android.ThinkingAnalyticsSDK;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Attribution and the analytics bridges, after ZalnoRixActivity has started. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Created in a field initializer before startMain runs, so startMain clears this instance and
     * the tests fill it.
     */
    private final TenjinSDK tenjin = TenjinSDK.getInstance(app, "TENJIN_API_KEY");
    private ActivityController<ZalnoRixActivity> main;
    private ThinkingAnalyticsSDK sdk;
    private JSONObject profile;

    @Before
    public void startMain() {
        // Written before the activity starts, so that GetDeviceId and the device_id user property
        // both report it.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "0c1d2e3f4a5b6c7d");
        tenjin.attribution.clear();
        main = Robolectric.buildActivity(ZalnoRixActivity.class).setup();
        idle();
        sdk = ThinkingAnalyticsSDK.sharedInstance(app, "ta_app_id", "");
        profile = sdk.userProfile;
        // Cleared after the activity start, because that start may already have set user and super
        // properties.
        ThinkingAnalyticsManager.DeleteUser();
        ThinkingAnalyticsManager.ClearSuperProperties();
        AppLog.EVENTS.clear();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static AppLog.Event lastAppLogEvent() {
        return AppLog.EVENTS.get(AppLog.EVENTS.size() - 1);
    }

    @Test
    public void tenjinAttributionBecomesUserPropertiesOnEachResume() throws Exception {
        // Reset so that the resume below can start OceanEngine again and set AppLog's channel from
        // the attribution.
        OceanEngineManager.isInit = false;
        tenjin.attribution.put("ad_network", "tiktok");
        tenjin.attribution.put("campaign_id", "c-17");
        tenjin.attribution.put("campaign_name", "winter");
        tenjin.attribution.put("site_id", "s-3");
        // Attribution is read on resume, so a pause followed by a resume replays it for the map
        // filled above.
        main.pause().resume();
        idle();

        assertEquals("tiktok", profile.getString("AD_NETWORK"));
        assertEquals("c-17", profile.getString("CAMPAIGN_ID"));
        assertEquals("winter", profile.getString("CAMPAIGN_NAME"));
        assertEquals("s-3", profile.getString("SITE_ID"));
        // Keys missing from the attribution map are left out of the profile rather than set to
        // empty.
        assertFalse(profile.has("CREATIVE_NAME"));
        assertEquals("tiktok", profile.getString("First_AD_NETWORK"));
        assertEquals("official", profile.getString("CHANNEL_NAME"));
        assertEquals("tiktok", AppLog.config.getChannel());

        // The next resume sets the attribution again; the first-touch value and AppLog stay.
        tenjin.attribution.put("ad_network", "unity");
        main.pause().resume();
        idle();
        assertEquals("unity", profile.getString("AD_NETWORK"));
        assertEquals("tiktok", profile.getString("First_AD_NETWORK"));
        // AppLog keeps tiktok because the second resume does not start OceanEngine again.
        assertEquals("tiktok", AppLog.config.getChannel());
    }

    @Test
    public void oceanEngineStartsOnceOnTheChannelNameWhenTheChannelIsEmpty() {
        OceanEngineManager.isInit = false;
        // With an empty channel, Init uses official; the later call with a real channel changes
        // nothing.
        OceanEngineManager.Init(app, "");
        OceanEngineManager.Init(app, "tiktok");
        assertEquals("official", AppLog.config.getChannel());
    }

    @Test
    public void tenjinCustomEventDropsAnEmptyName() {
        int count = tenjin.events.size();
        ThinkingAnalyticsManager.OnTenjinCustomEvent("level_up");
        ThinkingAnalyticsManager.OnTenjinCustomEvent("");
        assertEquals(count + 1, tenjin.events.size());
        assertEquals("level_up", tenjin.events.get(count));
    }

    @Test
    public void userProperties() throws Exception {
        ThinkingAnalyticsManager.SetUserProperties("{\"level\":3}");
        // Truncated JSON is ignored without throwing, and the JSONObject overload adds vip next to
        // level.
        ThinkingAnalyticsManager.SetUserProperties("{\"level\":");
        ThinkingAnalyticsManager.SetUserProperties(new JSONObject().put("vip", true));
        assertEquals(3, profile.getInt("level"));
        assertTrue(profile.getBoolean("vip"));

        ThinkingAnalyticsManager.SetUserPropertiesOnce("{\"os\":\"mine\",\"first_day\":1}");
        // Set-once keeps the first value, so first_day stays 1. os stays Android despite the
        // caller's value, because the bridge fills os, bundle_id and device_id itself.
        ThinkingAnalyticsManager.SetUserPropertiesOnce("{\"first_day\":2}");
        ThinkingAnalyticsManager.SetUserPropertiesOnce("{\"first_day\":");
        assertEquals("Android", profile.getString("os"));
        assertEquals(app.getPackageName(), profile.getString("bundle_id"));
        assertEquals("0c1d2e3f4a5b6c7d", profile.getString("device_id"));
        assertEquals(1, profile.getInt("first_day"));

        ThinkingAnalyticsManager.AddUserProperties("{\"gold\":5}");
        // AddUserProperties adds up: 5 from the JSON form plus 2 from the key-and-number form
        // gives 7.
        ThinkingAnalyticsManager.AddUserProperties("gold", 2);
        assertEquals(7, profile.getInt("gold"));

        ThinkingAnalyticsManager.UnSetUserProperties(new String[]{"level", "vip"});
        assertFalse(profile.has("level") || profile.has("vip"));

        // An empty campaign leaves USER_CAMPAIGN unset, and the once-source keeps facebook over
        // the later google.
        ThinkingAnalyticsManager.SetUserSource("facebook", "");
        ThinkingAnalyticsManager.SetUserOnceSource("facebook");
        ThinkingAnalyticsManager.SetUserOnceSource("google");
        assertEquals("facebook", profile.getString("USER_SOURCE"));
        assertFalse(profile.has("USER_CAMPAIGN"));
        assertEquals("facebook", profile.getString("USER_ONCE_SOURCE"));

        ThinkingAnalyticsManager.DeleteUser();
        // DeleteUser leaves the profile with no keys at all, including those that set-once added.
        assertEquals(0, profile.length());
    }

    @Test
    public void eventsAndSuperPropertiesStopWhenTaIsClosed() throws Exception {
        ThinkingAnalyticsManager.SetSuperProperties("{\"server\":\"s1\",\"vip\":1}");
        // Because vip is removed before the event, the event carries only server from the super
        // properties, merged with its own level.
        ThinkingAnalyticsManager.UnSetSuperProperty("vip");
        ThinkingAnalyticsManager.SetTrackEvent("level_end", "{\"level\":4}");
        ThinkingAnalyticsSDK.Event event = sdk.events.get(sdk.events.size() - 1);
        assertEquals("level_end", event.name);
        assertEquals("s1", event.properties.getString("server"));
        assertEquals(4, event.properties.getInt("level"));
        assertFalse(event.properties.has("vip"));
        assertEquals("{\"server\":\"s1\"}", ThinkingAnalyticsManager.GetSuperProperties());
        ThinkingAnalyticsManager.ClearSuperProperties();
        // An empty set reads as {}, while closed TA reads as "", which is how the two states
        // differ.
        assertEquals("{}", ThinkingAnalyticsManager.GetSuperProperties());
        assertEquals(sdk.getDistinctId(), ThinkingAnalyticsManager.GetDistinctId());
        assertEquals("0c1d2e3f4a5b6c7d", ThinkingAnalyticsManager.GetDeviceId());

        // CLOSE_TA is written into the live package meta-data, and IsCloseTA reads it again on
        // every call, so the switch takes effect without a restart.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("CLOSE_TA", "true");
        int events = sdk.events.size();
        ThinkingAnalyticsManager.SetTrackEvent("level_end", "{}");
        ThinkingAnalyticsManager.SetSuperProperties("{\"server\":\"s2\"}");
        // Once TA is closed, no event is recorded and the super-property change is dropped.
        assertEquals(events, sdk.events.size());
        assertEquals("", ThinkingAnalyticsManager.GetSuperProperties());
    }

    @Test
    public void oceanEngineReports() throws Exception {
        ThinkingAnalyticsManager.OnJLRegisterEvent();
        assertEquals("register", lastAppLogEvent().name);

        // order_id in the AppLog params carries the sixth argument.
        ThinkingAnalyticsManager.OnEventPurchase("gift", "p-6", "Gold pack", 1, "alipay", "o-88", true, 0);
        assertEquals("purchase", lastAppLogEvent().name);
        assertEquals("o-88", lastAppLogEvent().params.getString("order_id"));

        ThinkingAnalyticsManager.OnCustomEvent("boss_down", "{\"boss\":2}");
        assertEquals("boss_down", lastAppLogEvent().name);
        assertEquals(2, lastAppLogEvent().params.getInt("boss"));

        ThinkingAnalyticsManager.OnAdButtonClick("reward", "shop", "topon", "{\"slot\":1}");
        // The keys of the extra JSON are merged into the event params next to fixed ones such as
        // result.
        assertEquals(1, lastAppLogEvent().params.getInt("slot"));
        ThinkingAnalyticsManager.OnAdShowEnd("reward", "shop", "topon", "done", "{\"slot\":2}");
        assertEquals("done", lastAppLogEvent().params.getString("result"));
        assertEquals(2, lastAppLogEvent().params.getInt("slot"));

        // With malformed extra JSON the event still goes out, carrying only its three fixed
        // params, one of them ad_position.
        ThinkingAnalyticsManager.OnAdShow("reward", "shop", "topon", "{\"slot\":");
        assertEquals("ad_show", lastAppLogEvent().name);
        assertEquals("shop", lastAppLogEvent().params.getString("ad_position"));
        assertEquals(3, lastAppLogEvent().params.length());
    }
}
