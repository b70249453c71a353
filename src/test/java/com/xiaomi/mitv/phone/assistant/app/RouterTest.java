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
