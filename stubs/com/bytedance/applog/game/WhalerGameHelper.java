/* Replacement for OceanEngine's AppLog ad reports (com.bytedance.applog), which no registry serves: each report, map entries included, is one onEventV3 event. */
package com.bytedance.applog.game;

import com.bytedance.applog.AppLog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * No report is sent to a server: each goes to AppLog.onEventV3, which here only keeps it in
 * AppLog.EVENTS on the device.
 */
public class WhalerGameHelper {
    public static void adButtonClick(String adType, String position, String sdk, HashMap<String, Object> params) {
        report("ad_button_click", adType, position, sdk, null, params);
    }

    public static void adShow(String adType, String position, String sdk, HashMap<String, Object> params) {
        report("ad_show", adType, position, sdk, null, params);
    }

    public static void adShowEnd(String adType, String position, String sdk, String result, HashMap<String, Object> params) {
        report("ad_show_end", adType, position, sdk, result, params);
    }

    private static void report(String event, String adType, String position, String sdk, String result, Map<String, Object> params) {
        try {
            JSONObject json = new JSONObject().put("ad_type", adType).put("ad_position", position).put("ad_sdk", sdk);
            if (result != null) {
                json.put("result", result);
            }
            if (params != null) {
                for (Map.Entry<String, Object> entry : params.entrySet()) {
                    json.put(entry.getKey(), entry.getValue());
                }
            }
            AppLog.onEventV3(event, json);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
