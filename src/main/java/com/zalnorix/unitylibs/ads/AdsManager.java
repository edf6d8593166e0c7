/*
 * Static bridge between the TopOn ad SDK and the Unity game. Init starts the SDK from manifest
 * meta-data and creates the app-open wrapper. StartAdLoad then creates the interstitial and
 * rewarded wrappers, and OnShowBanner creates or reuses a single banner wrapper. The show calls
 * check readiness and set a showing flag, which blocks another show until the matching
 * display-failed or close callback clears it. Callbacks report to the Unity object "AdsManager"
 * through UnitySendMessage with fixed strings such as "REWARD_CLOSE", which the Unity side must
 * match exactly. All state is static and shared by every caller in the process.
 */
package com.zalnorix.unitylibs.ads;

import android.content.Context;
import android.text.TextUtils;

import com.anythink.core.api.ATSDK;
import com.anythink.core.api.DeviceInfoCallback;
import com.zalnorix.unitylibs.ads.topon.ATBannerADActivity;
import com.zalnorix.unitylibs.ads.topon.ATInterstitialADActivity;
import com.zalnorix.unitylibs.ads.topon.ATRewardedADActivity;
import com.zalnorix.unitylibs.ads.topon.ATSplashADManager;
import com.zalnorix.unitylibs.analytics.ThinkingAnalyticsManager;
import com.zalnorix.unitylibs.tools.DeviceUtil;
import com.unity3d.player.UnityPlayer;

import java.util.Stack;

import org.json.JSONObject;

public class AdsManager {

    static ATSplashADManager appOpen;
    static ATInterstitialADActivity interad;
    static ATRewardedADActivity rewardad;
    static ATBannerADActivity banner;

    /**
     * Set as soon as ATSDK.init returns, not on an SDK callback; the loading and banner calls do
     * nothing while it is false.
     */
    static boolean inited;
    /**
     * Position from the last OnShowBanner call that got past its checks.
     */
    static boolean bTop;
    /**
     * isShowInter and isShowReward are true from a show call until the matching failure or close
     * callback, and the readiness checks return false meanwhile.
     */
    static boolean isShowInter;
    static boolean isShowReward;
    static boolean mUserConsent;
    static String TAG = "Ads";

    static Stack<Integer> interStack = new Stack<Integer>();
    static Stack<Integer> rewardStack = new Stack<Integer>();

    public static void Init(Context context) {
        DeviceUtil.DebugLog(TAG, "Init: 广告sdk初始化");

        String appID = DeviceUtil.readMetaStringFromManifest("TopOnAppID");
        String appKey = DeviceUtil.readMetaStringFromManifest("TopOnAppKey");

        ATSDK.setNetworkLogDebug(DeviceUtil.IsDebugMode());
        DeviceUtil.DebugLog(TAG, "TopOn SDK version: " + ATSDK.getSDKVersionName());

        ATSDK.integrationChecking(context.getApplicationContext());
        // Passing the application context keeps the SDK from holding on to the activity that
        // called Init.
        ATSDK.init(context.getApplicationContext(), appID, appKey);
        ATSDK.testModeDeviceInfo(context, new DeviceInfoCallback() {
            @Override
            public void deviceInfo(String info) {
                DeviceUtil.DebugLog(TAG, "deviceInfo: " + info);
            }
        });

        inited = true;
        DeviceUtil.DebugLog(TAG, "onSdkInitialized: 广告sdk初始化成功");
        // INIT_SUCCEED is sent right after init returns, before any ad has loaded; loading starts
        // only when StartAdLoad is called.
        UnityPlayer.UnitySendMessage("AdsManager", "Callback", "INIT_SUCCEED");

        //初始化AppOpen
        String placementid = DeviceUtil.readMetaStringFromManifest("TopOn_OPEN");
        // The app-open placement is optional; with an empty TopOn_OPEN, appOpen stays null.
        if(!TextUtils.isEmpty(placementid))
        {
            appOpen = new ATSplashADManager(context,placementid);
        }
    }

    /**
     * Does nothing before Init; each call replaces interad and rewardad with new wrappers.
     */
    public static void StartAdLoad() {
        if (inited) {
            //插屏广告
            InitInterstitialAd();
            //激励广告
            InitRewardedAd();
        }
    }

    static void InitInterstitialAd() {
        DeviceUtil.DebugLog(TAG, "InitInterstitialAd: 插屏广告预加载");
        if (inited) {
            // The meta-data holds comma-separated placement IDs; for example, "p1,p2" becomes
            // ["p1", "p2"], passed in that order to the wrapper.
            String[] inters = DeviceUtil.readMetaStringFromManifest("TopOn_INTER").split(",");
            if (inters == null || inters.length < 1) {
                return;
            }

            interad = new ATInterstitialADActivity();
            interad.onInit(inters);
        }
    }

