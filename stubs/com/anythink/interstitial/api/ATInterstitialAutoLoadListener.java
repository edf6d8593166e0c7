/* Stand-in for TopOn's ad SDK (com.anythink), an ad service that no registry serves. */
package com.anythink.interstitial.api;

import com.anythink.core.api.AdError;

public interface ATInterstitialAutoLoadListener {
    void onInterstitialAutoLoaded(String placementId);

    void onInterstitialAutoLoadFail(String placementId, AdError adError);
}
