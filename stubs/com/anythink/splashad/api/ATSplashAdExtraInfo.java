/* Stand-in for TopOn's ad SDK (com.anythink), an ad service that no registry serves. */
package com.anythink.splashad.api;

public class ATSplashAdExtraInfo {
    private final int dismissType;

    public ATSplashAdExtraInfo(int dismissType) {
        this.dismissType = dismissType;
    }

    public int getDismissType() {
        return dismissType;
    }
}
