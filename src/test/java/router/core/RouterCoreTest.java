package router.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The router's page table: what a link hands to the page it opens, and how a route ends. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RouterCoreTest {

    private static final String TOPIC = "com.xiaomi.mitv.phone.assistant.homepage.TopicActivity";
    private static final String WEB = "com.xiaomi.mitv.phone.assistant.webview.TVAssistantWebViewActivity";

    private Application app;
    private RouterCore router;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Map<String, String> pages = new HashMap<>();
        pages.put("tvast://tvast.com/subchanel", TOPIC);
        pages.put("http://*/*#extraWelviLio=sys&defaultWelviLio=true", WEB);
        router = new RouterCore(pages);
    }

    private void navigate(String url) {
        router.navigate(new NavigateRequest(app, new RouteExtrasReader(url)));
    }

    @Test
    public void linkParametersReachTheOpenedPage() {
        navigate("tvast://tvast.com/subchanel?channelId=7&com.lanmera.welvilio.from=$I3#top");

        Intent topic = shadowOf(app).getNextStartedActivity();
        assertEquals(TOPIC, topic.getComponent().getClassName());
        assertEquals(app.getPackageName(), topic.getPackage());
        assertEquals("7", topic.getStringExtra("channelId"));
        assertEquals(3, topic.getIntExtra("com.lanmera.welvilio.from", 0));
        assertEquals("top", topic.getStringExtra("uri_param_fragment"));
    }

    @Test
    public void webLinkOpensTheWebPageWithoutTheRouterMarkers() {
        navigate("https://h.example/p?x=1#extraWelviLio=sys&defaultWelviLio=true");

        Intent web = shadowOf(app).getNextStartedActivity();
        assertEquals(WEB, web.getComponent().getClassName());
        assertEquals("https://h.example/p?x=1", web.getStringExtra("com.lanmera.welvilio.activity.web_url"));
    }

    @Test
    public void anInterceptorThatFailsEndsTheRouteWithItsCode() {
        router.addInterceptor((request, callback) -> callback.fail(403));
        navigate("tvast://tvast.com/subchanel");
        assertEquals("没有权限(403)", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void fromPageOneOnlyOpensWhenTheRouteAllowsIt() {
        // from=1 marks a link that the login interceptor of the page table stops with 403
        navigate("tvast://tvast.com/subchanel?com.lanmera.welvilio.from=$I1");
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals("没有权限(403)", ShadowToast.getTextOfLatestToast());
    }
}
