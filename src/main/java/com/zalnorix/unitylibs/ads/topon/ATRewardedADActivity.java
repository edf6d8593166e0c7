/*
 * Runs the SDK's auto-loading rewarded video and relays its events to AdsManager, in the same
 * shape as the interstitial flow. onInit registers the placements and records each newly loaded
 * one in loadedPlacementId, which onShowAd and IsAdReady use. During a showing, onReward sets
 * rewardChk to 1; on close that value goes to OnRewardedAdOver and is cleared, telling the Unity
 * side whether this showing earned a reward.
 */
package com.zalnorix.unitylibs.ads.topon;

import android.app.Activity;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.rewardvideo.api.ATRewardVideoAutoAd;
import com.anythink.rewardvideo.api.ATRewardVideoAutoEventListener;
import com.anythink.rewardvideo.api.ATRewardVideoAutoLoadListener;
import com.zalnorix.unitylibs.ads.AdsManager;
import com.zalnorix.unitylibs.tools.DeviceUtil;
import com.unity3d.player.UnityPlayer;

public class ATRewardedADActivity extends Activity
{
    String TAG = "RewardAds";

    String[] placementIds;

    String loadedPlacementId;
    /**
     * Reward flag for the current showing, 0 or 1: watched through to the reward, close sends 1;
     * closed before it, close sends 0.
     */
    int rewardChk;

    public void onInit(String[] placementIds)
    {
        this.placementIds = placementIds;
        ATRewardVideoAutoAd.init(UnityPlayer.currentActivity, this.placementIds, new ATRewardVideoAutoLoadListener() {
            @Override
            public void onRewardVideoAutoLoaded(String placementId) {
                loadedPlacementId = placementId;
                AdsManager.OnRewardedAdLoaded();
            }

            @Override
            public void onRewardVideoAutoLoadFail(String placementId, AdError errorInfo) {
                DeviceUtil.DebugLog(TAG,"onAdLoadFailed: " + placementId + "===" + errorInfo.getCode() + "===" + errorInfo.getDesc());
            }
        });


    }

    public void onShowAd()
    {
        // Without a ready ad nothing is shown and no event is sent.
        if(IsAdReady())
        {
            ATRewardVideoAutoAd.show(UnityPlayer.currentActivity, loadedPlacementId, new ATRewardVideoAutoEventListener() {
                @Override
                public void onRewardedVideoAdPlayStart(ATAdInfo atAdInfo) {
                    // Play start serves as the display event, and the impression is sent with the
                    // type "reward".
                    AdsManager.OnRewardedAdDisplayed();
                    AdsManager.SendUnityAdImpressionData("reward", AdsManager.getNetWorkName(atAdInfo.getNetworkFirmId()), loadedPlacementId, String.valueOf(atAdInfo.getEcpm()));
                    DeviceUtil.DebugLog(TAG, "onAdDisplayed===" + atAdInfo.getPublisherRevenue() + "===" + atAdInfo.getEcpm() + "===" + atAdInfo.getNetworkFirmId() + "===" + AdsManager.getNetWorkName(atAdInfo.getNetworkFirmId()));
                }

                @Override
                public void onRewardedVideoAdPlayEnd(ATAdInfo atAdInfo) {
                    // Completion is reported apart from the reward, which comes only through
                    // onReward.
                    AdsManager.OnRewardedAdCompleted();
                }

                @Override
                public void onRewardedVideoAdPlayFailed(AdError errorInfo, ATAdInfo atAdInfo) {
                    DeviceUtil.DebugLog(TAG,"displayfail===errcode===" + errorInfo.getCode() + "===msg===" + errorInfo.getDesc());
                    // A failed play leaves rewardChk unchanged.
                    AdsManager.OnRewardedAdDisplayFailed();
                }

                @Override
                public void onRewardedVideoAdClosed(ATAdInfo atAdInfo) {
                    AdsManager.OnRewardedAdOver(rewardChk);
                    // Clearing after the report keeps one showing's reward from carrying into the
                    // next.
                    rewardChk = 0;
                }

                @Override
                public void onRewardedVideoAdPlayClicked(ATAdInfo atAdInfo) {
                    AdsManager.OnRewardedAdClicked();
                }

                @Override
                public void onReward(ATAdInfo atAdInfo) {
                    rewardChk = 1;
                    AdsManager.OnRewardedAdReward();
                }
            });
        }
    }

    public boolean IsAdReady()
    {
        return ATRewardVideoAutoAd.isAdReady(loadedPlacementId);
    }
}
