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
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.xiaomi.passport.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;

/**
 * Signing in on the account screen that the XIAOMI_ACCOUNT_LOGIN action opens, against the
 * sign-in stand-in and its accounts file.
 */
@Config(application = Application.class)
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private Application app;
    private ActivityController<LoginActivity> controller;
    private LoginActivity activity;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent("com.xiaomi.account.action.XIAOMI_ACCOUNT_LOGIN").setPackage(app.getPackageName());
        assertEquals(LoginActivity.class.getName(),
                app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        controller = Robolectric.buildActivity(LoginActivity.class, intent).setup();
        activity = controller.get();
        idle();
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void click(int id) {
        View view = activity.findViewById(id);
        assertTrue(view.isEnabled());
        view.performClick();
    }

    private void signIn(String name, String password) throws InterruptedException {
        if (activity.findViewById(R.id.login_with_email_or_id).getVisibility() == View.VISIBLE) {
            // a name that is no phone number signs in in email/ID mode
            click(R.id.login_with_email_or_id);
            idle();
        }
        ((EditText) activity.findViewById(R.id.et_account_name)).setText(name);
        ((EditText) activity.findViewById(R.id.et_account_password)).setText(password);
        click(R.id.btn_login);
        // the sign-in runs off the UI thread; its result comes back through the main looper
        for (int i = 0; i < 200 && !activity.isFinishing()
                && activity.findViewById(R.id.tv_status).getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(25);
            idle();
        }
    }

    private String status() {
        return ((TextView) activity.findViewById(R.id.tv_status)).getText().toString();
    }

    @Test
    public void signsInAndAddsTheSystemAccount() throws Exception {
        signIn("tester", "tester123");

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("10000001", result.getStringExtra(AccountManager.KEY_ACCOUNT_NAME));
        Account[] accounts = AccountManager.get(app).getAccountsByType("com.xiaomi");
        assertEquals(1, accounts.length);
        assertEquals("10000001", accounts[0].name);
        assertEquals("10000001", AccountManager.get(app).getUserData(accounts[0], "extra_user_id"));
    }

    @Test
    public void aWrongPasswordOrAnUnknownNameIsShownAndNoAccountIsAdded() throws Exception {
        signIn("tester", "wrong");
        assertEquals(app.getString(R.string.passport_bad_authentication), status());

        signIn("nobody", "tester123");
        assertEquals(app.getString(R.string.passport_error_user_name), status());
        assertEquals(0, AccountManager.get(app).getAccountsByType("com.xiaomi").length);
        assertTrue(!activity.isFinishing());
    }

    @Test
    public void editingAfterAFailedSignInClearsTheAccountNamesWarning() throws Exception {
        signIn("tester", "wrong");
        ((EditText) activity.findViewById(R.id.et_account_password)).setText("tester12");

        View name = activity.findViewById(R.id.et_account_name);
        assertEquals(R.drawable.passport_group_first_item_normal_bg,
                shadowOf(name.getBackground()).getCreatedFromResId());
    }

    @Test
    public void thePhoneNumbersRegionIsPickedFromTheAreaCodeList() {
        click(R.id.tv_area_code);
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(AreaCodePickerActivity.class.getName(),
                app.getPackageManager().resolveActivity(pick, 0).activityInfo.name);
        AreaCodePickerActivity picker = Robolectric.buildActivity(AreaCodePickerActivity.class, new Intent(pick)).setup().get();
        idle();
        ListView list = picker.findViewById(android.R.id.list);
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        assertEquals("HK", shadowOf(picker).getResultIntent().getStringExtra("country_iso"));

        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        assertEquals("中国香港(+852)", ((TextView) activity.findViewById(R.id.tv_area_code)).getText().toString());
    }
}
