package com.xiaomi.mitv.phone.assistant.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.xiaomi.mitv.phone.assistant.app.App;
import com.xiaomi.mitv.phone.assistant.app.MainActivity;
import com.xiaomi.mitv.phone.assistant.homepage.feedlist.ViewType;
import com.xiaomi.mitv.phone.assistant.homepage.beans.BlockItem;
import com.xiaomi.mitv.phone.assistant.homepage.feedlist.views.ThreeMovieItemView;
import com.xiaomi.mitv.phone.assistant.homepage.feedlist.views.TwoTopicLineView;
import com.xiaomi.mitv.phone.tvassistant.R;

import java.util.ArrayList;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.homepage.feed.TwoMovieItem;
import app.util2.SpUtils;

/** The main page's feed, loaded from the HTTP stand-in, and a tap on one of its items. */
@RunWith(RobolectricTestRunner.class)
public class MainFeedTest {

    private Application app;
    private MainActivity main;
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        HomeStandIn.url();
        app = RuntimeEnvironment.getApplication();
        // past the router's repeat window left by an earlier test
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        SpUtils.putDefaultBoolean(app, "privacy_has_requested", true);
        App.getInstance2().initAfterPrivacy(true);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        list = main.findViewById(R.id.rv_topic);
        assertTrue("feed shown", HomeStandIn.await(() -> HomeStandIn.texts(list).contains("山海之间")));
    }

    @Test
    public void mainPageShowsTheFirstPageOfTheHomeChannel() {
        List<String> texts = HomeStandIn.texts(list);
        // the first block's title, then its first row of three posters
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("热播推荐", "山海之间", "晨光列车", "远方来信")));
        // the header leads; the page holds the first three blocks, the fourth (an operation card)
        // lies on page 2, which the home page does not load
        List<ViewType> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            rows.add(ViewType.valueOf(list.getAdapter().getItemViewType(i)));
        }
        assertEquals(ViewType.HOME_HEADER, rows.get(0));
        assertTrue(rows.toString(), rows.containsAll(Arrays.asList(ViewType.THREE_MOVIE, ViewType.BIG_CARD, ViewType.FLOW)));
        assertFalse(rows.contains(ViewType.OPERATION_CARD));
    }

    @Test
    public void tappingAPosterOpensItsTopicPage() {
        while (shadowOf(app).getNextStartedActivity() != null) {
            // drop what the start itself opened
        }
        findPoster(list).performClick();

        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(TopicActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("201", next.getStringExtra("cid"));
        assertEquals("山海之间", next.getStringExtra("cname"));
    }

    @Test
    public void aTapOnTheEmptySlotOfAOneTopicLineDoesNothing() {
        TwoTopicLineView line = new TwoTopicLineView(main);
        BlockItem topic = new BlockItem();
        topic.setTitle("山海之间");
        line.setData(new TwoMovieItem(Collections.singletonList(topic)));

        assertTrue(line.findViewById(R.id.fl_container_2).performClick());
    }

    private static ThreeMovieItemView findPoster(android.view.View view) {
        if (view instanceof ThreeMovieItemView) {
            return (ThreeMovieItemView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                ThreeMovieItemView found = findPoster(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
