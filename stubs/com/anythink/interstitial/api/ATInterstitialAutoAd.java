/* Stand-in for TopOn's ad SDK (com.anythink), an ad service that no registry serves. */
package com.anythink.interstitial.api;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.core.api.AutoAdPlacements;

public class ATInterstitialAutoAd {
    private static final AutoAdPlacements placements = new AutoAdPlacements();

    public static void init(Context context, String[] placementIds, ATInterstitialAutoLoadListener listener) {
        placements.init(placementIds, new AutoAdPlacements.Loader() {
            @Override
            public void loaded(String placementId) {
                listener.onInterstitialAutoLoaded(placementId);
            }

            @Override
            public void failed(String placementId, AdError error) {
                listener.onInterstitialAutoLoadFail(placementId, error);
            }
        });
    }

    public static boolean isAdReady(String placementId) {
        return placements.isReady(placementId);
    }

    /**
     * The activity is ignored and nothing is displayed; the SDK shows the interstitial over it,
     * while this stub only replays the callbacks.
     */
    public static void show(Activity activity, String placementId, ATInterstitialAutoEventListener listener) {
        ATAdInfo info = new ATAdInfo();
        placements.play(placementId, () -> listener.onInterstitialAdShow(info), () -> listener.onInterstitialAdVideoStart(info),
                () -> listener.onInterstitialAdVideoEnd(info), () -> listener.onInterstitialAdClose(info));
    }
}
