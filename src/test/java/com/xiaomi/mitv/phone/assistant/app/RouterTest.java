package com.xiaomi.mitv.phone.assistant.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.xiaomi.mitv.phone.assistant.homepage.TopicActivity;
import com.xiaomi.mitv.phone.assistant.mine.message.MessageActivity;

import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.util2.SpUtils;
import server.HttpStandIn;

/** Router as App registers it: the route tables and the interceptors in front of them. */
@RunWith(RobolectricTestRunner.class)
public class RouterTest {

    private Application app;

    @BeforeClass
    public static void pointTheApiAtTheStandIn() throws Exception {
        System.setProperty("tvassistant.api.url", HttpStandIn.start(0));
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private void consent() {
        SpUtils.putDefaultBoolean(app, "privacy_has_requested", true);
        App.getInstance2().initAfterPrivacy(true);
    }

    private String started() {
        Intent next = shadowOf(app).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void routesOpenTheirTargets() {
        consent();
        Router.route(app, "tvast://tvast.com/subchanel?channelId=7");
        assertEquals(TopicActivity.class.getName(), started());

        // a page of the generated table, by its bare path
        Router.route(app, "/message");
        assertEquals(MessageActivity.class.getName(), started());

        // every other page of Router's table and of the generated one
        Map<String, String> pages = new LinkedHashMap<>();
        pages.put("tvast://tvast.com/web?com.lanmera.welvilio.activity.web_url=https://example.org/",
                "com.xiaomi.mitv.phone.assistant.webview.TVAssistantWebViewActivity");
        pages.put("/gamepad", "com.xiaomi.mitv.phone.assistant.gamepad.GamePadActivity");
        pages.put("/app_market", "com.xiaomi.mitv.phone.assistant.appmarket.AppMarketActivity");
        pages.put("tvast://tvast.com/app/app_detail?pkg=a.b", "com.xiaomi.mitv.phone.assistant.appmarket.detail.AppDetailActivityV2");
        pages.put("tvast://tvast.com/search?searchStr=x", "com.xiaomi.mitv.phone.assistant.search.SearchPageActivityV2");
        pages.put("/qrcode_scan_activity", "com.xiaomi.mitv.phone.assistant.linkdevice.QRCodeScanActivity");
        pages.put("/app_market_activity", "com.xiaomi.mitv.phone.assistant.appmarket.AppMarketActivity");
        pages.put("tvast://tvast.com/remote", "com.xiaomi.mitv.phone.assistant.tools.remotecontrol.device.select.RemoteDeviceSelectActivity");
        pages.put("/shortcut_activity", "com.xiaomi.mitv.phone.assistant.tools.shortcut.ShortcutActivity");
        pages.put("/app_settings", "com.xiaomi.mitv.phone.assistant.mine.settings.AppSettingActivity");
        pages.put("/remote_control", "com.xiaomi.mitv.phone.assistant.remotecontrol.RemoteControlActivity");
        for (Map.Entry<String, String> page : pages.entrySet()) {
            Router.route(app, page.getKey());
            assertEquals(page.getKey(), page.getValue(), started());
        }
    }

    @Test
    public void unknownRouteOpensNothingAndSaysSo() {
        consent();
        Router.route(app, "tvast://tvast.com/nosuchpage");
        assertNull(started());
        assertEquals("不支持的跳转链接(404)", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void beforeConsentOnlyMainAndWebPagesOpen() {
        // the moment of the agree tap: services started, consent not yet stored
        App.getInstance2().initAfterPrivacy(true);
        Router.route(app, "/message");
        assertNull(started());
        Router.route(app, "tvast://tvast.com/mainpage");
        assertEquals(MainActivity.class.getName(), started());
    }

    @Test
    public void tvAppPagesNeedAConnectedTv() {
        consent();
        Router.route(app, "tvast://tvast.com/app/local_app");
        assertNull(started());
    }

    @Test
    public void sameRouteTwiceAtOnceOpensOnce() {
        consent();
        Router.route(app, "tvast://tvast.com/mainpage");
        Router.route(app, "tvast://tvast.com/mainpage");
        assertEquals(MainActivity.class.getName(), started());
        assertNull(started());
        assertEquals("跳转失败(405)", ShadowToast.getTextOfLatestToast());
    }
}
