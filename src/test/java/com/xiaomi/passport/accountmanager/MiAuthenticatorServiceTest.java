package com.xiaomi.passport.accountmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.IAccountAuthenticator;
import android.accounts.IAccountAuthenticatorResponse;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.xiaomi.passport.R;
import com.xiaomi.passport.ui.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The app's "com.xiaomi" authenticator as the system AccountManager calls it through the service's
 * binder, with the sign-in screen and the sign-in stand-in behind it.
 */
@Config(application = Application.class)
@RunWith(RobolectricTestRunner.class)
public class MiAuthenticatorServiceTest {

    private Application app;
    private IAccountAuthenticator authenticator;

    private static class Answer extends IAccountAuthenticatorResponse.Stub {
        Bundle result;
        int errorCode;

        @Override
        public void onResult(Bundle value) {
            result = value;
        }

        @Override
        public void onRequestContinued() {
        }

        @Override
        public void onError(int code, String message) {
            errorCode = code;
        }
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // the process-wide account router would keep an earlier test's application and accounts
        java.lang.reflect.Field router = AccountManagerRouter.class.getDeclaredField("instance");
        router.setAccessible(true);
        router.set(null, null);
        // the caller is the system's AccountManager
        shadowOf(app).grantPermissions(Manifest.permission.ACCOUNT_MANAGER);
        MiAuthenticatorService service = Robolectric.buildService(MiAuthenticatorService.class).create().get();
        authenticator = IAccountAuthenticator.Stub.asInterface(
                service.onBind(new Intent(AccountManager.ACTION_AUTHENTICATOR_INTENT)));
    }

    private void signInOnTheScreen(Intent intent) throws InterruptedException {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        if (activity.findViewById(R.id.login_with_email_or_id).getVisibility() == View.VISIBLE) {
            activity.findViewById(R.id.login_with_email_or_id).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        ((EditText) activity.findViewById(R.id.et_account_name)).setText("tester");
        ((EditText) activity.findViewById(R.id.et_account_password)).setText("tester123");
        activity.findViewById(R.id.btn_login).performClick();
        for (int i = 0; i < 200 && !activity.isFinishing(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(activity.isFinishing());
    }

    @Test
    public void addAccountOpensTheSignInScreenAndGetAuthTokenAsksTheServiceWithThePassToken() throws Exception {
        Answer add = new Answer();
        authenticator.addAccount(add, "com.xiaomi", "passportapi", null, null);
        Intent signIn = add.result.getParcelable(AccountManager.KEY_INTENT);
        assertEquals(LoginActivity.class.getName(),
                app.getPackageManager().resolveActivity(signIn, 0).activityInfo.name);
        assertEquals("passportapi", signIn.getStringExtra("extra_service_url"));

        signInOnTheScreen(signIn);
        Account account = AccountManager.get(app).getAccountsByType("com.xiaomi")[0];

        Answer token = new Answer();
        authenticator.getAuthToken(token, account, "passportapi", null);
        String authToken = token.result.getString(AccountManager.KEY_AUTHTOKEN);
        assertNotNull(authToken);
        assertEquals("10000001", token.result.getString(AccountManager.KEY_ACCOUNT_NAME));
        assertEquals(authToken, AccountManager.get(app).peekAuthToken(account, "passportapi"));

        Answer again = new Answer();
        authenticator.addAccount(again, "com.xiaomi", "passportapi", null, null);
        assertEquals("10000001", again.result.getString(AccountManager.KEY_ACCOUNT_NAME));
        assertNull(again.result.getParcelable(AccountManager.KEY_INTENT));
    }

    @Test
    public void aPassTokenTheServiceDidNotIssueIsClearedAndTheSignInScreenIsAsked() throws Exception {
        Account account = new Account("10000001", "com.xiaomi");
        AccountManager.get(app).addAccountExplicitly(account, "stale,token", null);

        Answer token = new Answer();
        authenticator.getAuthToken(token, account, "passportapi", null);

        assertNull(token.result.getString(AccountManager.KEY_AUTHTOKEN));
        assertNotNull(token.result.getParcelable(AccountManager.KEY_INTENT));
        assertNull(AccountManager.get(app).getPassword(account));
    }
}
