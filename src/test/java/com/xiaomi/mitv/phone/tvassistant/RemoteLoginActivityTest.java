package com.xiaomi.mitv.phone.tvassistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.evlerio.quasanix.common.aidl.ParcelDeviceData;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import app.gamepad.transmit.StandInTv;
import tv.TvStandIn;

/** Signing the TV in from the phone, against the TV stand-in and the sign-in stand-in behind it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RemoteLoginActivityTest {

    @AfterClass
    public static void stopTv() {
        TvStandIn.stop();
    }

    @Before
    public void connect() throws Exception {
        TvStandIn.start();
        TvStandIn.clear();
        // As the application's start does.
        MiTVAssistantApplication.initImageLoader(RuntimeEnvironment.getApplication());
        StandInTv.connect(RuntimeEnvironment.getApplication(),
                new ParcelDeviceData(TvStandIn.NAME, "tv", "127.0.0.1", null, TvStandIn.MAC));
    }

    private interface Condition {
        boolean holds();
    }

    private static void waitFor(Condition condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.holds(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertTrue(condition.holds());
    }

    private static RemoteLoginActivity open() throws InterruptedException {
        RemoteLoginActivity activity = Robolectric.buildActivity(RemoteLoginActivity.class).setup().get();
        // The TV's account state picks the first page.
        waitFor(() -> activity.pages[0] != null || activity.pages[2] != null);
        return activity;
    }

    private static void signIn(RemoteLoginActivity activity, String user, String password) {
        ((EditText) activity.pages[0].findViewById(R.id.remote_login_account_edit)).setText(user);
        ((EditText) activity.pages[0].findViewById(R.id.remote_login_password_edit)).setText(password);
        activity.pages[0].findViewById(R.id.remote_login_next).performClick();
    }

    @Test
    public void signsTheTvInAndShowsItsAccount() throws Exception {
        RemoteLoginActivity activity = open();
        assertEquals(0, activity.currentPage);

        signIn(activity, "tester", "tester123");
        assertEquals(1, activity.currentPage);
        assertNotNull(TvStandIn.await("account login tester", 5000));
        waitFor(() -> activity.currentPage == 2);
        assertEquals("tester", ((TextView) activity.pages[2].findViewById(R.id.remote_login_status_account)).getText().toString());

        // Opened again, the screen starts on the account the TV now holds.
        RemoteLoginActivity again = open();
        assertEquals(2, again.currentPage);
    }

    @Test
    public void refusedLoginsNameTheirCauseAndKeepTheInput() throws Exception {
        RemoteLoginActivity activity = open();
        signIn(activity, "tester", "wrong");
        waitFor(() -> !activity.loggingIn);
        assertEquals(0, activity.currentPage);
        assertEquals(activity.getString(R.string.remote_login_passwd_error), ShadowToast.getTextOfLatestToast());
        assertEquals("tester", ((EditText) activity.pages[0].findViewById(R.id.remote_login_account_edit)).getText().toString());

        signIn(activity, "nobody", "x");
        waitFor(() -> !activity.loggingIn);
        assertEquals(activity.getString(R.string.remote_login_user_error), ShadowToast.getTextOfLatestToast());

        // An empty password is not sent.
        signIn(activity, "tester", "");
        assertEquals(activity.getString(R.string.remote_login_hit_passwd), ShadowToast.getTextOfLatestToast());
        assertEquals(0, activity.currentPage);
    }
}
