/*
 * Builds one full-screen video ad per instance, loads it straight from the constructor and shows
 * it from the load callback, so creating the object is enough to run the ad, while the other
 * callbacks only log. With GetSwitch set, missing permissions are requested first, but the load
 * does not wait for the user's answer.
 */
package org.cocos2dx.javascript;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import com.adnetwork.Ad;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the full-screen video ad and shows it once loaded. With GetSwitch set, it first asks for
 * the ad network's permissions that are not granted yet.
 */
public class FullScreenVideoActivity implements Ad.Listener {

    private static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private final Ad mAd;

    public FullScreenVideoActivity(Context context, boolean GetSwitch) {
        if (GetSwitch) {
            List<String> missing = new ArrayList<>();
            for (String permission : PERMISSIONS) {
                if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    missing.add(permission);
                }
            }
            // Requests only the permissions still missing, in PERMISSIONS order; here context must
            // be an Activity for the cast to work.
            if (!missing.isEmpty()) {
                ((Activity) context).requestPermissions(missing.toArray(new String[0]), 1);
            }
        }
        // Reads column 1 of the channel's POS_ID row, while SplashActivity reads column 0.
        mAd = new Ad(AdInfoMi.APP_ID, AdInfoMi.POS_ID[AdInfoMi.ChnnelId][1]);
        mAd.load(this);
    }

    public void onLoaded() {
        AdInfoMi.LiuLog("FullScreenVideo loaded");
        mAd.show();
    }

    public void onFailed(String message) {
        AdInfoMi.LiuLog("FullScreenVideo failed: " + message);
    }

    public void onShown() {
        AdInfoMi.LiuLog("FullScreenVideo shown");
    }

    public void onClosed() {
        AdInfoMi.LiuLog("FullScreenVideo closed");
    }
}
