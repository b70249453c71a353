package com.xiaomi.mitv.phone.tvassistant.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.xiaomi.mitv.phone.assistant.base.BaseActivity;
import com.xiaomi.mitv.phone.assistant.homepage.HomeStandIn;
import com.xiaomi.mitv.phone.tvassistant.MiTVAssistantApplication;
import com.xiaomi.mitv.phone.tvassistant.R;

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
import app.gamepad.transmit.StandInTv;

/** The screenshot tab: its one page shows the latest shares from the HTTP stand-in once resumed. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MiTVAssistantApplication.class)
public class ScreenshotFragmentTest {

    @Test
    public void resumedPageShowsTheLatestShares() throws Exception {
        HomeStandIn.url();
        ApiClient.getInstance().init(RuntimeEnvironment.getApplication(), "https://app.example/", false,
                Collections.emptyList());
        StandInTv.bindLinkService(RuntimeEnvironment.getApplication());
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new ScreenshotFragment()).commitNow();
        View content = host.findViewById(android.R.id.content);

        assertTrue(HomeStandIn.await(() -> latest(content).size() == 3));
        assertEquals(Arrays.asList("#动画截图# 新番", "#球赛瞬间# 进球", "#晒晒电视截屏# 周末的电影"), latest(content));
    }

    /** A connected screen of the app, as the tab's host is. */
    public static class Host extends BaseActivity {
        @Override
        protected String getTAG() {
            return "Host";
        }
    }

    /** The share titles of the "latest" group's row. */
    private static List<String> latest(View content) {
        List<String> titles = new ArrayList<>();
        ListView list = find(content, ListView.class);
        if (list == null || list.getAdapter() == null) {
            return titles;
        }
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            TextView title = row.findViewById(R.id.title_textview);
            if (title != null && "最新截屏秀".equals(title.getText().toString())) {
                collect(row, titles);
            }
        }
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

    private static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
