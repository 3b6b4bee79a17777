/*
 * Counts game event tags and, at fixed multiples, builds a new FullScreenVideoActivity through
 * AddSpot. AddSpot checks a timestamp in the "savetime" preferences: if nothing is stored, or a
 * day or more has passed, it passes true to that constructor and stores the current time;
 * otherwise it passes false. The constructor must run before ShowSpot or showBanner, since it
 * creates MainHandler and the preferences those paths use. The counters are static, so every
 * instance shares them for the life of the process.
 */
package org.cocos2dx.javascript;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

public class Connector {

    /**
     * Static, so each new Connector replaces the context that every instance uses.
     */
    static Context context;
    private SharedPreferences SpSaveTime;
    public static Handler MainHandler;
    public static Runnable run;

    FullScreenVideoActivity mInterAd;

    private static int NullFalseID = 0;
    private static boolean GetSwitch = false;
    private static int GetPerssID = 0;
    private static int StartNumber = 0;
    private static int CLASSNumber = 0;
    private static int CLASSBANNERNumber = 0;
    private static int PassNumber = 0;
    private static int WinNumber = 0;
    private static int FailNumber = 0;

    public Connector(Context c) {
        context = c;
        // ShowSpot and showBanner post their work here, so counters and AddSpot only ever run on
        // the main thread.
        MainHandler = new Handler(Looper.getMainLooper());
        SpSaveTime = context.getSharedPreferences("savetime", Context.MODE_PRIVATE);
    }

    public void AddSpot() {
        AdInfoMi.LiuLog("AddSpot ");
        // The time is stored only when read() returns true, so the one-day window counts from the
        // last true result, not from each call.
        if (read()) {
            GetSwitch = true;
            SpAcsave();
        } else {
            AdInfoMi.LiuLog("间隔不够一天，不请求权限，开始获取广告");
            GetSwitch = false;
        }
        // Each call drops the previous mInterAd reference and replaces it.
        mInterAd = new FullScreenVideoActivity(context, GetSwitch);
    }

    public void ChackOnLin() {

    }

    public void ShowSpot(final String tag) {
        AdInfoMi.LiuLog(tag);
        MainHandler.post(new Runnable() {
            public void run() {
                try {
                    // A null tag throws here; the exception is caught below and printed.
                    if (tag.equals("NullFalse")) {
                        NullFalseID++;
                        AdInfoMi.LiuLog("NullFalseID:" + NullFalseID);
                        // Only counts 2 to 7 call ChackOnLin; the first call and those after the
                        // seventh do nothing more.
                        if (NullFalseID == 2 || NullFalseID == 3 || NullFalseID == 4 || NullFalseID == 5 || NullFalseID == 6 || NullFalseID == 7) {
                            ChackOnLin();
                        }
                    }

                    if (tag.equals("Start")) {
                        StartNumber++;
                        // Fires on the 6th, 12th, 18th Start and so on.
                        if (StartNumber % 6 == 0) {
                            AddSpot();
                        }
                    }
                    if (tag.equals("Child")) {
                        CLASSNumber++;
                        AdInfoMi.LiuLog("CLASSNumber: " + CLASSNumber);
                        if (CLASSNumber % 3 == 0) {
                            AddSpot();
                        }
                    }
                    // These tags call AddSpot every time, with no counter.
                    if (tag.equals("wf2") || tag.equals("wf3") || tag.equals("wf4") || tag.equals("wf1")) {
                        AddSpot();
                    }
                    if (tag.equals("Pass")) {
                        PassNumber++;
                        if (PassNumber % 5 == 0) {
                            AddSpot();
                        }
                    }
                    if (tag.equals("Win")) {
                        WinNumber++;
                        if (WinNumber % 3 == 0) {
                            AddSpot();
                        }
                    }
                    if (tag.equals("Fail")) {
                        FailNumber++;
                        if (FailNumber % 3 == 0) {
                            AddSpot();
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void SpAcsave() {
        SharedPreferences.Editor localEditor = SpSaveTime.edit();
        // Stored in seconds so it matches the units read() compares against.
        long _lSaveTime = System.currentTimeMillis() / 1000L;
        AdInfoMi.LiuLog("_lSaveTime: " + _lSaveTime);
        // commit writes synchronously, so read() sees the new time at once.
        localEditor.putLong("NowTime", _lSaveTime).commit();
    }

    // True on first run or when at least one day has passed since the saved time.
    public boolean read() {
        // A default of 0 marks that no time has ever been saved.
        long _lSaveTime = SpSaveTime.getLong("NowTime", 0);
        if (_lSaveTime == 0) {
            AdInfoMi.LiuLog("第一次进入，还没有存储");
            return true;
        }
        long lnowtime = System.currentTimeMillis() / 1000L;
        AdInfoMi.LiuLog("_lnowtime: " + lnowtime);
        // Example: a saved time of 1000 gives true from 87400 onward, since 86400 seconds is one
        // day.
        if (lnowtime >= (_lSaveTime + 1 * 24 * 60 * 60)) {
            return true;
        } else {
            return false;
        }
    }

    public void showBanner(final String tag) {
        MainHandler.post(new Runnable() {
            public void run() {
                try {
                    AdInfoMi.LiuLog("showBanner " + tag);
                    if (tag.equals("Child")) {
                        // This counter is separate from CLASSNumber, so banner and ShowSpot Child
                        // counts advance on their own.
                        CLASSBANNERNumber++;
                        AdInfoMi.LiuLog("CLASSBANNERNumber  " + CLASSBANNERNumber);
                        if (CLASSBANNERNumber == 2) {
                        } else if (CLASSBANNERNumber % 10 == 0) {
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


}
