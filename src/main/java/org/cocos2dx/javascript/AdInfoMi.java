/*
 * Holds static configuration values shared across the process, plus a logcat switch and a
 * reflection helper for the Android P hidden-API warning dialog. LiuLog writes under LiuLogTAG
 * only while IsLog is true, so changing IsLog at run time turns all of its output on or off at
 * once.
 */
package org.cocos2dx.javascript;

import android.util.Log;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class AdInfoMi {

    public static int Now_ChannelId = 3;
    public static String UM_INT_ID = "YOUR_UMENG_APP_KEY";
    public static String[] UM_Channel = {"huawei", "xiaomi", "oppo", "vivo"};
    public static String[] UM_Value = {"hw122", "xm122", "oppo121", "vivo122"};
    public static String APP_ID = "YOUR_AD_APP_ID";
    public static String[][] POS_ID = {{"YOUR_AD_POS_ID_1", "YOUR_AD_POS_ID_2", "00000000000000"}};
    public static int ChnnelId = 0;
    public static boolean IsAdGDT = false;
    public static boolean IsToGame = false;

    public static boolean IsLog = false;
    public static String LiuLogTAG = "LiuLOG";

    public static void LiuLog(String text) {
        if (AdInfoMi.IsLog) {
            Log.d(LiuLogTAG, text);
        }
    }

    // Suppresses the hidden API warning dialog shown on Android P.
    public static void closeAndroidPDialog() {
        try {
            // Each step has its own try block, so a failure to find this class or constructor is
            // printed and ignored, and the ActivityThread step below still runs.
            Class aClass = Class.forName("android.content.pm.PackageParser$Package");
            Constructor declaredConstructor = aClass.getDeclaredConstructor(String.class);
            declaredConstructor.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Class cls = Class.forName("android.app.ActivityThread");
            Method declaredMethod = cls.getDeclaredMethod("currentActivityThread");
            declaredMethod.setAccessible(true);
            // Passing null works because currentActivityThread is static; it returns the process's
            // ActivityThread instance.
            Object activityThread = declaredMethod.invoke(null);
            Field mHiddenApiWarningShown = cls.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShown.setAccessible(true);
            // Setting this flag to true makes the framework treat the warning as already shown.
            mHiddenApiWarningShown.setBoolean(activityThread, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
