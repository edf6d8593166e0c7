/*
 * Exposes the ThinkingData analytics SDK to the game as static methods, and also relays
 * OceanEngine and Tenjin events that arrive through the same entry points. Init must run first: it
 * creates the SDK instance held in a static field and caches the distinct and device IDs. Each
 * ThinkingData method then returns early when DeviceUtil.IsCloseTA() is true, and logs an init
 * hint instead of calling the SDK while the instance is still null. Several string overloads parse
 * JSON and hand the result to JSONObject overloads, which make the SDK call. The OceanEngine and
 * Tenjin relays skip the close check entirely.
 */
package com.zalnorix.unitylibs.analytics;

import android.content.Context;
import android.text.TextUtils;

import cn.thinkingdata.android.TDPresetProperties;
import cn.thinkingdata.android.ThinkingAnalyticsSDK;

import com.zalnorix.unitylibs.ZalnoRixActivity;
import com.zalnorix.unitylibs.tools.DeviceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ThinkingAnalyticsManager {
    static String TAG = "TA";
    /**
     * Null until Init runs; each ThinkingData method checks it before use.
     */
    static ThinkingAnalyticsSDK thinkingAnalyticsSDK;

    /**
     * Empty strings until Init copies the SDK's IDs; GetDistinctId and GetDeviceId return these
     * copies, and nothing in this class reassigns them after Init.
     */
    static String deviceId = "";
    static String distinctId = "";

    // 初始化SDK
    public static void Init(Context context) {
        String APP_ID= DeviceUtil.readMetaStringFromManifest("TA_APP_ID");
        String SERVER_URL=DeviceUtil.readMetaStringFromManifest("TA_SERVER_URL");

        thinkingAnalyticsSDK = ThinkingAnalyticsSDK.sharedInstance(context, APP_ID, SERVER_URL);
        // 获取访客 ID 和设备 ID
        distinctId = thinkingAnalyticsSDK.getDistinctId();
        deviceId = thinkingAnalyticsSDK.getDeviceId();

        // The instance and both IDs are set up before this check, so even with ThinkingData
        // switched off the ID getters return real values; only the debug log and auto-tracking are
        // skipped.
        if(DeviceUtil.IsCloseTA()) {
            return;
        }

        DeviceUtil.DebugLog(TAG, "Init: "+distinctId+"==="+deviceId);

        List<ThinkingAnalyticsSDK.AutoTrackEventType> eventTypeList = new ArrayList<ThinkingAnalyticsSDK.AutoTrackEventType>();
        eventTypeList.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_INSTALL); // $AppInstall
        eventTypeList.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_START); // $AppStart
        eventTypeList.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_END); // $AppEnd
        eventTypeList.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_CRASH); // $AppCrash

        // Track logging is switched on before auto-tracking is enabled, so it is already active
        // when the four auto-tracked event types start.
        if(DeviceUtil.IsDebugMode()) {
            ThinkingAnalyticsSDK.enableTrackLog(true);
        }

        thinkingAnalyticsSDK.enableAutoTrack(eventTypeList);
    }

    public static void SetUserProperties(String jsonString) {
        DeviceUtil.DebugLog(TAG, "SetUserProperties: " + jsonString);
        if(DeviceUtil.IsCloseTA()) {
            return;
        }

        if(thinkingAnalyticsSDK!=null) {
            // A string that fails to convert reaches the overload as null, which then logs the
            // same init hint even though the SDK exists.
            SetUserProperties(DeviceUtil.convertJsonStringToObject(jsonString));
        }
        else {
            DeviceUtil.DebugLog(TAG, "请先初始化数数");
        }
    }

    public static void SetUserProperties(JSONObject jsonObject) {
        DeviceUtil.DebugLog(TAG, "SetUserPropertiesObj: " + jsonObject);
        if(DeviceUtil.IsCloseTA()) {
            return;
        }

        // A null object is handled like a missing SDK: nothing is sent and the init hint is
        // logged.
        if(thinkingAnalyticsSDK!=null&&jsonObject!=null) {
            thinkingAnalyticsSDK.user_set(jsonObject);
        }
        else {
            DeviceUtil.DebugLog(TAG, "请先初始化数数");
        }
    }

    public static void SetUserPropertiesOnce(String jsonString) {
        DeviceUtil.DebugLog(TAG, "SetUserPropertiesOnce: " + jsonString);
        if(DeviceUtil.IsCloseTA()) {
            return;
        }

        if(thinkingAnalyticsSDK!=null) {
            JSONObject jsonObject=DeviceUtil.convertJsonStringToObject(jsonString);
            // Unparsable input stops here silently, with no log beyond the one above.
            if(jsonObject==null) {
                return;
            }

            // The SDK's preset device and app properties are copied into the caller's object,
            // replacing keys of the same name; for example an input {"device_id":"a"} is sent with
            // the SDK's own device ID instead. If a put throws, the keys added before it stay and
            // the object is still sent.
            TDPresetProperties presetProperties = thinkingAnalyticsSDK.getPresetProperties();
            presetProperties.toEventPresetProperties();
            try {
                jsonObject.put("bundle_id", presetProperties.bundleId);
                jsonObject.put("os", presetProperties.os);
                jsonObject.put("system_language", presetProperties.systemLanguage);
                jsonObject.put("screen_width", presetProperties.screenWidth);
                jsonObject.put("screen_height", presetProperties.screenHeight);
                jsonObject.put("device_model", presetProperties.deviceModel);
                jsonObject.put("device_id", presetProperties.deviceId);
                jsonObject.put("carrier", presetProperties.carrier);
                jsonObject.put("manufacture", presetProperties.manufacture);
                jsonObject.put("network_type", presetProperties.networkType);
                jsonObject.put("os_version", presetProperties.osVersion);
                jsonObject.put("app_version", presetProperties.appVersion);
                jsonObject.put("zone_offset", presetProperties.zoneOffset);
            } catch (JSONException ex) {
                ex.printStackTrace();
            }

            // Goes through the JSONObject overload, which checks the close flag and the instance a
            // second time.
            SetUserPropertiesOnce(jsonObject);
        }
        else {
            DeviceUtil.DebugLog(TAG, "请先初始化数数");
        }
    }

    public static void SetUserPropertiesOnce(JSONObject jsonObject) {
        DeviceUtil.DebugLog(TAG, "SetUserPropertiesOnceObj: " + jsonObject);
        if(DeviceUtil.IsCloseTA()) {
            return;
        }

        if(thinkingAnalyticsSDK!=null&&jsonObject!=null) {
            thinkingAnalyticsSDK.user_setOnce(jsonObject);
        }
        else {
            DeviceUtil.DebugLog(TAG, "请先初始化数数");
        }
    }

    public static void AddUserProperties(String jsonString) {
        if(DeviceUtil.IsCloseTA()) {
            return;
        }

        DeviceUtil.DebugLog(TAG, "AddUserProperties: " + jsonString);
        if(thinkingAnalyticsSDK!=null) {
            try {
                // Parsed directly rather than through DeviceUtil, so malformed JSON is caught
                // right here and nothing is sent to the SDK.
                JSONObject jsonObject = new JSONObject(jsonString);
                thinkingAnalyticsSDK.user_add(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        else {
            DeviceUtil.DebugLog(TAG, "请先初始化数数");
        }
    }

    public static void AddUserProperties(String key, Number value) {
        if(DeviceUtil.IsCloseTA()) {
            return;
        }

        if(thinkingAnalyticsSDK!=null) {
            // Sends a single key and numeric value to the SDK's add call, with no JSON parsing
            // involved.
            thinkingAnalyticsSDK.user_add(key, value);
        }
        else {
            DeviceUtil.DebugLog(TAG, "请先初始化数数");
        }
    }

    public static void UnSetUserProperties(String[] properties) {
        if(DeviceUtil.IsCloseTA()) {
            return;
        }

        if(thinkingAnalyticsSDK!=null) {
            thinkingAnalyticsSDK.user_unset(properties);
        }
        else {
            DeviceUtil.DebugLog(TAG, "请先初始化数数");
        }
    }

    public static void DeleteUser() {
        if(DeviceUtil.IsCloseTA()) {
            return;
        }

        if(thinkingAnalyticsSDK!=null) {
            thinkingAnalyticsSDK.user_delete();
        }
        else {
            DeviceUtil.DebugLog(TAG, "请先初始化数数");
        }
    }

    public static void SetTrackEvent(String eventName, String jsonString) {
        DeviceUtil.DebugLog(TAG, "SetTrackEvent: " + eventName+"==="+jsonString);
        if(DeviceUtil.IsCloseTA()) {
            return;
        }

        if(thinkingAnalyticsSDK!=null) {
            // An unparsable string still produces an event, only without properties, because the
            // overload tracks the bare name when the object is null.
            SetTrackEvent(eventName, DeviceUtil.convertJsonStringToObject(jsonString));
        }
        else {
            DeviceUtil.DebugLog(TAG, "请先初始化数数");
        }
    }

    public static void SetTrackEvent(String eventName, JSONObject jsonObject) {
        DeviceUtil.DebugLog(TAG, "SetTrackEventObj: " + eventName+"==="+jsonObject);
        if(DeviceUtil.IsCloseTA()) {
            return;
        }


        if(thinkingAnalyticsSDK!=null) {
            // Unlike the user-property setters, a null object does not block the event.
            if(jsonObject!=null) {
                thinkingAnalyticsSDK.track(eventName, jsonObject);
            }
            else {
                thinkingAnalyticsSDK.track(eventName);
            }
        }
        else {
            DeviceUtil.DebugLog(TAG, "请先初始化数数");
        }
    }

    public static void SetSuperProperties(String jsonString) {
        if(DeviceUtil.IsCloseTA()) {
            return;
        }

        if(thinkingAnalyticsSDK!=null) {
            try {
                // Malformed JSON is caught before setSuperProperties is called, so the SDK is not
                // touched on bad input.
                thinkingAnalyticsSDK.setSuperProperties(new JSONObject(jsonString));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        else {
            DeviceUtil.DebugLog(TAG, "请先初始化数数");
        }
    }

    public static void UnSetSuperProperty(String key) {
        if(DeviceUtil.IsCloseTA()) {
            return;
        }

        if(thinkingAnalyticsSDK!=null) {
            thinkingAnalyticsSDK.unsetSuperProperty(key);
        }
        else {
            DeviceUtil.DebugLog(TAG, "请先初始化数数");
        }
    }

    public static void ClearSuperProperties() {
        if(DeviceUtil.IsCloseTA()) {
            return;
        }

        if(thinkingAnalyticsSDK!=null) {
            thinkingAnalyticsSDK.clearSuperProperties();
        }
        else {
            DeviceUtil.DebugLog(TAG, "请先初始化数数");
        }
    }

    public static String GetSuperProperties() {
        if(DeviceUtil.IsCloseTA()) {
            // Returns an empty string rather than "{}" when switched off or before Init, which
            // lets callers tell these cases apart from an SDK that holds no super properties.
            return "";
        }

        if(thinkingAnalyticsSDK!=null) {
            return thinkingAnalyticsSDK.getSuperProperties().toString();
        }
        else {
            return "";
        }
    }

    public static String GetDistinctId() {
        // Empty before Init; otherwise the value cached by Init, even when ThinkingData is
        // switched off.
        return distinctId;
    }

    public static String GetDeviceId() {
        return deviceId;
    }

    public static void SetUserSource(String mediaSource,String campaignName) {
        if(DeviceUtil.IsCloseTA()) {
            return;
        }

        if(thinkingAnalyticsSDK!=null) {
            JSONObject jsonObject = new JSONObject();
            try {
                // USER_SOURCE is always written, even for an empty mediaSource, while
                // USER_CAMPAIGN is added only when campaignName is non-empty; SetUserSource("ads",
                // "") sends {"USER_SOURCE":"ads"}.
                jsonObject.put("USER_SOURCE", mediaSource);
                if (!TextUtils.isEmpty(campaignName)) {
                    jsonObject.put("USER_CAMPAIGN", campaignName);
                }

                SetUserProperties(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        else {
            DeviceUtil.DebugLog(TAG, "请先初始化数数");
        }
    }

    public static void SetUserOnceSource(String mediaSource) {
        if(DeviceUtil.IsCloseTA()) {
            return;
        }

        if(thinkingAnalyticsSDK!=null) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("USER_ONCE_SOURCE", mediaSource);
                // Uses the set-once path, and goes to the JSONObject overload, so it does not get
                // the preset properties that the string overload of SetUserPropertiesOnce adds.
                SetUserPropertiesOnce(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        else {
            DeviceUtil.DebugLog(TAG, "请先初始化数数");
        }
    }

    public static void FacebookEvent(String eventName) {
    }

    public static void FBLogEvent(String eventName, String data) {
    }

    public static void OnJLRegisterEvent() {
        // This relay and the ones below ignore IsCloseTA, so OceanEngine and Tenjin reporting
        // carries on when ThinkingData is switched off.
        OceanEngineManager.OnEventRegister();
    }

    public static void OnEventPurchase(String productType, String productID, String productName, int productNum, String type2, String newOrderID, boolean success, int errType) {
        OceanEngineManager.OnEventPurchase(productType, productID, productName, productNum, type2, newOrderID, success, errType);
    }

    /**
     * A prop_str that fails to convert is passed on as null to AppLog.onEventV3.
     */
    public static void OnCustomEvent(String event_type, String prop_str) {
        // 上报自定义事件
        OceanEngineManager.OnCustomEvent(event_type, DeviceUtil.convertJsonStringToObject(prop_str));
    }

    /**
     * The JSON keys are copied into a HashMap because the OceanEngine call takes a map. A null or
     * unparsable params gives an empty map, and the ad event is still reported. If a JSONException
     * occurs midway, the keys copied so far are kept.
     */
    public static void OnAdButtonClick(String adid, String adend, String addsk, String params) {
        JSONObject json = DeviceUtil.convertJsonStringToObject(params);

        HashMap<String,Object> map=new HashMap<>();
        if(json != null) {
            try {
                Iterator<String> iterator = json.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    map.put(key, json.get(key));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        OceanEngineManager.OnAdButtonClick(adid, adend, addsk, map);
    }

    public static void OnAdShow(String adid, String adend, String addsk, String params) {
        // Same copying as OnAdButtonClick; values keep the types json.get returns, so a nested
        // object arrives as a JSONObject and a JSON null as JSONObject.NULL.
        JSONObject json = DeviceUtil.convertJsonStringToObject(params);

        HashMap<String,Object> map=new HashMap<>();
        if(json != null) {
            try {
                Iterator<String> iterator = json.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    map.put(key, json.get(key));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        OceanEngineManager.OnAdShow(adid, adend, addsk, map);
    }

    public static void OnAdShowEnd(String adid, String adend, String addsk, String clfs, String params) {
        // clfs is passed through untouched; only params is converted into a map.
        JSONObject json = DeviceUtil.convertJsonStringToObject(params);

        HashMap<String,Object> map=new HashMap<>();
        if(json != null) {
            try {
                Iterator<String> iterator = json.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    map.put(key, json.get(key));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        OceanEngineManager.OnAdShowEnd(adid, adend, addsk, clfs, map);
    }

    /**
     * A null or empty event_type is dropped. Any other value is forwarded to
     * ZalnoRixActivity.instance().
     */
    public static void OnTenjinCustomEvent(String event_type) {
        // The event name is logged before the emptiness check, so dropped calls still show up in
        // the debug log.
        DeviceUtil.DebugLog(TAG,"tenjincustomevent==="+event_type);
        if(!TextUtils.isEmpty(event_type)) {
            // 上报自定义事件
            ZalnoRixActivity.instance().OnTenjinCustomEvent(event_type);
        }
    }
}
