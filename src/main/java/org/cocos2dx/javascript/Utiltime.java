/*
 * Formats the current moment in the default time zone, either as a compact yyyyMMddHHmmss stamp or
 * as an HH:mm:ss clock time, using a new formatter on each call.
 */
package org.cocos2dx.javascript;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Utiltime {
    @SuppressLint("SimpleDateFormat")
    public static String getNowDateTime(){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        return sdf.format(new Date());
    }
    @SuppressLint("SimpleDateFormat")
    public static String getNowTime(){
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
        return sdf.format(new Date());
    }

}
