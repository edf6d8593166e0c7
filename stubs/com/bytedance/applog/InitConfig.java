/* Replacement for OceanEngine's AppLog SDK (com.bytedance.applog), which no registry serves: the settings AppLog.init takes. */
package com.bytedance.applog;

/**
 * AppLog.init here keeps this config and its onEventV3 reads only logEnable, to choose whether to
 * log each event.
 */
public class InitConfig {
    private final String aid;
    private final String channel;
    public int uriConfig;
    public boolean imeiEnable;
    public boolean autoTrackEnabled;
    public boolean enablePlay;
    public boolean logEnable;

    public InitConfig(String aid, String channel) {
        this.aid = aid;
        this.channel = channel;
    }

    public String getAid() {
        return aid;
    }

    public String getChannel() {
        return channel;
    }

    public void setUriConfig(int uriConfig) {
        this.uriConfig = uriConfig;
    }

    public void setImeiEnable(boolean imeiEnable) {
        this.imeiEnable = imeiEnable;
    }

    public void setAutoTrackEnabled(boolean autoTrackEnabled) {
        this.autoTrackEnabled = autoTrackEnabled;
    }

    public void setEnablePlay(boolean enablePlay) {
        this.enablePlay = enablePlay;
    }

    public void setLogEnable(boolean logEnable) {
        this.logEnable = logEnable;
    }
}
