package com.xiaomi.mitv.phone.tvassistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.xiaomi.mitv.phone.assistant.homepage.HomeStandIn;
import com.xiaomi.mitv.phone.assistant.mine.message.MessageActivityTest;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.data2.ApiClient;

/** History and favourites: the screen lists what the video server holds for the user. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FavorHistoryActivityTest {

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void theHistoryIsGroupedByDayAndTheFavouritesTabShowsTheBookmarks() throws Exception {
        HomeStandIn.url();
        Application app = RuntimeEnvironment.getApplication();
        ApiClient.getInstance().init(app, "https://app.example/", false, Collections.emptyList());
        if (!ImageLoader.getInstance().isInited()) {
            MiTVAssistantApplication.initImageLoader(app);
        }
        MessageActivityTest.withoutATv(app);
        FavorHistoryActivity activity = Robolectric.buildActivity(FavorHistoryActivity.class).setup().get();
        ListView history = activity.findViewById(R.id.favor_history_activity_history_listview);
        GridView favorites = activity.findViewById(R.id.favor_history_activity_favor_gridview);
        assertTrue(HomeStandIn.await(() -> history.getVisibility() == View.VISIBLE));

        // the stand-in holds two items watched in the last 3 days, one 5 days ago and one earlier
        assertEquals(3, history.getAdapter().getCount());
        View first = history.getAdapter().getView(0, null, history);
        assertEquals("3天内（2）", text(first, R.id.favor_history_title));
        View second = first.findViewById(R.id.favor_history_content_second);
        assertEquals("孤城", text(second, R.id.gridview_item_favor_media_name_textview));
        assertEquals("5", text(second, R.id.gridview_item_favor_media_ci_textview));
        assertEquals(View.INVISIBLE, first.findViewById(R.id.favor_history_content_third).getVisibility());
        assertEquals("更早（1）", text(history.getAdapter().getView(2, null, history), R.id.favor_history_title));

        activity.findViewById(R.id.favor_history_activity_tab_favor_textview).performClick();
        assertTrue(HomeStandIn.await(() -> favorites.getVisibility() == View.VISIBLE));
        assertEquals(View.INVISIBLE, history.getVisibility());
        assertEquals(3, favorites.getAdapter().getCount());
        assertEquals("海潮", text(favorites.getAdapter().getView(2, null, favorites),
                R.id.gridview_item_favor_media_name_textview));
    }
}
