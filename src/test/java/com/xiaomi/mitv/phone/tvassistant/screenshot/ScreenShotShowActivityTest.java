package com.xiaomi.mitv.phone.tvassistant.screenshot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.xiaomi.mitv.phone.assistant.homepage.HomeStandIn;
import com.xiaomi.mitv.phone.tvassistant.MiTVAssistantApplication;
import com.xiaomi.mitv.phone.tvassistant.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.data2.ApiClient;

/** The screenshot community feed and its comments, read from the HTTP stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ScreenShotShowActivityTest {

    @Before
    public void setUp() throws Exception {
        HomeStandIn.url();
        ApiClient.getInstance().init(RuntimeEnvironment.getApplication(), "https://app.example/", false,
                Collections.emptyList());
        // As the application's start does.
        MiTVAssistantApplication.initImageLoader(RuntimeEnvironment.getApplication());
    }

    private static ListView feed(ScreenShotShowActivity activity) {
        return activity.findViewById(R.id.screenshot_show);
    }

    private static List<String> ids(ScreenShotShowActivity activity) {
        ListAdapter adapter = feed(activity).getAdapter();
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof ScreenShotShowData) {
                ids.add(((ScreenShotShowData) item).getId());
            }
        }
        return ids;
    }

    private static ScreenShotShowActivity open(Intent intent) throws InterruptedException {
        ScreenShotShowActivity activity = Robolectric.buildActivity(ScreenShotShowActivity.class, intent).setup().get();
        assertTrue(HomeStandIn.await(() -> !ids(activity).isEmpty()));
        return activity;
    }

    /** The row of a share; the list's own header row comes first. */
    private static View row(ScreenShotShowActivity activity, String id) {
        ListView list = feed(activity);
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof ScreenShotShowData && id.equals(((ScreenShotShowData) adapter.getItem(i)).getId())) {
                return adapter.getView(i, null, list);
            }
        }
        throw new AssertionError("no row " + id);
    }

    @Test
    public void showsTheFeedAndReadsMoreComments() throws Exception {
        ScreenShotShowActivity activity = open(new Intent());
        assertEquals(Arrays.asList("s3", "s2", "s1"), ids(activity));

        // The oldest share has seven comments: five come with it, the rest on request.
        View oldest = row(activity, "s1");
        TextView more = oldest.findViewById(R.id.more_comments);
        assertEquals(View.VISIBLE, more.getVisibility());
        // five comments and the four lines between them
        assertEquals(9, ((android.view.ViewGroup) oldest.findViewById(R.id.screenshow_comments)).getChildCount());
        ScreenShotShowData show = (ScreenShotShowData) oldest.findViewById(R.id.screenshow_appraise_btn).getTag();
        more.performClick();
        assertTrue(HomeStandIn.await(() -> show.getComment().getDocs().size() == 7));
        assertEquals("结尾很好", show.getComment().getDocs().get(6).getComment());
        assertEquals(View.GONE, row(activity, "s1").findViewById(R.id.more_comments).getVisibility());
    }

    @Test
    public void sortsByAppraisalAndFollowsATopic() throws Exception {
        ScreenShotShowActivity activity = open(new Intent());
        activity.findViewById(R.id.screen_show_title_hotest_btn).performClick();
        assertTrue(HomeStandIn.await(() -> ids(activity).equals(Arrays.asList("s2", "s1", "s3"))));

        // A tap on a #topic# of a share's text opens the feed of that topic.
        CharSequence text = ((TextView) row(activity, "s2").findViewById(R.id.user_comment)).getText();
        ClickableSpan[] tags = ((Spanned) text).getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(1, tags.length);
        tags[0].onClick(null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("球赛瞬间", next.getStringExtra("topic"));

        ScreenShotShowActivity topic = open(next);
        assertEquals(Arrays.asList("s2"), ids(topic));
        assertEquals(View.GONE, topic.findViewById(R.id.screenshot_show_title_btn_layout).getVisibility());
    }
}
