package com.xiaomi.passport.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.xiaomi.passport.R;
import com.xiaomi.passport.session.Credentials;
import com.xiaomi.passport.session.SessionStore;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The account welcome screen: register and sign in from it, and the ways it leaves at once.
 */
@Config(application = Application.class)
@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    @After
    public void tearDown() {
        SessionStore.setCredentials(null);
    }

    private WelcomeActivity start() {
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class,
                new Intent("com.xiaomi.account.action.XIAOMI_ACCOUNT_WELCOME")).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void theRegisterButtonOpensTheRegisterScreen() {
        WelcomeActivity activity = start();
        activity.findViewById(R.id.btn_reg).performClick();

        Intent register = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("com.xiaomi.account.action.XIAOMI_ACCOUNT_REG", register.getAction());
        assertEquals(activity.getPackageName(), register.getPackage());
    }

    @Test
    public void aSignedInAccountClosesTheScreen() {
        Application app = RuntimeEnvironment.getApplication();
        AccountManager.get(app).addAccountExplicitly(new Account("10000001", "com.xiaomi"), "token", null);

        WelcomeActivity activity = start();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }

    @Test
    public void storedCredentialsWithoutAnAccountOpenTheActivationScreen() {
        SessionStore.setCredentials(new Credentials("someone@example.com", null, null, null));

        WelcomeActivity activity = start();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AccountUnactivatedActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());

        AccountUnactivatedActivity unactivated = Robolectric.buildActivity(AccountUnactivatedActivity.class, next)
                .setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        String notice = ((TextView) unactivated.findViewById(R.id.tv_account_not_activate)).getText().toString();
        assertTrue(notice, notice.startsWith("someone@example.com"));
    }
}
