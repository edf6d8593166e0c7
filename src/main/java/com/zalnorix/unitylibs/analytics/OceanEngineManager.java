/*
 * Wraps the OceanEngine AppLog SDK behind static calls. Init configures and starts AppLog, and the
 * other methods forward registration, purchase, ad and custom events to the SDK's reporting
 * helpers. The isInit flag is the only shared state, and none of the reporting methods check it,
 * so they reach the SDK whether or not Init has run. ThinkingAnalyticsManager is one caller: it
 * turns JSON strings into the maps and objects these methods take.
 */
package com.zalnorix.unitylibs.analytics;

import android.content.Context;
import android.text.TextUtils;

import com.zalnorix.unitylibs.tools.DeviceUtil;
import com.bytedance.applog.AppLog;
import com.bytedance.applog.InitConfig;
import com.bytedance.applog.game.GameReportHelper;
import com.bytedance.applog.game.WhalerGameHelper;

import java.util.HashMap;

import org.json.JSONObject;

public class OceanEngineManager {
    /**
     * Only Init reads or writes this flag; Init sets it before any configuration, so every later
     * Init call returns at once even if the first one did not finish.
     */
    static boolean isInit = false;
    static String TAG = "JuLiang";

    public static void Init(Context context, String channel) {
        if (!isInit) {
            isInit = true;

            // A null or empty channel falls back to the CHANNEL_NAME entry in the manifest
            // metadata, and that value is what gets logged and handed to InitConfig.
            if (TextUtils.isEmpty(channel)) {
                channel = DeviceUtil.readMetaStringFromManifest("CHANNEL_NAME");
            }

            DeviceUtil.DebugLog(TAG, "JLInit===" + channel);
            // 创建 InitConfig 对象，配置 appid 和 channel
            InitConfig config = new InitConfig("YOUR_APPLOG_APP_ID", channel);

            // 设置域名获取方式
            config.setUriConfig(0);

            // 不上报 IMEI
            config.setImeiEnable(false);

            // 开启自动采集
            config.setAutoTrackEnabled(true);

            // 开启 Game 标签
            config.setEnablePlay(true);

            // 打印日志
            config.setLogEnable(true);

            // 非调试模式下开启加密压缩
            AppLog.setEncryptAndCompress(!DeviceUtil.IsDebugMode());

            // 初始化
            AppLog.init(context, config);

            DeviceUtil.DebugLog(TAG, "JLInitOver===");
        }
    }

    /**
     * The registration method is fixed to "wechat" and success is fixed to true, whatever the
     * caller's actual situation.
     */
    public static void OnEventRegister() {
        DeviceUtil.DebugLog(TAG, "OnEventRegister===");
        // 手动渠道注册事件上报
        GameReportHelper.onEventRegister("wechat", true);
    }

    // 支付事件完成后 手动调用上报接口
    public static void OnEventPurchase(String productType, String productID, String productName, int productNum, String type2, String newOrderID, boolean success, int errType) {
        DeviceUtil.DebugLog(TAG, "OnEventPurchase===");
        GameReportHelper.onEventPurchase(productType, productID, productName, productNum, type2, newOrderID, success, errType);
    }

    /**
     * This and the next two ad methods pass the raw map straight through without logging;
     * ThinkingAnalyticsManager builds the map from a JSON string.
     */
    public static void OnAdButtonClick(String adid, String adend, String addsk, HashMap params) {
        WhalerGameHelper.adButtonClick(adid, adend, addsk, params);
    }

    public static void OnAdShow(String adid, String adend, String addsk, HashMap params) {
        WhalerGameHelper.adShow(adid, adend, addsk, params);
    }

    public static void OnAdShowEnd(String adid, String adend, String addsk, String clfs, HashMap params) {
        WhalerGameHelper.adShowEnd(adid, adend, addsk, clfs, params);
    }

    public static void OnCustomEvent(String event_type, JSONObject prop_obj) {
        DeviceUtil.DebugLog(TAG, "OnCustomEvent===" + event_type + "===");
        AppLog.onEventV3(event_type, prop_obj);
    }

}
