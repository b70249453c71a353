package com.xiaomi.mitv.phone.assistant.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.evlerio.remotecontroller.phone.account.AccountHelper;
import com.xiaomi.mitv.phone.assistant.app.App;
import com.xiaomi.mitv.phone.assistant.app.LoginInterceptor;
import com.xiaomi.mitv.phone.assistant.app.MainActivity;
import com.xiaomi.mitv.phone.assistant.app.Router;
import com.xiaomi.mitv.phone.assistant.homepage.HomeStandIn;
import com.xiaomi.mitv.phone.tvassistant.account.model.UserManager;
import com.xiaomi.passport.R;
import com.xiaomi.passport.ui.LoginActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.util2.SpUtils;
import router.core.NavigateRequest;
import router.core.RouteCallback;
import router.core.RouteExtrasReader;

/**
 * Signing in on the account screen against the sign-in stand-in, and out: the account store
 * announces the change, the main page's AccountChangeReceiver updates UserManager, and the login
 * gate of the router follows it. The account store's router is one per process, made with the first
 * application that asks: the case runs in a sandbox of its own (the extra instrumented package only
 * gives it a separate class loader), apart from the other tests' applications.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.xiaomi.passport.accountmanager")
public class AccountChangeReceiverTest {

    private Application app;
    private AccountManager accounts;
    private final Account account = new Account("10000001", "com.xiaomi");

    @Before
    public void setUp() throws Exception {
        HomeStandIn.url();
        app = RuntimeEnvironment.getApplication();
        accounts = AccountManager.get(app);
        SpUtils.putDefaultBoolean(app, "privacy_has_requested", true);
        App.getInstance2().initAfterPrivacy(true);
        Robolectric.buildActivity(MainActivity.class).setup();
    }

    @After
    public void tearDown() {
        accounts.removeAccountExplicitly(account);
        UserManager.getInstance().refresh();
    }

    /** Signs in on the screen that the XIAOMI_ACCOUNT_LOGIN action opens, in email/ID mode. */
    private void signIn(String name, String password) throws InterruptedException {
        Intent intent = new Intent("com.xiaomi.account.action.XIAOMI_ACCOUNT_LOGIN").setPackage(app.getPackageName());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        if (login.findViewById(R.id.login_with_email_or_id).getVisibility() == View.VISIBLE) {
            login.findViewById(R.id.login_with_email_or_id).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        ((EditText) login.findViewById(R.id.et_account_name)).setText(name);
        ((EditText) login.findViewById(R.id.et_account_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        for (int i = 0; i < 200 && !login.isFinishing(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(login.isFinishing());
    }

    private String gate(String url) {
        final List<String> result = new ArrayList<>();
        new LoginInterceptor().intercept(new NavigateRequest(app, new RouteExtrasReader(url)), new RouteCallback() {
            @Override
            public void proceed() {
                result.add("proceed");
            }

            @Override
            public void fail(int code) {
                result.add("fail " + code);
            }
        });
        return result.get(0);
    }

    @Test
    public void signingInAndOutUpdatesTheUserAndTheLoginGate() throws Exception {
        String history = Router.buildWebRoute("https://app.example/browsingHistory");
        assertFalse(UserManager.getInstance().isLogin());
        assertEquals("fail 405", gate(history));
        assertEquals("proceed", gate(Router.buildWebRoute("https://app.example/help")));

        signIn("tester", "tester123");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(UserManager.getInstance().isLogin());
        assertEquals("10000001", UserManager.getInstance().getUserId());
        assertEquals(accounts.getPassword(account), UserManager.getInstance().getToken());
        assertEquals("proceed", gate(history));
        // the stored user is what the TV authorisation request carries as the hashed user id
        assertTrue(app.getSharedPreferences("user_info", 0).getString("user", "").contains("10000001"));

        AccountHelper.logoutAccount(app, future -> { });
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(UserManager.getInstance().isLogin());
        assertEquals("", UserManager.getInstance().getUserId());
        assertEquals("fail 405", gate(history));
    }
}
