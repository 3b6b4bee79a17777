/*
 * Robolectric tests that drive the game's static entry points on a freshly set-up AppActivity.
 * They judge the results from LiuLOG and AppLOG log lines, saved preferences and recorded
 * permission requests. Each test starts with LiuLog output on. The @After method puts back the
 * static flags and the ad position id that tests change, because these statics outlive a single
 * test.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.SharedPreferences;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

    private AppActivity activity;

    @Before
    public void startGame() {
        // Turned on so that the ad callbacks write the LiuLog lines that the counts below read.
        AdInfoMi.IsLog = true;
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    @After
    public void restore() {
        AdInfoMi.IsLog = false;
        AdInfo.IsLog = true;
        // failingLoadIsLogged overwrites this shared array slot, and restoring it lets later tests
        // load normally.
        AdInfoMi.POS_ID[0][1] = "YOUR_AD_POS_ID_2";
    }

    /** The game's calls, then the main looper idled. */
    private static void spot(String tag, int times) {
        for (int i = 0; i < times; i++) {
            AppActivity.ShowSpot(tag);
        }
        // Ad loads report through a post to the main looper, so nothing is logged until the looper
        // is idled.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int logged(String tag, String message) {
        int count = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            // Matches on prefix, so messages with trailing detail still count.
            if (item.msg.startsWith(message)) {
                count++;
            }
        }
        return count;
    }

    private static int adsShown() {
        return logged("LiuLOG", "FullScreenVideo shown");
    }

    @Test
    public void eachTagReachesTheAdAtItsCount() {
        String[] tags = {"Start", "Child", "Win", "Fail", "Pass", "wf1", "wf2", "wf3", "wf4"};
        // These are the numbers of ShowSpot calls per tag needed for one ad to show: one call
        // fewer shows nothing, and the next call shows exactly one. For Start, five calls leave
        // the count unchanged and the sixth raises it by one.
        int[] counts = {6, 3, 3, 3, 5, 1, 1, 1, 1};
        for (int i = 0; i < tags.length; i++) {
            int shown = adsShown();
            spot(tags[i], counts[i] - 1);
            assertEquals(tags[i], shown, adsShown());
            spot(tags[i], 1);
            assertEquals(tags[i], shown + 1, adsShown());
        }
        // Each shown ad must match one loaded ad, so no load was left unshown.
        assertEquals(adsShown(), logged("LiuLOG", "FullScreenVideo loaded"));
    }

    @Test
    public void firstAdOfADayAsksForPermissions() {
        SharedPreferences saved = activity.getSharedPreferences("savetime", 0);
        spot("wf1", 1);
        PermissionsRequest first = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                first.requestedPermissions);
        long time = saved.getLong("NowTime", 0);
        // NowTime is stored in seconds, and the first ad must have stamped it within the last
        // minute.
        assertTrue(Math.abs(System.currentTimeMillis() / 1000L - time) < 60);

        spot("wf1", 1);
        // The same request object means a second ad on the same day asks for nothing again.
        assertSame(first, shadowOf(activity).getLastRequestedPermission());

        // Moves the stamp back one day in seconds, so the next ad counts as a new day. With
        // READ_PHONE_STATE granted, only the other permission is asked for.
        saved.edit().putLong("NowTime", time - 24 * 60 * 60).commit();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        spot("wf1", 1);
        PermissionsRequest next = shadowOf(activity).getLastRequestedPermission();
        assertNotSame(first, next);
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, next.requestedPermissions);
        // Permission requests never stop the ads: each of the three calls showed one.
        assertEquals(3, adsShown());
    }

    @Test
    public void failingLoadIsLogged() {
        // Uses a position id that the load rejects, so the test expects one failure line and no
        // ad.
        AdInfoMi.POS_ID[0][1] = "00000000000000";
        spot("wf2", 1);
        assertEquals(1, logged("LiuLOG", "FullScreenVideo failed"));
        assertEquals(0, adsShown());
    }

    /**
     * Runs on API 28, where ActivityThread has the mHiddenApiWarningShown field that is read below
     * by reflection.
     */
    @Test
    @Config(sdk = 28)
    public void closeAndroidPDialogSetsTheWarningFlag() throws Exception {
        Class<?> cls = Class.forName("android.app.ActivityThread");
        Object thread = cls.getMethod("currentActivityThread").invoke(null);
        Field shown = cls.getDeclaredField("mHiddenApiWarningShown");
        shown.setAccessible(true);
        // set by startGame, through AppActivity.onCreate
        assertTrue(shown.getBoolean(thread));
        // Cleared by hand so that only the direct call below can set it again.
        shown.setBoolean(thread, false);
        AdInfoMi.closeAndroidPDialog();
        assertTrue(shown.getBoolean(thread));
    }

    @Test
    public void bannerAndNullFalseCountTheirCalls() {
        AppActivity.showBanner("Child");
        AppActivity.showBanner("Child");
        spot("NullFalse", 2);
        // Two banner calls must log one CLASSBANNERNumber line with the count 2, and two NullFalse
        // spots must log NullFalseID:2, with no ad shown.
        assertEquals(1, logged("LiuLOG", "CLASSBANNERNumber  2"));
        assertEquals(1, logged("LiuLOG", "NullFalseID:2"));
        assertEquals(0, adsShown());
    }

    @Test
    public void logsOnlyWhileIsLogAndFormatsTime() {
        AdInfoMi.LiuLog("on");
        AdInfo.LiuLog("on");
        AdInfoMi.IsLog = false;
        AdInfo.IsLog = false;
        AdInfoMi.LiuLog("off");
        AdInfo.LiuLog("off");
        // AdInfoMi logs under LiuLOG and AdInfo under AppLOG, and neither writes anything once its
        // IsLog is false.
        assertEquals(1, logged("LiuLOG", "on"));
        assertEquals(0, logged("LiuLOG", "off"));
        assertEquals(1, logged("AppLOG", "on"));
        assertEquals(0, logged("AppLOG", "off"));

        // Checks only the shape of the strings: yyyyMMddHHmmss within the 2000s, and HH:mm:ss.
        assertTrue(Utiltime.getNowDateTime().matches("20\\d{2}(0\\d|1[0-2])[0-3]\\d[0-2]\\d[0-5]\\d[0-5]\\d"));
        assertTrue(Utiltime.getNowTime().matches("[0-2]\\d:[0-5]\\d:[0-5]\\d"));
    }
}
