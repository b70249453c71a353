package com.xiaomi.passport.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.xiaomi.passport.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.CompletableFuture;

import passport.AccountServer;
import passport.RegisterServer;

/**
 * Registering a phone number on the register screen against the sign-in stand-in: the number gets
 * an SMS code, the code is checked, the password registers the number, and the screen shows the
 * new account with a sign-in button.
 */
@Config(application = Application.class, shadows = RegisterAccountActivityTest.ManagedDialogs.class)
@RunWith(RobolectricTestRunner.class)
public class RegisterAccountActivityTest {

    private ActivityController<RegisterAccountActivity> controller;
    private RegisterAccountActivity activity;

    @Before
    public void setUp() {
        controller = Robolectric.buildActivity(RegisterAccountActivity.class, new Intent()).setup();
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

    // the requests run off the UI thread; their results come back through the main looper
    private void waitFor(int id) throws InterruptedException {
        for (int i = 0; i < 200 && activity.findViewById(id) == null; i++) {
            Thread.sleep(25);
            idle();
        }
        assertNotNull(activity.findViewById(id));
    }

    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private void click(int id) {
        View view = activity.findViewById(id);
        assertTrue(view.isEnabled());
        view.performClick();
        idle();
    }

    @Test
    public void aPhoneNumberIsRegisteredWithItsSmsCodeAndCanSignIn() throws Exception {
        type(R.id.ev_phone, "13912345678");
        click(R.id.btn_phone_next);
        waitFor(R.id.ev_verify_code);
        String code = RegisterServer.sentCode("+8613912345678");
        assertNotNull(code);

        type(R.id.ev_verify_code, code);
        click(R.id.btn_verify);
        waitFor(R.id.ev_password);

        type(R.id.ev_password, "abc12345");
        click(R.id.btn_password_confirm);
        waitFor(R.id.register_hint_text);

        assertEquals(activity.getString(R.string.passport_reg_success_summary, "+8613912345678"),
                ((TextView) activity.findViewById(R.id.register_hint_text)).getText().toString());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertNotNull(AccountServer.login("+8613912345678", "abc12345"));

        click(R.id.hint_login_button);
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.xiaomi.account.action.XIAOMI_ACCOUNT_LOGIN", login.getAction());
        assertEquals("+8613912345678", login.getStringExtra("extra_auto_login_name"));
        assertEquals("abc12345", login.getStringExtra("extra_auto_login_pwd"));
    }

    @Test
    public void aWrongSmsCodeIsRefused() throws Exception {
        type(R.id.ev_phone, "13912340000");
        click(R.id.btn_phone_next);
        waitFor(R.id.ev_verify_code);

        String code = RegisterServer.sentCode("+8613912340000");
        type(R.id.ev_verify_code, code.equals("000000") ? "111111" : "000000");
        click(R.id.btn_verify);
        for (int i = 0; i < 40; i++) {
            Thread.sleep(25);
            idle();
        }
        assertTrue(activity.findViewById(R.id.ev_password) == null);
        assertNotNull(activity.findViewById(R.id.ev_verify_code));
    }

    @Test
    public void anEmailAddressIsRegisteredAndTheWelcomeScreenOpens() throws Exception {
        click(R.id.tv_register_by_email);
        waitFor(R.id.email);
        type(R.id.email, "new.user@example.com");
        type(R.id.ev_password, "abc12345");
        click(R.id.btn_password_confirm);
        for (int i = 0; i < 200 && !activity.isFinishing(); i++) {
            Thread.sleep(25);
            idle();
        }

        assertTrue(activity.isFinishing());
        Intent welcome = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.xiaomi.account.action.XIAOMI_ACCOUNT_WELCOME", welcome.getAction());
        assertNotNull(AccountServer.login("new.user@example.com", "abc12345"));
    }

    @Test
    public void anEmailCheckThatEndsAfterTheFormWasLeftIsDropped() {
        InputEmailFragment left = new InputEmailFragment();
        left.registerFuture = CompletableFuture.completedFuture(new Bundle());
        new RegisterResultRunnable(left, left.registerFuture).run();
        assertNull(left.registerFuture);
    }

    /**
     * The screen's managed dialogs as the platform runs them (onCreateDialog with its arguments);
     * Robolectric's activity shadow would call the one-argument onCreateDialog only.
     */
    @Implements(Activity.class)
    public static class ManagedDialogs extends ShadowActivity {
        @RealObject
        private Activity realActivity;

        @Implementation
        protected boolean showDialog(int id, Bundle args) {
            return reflector(DirectDialogs.class, realActivity).showDialog(id, args);
        }

        @Implementation
        protected void dismissDialog(int id) {
            reflector(DirectDialogs.class, realActivity).dismissDialog(id);
        }

        @Implementation
        protected void removeDialog(int id) {
            reflector(DirectDialogs.class, realActivity).removeDialog(id);
        }
    }

    @ForType(Activity.class)
    interface DirectDialogs {
        @Direct
        boolean showDialog(int id, Bundle args);

        @Direct
        void dismissDialog(int id);

        @Direct
        void removeDialog(int id);
    }
}
