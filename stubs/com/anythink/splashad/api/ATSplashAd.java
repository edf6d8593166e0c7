/* Stand-in for TopOn's ad SDK (com.anythink), an ad service that no registry serves. */
package com.anythink.splashad.api;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AutoAdPlacements;

/** An app-open ad of the stand-in network: every load fills, a show plays through to dismiss. */
public class ATSplashAd {
    private final ATSplashAdListener listener;
    private boolean ready;

    /**
     * placementId, timeoutMillis and defaultAdSourceConfig are ignored, so onAdLoadTimeout never
     * fires, unlike the SDK, which reports a slow load as a timeout.
     */
    public ATSplashAd(Context context, String placementId, ATSplashAdListener listener, int timeoutMillis, String defaultAdSourceConfig) {
        this.listener = listener;
    }

    public void loadAd() {
        AutoAdPlacements.post(() -> {
            ready = true;
            listener.onAdLoaded(false);
        });
    }

    public boolean isAdReady() {
        return ready;
    }

    public void show(Activity activity, ViewGroup container) {
        if (!ready) {
            return;
        }
        ready = false;
        ATAdInfo info = new ATAdInfo();
        AutoAdPlacements.post(() -> listener.onAdShow(info));
        AutoAdPlacements.post(() -> listener.onAdDismiss(info, new ATSplashAdExtraInfo(1)));
    }
}
