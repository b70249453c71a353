package com.xiaomi.mitv.phone.assistant.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.evlerio.phone.remotecontroller.quasanix.QuasanixService;
import com.xiaomi.mitv.phone.assistant.app.App;
import com.xiaomi.mitv.phone.assistant.app.Router;
import com.xiaomi.mitv.phone.assistant.homepage.feedlist.ViewType;
import com.xiaomi.mitv.phone.tvassistant.R;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.util2.SpUtils;

/** The topic page, opened by the subchanel route, with its channel's blocks from the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class TopicActivityTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        HomeStandIn.url();
        app = RuntimeEnvironment.getApplication();
        // past the router's repeat window left by an earlier test
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        SpUtils.putDefaultBoolean(app, "privacy_has_requested", true);
        App.getInstance2().initAfterPrivacy(true);
        // the page binds the TV link service, as every connected screen does
        QuasanixService link = Robolectric.buildService(QuasanixService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, QuasanixService.class),
                link.onBind(new Intent(app, QuasanixService.class)));
    }

    private TopicActivity open(String route) {
        while (shadowOf(app).getNextStartedActivity() != null) {
            // drop what earlier steps opened
        }
        Router.route(app, route);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(TopicActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(TopicActivity.class, intent).setup().get();
    }

    @Test
    public void subchanelRouteShowsTheTopicsBlocksUnderItsTitle() throws Exception {
        TopicActivity topic = open("tvast://tvast.com/subchanel?cid=201&cname=热播专题");
        RecyclerView list = topic.findViewById(R.id.rv_topic);

        assertTrue(HomeStandIn.await(() -> HomeStandIn.texts(list).contains("灯塔守望者")));
        // the page's own top bar (the base's title bar above it holds a tv_title too, hidden)
        assertEquals("热播专题", ((TextView) topic.findViewById(R.id.ll_title).findViewById(R.id.tv_title)).getText().toString());
        assertTrue(HomeStandIn.texts(list).containsAll(Arrays.asList("专题精选", "灯塔守望者", "冬日旅人")));
        // the page ends with the closing row it appends to every feed
        RecyclerView.Adapter<?> adapter = list.getAdapter();
        assertEquals(ViewType.BOTTOM.getType(), adapter.getItemViewType(adapter.getItemCount() - 1));
    }

    /**
     * A sandbox of its own (the extra instrumented package only gives it a separate class loader):
     * the items' click debounce is one per process, and an earlier test's reset looper can drop the
     * task that enables it again.
     */
    @Test
    @Config(instrumentedPackages = "butterknife")
    public void anItemOpensTheTopicItLinksTo() throws Exception {
        TopicActivity topic = open("tvast://tvast.com/subchanel?cid=201&cname=专题");
        RecyclerView list = topic.findViewById(R.id.rv_topic);
        assertTrue(HomeStandIn.await(() -> HomeStandIn.texts(list).contains("灯塔守望者")));

        list.findViewById(R.id.fl_container_1).performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals("202", intent.getStringExtra("cid"));
        TopicActivity linked = Robolectric.buildActivity(TopicActivity.class, intent).setup().get();
        RecyclerView linkedList = linked.findViewById(R.id.rv_topic);
        assertTrue(HomeStandIn.await(() -> HomeStandIn.texts(linkedList).contains("同类专题")));
        assertEquals("灯塔守望者", ((TextView) linked.findViewById(R.id.ll_title).findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void aTopicTheServerDoesNotKnowShowsTheReloadState() throws Exception {
        TopicActivity topic = open("tvast://tvast.com/subchanel?cid=999&cname=无");

        assertTrue(HomeStandIn.await(() -> topic.findViewById(R.id.view_loading_failed_reload) != null
                && topic.findViewById(R.id.view_loading_failed_reload).isShown()));
        assertEquals(0, ((RecyclerView) topic.findViewById(R.id.rv_topic)).getAdapter().getItemCount());
    }
}
