/*
 * Robolectric tests of the consent screen that the manifest launches. They cover its dialog, the
 * two links in its body text that open panels, and where agreeing, disagreeing and Back lead.
 * Consent is kept in the atguigu preferences, so a test that launches again after agreeing clears
 * them first. The @After method resets the static ad switch and the splash position id.
 * System.exit is caught with a SecurityManager, so the exit status can be checked without ending
 * the JVM.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.koapp.kowlExpPost.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.security.Permission;

@RunWith(RobolectricTestRunner.class)
public class TipsActivityTest {

    @After
    public void restore() {
        AdInfoMi.IsAdGDT = false;
        AdInfoMi.POS_ID[0][0] = "YOUR_AD_POS_ID_1";
    }

    /** Starts the app as Android does: the manifest's launcher. */
    private TipsActivity launch() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.koapp.kowlExpPost");
        // Fails if the manifest's launcher is not TipsActivity.
        assertEquals(TipsActivity.class.getName(), launcher.getComponent().getClassName());
        return Robolectric.buildActivity(TipsActivity.class, launcher).setup().get();
    }

    private static void clickLink(TipsActivity activity, String link) {
        TextView body = activity.findViewById(R.id.id_startTextView_2);
        Spanned text = (Spanned) body.getText();
        int start = text.toString().indexOf(link);
        // The link is found by its text, and exactly one span must cover exactly that text before
        // it is clicked.
        ClickableSpan[] spans = text.getSpans(start, start + link.length(), ClickableSpan.class);
        assertEquals(1, spans.length);
        assertEquals(start, text.getSpanStart(spans[0]));
        assertEquals(start + link.length(), text.getSpanEnd(spans[0]));
        spans[0].onClick(body);
    }

    private static Intent nextStarted(TipsActivity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void firstLaunchShowsTheDialog() {
        TipsActivity activity = launch();
        assertEquals("温馨提示", ((TextView) activity.findViewById(R.id.TextView_BiaoTi)).getText().toString());
        Spanned body = (Spanned) ((TextView) activity.findViewById(R.id.id_startTextView_2)).getText();
        assertEquals(2, body.getSpans(0, body.length(), ClickableSpan.class).length);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.agreeImage).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.NoagreeImage).getVisibility());
        assertEquals(View.INVISIBLE, activity.yinsiLinearLayout.getVisibility());
        assertEquals(View.INVISIBLE, activity.yonghuLinearLayout.getVisibility());
        // Nothing is started until the user chooses.
        assertNull(nextStarted(activity));
    }

    /**
     * Each panel must close both with its own back button and with the Back key. The link is
     * clicked again between the two checks because the first close hid the panel.
     */
    private void checkPanel(String link, View panel, int backButton, TipsActivity activity) {
        clickLink(activity, link);
        assertEquals(View.VISIBLE, panel.getVisibility());
        activity.findViewById(backButton).performClick();
        assertEquals(View.INVISIBLE, panel.getVisibility());
        clickLink(activity, link);
        // With a panel open, Back only hides the panel, unlike Back on the bare dialog, which
        // exits in disagreeAndBackExit.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(View.INVISIBLE, panel.getVisibility());
    }

    @Test
    public void privacyLinkOpensItsPanel() {
        TipsActivity activity = launch();
        checkPanel("《隐私政策》", activity.yinsiLinearLayout, R.id.yinsiBackNiu, activity);
    }

    @Test
    public void agreementLinkOpensItsPanel() {
        TipsActivity activity = launch();
        checkPanel("《用户协议》", activity.yonghuLinearLayout, R.id.yonghuBackNiu, activity);
    }

    @Test
    public void agreeStoresConsentAndLaterLaunchesGoStraightOn() {
        TipsActivity activity = launch();
        activity.agreeImage.performClick();
        // Any stored IsAgree value counts as consent; its content is not checked.
        assertNotNull(activity.getSharedPreferences("atguigu", 0).getString("IsAgree", null));
        assertEquals(AppActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        assertTrue(activity.isFinishing());

        // A second launch in the same test finds the stored consent and goes straight to the game
        // without a click.
        TipsActivity later = launch();
        assertEquals(AppActivity.class.getName(), nextStarted(later).getComponent().getClassName());
        assertTrue(later.isFinishing());
    }

    /** IsAdGDT: agree leads to SplashActivity, which goes on to the game once its ad closes or fails. */
    @Test
    public void splashAdThenTheGame() {
        AdInfoMi.IsAdGDT = true;
        // Runs once with a loadable position id and once with one the load rejects, and both
        // rounds must end in the game.
        for (String position : new String[]{"YOUR_AD_POS_ID_1", "00000000000000"}) {
            AdInfoMi.POS_ID[0][0] = position;
            TipsActivity activity = launch();
            activity.agreeImage.performClick();
            Intent splash = nextStarted(activity);
            assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
            // Cleared so that the next round's launch shows the dialog again instead of skipping
            // it.
            activity.getSharedPreferences("atguigu", 0).edit().clear().commit();

            SplashActivity splashActivity = Robolectric.buildActivity(SplashActivity.class, splash).setup().get();
            // Runs the posted ad result so that SplashActivity moves on to the game.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(AppActivity.class.getName(),
                    shadowOf(splashActivity).getNextStartedActivity().getComponent().getClassName());
            assertTrue(splashActivity.isFinishing());
        }
    }

    /** Stops System.exit so that the test JVM goes on. */
    static class ExitTrap extends SecurityManager {
        /**
         * Allows every other check, so installing this manager blocks nothing but exit.
         */
        @Override
        public void checkPermission(Permission permission) {
        }

        @Override
        public void checkExit(int status) {
            // Thrown out of System.exit, so the code after the click never runs and assertExits
            // can read the status.
            throw new SecurityException("exit " + status);
        }
    }

    private static void assertExits(Runnable action) {
        System.setSecurityManager(new ExitTrap());
        try {
            action.run();
            // Reached only if the action returned without trying to exit.
            fail("no System.exit");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            // Removed even when the test fails, so later tests run without it.
            System.setSecurityManager(null);
        }
    }

    @Test
    public void disagreeAndBackExit() {
        final TipsActivity activity = launch();
        // Disagree and Back on the bare dialog must each exit with status 0.
        assertExits(() -> activity.NoagreeImage.performClick());
        assertExits(() -> activity.onKeyDown(KeyEvent.KEYCODE_BACK,
                new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
    }
}
