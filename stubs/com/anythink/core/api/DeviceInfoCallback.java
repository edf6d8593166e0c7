/* Stand-in for TopOn's ad SDK (com.anythink), an ad service that no registry serves. */
package com.anythink.core.api;

public interface DeviceInfoCallback {
    void deviceInfo(String info);
}
