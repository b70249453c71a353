package com.xiaomi.mitv.phone.assistant.webview;

import static com.ixvivex.feature.miwebview.core.CommonWebViewActivityTest.pageCalls;
import static com.ixvivex.feature.miwebview.core.CommonWebViewActivityTest.webView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.lanmera.xwebview.AbstractWebViewActivity;
import com.xiaomi.mitv.phone.assistant.app.App;
import com.xiaomi.mitv.phone.assistant.app.Router;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.util2.SpUtils;
import app.welvilio.WelviLio;
import server.HttpStandIn;

/** The app's web page screen as its routes open it, and the page's calls into the app's own module. */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    private static String pageUrl;
    private Application app;

    @BeforeClass
    public static void startStandIn() throws Exception {
        pageUrl = HttpStandIn.start(0) + "web/index.html";
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // the router keeps the first Application it was given; the host makes one per test
        Field routerContext = WelviLio.class.getDeclaredField("appContext");
        routerContext.setAccessible(true);
        routerContext.set(null, app);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private void consent() {
        SpUtils.putDefaultBoolean(app, "privacy_has_requested", true);
        App.getInstance2().initAfterPrivacy(true);
    }

    @Test
    public void webRouteOpensThePage() {
        consent();
        Router.route(app, Router.buildWebRoute(pageUrl));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(TVAssistantWebViewActivity.class.getName(), started.getComponent().getClassName());

        TVAssistantWebViewActivity activity =
                Robolectric.buildActivity(TVAssistantWebViewActivity.class, started).setup().get();
        assertEquals(pageUrl, shadowOf(webView(activity)).getLastLoadedUrl());
    }

    @Test
    public void webRouteKeepsThePageQuery() {
        consent();
        String page = pageUrl + "?feedbackId=12&replyId=34";
        Router.route(app, Router.buildWebRoute(page));
        assertEquals(page, shadowOf(app).getNextStartedActivity().getStringExtra(AbstractWebViewActivity.FIELD_WEB_URL));
    }

    @Test
    public void defaultHttpRouteOpensInTheWebView() {
        consent();
        Router.route(app, pageUrl + "#extraWelviLio=sys&defaultWelviLio=true");
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(TVAssistantWebViewActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(pageUrl, started.getStringExtra(AbstractWebViewActivity.FIELD_WEB_URL));
    }

    @Test
    public void loginPagesStayClosedWhenSignedOut() {
        Router.route(app, Router.buildWebRoute(pageUrl.replace("index.html", "myCollect")));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void pageCallReachesTheAppModuleAndGetsItsAnswer() {
        Intent intent = new Intent(app, TVAssistantWebViewActivity.class)
                .putExtra(AbstractWebViewActivity.FIELD_WEB_URL, pageUrl);
        TVAssistantWebViewActivity activity =
                Robolectric.buildActivity(TVAssistantWebViewActivity.class, intent).setup().get();
        WebView webView = webView(activity);
        assertEquals("false", pageCalls(webView,
                "{\"module\":\"tvassistant\",\"method\":\"isLogin\",\"param\":{}}"));
        assertEquals("{\"code\":0,\"msg\":\"\",\"data\":{\"version\":\"2.7.6\"}}",
                pageCalls(webView, "alduin://tvassistant/getAppParam?key=version"));
        assertEquals("null", pageCalls(webView, "alduin://tvassistant/recordMircastShowConfig?show=true"));
        assertTrue(SpUtils.getDefaultBoolean(app, "miracast_show", false));
        // the cast settings leave the page for the app's mirror settings
        pageCalls(webView, "alduin://tvassistant/forwardMircastSetting");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theAppModuleAndTheCommonModuleBothAnswerAMethodTheAppOverrides() {
        Intent intent = new Intent(app, TVAssistantWebViewActivity.class)
                .putExtra(AbstractWebViewActivity.FIELD_WEB_URL, pageUrl);
        WebView webView = webView(Robolectric.buildActivity(TVAssistantWebViewActivity.class, intent).setup().get());
        assertEquals("false", pageCalls(webView, "alduin://tvassistant/isLogin"));
        assertEquals("false", pageCalls(webView, "alduin://common/isLogin"));
    }

    @Test
    public void pageOpensAnotherPageThroughTheBridge() {
        consent();
        Intent intent = new Intent(app, TVAssistantWebViewActivity.class)
                .putExtra(AbstractWebViewActivity.FIELD_WEB_URL, pageUrl);
        WebView webView = webView(Robolectric.buildActivity(TVAssistantWebViewActivity.class, intent).setup().get());
        String next = pageUrl.replace("index.html", "next.html");
        assertEquals("{\"code\":0,\"msg\":\"\",\"data\":\"\"}", pageCalls(webView,
                "{\"module\":\"common\",\"method\":\"startPage\",\"param\":{\"action\":\""
                        + Router.buildWebRoute(next) + "\"}}"));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(next, started.getStringExtra(AbstractWebViewActivity.FIELD_WEB_URL));
    }
}
