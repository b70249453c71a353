package app.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.evlerio.quasanix.common.aidl.ParcelDeviceData;
import com.fenrerex.assistant.tools.ToolSubActivity;
import com.xiaomi.mitv.phone.assistant.app.App;
import com.xiaomi.mitv.phone.assistant.app.MainActivity;
import com.xiaomi.mitv.phone.assistant.app.Router;
import com.xiaomi.mitv.phone.assistant.tools.lantetor.ChangbaSongActivity;
import com.xiaomi.mitv.phone.tvassistant.R;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.gamepad.transmit.StandInTv;
import app.watch.AppRunningWatcher;
import dialogs.MessageDialog;
import app.util2.SpUtils;
import server.HttpStandIn;
import tv.TvStandIn;

/** The tools route, from the main page with the TV stand-in connected, opens the tool it names; the karaoke song page loads the TV's. */
@RunWith(RobolectricTestRunner.class)
public class ToolRouterTest {

    private Application app;
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @BeforeClass
    public static void startStandIns() throws Exception {
        System.setProperty("tvassistant.api.url", HttpStandIn.start(0));
        TvStandIn.start();
    }

    @AfterClass
    public static void stopTv() {
        TvStandIn.stop();
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        SpUtils.putDefaultBoolean(app, "privacy_has_requested", true);
        // the activity watcher is a process singleton: watch this test's application, as App does
        Field watcher = AppRunningWatcher.class.getDeclaredField("instance");
        watcher.setAccessible(true);
        watcher.set(null, null);
        AppRunningWatcher.init(app).register();
        App.getInstance2().initAfterPrivacy(true);
        // past the remote-control guide, so the main page binds the TV link
        SpUtils.getDefaultPrefs(app).edit().putBoolean("RemoteControlGuideAnimIsOpen", true).commit();
        StandInTv.connect(app, new ParcelDeviceData(TvStandIn.NAME, "tv", "127.0.0.1", null, TvStandIn.MAC));
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        for (int i = 0; i < 250 && main.connectDeviceInfo() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        TvStandIn.clear();
    }

    /** Its throttled start-up work would otherwise bind the next test's service before that test's TV is set. */
    @After
    public void destroyMain() {
        controller.destroy();
    }

    @Test
    public void cleanToolOpensItsPage() {
        Router.route(main, "tvast://tvast.com/tools?type=tv_clean&toolid=3");

        Intent tool = shadowOf(main).getNextStartedActivity();
        assertEquals(ToolSubActivity.class.getName(), tool.getComponent().getClassName());
        assertEquals(R.drawable.ic_clean_label, tool.getIntExtra(ToolSubActivity.EXTRA_UI_TYPE, 0));
    }

    @Test
    public void karaokeOnATvWithoutTheSongAppAsksToInstallIt() throws Exception {
        Router.route(main, "tvast://tvast.com/tools?type=ktv");

        MessageDialog ask = null;
        for (int i = 0; i < 250 && ask == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (Dialog shown : ShadowDialog.getShownDialogs()) {
                if (shown instanceof MessageDialog) {
                    ask = (MessageDialog) shown;
                }
            }
            Thread.sleep(20);
        }
        assertNotNull(TvStandIn.received().toString(), ask);
        assertTrue(ask.isShowing());
        assertNotNull(TvStandIn.await("rpc getInstalledPackages", 0));
    }

    @Test
    public void karaokeSongPageLoadsTheSongPageTheTvGives() throws Exception {
        ChangbaSongActivity page = Robolectric.buildActivity(ChangbaSongActivity.class).setup().get();
        ViewGroup content = page.findViewById(R.id.rl_content);
        WebView web = null;
        for (int i = 0; i < content.getChildCount(); i++) {
            web = content.getChildAt(i) instanceof WebView ? (WebView) content.getChildAt(i) : web;
        }
        // the page asks the TV 2 s after it opens
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        for (int i = 0; i < 250 && web.getUrl() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(System.getProperty("tvassistant.api.url") + "changba/song", web.getUrl());
    }
}
