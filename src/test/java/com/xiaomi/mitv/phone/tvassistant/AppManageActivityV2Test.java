package com.xiaomi.mitv.phone.tvassistant;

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
import android.view.ViewGroup;

import com.evlerio.quasanix.common.aidl.ParcelDeviceData;
import com.xiaomi.mitv.phone.assistant.app.App;
import com.xiaomi.mitv.phone.assistant.app.Router;
import com.xiaomi.mitv.phone.remotecontroller.ui.AppListView;
import com.xiaomi.mitv.phone.tvassistant.ui.widget.AppListItemView;
import com.xiaomi.mitv.socialtv.common.net.app.model.AppInfo.AppOverview;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.TreeSet;

import org.junit.AfterClass;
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
import tv.TvApps;
import tv.TvStandIn;

/** The TV's app list, opened by its route with the TV stand-in connected. */
@RunWith(RobolectricTestRunner.class)
public class AppManageActivityV2Test {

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

    @Test
    public void theRouteListsTheTvsApps() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the phone is on the TV's Wi-Fi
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

        // the screen the route is tapped from
        Robolectric.buildActivity(Activity.class).setup();
        Router.route(app, "tvast://tvast.com/app/tv_app");
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(AppManageActivityV2.class.getName(), next.getComponent().getClassName());

        AppManageActivityV2 activity = Robolectric.buildActivity(AppManageActivityV2.class, next).setup().get();
        Field field = AppManageActivityV2.class.getDeclaredField("mListView");
        field.setAccessible(true);
        AppListView list = (AppListView) field.get(activity);
        TreeSet<String> expected = new TreeSet<>(TvApps.installedPackages());
        TreeSet<String> shown = new TreeSet<>();
        for (int i = 0; i < 300 && !shown.equals(expected); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            shown.clear();
            List<AppOverview> rows = list.getDataList();
            if (rows != null) {
                for (AppOverview row : rows) {
                    shown.add(row.getPackageName());
                }
            }
        }
        assertTrue(!expected.isEmpty());
        assertEquals(expected, shown);
    }

    @Test
    public void aFreshRowOfAnUpdatableAppOpensToBothButtons() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppListItemView row = new AppListItemView(activity);
        row.setCanSwipe(true);
        activity.setContentView(row);
        shadowOf(Looper.getMainLooper()).idle();
        AppOverview app = new AppOverview();
        app.setStatus(3);
        app.checked = true;

        // a row left open comes back open when bound again
        row.bindData(app);
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup swipe = row.findViewById(com.xiaomi.mitv.assistantcommon.R.id.app_item_content_swipe);
        int width = (int) activity.getResources().getDimension(com.xiaomi.mitv.assistantcommon.R.dimen.app_listitem_expand_scroll_width);
        assertEquals(-width, swipe.getChildAt(0).getLeft() - swipe.getPaddingLeft());
    }
}
