/* Stand-in for Tenjin's attribution SDK (com.tenjin.android), an ad attribution service that no registry serves. */
package com.tenjin.android;

import java.util.Map;

public interface AttributionInfoCallback {
    void onSuccess(Map<String, String> data);
}
