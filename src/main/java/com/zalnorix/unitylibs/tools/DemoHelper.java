/*
 * Looks up the device's OAID and passes it to an AppIdsUpdater. The constructor loads the named
 * native library, getDeviceIds starts MdidSdkHelper with this object as listener, and the SDK
 * answers later through onSupport.
 */
package com.zalnorix.unitylibs.tools;

import android.content.Context;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

/**
 * OAID lookup through the MSA SDK. The id arrives asynchronously through AppIdsUpdater.onIdsValid.
 */
public class DemoHelper implements IIdentifierListener {
    static final String TAG = "DemoHelper";

    public interface AppIdsUpdater {
        void onIdsValid(String oaid);
    }

    private final AppIdsUpdater appIdsUpdater;

    public DemoHelper(AppIdsUpdater appIdsUpdater, String lib) {
        this.appIdsUpdater = appIdsUpdater;
        try {
            // Any Throwable from the load is only logged, so the object is still built and
            // getDeviceIds can still be called.
            System.loadLibrary(lib);
        } catch (Throwable e) {
            DeviceUtil.DebugLog(TAG, "loadLibrary " + lib + " failed: " + e);
        }
    }

    public void getDeviceIds(Context context) {
        int code = MdidSdkHelper.InitSdk(context, DeviceUtil.IsDebugMode(), this);
        DeviceUtil.DebugLog(TAG, "InitSdk: " + code);
    }

    @Override
    public void onSupport(IdSupplier supplier) {
        // A null or non-supporting supplier ends here, so in that case the updater never hears
        // back.
        if (supplier == null || !supplier.isSupported()) {
            DeviceUtil.DebugLog(TAG, "OAID not supported");
            return;
        }
        if (appIdsUpdater != null) {
            appIdsUpdater.onIdsValid(supplier.getOAID());
        }
    }
}
