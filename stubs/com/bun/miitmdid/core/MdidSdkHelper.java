/*
 * Stand-in for the MSA OAID SDK (com.bun.miitmdid), which no registry serves; it stands for the
 * device's id service. It answers, on the main looper, with this device's own ANDROID_ID.
 */
package com.bun.miitmdid.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

public class MdidSdkHelper {
    /** Returns 0: the answer comes later, through the listener. */
    public static int InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        final String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (isLogOn) {
            Log.d("MdidSdk", "InitSdk, device id " + id);
        }
        IdSupplier supplier = new IdSupplier() {
            @Override
            public boolean isSupported() {
                return id != null;
            }

            @Override
            public String getOAID() {
                return id;
            }
        };
        new Handler(Looper.getMainLooper()).post(() -> listener.onSupport(supplier));
        // Always 0 here; the SDK returns a code that can report an unsupported device or a failed
        // init.
        return 0;
    }
}