    public static void OnInterstitalAdLoaded() {
        DeviceUtil.DebugLog(TAG, "OnInterstitalAdLoaded: 插屏广告加载成功===");
    }
    public static boolean IsInterstialAdReady() {
        // For example, between OnShowInterstitalAd and OnInterstialAdOver this returns false, even
        // if the wrapper holds another loaded ad.
        return !isShowInter && interad != null && interad.IsAdReady();
    }

    public static void OnShowInterstitalAd() {
        if (!IsInterstialAdReady())
            return;

        // Set before onShowAd, so a second call while the ad is on screen returns early.
        isShowInter = true;
        DeviceUtil.DebugLog(TAG, "OnShowInterstitalAd: 播放插屏广告");
        interad.onShowAd();
    }

    public static void OnInterstialAdDisplayed() {
        DeviceUtil.DebugLog(TAG, "OnInterstialAdDisplayed: ");
        UnityPlayer.UnitySendMessage("AdsManager", "Callback", "INTERSTITIAL_DISPLAYED");
    }

    public static void OnInterstialAdDisplayFailed() {
        DeviceUtil.DebugLog(TAG, "OnInterstialAdDisplayFailed: 插屏广告播放失败，尝试另外一个加载源");
        UnityPlayer.UnitySendMessage("AdsManager", "Callback", "INTERSTITIAL_DISPLAYFAILED");

        // Clearing the flag after a failed display lets the next readiness check pass again.
        isShowInter = false;
    }

    public static void OnInterstialClick() {
        DeviceUtil.DebugLog(TAG, "OnInterstialClick: ");
        UnityPlayer.UnitySendMessage("AdsManager", "Callback", "INTERSTITIAL_CLICK");
    }

    public static void OnInterstialAdOver() {
        isShowInter = false;

        UnityPlayer.UnitySendMessage("AdsManager", "Callback", "INTERSTITIAL_CLOSE");
    }

    static void InitRewardedAd() {
        if (inited) {
            DeviceUtil.DebugLog(TAG, "InitRewardedAd: 激励广告预加载");
            String[] rewards = DeviceUtil.readMetaStringFromManifest("TopOn_REWARD").split(",");
            if (rewards == null || rewards.length < 1) {
                return;
            }

            rewardad = new ATRewardedADActivity();
            rewardad.onInit(rewards);
        }
    }

    public static void OnRewardedAdLoaded() {
        DeviceUtil.DebugLog(TAG, "OnRewardedAdLoaded: 激励广告加载成功");
    }
    public static boolean IsRewardedAdReady() {
        return !isShowReward && rewardad != null && rewardad.IsAdReady();
    }

    public static void OnShowRewardedAd() {
        if (!IsRewardedAdReady())
            return;

        isShowReward = true;
        DeviceUtil.DebugLog(TAG, "OnShowRewardedAd: 播放激励广告");
        rewardad.onShowAd();
    }

    public static void OnRewardedAdDisplayFailed() {
        UnityPlayer.UnitySendMessage("AdsManager", "Callback", "REWARD_DISPLAYFAILED");

        isShowReward = false;
    }

    public static void OnRewardedAdDisplayed() {
        DeviceUtil.DebugLog(TAG, "OnRewardedAdDisplayed===");
        UnityPlayer.UnitySendMessage("AdsManager", "Callback", "REWARD_DISPLAYED");
    }

    public static void OnRewardedAdClicked() {
        UnityPlayer.UnitySendMessage("AdsManager", "Callback", "REWARD_CLICK");
    }

    /**
     * Type 1 sends REWARD_CLOSE and any other value sends REWARD_INTERRUPT; the reward itself is
     * reported separately, as REWARD_REWARDED, by OnRewardedAdReward.
     */
    public static void OnRewardedAdOver(int type) {
        DeviceUtil.DebugLog(TAG, "OnRewardedAdOver:==== " + type);
        isShowReward = false;

        if (type == 1)
            UnityPlayer.UnitySendMessage("AdsManager", "Callback", "REWARD_CLOSE");
        else
            UnityPlayer.UnitySendMessage("AdsManager", "Callback", "REWARD_INTERRUPT");
    }

    public static void OnRewardedAdCompleted() {
        DeviceUtil.DebugLog(TAG, "OnRewardedAdCompleted===");
    }

    public static void OnRewardedAdReward() {
        DeviceUtil.DebugLog(TAG, "OnRewardedAdReward===");
        UnityPlayer.UnitySendMessage("AdsManager", "Callback", "REWARD_REWARDED");
    }

