/*
 * Part of the stand-in for TopOn's ad SDK (com.anythink), an ad service that no registry serves:
 * the placements of one auto-loading ad format, as a network that always fills keeps them. Every
 * callback is posted on the main looper, as the SDK delivers them.
 */
package com.anythink.core.api;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.HashSet;
import java.util.Set;

public class AutoAdPlacements {
    public interface Loader {
        void loaded(String placementId);

        void failed(String placementId, AdError error);
    }

    private final Set<String> ready = new HashSet<>();
    private Loader loader;

    public static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /** Loads each placement given; an empty id fails. */
    public void init(String[] placementIds, Loader loader) {
        this.loader = loader;
        for (String id : placementIds) {
            load(id);
        }
    }

    public boolean isReady(String placementId) {
        return placementId != null && ready.contains(placementId);
    }

    /** Plays the ad of a ready placement through its steps, then loads that placement again. */
    public void play(String placementId, Runnable... steps) {
        if (!ready.remove(placementId)) {
            return;
        }
        for (Runnable step : steps) {
            post(step);
        }
        load(placementId);
    }

    private void load(String placementId) {
        Loader current = loader;
        post(() -> {
            if (TextUtils.isEmpty(placementId)) {
                current.failed(placementId, new AdError("4001", "placement id is empty"));
            } else {
                ready.add(placementId);
                current.loaded(placementId);
            }
        });
    }
}
