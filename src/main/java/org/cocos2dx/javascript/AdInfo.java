/*
 * Static shared ad settings plus a logger that writes debug messages under one tag.
 */
package org.cocos2dx.javascript;

import android.util.Log;

/**
 * Ad共用信息
 */
public class AdInfo {
    public static boolean IsLog = true;
    public static String LiuLogTAG = "AppLOG";
    public static boolean IsAdGDT=false;
    public static int ChnnelId=0;

    public static void LiuLog(String msg){
        // Clearing IsLog silences every LiuLog call.
        if(IsLog)
            Log.d(LiuLogTAG,msg);
    }
}
