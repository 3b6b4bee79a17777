package org.cocos2dx.javascript;

import android.os.Bundle;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's activity. The game's script reaches Java only through static methods, so ShowSpot
 * and showBanner hand its tags to the Connector made here.
 */
public class AppActivity extends Cocos2dxActivity {

    private static Connector connector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AdInfoMi.closeAndroidPDialog();
        connector = new Connector(this);
    }

    public static void ShowSpot(String tag) {
        connector.ShowSpot(tag);
    }

    public static void showBanner(String tag) {
        connector.showBanner(tag);
    }
}
