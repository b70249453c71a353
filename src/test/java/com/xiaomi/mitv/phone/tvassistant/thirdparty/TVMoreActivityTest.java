package com.xiaomi.mitv.phone.tvassistant.thirdparty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.evlerio.phone.remotecontroller.quasanix.QuasanixService;
import com.evlerio.quasanix.common.aidl.ParcelDeviceData;
import com.fenrerex.assistant.video.model.VideoInfo;
import com.fenrerex.assistant.video.utils.VideoItemViews;
import com.xiaomi.mitv.phone.assistant.app.App;
import com.xiaomi.mitv.phone.tvassistant.MiTVAssistantApplication;
import com.xiaomi.mitv.phone.tvassistant.R;
import com.xiaomi.mitv.phone.tvassistant.thirdparty.tvmore.TVMoreActivity;
import com.xiaomi.mitv.phone.tvassistant.thirdparty.tvmore.TVMoreCategoryActivity;
import com.xiaomi.mitv.phone.tvassistant.thirdparty.tvmore.TVMoreSubjectActivity;

import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.gamepad.transmit.StandInTv;
import app.util2.SpUtils;

import server.HttpStandIn;
import tv.TvStandIn;

/** The third-party video catalogue against the HTTP stand-in's catalogue data. */
@RunWith(RobolectricTestRunner.class)
public class TVMoreActivityTest {

    @BeforeClass
    public static void pointTheCatalogueAtTheStandIn() throws Exception {
        String base = HttpStandIn.start(0);
        System.setProperty("tvassistant.api.url", base);
        System.setProperty("tvassistant.vod.url", base);
    }

    @AfterClass
    public static void stopTv() {
        TvStandIn.stop();
        // the setting sends every JSON fetch to the stand-in, the TV's own requests too
        System.clearProperty("tvassistant.vod.url");
    }

    /** Past the consent, as the launcher leaves the app before any screen opens. */
    @Before
    public void consent() {
        Application app = RuntimeEnvironment.getApplication();
        SpUtils.putDefaultBoolean(app, "privacy_has_requested", true);
        MiTVAssistantApplication.getInstance().initServices();
        App.getInstance2().initAfterPrivacy(true);
        // the screens bind the app's link service as every linked screen does
        QuasanixService link = Robolectric.buildService(QuasanixService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, QuasanixService.class),
                link.onBind(new Intent(app, QuasanixService.class)));
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    private static ListAdapter items(ListView list) {
        ListAdapter adapter = list.getAdapter();
        return adapter instanceof android.widget.WrapperListAdapter
                ? ((android.widget.WrapperListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    @Test
    public void catalogueShowsHotGroupsAndMoreOpensTheirCategories() throws Exception {
        TVMoreActivity activity = Robolectric.buildActivity(TVMoreActivity.class).setup().get();
        waitFor(() -> items(activity.mListView).getCount() == 2);

        ListAdapter groups = items(activity.mListView);
        VideoGroup movies = (VideoGroup) groups.getItem(0);
        assertEquals("热播电影", movies.getTitle());
        assertEquals(30, movies.getVideoInfoCount()); // the first page of the stand-in's 32
        assertEquals(5, ((VideoGroup) groups.getItem(1)).getVideoInfoCount());
        assertEquals(View.VISIBLE, activity.mListView.getVisibility());

        View row = groups.getView(0, null, new FrameLayout(activity));
        row.findViewById(R.id.bottom_button).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(TVMoreCategoryActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("movie", next.getStringExtra("categoryName"));

        // one filter button per movie category, and the first page loads the first category
        TVMoreCategoryActivity category = Robolectric.buildActivity(TVMoreCategoryActivity.class, next).setup().get();
        assertEquals(17, ((android.view.ViewGroup) category.findViewById(R.id.category_list_layout)).getChildCount());
        ListView page = category.findViewById(R.id.video_categrory_activity_video_view);
        waitFor(() -> page.getVisibility() == View.VISIBLE && items(page).getCount() > 0);
        assertEquals(10, items(page).getCount()); // 30 posters, three a row
    }

    /** A row scrolled off and reused for the next group shows that group's posters. */
    @Test
    public void aReusedRowShowsItsNewGroupsPosters() throws Exception {
        TVMoreActivity activity = Robolectric.buildActivity(TVMoreActivity.class).setup().get();
        waitFor(() -> items(activity.mListView).getCount() == 2);

        ListAdapter groups = items(activity.mListView);
        FrameLayout parent = new FrameLayout(activity);
        View row = groups.getView(1, groups.getView(0, null, parent), parent);
        String first = ((VideoGroup) groups.getItem(1)).getVideoInfos().get(0).getFullName();
        assertTrue(poster(row, first) != null);
    }

    /** The poster cell that shows the given video. */
    private static View poster(View view, String title) {
        if (view.getTag() instanceof VideoItemViews.ItemViewHolder) {
            Object video = ((VideoItemViews.ItemViewHolder) view.getTag()).tag;
            return video != null && title.equals(((VideoInfo) video).getFullName()) ? view : null;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = poster(((ViewGroup) view).getChildAt(i), title);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void aSubjectPosterOpensTheSubjectsVideosWithATvLinked() throws Exception {
        TvStandIn.start();
        ParcelDeviceData tv = new ParcelDeviceData();
        tv.ip = "127.0.0.1";
        StandInTv.connect(RuntimeEnvironment.getApplication(), tv);
        TVMoreActivity activity = Robolectric.buildActivity(TVMoreActivity.class).setup().get();
        waitFor(() -> items(activity.mListView).getCount() == 2);

        View row = items(activity.mListView).getView(0, null, new FrameLayout(activity));
        poster(row, "经典默片专题").performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(TVMoreSubjectActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("s001", next.getStringExtra(TVMoreSubjectActivity.SUBJECT_ID));

        TVMoreSubjectActivity subject = Robolectric.buildActivity(TVMoreSubjectActivity.class, next).setup().get();
        ListView grid = subject.findViewById(R.id.video_listview);
        waitFor(() -> grid.getVisibility() == View.VISIBLE && items(grid).getCount() > 0);
        assertEquals(2, items(grid).getCount()); // the subject's 4 videos, three a row
    }
}
