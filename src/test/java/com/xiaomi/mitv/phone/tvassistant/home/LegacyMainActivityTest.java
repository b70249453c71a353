package com.xiaomi.mitv.phone.tvassistant.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrerex.assistant.video.VideoActorActivity;
import com.fenrerex.assistant.video.VideoCategoryListActivity;
import com.fenrerex.assistant.video.VideoDetailActivity;
import com.fenrerex.assistant.video.VideoListActivity;
import com.xiaomi.mitv.phone.assistant.app.App;
import com.xiaomi.mitv.phone.tvassistant.MainActivity;
import com.xiaomi.mitv.phone.tvassistant.MiTVAssistantApplication;
import com.xiaomi.mitv.phone.tvassistant.R;
import com.xiaomi.mitv.phone.tvassistant.ui.HomePageView;
import com.xiaomi.mitv.phone.tvassistant.util.BannerLauncher;
import com.xiaomi.mitv.socialtv.common.net.app.model.AppBanner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import app.gamepad.transmit.StandInTv;
import app.util2.SpUtils;
import server.HttpStandIn;

/**
 * The older home, opened as the TV's app list opens it, with the app's server stand-in: its video
 * page shows the server's channels and opens their lists, its app page the store's recommended
 * games. A topic, video or actor banner opens its screen by its action.
 */
@RunWith(RobolectricTestRunner.class)
public class LegacyMainActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        System.setProperty("tvassistant.api.url", HttpStandIn.start(0));
    }

    @Before
    public void connectThePhone() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                        NetworkInfo.State.CONNECTED));
        // the image loader the app sets up once the privacy prompt is accepted
        MiTVAssistantApplication.initImageLoader(app);
        StandInTv.bindLinkService(app);
    }

    @Test
    public void theVideoPageShowsTheChannelsOfTheHomeData() throws Exception {
        MainActivity activity = open(new Intent().putExtra("intent_showpage", 2));
        HomePageView page = (HomePageView) field(activity, "mVideoCategoryPage");

        List<String> titles = new ArrayList<>();
        for (int i = 0; i < 300 && titles.size() < 2; i++) {
            settle();
            titles.clear();
            ListAdapter adapter = page.getAdapter();
            for (int row = page.getHeaderViewsCount(); row < adapter.getCount() - page.getFooterViewsCount(); row++) {
                TextView title = (TextView) adapter.getView(row, null, page).findViewById(R.id.title_textview);
                titles.add(title.getText().toString());
            }
        }
        // a channel without a show name is titled after its name
        assertEquals("[热播电视剧, 热门电影]", titles.toString());

        // a card's button opens its channel's list
        ListAdapter adapter = page.getAdapter();
        adapter.getView(page.getHeaderViewsCount(), null, page).findViewById(R.id.button).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoCategoryListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("tv", next.getStringExtra("category_id"));
    }

    @Test
    public void theAppPageRecommendsTheStoresMostDownloadedGames() throws Exception {
        MainActivity activity = open(new Intent().putExtra("operation", "app"));
        View page = (View) field(activity, "mAppCategoryPage");
        ViewGroup games = (ViewGroup) page.findViewById(R.id.recommend_game_layout);

        for (int i = 0; i < 300 && games.getVisibility() != View.VISIBLE; i++) {
            settle();
        }
        // the rows stand between the section's title and divider and its button
        TextView first = (TextView) games.getChildAt(2).findViewById(R.id.app_name_text);
        assertEquals("StandIn Snake", first.getText().toString());
    }

    @Test
    public void aTopicBannerOpensItsTopicScreen() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        AppBanner banner = new AppBanner();
        banner.setType(2);
        banner.setId(301);
        banner.setName("经典默片专题");
        BannerLauncher.launch(from, banner);

        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(VideoListActivity.class.getName(),
                from.getPackageManager().resolveActivity(next, 0).activityInfo.name);
        Activity topic = Robolectric.buildActivity(VideoListActivity.class, next).setup().get();
        TextView title = (TextView) topic.findViewById(R.id.rc_titlebar_left_title_textview);
        assertEquals("经典默片专题", title.getText().toString());
    }

    @Test
    public void aVideoBannerOpensItsDetailScreenWithTheVideosFoundForItsName() throws Exception {
        // past the consent, which sets up the app's server client
        SpUtils.putDefaultBoolean(RuntimeEnvironment.getApplication(), "privacy_has_requested", true);
        App.getInstance2().initAfterPrivacy(true);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        AppBanner banner = new AppBanner();
        banner.setType(1);
        banner.setId(9001);
        banner.setName("星际旅人");
        BannerLauncher.launch(from, banner);

        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(VideoDetailActivity.class.getName(),
                from.getPackageManager().resolveActivity(next, 0).activityInfo.name);
        Activity detail = Robolectric.buildActivity(VideoDetailActivity.class, next).setup().get();
        TextView title = (TextView) detail.findViewById(R.id.rc_titlebar_left_title_textview);
        assertEquals("星际旅人", title.getText().toString());
        ListView list = (ListView) detail.findViewById(R.id.video_listview);
        for (int i = 0; i < 300 && list.getVisibility() != View.VISIBLE; i++) {
            settle();
        }
        assertEquals(1, list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        assertEquals("星际旅人", list.getItemAtPosition(list.getHeaderViewsCount()));
    }

    @Test
    public void anActorBannerOpensTheActorScreenWhoseRemoteButtonOpensTheRemote() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        AppBanner banner = new AppBanner();
        banner.setType(3);
        banner.setId(7);
        banner.setName("林一");
        BannerLauncher.launch(from, banner);

        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(VideoActorActivity.class.getName(),
                from.getPackageManager().resolveActivity(next, 0).activityInfo.name);
        Activity actor = Robolectric.buildActivity(VideoActorActivity.class, next).setup().get();
        TextView title = (TextView) actor.findViewById(R.id.rc_titlebar_left_title_textview);
        assertEquals("林一", title.getText().toString());
        actor.findViewById(R.id.rc_titlebar_right2_imageview).performClick();
        assertEquals("com.xiaomi.mitv.phone.tvassistant.startrc.ACTION",
                shadowOf(actor).getNextStartedActivity().getAction());
    }

    private static MainActivity open(Intent extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtras(extras);
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    private static Object field(MainActivity activity, String name) throws Exception {
        Field field = MainActivity.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(activity);
    }

    private static void settle() throws InterruptedException {
        Thread.sleep(20);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
