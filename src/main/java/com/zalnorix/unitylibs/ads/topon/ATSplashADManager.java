/*
 * Drives one splash ad from the com.anythink SDK through showState: 0 idle, 1 show requested, 2
 * load then show. showAdIfReady shows a ready ad or else starts a load in state 2, and the
 * listener's onAdLoaded re-enters it in that state. A no-ad error during a show falls back to the
 * same load-then-show path. A displayed ad resets the state and preloads the next one.
 */
package com.zalnorix.unitylibs.ads.topon;

import android.content.Context;
import android.view.ViewGroup;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.splashad.api.ATSplashAd;
import com.anythink.splashad.api.ATSplashAdExtraInfo;
import com.anythink.splashad.api.ATSplashAdListener;
import com.zalnorix.unitylibs.ads.AdsManager;
import com.zalnorix.unitylibs.tools.DeviceUtil;
import com.unity3d.player.UnityPlayer;

public class ATSplashADManager
{
    String TAG = "OpenAD";

    private final ATSplashAd appOpenAd;
    private final Context context;

    int showState = 0; //0 wait, 1 showing, 2 loading to show once loaded

    boolean needShowSplashAd;

    private int retryAttempt;

    public ATSplashADManager(Context context, String adUnitId)
    {
        this.context = context;

        appOpenAd = new ATSplashAd(context, adUnitId, new ATSplashAdListener() {
            @Override
            public void onAdLoaded(boolean isTimeout) {
                // Timed-out loads are ignored, so state 2 keeps waiting for a later successful
                // load.
                if(!isTimeout) {
                    if(showState == 0){
                        AdsManager.OnAppOpenLoaded();
                    }
                    else if(showState == 2){
                        showAdIfReady();
                    }
                }
            }

            @Override
            public void onAdLoadTimeout() {
            }

            @Override
            public void onNoAdError(AdError adError) {
                // Outside state 1 a failed load is dropped; in state 2 the pending show stays
                // pending.
                if(showState == 1){
                    showState = 2;
                    appOpenAd.loadAd();
                }
            }

            @Override
            public void onAdShow(ATAdInfo atAdInfo) {
                // The state is reset before reloading so that the reload's onAdLoaded reports a
                // loaded ad instead of showing again.
                showState = 0;
                appOpenAd.loadAd();
                DeviceUtil.DebugLog(TAG,"onAdDisplayed===" + atAdInfo.getPublisherRevenue() + "===" + atAdInfo.getAdNetworkType(), true);
            }

            @Override
            public void onAdDismiss(ATAdInfo atAdInfo, ATSplashAdExtraInfo atSplashAdExtraInfo) {
                atSplashAdExtraInfo.getDismissType();

                DeviceUtil.DebugLog(TAG,"onAdHidden: ");
                // Dismissal returns to idle, so the next load only reports loaded.
                showState = 0;
                AdsManager.OnAppOpenHidden();
            }

            @Override
            public void onAdClick(ATAdInfo atAdInfo) {

            }
        },5000, "");
    }

    public void showAdIfReady() {
        if (appOpenAd == null) {
            return;
        }
        // We wait for the respective event callbacks to know if the ad is currently showing or dismissed.
        // Finally, if the ad is not ready to be shown, we'll try to load it again.
        if (appOpenAd.isAdReady()) {
            showState = 1;
            appOpenAd.show(UnityPlayer.currentActivity, (ViewGroup) UnityPlayer.currentActivity.getWindow().getDecorView());
        }
        else {
            // State 2 makes the next successful onAdLoaded call this method again and show the ad.
            showState = 2;
            appOpenAd.loadAd();
        }
    }
}
