/*
 * Shows a single banner from the com.anythink SDK over the Unity activity's window and relays its
 * events to AdsManager. onInit builds the view for a placement, calls onShowAd to size it and
 * queue its attachment to the decor view, then starts loading. The listener methods report load,
 * show, click and close to AdsManager and only log refresh outcomes. A close also runs onCloseAd,
 * which detaches and destroys the view on the main thread.
 */
package com.zalnorix.unitylibs.ads.topon;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.anythink.banner.api.ATBannerListener;
import com.anythink.banner.api.ATBannerView;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.zalnorix.unitylibs.ads.AdsManager;
import com.zalnorix.unitylibs.tools.DeviceUtil;
import com.unity3d.player.UnityPlayer;

public class ATBannerADActivity extends Activity implements ATBannerListener
{
    String TAG = "BannerAds";

    String adUnitId;
    boolean adIsTop;

    private ATBannerView adView;
    ViewGroup rootView;

    public void onInit(String adUnitId, boolean isTop)
    {
        this.adUnitId = adUnitId;
        this.adIsTop = isTop;

        // The view is built on Unity's current activity, not on this instance, and each call
        // replaces adView.
        adView = new ATBannerView(UnityPlayer.currentActivity);
        adView.setPlacementId(adUnitId);
        adView.setBannerAdListener(this); //listener for the Banner

        onShowAd(isTop);
        adView.loadAd();
    }

    public void onShowAd(boolean isTop)
    {

        int screenWidth = UnityPlayer.currentActivity.getResources().getDisplayMetrics().widthPixels;
        // The height is the width divided by 6.6666665, about 15 percent of it: a 1080 px wide
        // screen gives a 162 px banner.
        int bannerHeight = (int)(screenWidth / 6.6666665f);
        if(isTop) {
            adView.setLayoutParams(new FrameLayout.LayoutParams(screenWidth, bannerHeight, Gravity.TOP));
        } else {
            adView.setLayoutParams(new FrameLayout.LayoutParams(screenWidth, bannerHeight, Gravity.BOTTOM));
        }

        // The decor view is a FrameLayout, so the gravity in the layout params pins the banner to
        // the top or bottom edge.
        rootView = (ViewGroup)UnityPlayer.currentActivity.getWindow().getDecorView();

        // The add is posted to the main thread's queue, so it runs only after onInit returns, by
        // which time loadAd has already been called.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                rootView.addView(adView);
            }
        });
    }

    public void onCloseAd()
    {
        if (adView != null) {
            // The parent is read inside the post, after a pending add has run, and a second close
            // finds none. Destroy follows removal, so showing another banner needs onInit, which
            // builds a fresh view.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (adView.getParent() != null) {
                        ((ViewGroup) adView.getParent()).removeView(adView);
                        adView.destroy();
                    }
                }
            });
        }
    }

    @Override
    public void onBannerLoaded()
    {
        AdsManager.OnBannerAdLoaded();
        DeviceUtil.DebugLog(TAG,"onAdLoaded===", true);
    }

    @Override
    public void onBannerFailed(AdError adError) {
        // On failure the view stays attached; only onCloseAd removes it.
        AdsManager.OnBannerAdLoadedFailed();
        DeviceUtil.DebugLog(TAG, "onBannerFailed===" + adError.getCode() + "===" + adError.getFullErrorInfo());
    }

    @Override
    public void onBannerClose(ATAdInfo atAdInfo) {
        AdsManager.OnBannerAdHidden();
        onCloseAd();
    }

    @Override
    public void onBannerShow(ATAdInfo atAdInfo) {
        AdsManager.OnBannerAdDisplayed();
    }

    @Override
    public void onBannerClicked(ATAdInfo atAdInfo) {
        AdsManager.OnBannerAdClicked();
    }

    @Override
    public void onBannerAutoRefreshed(ATAdInfo atAdInfo) {
        // Refreshes and refresh failures are only logged; AdsManager is not told.
        DeviceUtil.DebugLog(TAG, "onBannerAutoRefreshed===" + atAdInfo.getPublisherRevenue() + "===" + atAdInfo.getNetworkFirmId());
    }

    @Override
    public void onBannerAutoRefreshFail(AdError adError) {
        DeviceUtil.DebugLog(TAG, "onBannerAutoRefreshFail:" + adError.getFullErrorInfo());
    }

}
