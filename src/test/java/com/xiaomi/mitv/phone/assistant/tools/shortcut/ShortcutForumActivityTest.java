package com.xiaomi.mitv.phone.assistant.tools.shortcut;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.evlerio.phone.remotecontroller.quasanix.QuasanixService;
import com.xiaomi.mitv.phone.assistant.homepage.HomeStandIn;
import com.xiaomi.mitv.phone.tvassistant.MiTVAssistantApplication;
import com.xiaomi.mitv.phone.tvassistant.R;
import com.xiaomi.mitv.phone.tvassistant.screenshot.ScreenShotShowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.data2.ApiClient;

/** The community's home: the latest and hottest shares from the HTTP stand-in, each group opening the feed. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MiTVAssistantApplication.class)
public class ShortcutForumActivityTest {

    /** The row of the group with this title. */
    private static View group(ListView list, String title) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            TextView titleView = row.findViewById(R.id.title_textview);
            if (titleView != null && title.equals(titleView.getText().toString())) {
                return row;
            }
        }
        throw new AssertionError("no group " + title);
    }

    private static List<String> titles(View row) {
        List<String> titles = new ArrayList<>();
        collect(row, titles);
        return titles;
    }

    private static void collect(View view, List<String> titles) {
        if (view.getId() == R.id.ss_title && ((TextView) view).getText().length() > 0) {
            titles.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), titles);
            }
        }
    }

    @Test
    public void showsTheLatestAndHottestSharesAndOpensTheFeed() throws Exception {
        HomeStandIn.url();
        // The screen binds the app's connection service, as every screen of the app does.
        Application app = RuntimeEnvironment.getApplication();
        QuasanixService service = Robolectric.buildService(QuasanixService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, QuasanixService.class),
                service.onBind(new Intent(app, QuasanixService.class)));
        ApiClient.getInstance().init(RuntimeEnvironment.getApplication(), "https://app.example/", false,
                Collections.emptyList());
        ShortcutForumActivity activity = Robolectric.buildActivity(ShortcutForumActivity.class).setup().get();
        ListView home = (ListView) ((ViewGroup) activity.findViewById(R.id.ll_screen_share_container)).getChildAt(0);

        assertTrue(HomeStandIn.await(() -> titles(group(home, "最热截屏秀")).size() == 3
                && titles(group(home, "最新截屏秀")).size() == 3));
        assertEquals(Arrays.asList("#动画截图# 新番", "#球赛瞬间# 进球", "#晒晒电视截屏# 周末的电影"), titles(group(home, "最新截屏秀")));
        assertEquals(Arrays.asList("#球赛瞬间# 进球", "#晒晒电视截屏# 周末的电影", "#动画截图# 新番"), titles(group(home, "最热截屏秀")));

        group(home, "最新截屏秀").findViewById(R.id.button).performClick();
        Intent feed = shadowOf(activity).getNextStartedActivity();
        assertEquals(ScreenShotShowActivity.class.getName(), feed.getComponent().getClassName());
        assertFalse(feed.getBooleanExtra("isSortByHot", true));
        assertEquals(3, ((List<?>) feed.getSerializableExtra("dataList")).size());
    }
}
