/*
 * Replacement for ThinkingData's preset properties (cn.thinkingdata.android), an analytics SDK that
 * no registry serves: what ThinkingAnalyticsSDK.getPresetProperties reads off this device.
 */
package cn.thinkingdata.android;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Nothing here reads the device; fields stay null or zero until set, and org.json's put leaves
 * null ones out.
 */
public class TDPresetProperties {
    public String bundleId;
    public String os;
    public String systemLanguage;
    public int screenWidth;
    public int screenHeight;
    public String deviceModel;
    public String deviceId;
    public String carrier;
    public String manufacture;
    public String networkType;
    public String osVersion;
    public String appVersion;
    public double zoneOffset;

    public JSONObject toEventPresetProperties() {
        try {
            return new JSONObject()
                    .put("#bundle_id", bundleId).put("#os", os).put("#system_language", systemLanguage)
                    .put("#screen_width", screenWidth).put("#screen_height", screenHeight)
                    .put("#device_model", deviceModel).put("#device_id", deviceId).put("#carrier", carrier)
                    .put("#manufacturer", manufacture).put("#network_type", networkType)
                    .put("#os_version", osVersion).put("#app_version", appVersion).put("#zone_offset", zoneOffset);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
