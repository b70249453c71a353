package com.xiaomi.mitv.phone.assistant.mine.settings;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import com.miui.privacypolicy.d_2;
import com.xiaomi.mitv.phone.assistant.app.App;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.util2.SpUtils;
import oaid.OaidHelper;
import server.HttpStandIn;

/** Privacy settings: withdrawing consent and deleting the account both end in the logout request. */
@RunWith(RobolectricTestRunner.class)
public class PrivacySettingActivityTest {

    private Application app;
    private PrivacySettingActivity activity;

    @Before
    public void setUp() throws Exception {
        System.setProperty("tvassistant.api.url", HttpStandIn.start(0));
        app = RuntimeEnvironment.getApplication();
        SpUtils.putDefaultBoolean(app, "privacy_has_requested", true);
        App.getInstance2().initAfterPrivacy(true);
        d_2.b(app, "xiaomitvassistant", OaidHelper.getOaidDigest());
        activity = Robolectric.buildActivity(PrivacySettingActivity.class).setup().get();
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    private void click(Dialog dialog, String idName) {
        dialog.findViewById(app.getResources().getIdentifier(idName, "id", app.getPackageName())).performClick();
    }

    @Test
    public void withdrawingConsentRemovesTheAgreementAndLogsOut() throws Exception {
        activity.findViewById(R.id.layout_privacy_withdraw).performClick();
        Dialog revoke = ShadowDialog.getLatestDialog();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        click(revoke, "positive_button");
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertNotNull(confirm);
        click(confirm, "negative_button");

        await(() -> !SpUtils.getDefaultPrefs(app).contains("privacy_has_requested"));
        assertNotNull("the policy must be agreed again", d_2.d(app, "xiaomitvassistant", OaidHelper.getOaidDigest()));
    }

    @Test
    public void deletingTheAccountAsksOnceThenLogsOut() throws Exception {
        activity.findViewById(R.id.layout_delete_account).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertNotNull(confirm);
        assertTrue(SpUtils.getDefaultPrefs(app).contains("privacy_has_requested"));
        click(confirm, "tv_clear");

        await(() -> !SpUtils.getDefaultPrefs(app).contains("privacy_has_requested"));
        assertNull(d_2.d(app, "xiaomitvassistant", OaidHelper.getOaidDigest()));
    }

    @Test
    public void theAccountConfirmationClosesByItsCloseIconAndKeepsTheAccount() throws Exception {
        activity.findViewById(R.id.layout_delete_account).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        View close = confirm.findViewById(app.getResources().getIdentifier("iv_dialog_close", "id", app.getPackageName()));
        assertTrue(close.isShown());
        close.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(confirm.isShowing());
        assertTrue(SpUtils.getDefaultPrefs(app).contains("privacy_has_requested"));
    }
}
