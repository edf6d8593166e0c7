/* Stand-in for TopOn's ad SDK (com.anythink), an ad service that no registry serves. */
package com.anythink.rewardvideo.api;

import com.anythink.core.api.AdError;

public interface ATRewardVideoAutoLoadListener {
    void onRewardVideoAutoLoaded(String placementId);

    void onRewardVideoAutoLoadFail(String placementId, AdError adError);
}
