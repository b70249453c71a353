package com.xiaomi.assistant.app.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.evlerio.quasanix.common.aidl.ParcelDeviceData;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.xiaomi.assistant.app.ui.AppListActivity;
import com.xiaomi.mitv.phone.assistant.appmarket.common.AppInfoV2;
import com.xiaomi.mitv.phone.assistant.appmarket.search.adapter.SearchAdapter;
import com.xiaomi.mitv.phone.assistant.appmarket.search.adapter.SearchItemView;
import com.xiaomi.mitv.phone.tvassistant.statistic.AssistantStatisticManagerV2;
import com.xiaomi.mitv.phone.tvassistant.util.ThirdPartyAppUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import app.gamepad.transmit.StandInTv;
import app.info.AppBasicInfo;
import app.info.AppInfo2;
import app.info.AppInfo3;
import callback.OperationCallback;
import tv.TvApps;
import tv.TvStandIn;

/** Installing market apps on the TV and the TV's app list, through the app's operation manager. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppOperationManagerTest {

    @BeforeClass
    public static void startTv() throws Exception {
        TvStandIn.start();
    }

    @AfterClass
    public static void stopTv() {
        TvStandIn.stop();
    }

    @Before
    public void connect() throws Exception {
        TvApps.reset();
        TvStandIn.clear();
        ParcelDeviceData tv = new ParcelDeviceData();
        tv.ip = "127.0.0.1";
        StandInTv.connect(RuntimeEnvironment.getApplication(), tv);
        ThirdPartyAppUtils.INSTANCE.init(RuntimeEnvironment.getApplication());
        AppOperationManager.getInstance().init();
    }

    @Test
    public void theTvsAppListShowsWhatTheTvHolds() throws Exception {
        Reply reply = new Reply();
        AppOperationManager.getInstance().loadInstalledApps(reply);
        assertTrue(await(() -> reply.done));

        assertEquals(new TreeSet<>(TvApps.installedPackages()), new TreeSet<>(packages(AppOperationManager.getInstance().getLocalApps())));
        assertTrue(AppOperationManager.getInstance().isLocalApp("com.standin.tv.player"));
    }

    @Test
    public void anInstallIsQueuedSentToTheTvAndEndsInstalled() throws Exception {
        Events events = new Events();
        AppOperationManager.getInstance().addInstallListener(events);

        AppOperationManager.getInstance().enqueueInstall("com.standin.chess", "108", 0);
        assertTrue(AppOperationManager.getInstance().isInstalling("com.standin.chess"));
        assertFalse(AppOperationManager.getInstance().isIdle());

        assertTrue(await(() -> events.success.contains("com.standin.chess")));
        assertNotNull(TvStandIn.await("rpc installApp[\"108\"", 1000));
        assertFalse(AppOperationManager.getInstance().isInstalling("com.standin.chess"));
        assertTrue(AppOperationManager.getInstance().isIdle());
        assertTrue(TvApps.installedPackages().contains("com.standin.chess"));
    }

    @Test
    public void anInstallTheTvRefusesEndsFailedWithItsCode() throws Exception {
        Events events = new Events();
        AppOperationManager.getInstance().addInstallListener(events);

        AppOperationManager.getInstance().enqueueInstall("com.nowhere", "999", 0);

        assertTrue(await(() -> events.failedCode != 0));
        assertEquals(10, events.failedCode);
        assertTrue(events.success.isEmpty());
        assertTrue(AppOperationManager.getInstance().isIdle());
    }

    @Test
    public void uninstallRemovesTheAppAndOpeningItThenFails() throws Exception {
        Reply uninstall = new Reply();
        AppOperationManager.getInstance().uninstallApp2("com.standin.tv.player", uninstall);
        assertTrue(await(() -> uninstall.done));
        assertFalse(TvApps.installedPackages().contains("com.standin.tv.player"));

        Reply open = new Reply();
        AppOperationManager.getInstance().openApp2("com.standin.tv.player", open);
        assertTrue(await(() -> open.done));
        assertTrue(open.failed);
    }

    @Test
    public void anInstallEndingAfterTheAppListClosedLeavesTheClosedListAlone() throws Exception {
        AssistantStatisticManagerV2.getInstance(RuntimeEnvironment.getApplication());
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(RuntimeEnvironment.getApplication()));
        }
        ActivityController<AppListActivity> controller = Robolectric.buildActivity(AppListActivity.class).setup();
        AppListActivity list = controller.get();
        Object adapter = field(list, "mAdapter");
        Method addItem = adapter.getClass().getDeclaredMethod("addItem", AppInfo2.class);
        addItem.setAccessible(true);
        for (String pkg : new String[]{"com.standin.chess", "com.standin.video", "com.standin.kids"}) {
            addItem.invoke(adapter, new AppInfo2(new AppInfo3("1", pkg, pkg, "", "", "", "1M", "1", "1", 1)));
        }
        ((BaseAdapter) adapter).notifyDataSetChanged();
        ListView view = (ListView) field(list, "mListView");
        view.measure(1080, 1920);
        view.layout(0, 0, 1080, 1920);
        // Held as the phone holds it until its next collection.
        Object notYetCollected = field(list, "mOnAppInstallListener");
        Events events = new Events();
        AppOperationManager.getInstance().addInstallListener(events);

        controller.pause().stop().destroy();
        AppOperationManager.getInstance().enqueueInstall("com.standin.chess", "108", 0);

        assertTrue(await(() -> events.success.contains("com.standin.chess")));
        assertNotNull(notYetCollected);
    }

    @Test
    public void aRowReboundWhileItsInstallRunsLeavesTheNewAppNotInstalled() throws Exception {
        SearchItemView row = new SearchItemView(Robolectric.buildActivity(AppListActivity.class).get());
        AppInfoV2 chess = new AppInfoV2();
        chess.packageName = "com.standin.chess";
        AppInfoV2 kids = new AppInfoV2();
        kids.packageName = "com.standin.kids";
        Events events = new Events();
        AppOperationManager.getInstance().addInstallListener(events);

        AppOperationManager.getInstance().enqueueInstall("com.standin.chess", "108", 0);
        SearchAdapter.SearchParams params = new SearchAdapter.SearchParams("searchResult");
        row.bind(chess, false, params, 0);
        // the list reuses the row for another app before the install ends
        row.bind(kids, false, params, 0);

        assertTrue(await(() -> events.success.contains("com.standin.chess")));
        assertFalse(AppOperationManager.getInstance().isLocalApp("com.standin.kids"));
    }

    private static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    private static List<String> packages(List<AppBasicInfo> apps) {
        List<String> out = new ArrayList<>();
        for (AppBasicInfo app : apps) {
            out.add(app.getAppPkgName());
        }
        return out;
    }

    private static boolean await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }

    private static class Reply implements OperationCallback {
        volatile boolean done;
        volatile boolean failed;

        @Override
        public void onSuccess(String data, byte[] raw) {
            done = true;
        }

        @Override
        public void onFailure(int code, String msg) {
            failed = true;
            done = true;
        }
    }

    private static class Events implements InstallListener {
        final List<String> success = new ArrayList<>();
        int failedCode;

        @Override
        public void onInstallSuccess(String pkgName) {
            success.add(pkgName);
        }

        @Override
        public void onInstallFailed(String pkgName, int errorCode, String msg) {
            failedCode = errorCode;
        }

        @Override
        public void onInstallProgress(String pkgName, int state, int pos, int total) {
        }
    }
}
