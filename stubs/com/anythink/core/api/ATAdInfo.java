/* Stand-in for TopOn's ad SDK (com.anythink), an ad service that no registry serves. */
package com.anythink.core.api;

/** An impression of the stand-in network: zero values, a network firm id that no mapping lists. */
public class ATAdInfo {
    public int getNetworkFirmId() {
        return 0;
    }

    public double getEcpm() {
        return 0;
    }

    public Double getPublisherRevenue() {
        return 0.0;
    }

    public String getAdNetworkType() {
        return "Network";
    }
}
