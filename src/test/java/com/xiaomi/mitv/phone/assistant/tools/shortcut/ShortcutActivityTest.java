package com.xiaomi.mitv.phone.assistant.tools.shortcut;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;

import com.evlerio.quasanix.common.aidl.ParcelDeviceData;
import com.xiaomi.mitv.phone.assistant.app.App;
import com.xiaomi.mitv.phone.assistant.app.Router;
import com.xiaomi.mitv.phone.tvassistant.R;
import com.xiaomi.mitv.phone.tvassistant.screenshot.ScreenShotSubmitActivity;

import java.time.Duration;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.gamepad.transmit.StandInTv;
import app.util2.SpUtils;
import server.HttpStandIn;
import tv.TvStandIn;

/** The screenshot tool: opened by its route, it captures the connected TV's screen and shows it. */
@RunWith(RobolectricTestRunner.class)
public class ShortcutActivityTest {

    @BeforeClass
    public static void startServers() throws Exception {
        // the app puts its crypto provider first; the JVM's own provider reads the host trust store
        System.setProperty("javax.net.ssl.trustStoreProvider", "SUN");
        System.setProperty("tvassistant.api.url", HttpStandIn.start(0));
        TvStandIn.start();
    }

    /** Opens the screen by its route on the connected, authorised TV and takes a shot. */
    private static ShortcutActivity capture() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        SpUtils.putDefaultBoolean(app, "privacy_has_requested", true);
        App.getInstance2().initAfterPrivacy(true);
        StandInTv.connect(app, new ParcelDeviceData(TvStandIn.NAME, "tv", "127.0.0.1", null, TvStandIn.MAC));
        StandInTv.authorize();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        Router.route(app, "tvast://tvast.com/shortcut_activity");
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(ShortcutActivity.class.getName(), next.getComponent().getClassName());
        ShortcutActivity activity = Robolectric.buildActivity(ShortcutActivity.class, next).setup().get();
        View hint = activity.findViewById(R.id.tv_shortcut_hint);
        activity.findViewById(R.id.rl_shortcut).performClick();

        long until = System.currentTimeMillis() + 20000;
        while (hint.getVisibility() == View.VISIBLE && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        return activity;
    }

    @Test
    public void theRoutesScreenCapturesTheTvAndShowsTheShot() throws Exception {
        ShortcutActivity activity = capture();
        assertNotNull(TvStandIn.await("screenshot ", 1000));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.img_shortcut).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.tv_shortcut_hint).getVisibility());

        // sharing the shot: with no chat app installed the app says so and keeps the share bar
        activity.findViewById(R.id.rl_share).performClick();
        PopupWindow bar = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(bar.isShowing());
        bar.getContentView().findViewById(R.id.ss_share_bar_share_friend_imageview).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("您还未安装微信客户端", ShadowToast.getTextOfLatestToast());
        assertTrue(bar.isShowing());

        // publishing it: the bar's screenshot-show entry opens the submit screen on the shot
        bar.getContentView().findViewById(R.id.ss_share_bar_share_screenshotshow_imageview).performClick();
        Intent submit = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ScreenShotSubmitActivity.class.getName(), submit.getComponent().getClassName());
        assertTrue(new java.io.File(submit.getStringExtra("file")).isFile());
    }
}
