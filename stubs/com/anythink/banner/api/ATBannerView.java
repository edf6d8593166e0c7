/* Stand-in for TopOn's ad SDK (com.anythink), an ad service that no registry serves. */
package com.anythink.banner.api;

import android.content.Context;
import android.widget.FrameLayout;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AutoAdPlacements;

/** A banner slot; the stand-in network fills every load. */
public class ATBannerView extends FrameLayout {
    private String placementId;
    private ATBannerListener listener;

    public ATBannerView(Context context) {
        super(context);
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public void setBannerAdListener(ATBannerListener listener) {
        this.listener = listener;
    }

    /**
     * Reports loaded and shown but adds no child view, unlike the SDK, which renders an ad inside
     * this view.
     */
    public void loadAd() {
        ATAdInfo info = new ATAdInfo();
        AutoAdPlacements.post(() -> {
            listener.onBannerLoaded();
            listener.onBannerShow(info);
        });
    }

    public void destroy() {
        removeAllViews();
    }
}
