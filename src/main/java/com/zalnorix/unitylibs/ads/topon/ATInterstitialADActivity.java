/*
 * Runs the SDK's auto-loading interstitial for a set of placements and relays its events to
 * AdsManager. onInit hands every placement to ATInterstitialAutoAd, whose load callback records
 * the placement that just loaded in loadPlacementId. onShowAd and IsAdReady both work off that one
 * recorded id, so nothing can be shown before the first load callback arrives.
 */
package com.zalnorix.unitylibs.ads.topon;

import android.app.Activity;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitialAutoAd;
import com.anythink.interstitial.api.ATInterstitialAutoEventListener;
import com.anythink.interstitial.api.ATInterstitialAutoLoadListener;
import com.zalnorix.unitylibs.ads.AdsManager;
import com.zalnorix.unitylibs.tools.DeviceUtil;
import com.unity3d.player.UnityPlayer;

public class ATInterstitialADActivity extends Activity
{
    String TAG = "InterAds";

    String[] placementIds;
    String loadPlacementId;
    private int retryAttempt;

    public void onInit(String[] placementIds)
    {
        DeviceUtil.DebugLog(TAG, "onInit===");

        this.placementIds = placementIds;

        ATInterstitialAutoAd.init(UnityPlayer.currentActivity, placementIds, new ATInterstitialAutoLoadListener() {
            @Override
            public void onInterstitialAutoLoaded(String placementId) {
                // The latest load wins: if two placements load, the second id replaces the first
                // and is the one shown.
                loadPlacementId = placementId;
                DeviceUtil.DebugLog(TAG, "onAdLoaded===" + placementId);
                AdsManager.OnInterstitalAdLoaded();
            }

            @Override
            public void onInterstitialAutoLoadFail(String placementId, AdError errorInfo) {
                // A failed load is only logged, so AdsManager hears nothing of it.
                DeviceUtil.DebugLog(TAG,"onAdLoadFailed: " + placementId + "===" + errorInfo.getCode() + "===" + errorInfo.getDesc());
            }
        });
    }

    public void onShowAd()
    {
        // When no ad is ready the call returns without showing anything or sending any event.
        if(IsAdReady()){

            // Shows on Unity's current activity using the recorded placement.
            ATInterstitialAutoAd.show(UnityPlayer.currentActivity, loadPlacementId, new ATInterstitialAutoEventListener() {
                @Override
                public void onInterstitialAdClicked(ATAdInfo atAdInfo) {
                    DeviceUtil.DebugLog(TAG, "onAdClicked===");
                    AdsManager.OnInterstialClick();
                }

                @Override
                public void onInterstitialAdShow(ATAdInfo atAdInfo) {
                    AdsManager.OnInterstialAdDisplayed();
                    // Impression data carries the type "inter", the network name mapped from the
                    // firm id, the placement id and the eCPM as a string.
                    AdsManager.SendUnityAdImpressionData("inter", AdsManager.getNetWorkName(atAdInfo.getNetworkFirmId()), loadPlacementId, String.valueOf(atAdInfo.getEcpm()));
                    DeviceUtil.DebugLog(TAG, "onAdDisplayed===" + atAdInfo.getPublisherRevenue() + "===" + atAdInfo.getEcpm() + "===" + atAdInfo.getNetworkFirmId() + "===" + AdsManager.getNetWorkName(atAdInfo.getNetworkFirmId()));
                }


                @Override
                public void onInterstitialAdClose(ATAdInfo atAdInfo) {
                    DeviceUtil.DebugLog(TAG, "onAdHidden===");
                    AdsManager.OnInterstialAdOver();
                }

                @Override
                public void onInterstitialAdVideoStart(ATAdInfo atAdInfo){

                }

                // Video end is only logged; close sends the over event.
                @Override
                public void onInterstitialAdVideoEnd(ATAdInfo atAdInfo){
                    DeviceUtil.DebugLog(TAG, "onAdVideoEnd===");
                }

                @Override
                public void onInterstitialAdVideoError(AdError errorInfo){
                    // A video error is reported to AdsManager as a display failure.
                    DeviceUtil.DebugLog(TAG, "onAdDisplayFailed===" + errorInfo.getCode() + "===" + errorInfo.getDesc());
                    AdsManager.OnInterstialAdDisplayFailed();
                }
            });
        }
    }

    public boolean IsAdReady()
    {
        // Only the recorded placement is checked, not each id passed to onInit.
        return ATInterstitialAutoAd.isAdReady(loadPlacementId);
    }

}
