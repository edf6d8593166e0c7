/*
 * Replacement for OceanEngine's AppLog SDK (com.bytedance.applog), which no registry serves. It
 * does the SDK's work on this device in place of its server: init keeps the config, and each
 * onEventV3 is appended, as (event, parameters), to EVENTS.
 */
package com.bytedance.applog;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

public class AppLog {
    public static final class Event {
        public final String name;
        public final JSONObject params;

        Event(String name, JSONObject params) {
            this.name = name;
            this.params = params;
        }
    }

    public static final List<Event> EVENTS = Collections.synchronizedList(new ArrayList<>());
    public static InitConfig config;
    public static boolean encryptAndCompress;

    public static void setEncryptAndCompress(boolean enable) {
        encryptAndCompress = enable;
    }

    public static void init(Context context, InitConfig initConfig) {
        config = initConfig;
    }

    public static void onEventV3(String event, JSONObject params) {
        if (config != null && config.logEnable) {
            Log.d("AppLog", event + " " + params);
        }
        EVENTS.add(new Event(event, params));
    }
}
