// Stand-in for the ad network's SDK, an ad service that no registry serves and that is not rebuilt
// here: it serves no ads and shows nothing, but answers each load from the ids it is given.
package com.adnetwork;

import android.os.Handler;
import android.os.Looper;

public class Ad {

    public interface Listener {
        void onLoaded();

        void onFailed(String message);

        void onShown();

        void onClosed();
    }

    private final String appId;
    private final String posId;
    private Listener listener;

    public Ad(String appId, String posId) {
        this.appId = appId;
        this.posId = posId;
    }

    /** Reports on the main thread: failed for an empty or all-zero id, else loaded. */
    public void load(final Listener listener) {
        this.listener = listener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (invalid(appId) || invalid(posId)) {
                    listener.onFailed("no ad for app id '" + appId + "', position id '" + posId + "'");
                } else {
                    listener.onLoaded();
                }
            }
        });
    }

    public void show() {
        listener.onShown();
        listener.onClosed();
    }

    private static boolean invalid(String id) {
        return id == null || id.matches("0*");
    }
}
