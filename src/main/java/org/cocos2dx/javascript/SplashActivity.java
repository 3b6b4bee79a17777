package org.cocos2dx.javascript;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.adnetwork.Ad;

/**
 * Shows the splash ad, then starts the game when it closes or fails to load, and finishes so
 * Back from the game does not come back here.
 */
public class SplashActivity extends Activity implements Ad.Listener {

    private Ad mAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAd = new Ad(AdInfoMi.APP_ID, AdInfoMi.POS_ID[AdInfoMi.ChnnelId][0]);
        mAd.load(this);
    }

    public void onLoaded() {
        mAd.show();
    }

    public void onFailed(String message) {
        AdInfoMi.LiuLog("Splash failed: " + message);
        toGame();
    }

    public void onShown() {
        AdInfoMi.LiuLog("Splash shown");
    }

    public void onClosed() {
        toGame();
    }

    private void toGame() {
        startActivity(new Intent(this, AppActivity.class));
        finish();
    }
}
