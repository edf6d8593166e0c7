/* Stand-in for TopOn's ad SDK (com.anythink), an ad service that no registry serves. */
package com.anythink.rewardvideo.api;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;

public interface ATRewardVideoAutoEventListener {
    void onRewardedVideoAdPlayStart(ATAdInfo adInfo);

    void onRewardedVideoAdPlayEnd(ATAdInfo adInfo);

    void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo adInfo);

    void onRewardedVideoAdClosed(ATAdInfo adInfo);

    void onRewardedVideoAdPlayClicked(ATAdInfo adInfo);

    void onReward(ATAdInfo adInfo);
}