    /**
     * Returns silently before Init or when TopOn_BANNER is empty; otherwise the single banner
     * wrapper is reused and onInit is called again with the new position.
     */
    public static void OnShowBanner(boolean top) {
        if (!inited)
            return;

        DeviceUtil.DebugLog(TAG, "OnShowBanner: 拉起banner广告");

        String bannerID = DeviceUtil.readMetaStringFromManifest("TopOn_BANNER");
        if (TextUtils.isEmpty(bannerID)) {
            return;
        }

        bTop = top;
        if (banner == null)
            banner = new ATBannerADActivity();

        banner.onInit(bannerID, top);
    }

    public static void OnHideBanner() {
        DeviceUtil.DebugLog(TAG, "OnHideBanner: 关闭banner广告");
        // Does nothing until the first banner has been created.
        if (banner != null)
            banner.onCloseAd();
    }
    public static void OnBannerAdLoaded() {
        DeviceUtil.DebugLog(TAG, "OnBannerAdLoaded: ");
        UnityPlayer.UnitySendMessage("AdsManager", "Callback", "BANNER_LOADED");
    }

    public static void OnBannerAdLoadedFailed() {
        DeviceUtil.DebugLog(TAG, "OnBannerAdLoadedFailed: ");
    }

    public static void OnBannerAdHidden() {
        DeviceUtil.DebugLog(TAG, "OnBannerAdHidden: ");
    }
    public static void OnBannerAdDisplayFailed() {
        DeviceUtil.DebugLog(TAG, "OnBannerAdDisplayFailed: ");
        UnityPlayer.UnitySendMessage("AdsManager", "Callback", "BANNER_DISPLAYFAILED");
    }

    public static void OnBannerAdDisplayed() {
        DeviceUtil.DebugLog(TAG, "OnBannerAdDisplayed: ");
        UnityPlayer.UnitySendMessage("AdsManager", "Callback", "BANNER_DISPLAYED");
    }

    public static void OnBannerAdClicked() {
        DeviceUtil.DebugLog(TAG, "OnBannerAdClicked: ");
        UnityPlayer.UnitySendMessage("AdsManager", "Callback", "BANNER_CLICK");
    }

    public static void OnBannerAdExpanded() {
        DeviceUtil.DebugLog(TAG, "OnBannerAdExpanded: ");
    }

    public static void OnBannerAdCollaped() {
        DeviceUtil.DebugLog(TAG, "OnBannerAdCollaped: ");
    }

    public static void OnAppOpenLoaded() {
        DeviceUtil.DebugLog(TAG, "OnAppOpenLoaded: ");
        UnityPlayer.UnitySendMessage("AdsManager", "Callback", "APPOPEN_LOADED");
    }

    public static void OnShowAppOpen() {
        DeviceUtil.DebugLog(TAG, "OnShowAppOpen: 拉起AppOpen广告");
        ThinkingAnalyticsManager.SetTrackEvent("appopen_request", (JSONObject) null);
        // Requires a non-empty TopOn_OPEN at Init, since appOpen is created only then; the
        // analytics event above is logged before the show attempt.
        appOpen.showAdIfReady();
    }

    public static void OnAppOpenHidden() {
        UnityPlayer.UnitySendMessage("AdsManager", "Callback", "APPOPEN_HIDDEN");
    }

    // 广告展示后的收益回调
    public static void OnAdRevenuePaid(String countryName, double value, String adName) {
        // The payload joins the three values with commas; for example, ("US", 0.0001, "inter")
        // sends "US,1.0E-4,inter", since Java writes small doubles in exponent form.
        UnityPlayer.UnitySendMessage("AdsManager", "OnAdRevenuePaid", countryName+ "," + value + "," + adName);
    }

    /**
     * Revenue goes under the key "ecpm"; if building the JSON throws, nothing is sent to Unity.
     */
    public static void SendUnityAdImpressionData(String adtype, String networkName, String placementId, String revenue) {
        JSONObject json = new JSONObject();
        try {
            json.put("adtype", adtype);
            json.put("networkName", networkName);
            json.put("placementId", placementId);
            json.put("ecpm", revenue);

            UnityPlayer.UnitySendMessage("AdsManager", "ImpressionCallback", json.toString());
        } catch (Exception e) {

        }
    }

    /**
     * Maps a network firm ID to a display name; 15 and 100805 both give "CSJ", and any ID not
     * listed gives an empty string.
     */
    public static String getNetWorkName(int firmID) {
        String adType = "";
        switch (firmID) {
            case 15: //穿山甲
                adType = "CSJ";
                break;
            case 8: //广点通
                adType = "TencentAd";
                break;
            case 100805:
                adType = "CSJ";
                break;
            case 29: //sigmob
                adType = "Sigmob";
                break;
            case 28: //快手
                adType = "Kuaishou";
                break;
            case 6: //mintegral
                adType = "Mintegral";
                break;
            case 66: //TopOn Adx
                adType = "TopOn Adx";
                break;
            default: //没命中包

        }
        return adType;
    }

    public static void ShowMediationDebugger() {
    }

}
