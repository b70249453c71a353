package com.xiaomi.mitv.phone.assistant.appmarket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evlerio.quasanix.common.Logger;
import com.evlerio.quasanix.common.aidl.ParcelDeviceData;
import com.xiaomi.mitv.phone.assistant.app.App;
import com.xiaomi.extend.infos.AppDetailInfo;
import com.xiaomi.extend.infos.Pic;
import com.xiaomi.extend.infos.ScreenshotsItem;
import com.xiaomi.extend.infos.Thumbnail;
import com.xiaomi.mitv.phone.assistant.app.Router;
import com.xiaomi.mitv.phone.assistant.appmarket.common.AppInfoV2;
import com.xiaomi.mitv.phone.assistant.appmarket.detail.AppDetailActivityV2;
import com.xiaomi.mitv.phone.tvassistant.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

import app.gamepad.transmit.StandInTv;
import app.mapping.AppInfoMapper;
import app.util2.SpUtils;
import server.HttpStandIn;
import tv.TvApps;
import tv.TvStandIn;

/** The market from its route: the stand-in's sections, a tapped app's detail with its related apps and its install on the TV. */
@RunWith(RobolectricTestRunner.class)
public class AppMarketActivityTest {

    @BeforeClass
    public static void startServers() throws Exception {
        // the app puts its crypto provider first (QuasanixClient.init); the JVM's own provider reads the host trust store
        System.setProperty("javax.net.ssl.trustStoreProvider", "SUN");
        System.setProperty("tvassistant.api.url", HttpStandIn.start(0));
        TvStandIn.start();
    }

    @AfterClass
    public static void stopTv() {
        TvStandIn.stop();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    private static Intent route(Application app, String uri) {
        Router.route(app, uri);
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void theMarketShowsTheSectionsAndADetailInstallsOnTheTv() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                        NetworkInfo.State.CONNECTED));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        SpUtils.putDefaultBoolean(app, "privacy_has_requested", true);
        App.getInstance2().initAfterPrivacy(true);
        TvApps.reset();
        ParcelDeviceData tv = new ParcelDeviceData();
        tv.ip = "127.0.0.1";
        StandInTv.connect(app, tv);
        // the screen the routes are tapped from
        Robolectric.buildActivity(Activity.class).setup();

        Intent next = route(app, "/app_market");
        assertEquals(AppMarketActivity.class.getName(), next.getComponent().getClassName());
        AppMarketActivity market = Robolectric.buildActivity(AppMarketActivity.class, next).setup().get();
        waitFor(() -> market.findViewById(R.id.category_container) != null
                && ((ViewGroup) market.findViewById(R.id.category_container)).getChildCount() == 4);
        ViewGroup sections = market.findViewById(R.id.category_container);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < sections.getChildCount(); i++) {
            titles.add(((TextView) sections.getChildAt(i).findViewById(R.id.title)).getText().toString());
        }
        assertEquals(Arrays.asList("影音", "游戏", "教育", "工具"), titles);
        RecyclerView first = sections.getChildAt(0).findViewById(R.id.app_list);
        AppInfoV2 video = (AppInfoV2) ((BaseQuickAdapter) first.getAdapter()).getData().get(0);
        assertEquals("com.standin.video", video.packageName);

        // tapping the app opens its detail
        first.measure(0, 0);
        first.layout(0, 0, 1080, 2000);
        first.getChildAt(0).findViewById(R.id.rl_root).performClick();
        next = shadowOf(market).getNextStartedActivity();
        assertEquals(AppDetailActivityV2.class.getName(), next.getComponent().getClassName());
        // the app logs to its file only; the reported events are read from the console
        Logger.newBuilder("tv_assistant", true, null).setLevel(Log.INFO);
        AppDetailActivityV2 detail = Robolectric.buildActivity(AppDetailActivityV2.class, next).setup().get();
        View top = ((BaseQuickAdapter) ((RecyclerView) detail.findViewById(R.id.rv_detail_activity)).getAdapter()).getHeaderLayout();
        waitFor(() -> "StandIn Video".equals(((TextView) top.findViewById(R.id.app_name)).getText().toString()));
        // its related apps are reported with the detail's package as their source
        RecyclerView related = detail.findViewById(R.id.rv_detail_activity);
        related.measure(0, 0);
        related.layout(0, 0, 1080, 4000);
        boolean reported = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Analytics")) {
            reported |= item.msg.contains("event=app_detail, action=EXPOSE") && item.msg.contains("detail=com.standin.video");
        }
        assertTrue(reported);
        // back to the app's own settings, which later tests in this JVM keep
        Logger.newBuilder("tv_assistant", false, null).setLevel(2);

        assertTrue(!TvApps.installedPackages().contains("com.standin.video"));
        top.findViewById(R.id.app_action_view).performClick();
        waitFor(() -> TvApps.installedPackages().contains("com.standin.video"));
    }

    /** The detail's screenshot strip shows each screenshot's full picture, not its thumbnail. */
    @Test
    public void theDetailShowsTheFullScreenshots() {
        Pic pic = new Pic();
        pic.setUrl("http://127.0.0.1/shot1.png");
        Thumbnail thumbnail = new Thumbnail();
        thumbnail.setUrl("http://127.0.0.1/shot1_small.png");
        ScreenshotsItem shot = new ScreenshotsItem();
        shot.setPic(pic);
        shot.setThumbnail(thumbnail);
        AppDetailInfo detail = new AppDetailInfo();
        detail.setScreenshots(Collections.singletonList(shot));
        assertEquals(Arrays.asList("http://127.0.0.1/shot1.png"),
                Arrays.asList(AppInfoMapper.toAppInfo(detail).getScreenshots()));
    }
}
