/* Replacement for OceanEngine's AppLog game reports (com.bytedance.applog), which no registry serves: each report is one onEventV3 event. */
package com.bytedance.applog.game;

import com.bytedance.applog.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Nothing leaves the device: AppLog's onEventV3 here only appends each event to AppLog.EVENTS,
 * logging it when logEnable is set.
 */
public class GameReportHelper {
    public static void onEventRegister(String method, boolean isSuccess) {
        try {
            AppLog.onEventV3("register", new JSONObject().put("method", method).put("is_success", isSuccess));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void onEventPurchase(String productType, String productId, String productName, int productNum,
                                       String paymentChannel, String orderId, boolean isSuccess, int errType) {
        try {
            AppLog.onEventV3("purchase", new JSONObject()
                    .put("product_type", productType).put("product_id", productId)
                    .put("product_name", productName).put("product_num", productNum)
                    .put("payment_channel", paymentChannel).put("order_id", orderId)
                    .put("is_success", isSuccess).put("err_type", errType));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
