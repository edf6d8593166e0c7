/*
 * Main Unity screen that connects the native SDKs to the game. onCreate publishes the activity
 * through a static instance. It then starts, in order, device-ID lookup with this activity as the
 * callback, the analytics manager and the ad manager. Each resume connects Tenjin and requests
 * attribution; the returned fields are copied into two JSON objects sent to analytics, and a
 * reported ad network also starts OceanEngineManager. Attaching to the window records whether the
 * screen has a notch. ShowPermissionHint shows a pop-up before a permission request, and the
 * request's result saves a flag so the hint is not shown again.
 */
package com.zalnorix.unitylibs;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Gravity;

import androidx.annotation.NonNull;

import com.zalnorix.unitylibs.ads.AdsManager;
import com.zalnorix.unitylibs.analytics.OceanEngineManager;
import com.zalnorix.unitylibs.analytics.ThinkingAnalyticsManager;
import com.zalnorix.unitylibs.tools.DemoHelper;
import com.zalnorix.unitylibs.tools.DeviceUtil;
import com.zalnorix.unitylibs.tools.NotchUtil;
import com.zalnorix.unitylibs.tools.PermissionUtil;
import com.zalnorix.unitylibs.tools.SPFUtils;
import com.zalnorix.unitylibs.view.PermissionHintPop;
import com.tenjin.android.AttributionInfoCallback;
import com.tenjin.android.TenjinSDK;
import com.unity3d.player.UnityPlayerActivity;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ZalnoRixActivity extends UnityPlayerActivity implements DemoHelper.AppIdsUpdater {
    /**
     * Set in onCreate; instance() returns null before the first creation and the most recently
     * created activity after it.
     */
    private static ZalnoRixActivity _instance;
    String TAG = "ZalnoRix";
    public boolean isNotchScreen = false;
    /**
     * Passed to DemoHelper, together with this activity, for the device-ID lookup in onCreate.
     */
    String lib = "msaoaidsec";
    private TenjinSDK tenjinSDK;

    public static ZalnoRixActivity instance() {
        return _instance;
    }

    private boolean mIsHaveShouldShowRequestPermissionRationale = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigned before DemoHelper, analytics and ads start, so instance() already returns this
        // activity while they initialise.
        _instance = this;

        //初始化OAID
        DemoHelper demo = new DemoHelper(this, lib);
        // This activity is the AppIdsUpdater, so the OAID arrives in onIdsValid, which only logs
        // it.
        demo.getDeviceIds(ZalnoRixActivity.this);

        //初始化data analytics
        ThinkingAnalyticsManager.Init(this);

        //初始化ads
        AdsManager.Init(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        DeviceUtil.DebugLog(TAG, "onPause: ZalnoRixActivity");
    }

    @Override
    protected void onResume() {
        super.onResume();
        DeviceUtil.DebugLog(TAG, "onResume: ZalnoRixActivity");
        // Runs on every resume, not once, so getInstance, connect and the attribution request
        // repeat each time the activity returns to the foreground.
        startTenjinSDK();
    }

    private void startTenjinSDK() {
        String apiKey = DeviceUtil.readMetaStringFromManifest("Tenjin_ApiKey");
        tenjinSDK = TenjinSDK.getInstance(this, apiKey);
        tenjinSDK.setAppStore(TenjinSDK.AppStoreType.other);
        tenjinSDK.connect();

        tenjinSDK.getAttributionInfo(new AttributionInfoCallback() {
            @Override
            public void onSuccess(Map<String, String> map) {
                JSONObject attrDic = new JSONObject();
                JSONObject first_attrDic = new JSONObject();
                // Each key is copied only if present, under an upper-case name. For example,
                // {ad_network: X, campaign_id: 7} gives attrDic {AD_NETWORK: X, CAMPAIGN_ID: 7}
                // and first_attrDic {First_AD_NETWORK: X, CHANNEL_NAME: the manifest value}.
                try {
                    // 归因广告ID
                    if (map.containsKey("advertising_id")) {
                        DeviceUtil.DebugLog("Tenjin归因", "ATTR_PARAM_ADVERTISING_ID:" + map.get("advertising_id"));
                        attrDic.put("ADVERTISING_ID", map.get("advertising_id"));
                    }

                    //媒体ID，
                    if (map.containsKey("ad_network")) {
                        DeviceUtil.DebugLog("Tenjin归因", "ATTR_PARAM_AD_NETWORK:" + map.get("ad_network"));
                        attrDic.put("AD_NETWORK", map.get("ad_network"));
                        first_attrDic.put("First_AD_NETWORK", map.get("ad_network"));
                        first_attrDic.put("CHANNEL_NAME", DeviceUtil.readMetaStringFromManifest("CHANNEL_NAME"));

                        // Runs only when Tenjin reports an ad network, and again on every resume
                        // whose attribution includes one.
                        OceanEngineManager.Init(ZalnoRixActivity.this, map.get("ad_network"));
                    }

                    // 广告活动ID
                    if (map.containsKey("campaign_id")) {
                        DeviceUtil.DebugLog("Tenjin归因", "ATTR_PARAM_CAMPAIGN_ID:" + map.get("campaign_id"));
                        attrDic.put("CAMPAIGN_ID", map.get("campaign_id"));
                    }

                    // 广告活动名称
                    if (map.containsKey("campaign_name")) {
                        DeviceUtil.DebugLog("Tenjin归因", "ATTR_PARAM_CAMPAIGN_NAME:" + map.get("campaign_name"));
                        attrDic.put("CAMPAIGN_NAME", map.get("campaign_name"));
                    }

                    // 广告位ID
                    if (map.containsKey("site_id")) {
                        DeviceUtil.DebugLog("Tenjin归因", "ATTR_PARAM_SITE_ID:" + map.get("site_id"));
                        attrDic.put("SITE_ID", map.get("site_id"));
                    }

                    // 广告创意名称
                    if (map.containsKey("creative_name")) {
                        DeviceUtil.DebugLog("Tenjin归因", "ATTR_PARAM_CREATIVE_NAME:" + map.get("creative_name"));
                        attrDic.put("CREATIVE_NAME", map.get("creative_name"));
                    }

                    // Both objects are sent even when empty; first_attrDic stays empty unless
                    // ad_network was present.
                    ThinkingAnalyticsManager.SetUserProperties(attrDic);
                    ThinkingAnalyticsManager.SetUserPropertiesOnce(first_attrDic);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void OnTenjinCustomEvent(String eventName) {
        // Requires a prior onResume, because startTenjinSDK is the only place that assigns
        // tenjinSDK.
        tenjinSDK.eventWithName(eventName);
        DeviceUtil.DebugLog("tenjin","customevent:"+eventName);
    }

    @Override
    protected void onStart() {
        super.onStart();
        DeviceUtil.DebugLog(TAG, "onStart: ZalnoRixActivity");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DeviceUtil.DebugLog(TAG, "onDestroy: ZalnoRixActivity");
    }

    @Override
    protected void onStop() {
        super.onStop();
        DeviceUtil.DebugLog(TAG, "onStop: ZalnoRixActivity");
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // View.getRootWindowInsets exists from API 23, so below that no detection runs and
        // DeviceUtil.isNotchScreen keeps its earlier value.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Read here because the decor view has root insets only once it is attached to the
            // window; the result is also saved through NotchUtil.
            DeviceUtil.isNotchScreen = NotchUtil.IsNotchScreen(this,getWindow().getDecorView().getRootWindowInsets());
            NotchUtil.saveScreen(this,DeviceUtil.isNotchScreen);
            DeviceUtil.DebugLog(TAG, "onAttachedToWindow: "+DeviceUtil.isNotchScreen);
        }
    }

    private PermissionHintPop mPermissionHintPop;

    /** 权限请求前的弹窗 */
    public void ShowPermissionHint() {
        // The check is strictly above M, so on API 23 the hint never shows; once the saved flag is
        // true, the hint is skipped as well.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M && !SPFUtils.getShowPermissionHint(this)) {
            mPermissionHintPop = new PermissionHintPop(this);
            mPermissionHintPop.setClickListener(() -> {
                // With this flag true, a tap requests permissions, and the result arrives in
                // onRequestPermissionsResult; otherwise the tap opens the settings page.
                if (mIsHaveShouldShowRequestPermissionRationale) {
                    PermissionUtil.requestPermissions(ZalnoRixActivity.this);
                }  else {
                    startSettingPage();
                }
            });
            mPermissionHintPop.showAtLocation(getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, 0);
        }
    }

    /** 提示权限权限引到设置页面 */
    private void startSettingPage() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // Opens this app's details page in system settings through a package: URI, then finishes
        // this activity.
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only PermissionUtil.REQUEST_CODE is handled. The flag is saved whatever the grant results
        // were, so the hint is not offered again even after a denial.
        if (requestCode == PermissionUtil.REQUEST_CODE) {
            SPFUtils.setShowPermissionHint(this, true);
            if (mPermissionHintPop != null) {
                mPermissionHintPop.dismiss();
            }

        }
        
    }

    @Override
    public void onIdsValid(String oaid) {
        DeviceUtil.DebugLog(TAG, "OAID===" + oaid);

    }
}
