package com.xiaomi.mitv.phone.assistant.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.widget.TextView;

import com.xiaomi.mitv.phone.tvassistant.R;

import java.time.Duration;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import app.util2.SpUtils;
import oaid.OaidHelper;
import server.HttpStandIn;

/** Launch through SplashActivity: the consent screen, its answers, and later launches. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private Application app;

    @BeforeClass
    public static void pointTheApiAtTheStandIn() throws Exception {
        System.setProperty("tvassistant.api.url", HttpStandIn.start(0));
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // past the router's repeat window left by an earlier test
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private SplashActivity launch() {
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    /** Lets the splash's background policy check answer on the main thread. */
    private Intent awaitStartedActivity() throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(20);
        }
        return null;
    }

    private SplashActivity agree() {
        SplashActivity splash = launch();
        splash.findViewById(R.id.agreeCheckbox).performClick();
        splash.findViewById(R.id.agreeButton).performClick();
        return splash;
    }

    @Test
    public void agreeOnFirstLaunchStoresConsentAndOpensMainPage() {
        SplashActivity splash = launch();
        TextView agreement = splash.findViewById(R.id.agreementText);
        assertTrue(agreement.getText().toString().contains("《隐私政策》"));

        splash.findViewById(R.id.agreeCheckbox).performClick();
        splash.findViewById(R.id.agreeButton).performClick();

        assertTrue(SpUtils.getDefaultBoolean(app, "privacy_has_requested", false));
        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void agreeWithoutTheCheckboxOnlyAsks() {
        SplashActivity splash = launch();
        splash.findViewById(R.id.agreeButton).performClick();

        assertEquals("请您阅读并同意我们的《用户协议》与《隐私政策》", ShadowToast.getTextOfLatestToast());
        assertFalse(SpUtils.getDefaultBoolean(app, "privacy_has_requested", false));
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(splash.isFinishing());
    }

    @Test
    public void refuseExitsTheApp() {
        SplashActivity splash = launch();
        splash.findViewById(R.id.refuseButton).performClick();

        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertFalse(SpUtils.getDefaultBoolean(app, "privacy_has_requested", false));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void laterLaunchWithConsentGoesStraightToMainPage() throws Exception {
        agree();
        while (shadowOf(app).getNextStartedActivity() != null) {
            // drain the first launch's route
        }
        // the agreement reaches the policy SDK from a background thread
        for (int i = 0; i < 100 && com.miui.privacypolicy.d_2.d(app, "xiaomitvassistant", OaidHelper.getOaidDigest()) != null; i++) {
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        SplashActivity splash = launch();
        assertNull(splash.findViewById(R.id.agreeButton));
        Intent main = awaitStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void consentNotOnRecordAsksAgainAndContinueGoesOn() throws Exception {
        SpUtils.putDefaultBoolean(app, "privacy_has_requested", true);
        App.getInstance2().initAfterPrivacy(true); // as the app's start does with consent stored
        SplashActivity splash = launch();
        for (int i = 0; i < 100 && ShadowDialog.getLatestDialog() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        assertEquals("隐私协议更新", ((TextView) dialog.findViewById(R.id.permissionModify)).getText().toString());

        // The router keeps its repeat window for the process, but each test starts the clock anew:
        // go past the main-page routes that the earlier cases made a few seconds into their clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        dialog.findViewById(R.id.agreeButton).performClick();

        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void policyDialogDismissedByBackGoesOn() throws Exception {
        SpUtils.putDefaultBoolean(app, "privacy_has_requested", true);
        App.getInstance2().initAfterPrivacy(true);
        SplashActivity splash = launch();
        for (int i = 0; i < 100 && ShadowDialog.getLatestDialog() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // past the router's repeat window left by the case above, which routes 5 s into its clock
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        ShadowDialog.getLatestDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();

        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
