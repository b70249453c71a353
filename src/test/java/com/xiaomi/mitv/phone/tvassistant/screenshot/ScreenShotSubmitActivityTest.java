package com.xiaomi.mitv.phone.tvassistant.screenshot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.content.Intent;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;

import com.fenrerex.assistant.video.R;
import com.xiaomi.mitv.phone.assistant.homepage.HomeStandIn;
import com.xiaomi.mitv.phone.tvassistant.ui.TagsView;
import com.xiaomi.mitv.phone.tvassistant.ui.widget.RCTitleBarV3;
import com.xiaomi.passport.accountmanager.AccountManagerRouter;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Scanner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import app.data2.ApiClient;
import app.io.DeviceIdHelper;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ScreenShotSubmitActivityTest {

    @Before
    public void setUp() throws Exception {
        HomeStandIn.url();
        ApiClient.getInstance().init(RuntimeEnvironment.getApplication(), "https://app.example/", false,
                Collections.emptyList());
        // the process-wide account router would keep an earlier test's application and accounts
        java.lang.reflect.Field router = AccountManagerRouter.class.getDeclaredField("instance");
        router.setAccessible(true);
        router.set(null, null);
    }

    @Test
    public void theServersHotTopicsTagTheSharedScreenshot() throws Exception {
        ScreenShotSubmitActivity activity = Robolectric.buildActivity(ScreenShotSubmitActivity.class,
                new Intent().putExtra("file", "/sdcard/DCIM/Screenshots/none.png")).setup().get();
        TagsView tags = activity.findViewById(R.id.hot_topic_tags);

        assertTrue(HomeStandIn.await(() -> tags.getChildCount() == 4));
        assertEquals(View.VISIBLE, tags.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.topic_list_title).getVisibility());

        tags.getChildAt(2).performClick();
        assertEquals("#球赛瞬间#", ((EditText) activity.findViewById(R.id.screenshot_submit_edit)).getText().toString());
    }

    @Test
    public void aTopicThatLosesItsClosingMarkIsNoLongerColoured() throws Exception {
        ScreenShotSubmitActivity activity = Robolectric.buildActivity(ScreenShotSubmitActivity.class,
                new Intent().putExtra("file", "/sdcard/DCIM/Screenshots/none.png")).setup().get();
        EditText edit = activity.findViewById(R.id.screenshot_submit_edit);
        edit.setText("#球赛瞬间#");
        edit.getText().delete(edit.length() - 1, edit.length());
        assertEquals(0, edit.getText().getSpans(0, edit.length(), ForegroundColorSpan.class).length);
    }

    /** Opens the submit screen on a shot file and taps its publish button. */
    private static File publish(String text) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File shot = new File(app.getFilesDir(), "MITVScreenshot1700000000000.png");
        Files.write(shot.toPath(), "the TV's picture".getBytes(StandardCharsets.UTF_8));
        ScreenShotSubmitActivity activity = Robolectric.buildActivity(ScreenShotSubmitActivity.class,
                new Intent().putExtra("file", shot.getPath())).setup().get();
        ((EditText) activity.findViewById(R.id.screenshot_submit_edit)).setText(text);
        ((RCTitleBarV3) activity.findViewById(R.id.screenshot_submit_title)).getRightImageView().performClick();
        return shot;
    }

    @Test
    public void publishingUploadsTheShotWithTheSignedInAccountsToken() throws Exception {
        String base = System.getProperty("tvassistant.api.url");
        AccountManager accounts = AccountManager.get(RuntimeEnvironment.getApplication());
        Account account = new Account("10000001", "com.xiaomi");
        accounts.addAccountExplicitly(account, "pass-token,pass-security", null);
        accounts.setAuthToken(account, "galaxy-fds", "fds-token,fds-security");

        File shot = publish("#球赛瞬间# goal");
        assertTrue(HomeStandIn.await(() -> "上传完成".equals(ShadowToast.getTextOfLatestToast())));
        URL object = new URL(base + "fds/mitv-assistant-screenshot/ss" + DeviceIdHelper.getFileMd5(shot) + ".jpg");
        try (InputStream in = object.openStream()) {
            assertEquals("the TV's picture", new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        }
    }

    @Test
    public void anUnreachableStorageFailsThePublish() throws Exception {
        AccountManager accounts = AccountManager.get(RuntimeEnvironment.getApplication());
        Account account = new Account("10000001", "com.xiaomi");
        accounts.addAccountExplicitly(account, "pass-token,pass-security", null);
        accounts.setAuthToken(account, "galaxy-fds", "fds-token,fds-security");
        System.setProperty("galaxy.fds.url", "http://127.0.0.1:9/fds");
        try {
            publish("#球赛瞬间# goal");
            assertTrue(HomeStandIn.await(() -> "上传失败".equals(ShadowToast.getTextOfLatestToast())));
        } finally {
            System.clearProperty("galaxy.fds.url");
        }
    }

    @Test
    public void withNoAccountNothingIsUploadedAndSigningInIsAskedFor() throws Exception {
        publish("no account");
        HomeStandIn.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("你需要先登录才能发布图片", ShadowToast.getTextOfLatestToast());
        assertEquals(1, ShadowToast.shownToastCount());
    }
}
