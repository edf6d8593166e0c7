/* Stand-in for TopOn's ad SDK (com.anythink), an ad service that no registry serves. */
package com.anythink.interstitial.api;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;

public interface ATInterstitialAutoEventListener {
    void onInterstitialAdClicked(ATAdInfo adInfo);

    void onInterstitialAdShow(ATAdInfo adInfo);

    void onInterstitialAdClose(ATAdInfo adInfo);

    void onInterstitialAdVideoStart(ATAdInfo adInfo);

    void onInterstitialAdVideoEnd(ATAdInfo adInfo);

    void onInterstitialAdVideoError(AdError adError);
}
