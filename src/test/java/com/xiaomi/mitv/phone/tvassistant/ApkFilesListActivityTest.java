package com.xiaomi.mitv.phone.tvassistant;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import com.evlerio.quasanix.common.aidl.ParcelDeviceData;
import com.xiaomi.mitv.phone.assistant.app.App;
import com.xiaomi.mitv.phone.remotecontroller.common.ui.LoadingView;
import com.xiaomi.mitv.phone.tvassistant.ui.widget.AppListViewV2;
import com.xiaomi.mitv.socialtv.common.net.app.model.AppInfo.AppOverview;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;
import java.util.Properties;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import app.gamepad.transmit.StandInTv;
import app.util2.SpUtils;
import server.HttpStandIn;
import tv.TvApks;
import tv.TvStandIn;

/** The phone's APK files, listed and sent to the TV stand-in to install. */
@RunWith(RobolectricTestRunner.class)
public class ApkFilesListActivityTest {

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

    /** A real APK in the phone's Download folder: the app's own linked resources package. */
    private static File downloadedApk() throws Exception {
        Properties config = new Properties();
        try (InputStream in = ApkFilesListActivityTest.class.getResourceAsStream("/com/android/tools/test_config.properties")) {
            config.load(in);
        }
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File apk = new File(Environment.getExternalStorageDirectory(), "Download/standin.apk");
        apk.getParentFile().mkdirs();
        Files.copy(Paths.get(config.getProperty("android_resource_apk")), apk.toPath());
        return apk;
    }

    private File apk;

    /** Linked to the TV stand-in, with one APK downloaded; the page opened by its action lists it. */
    private ApkFilesListActivity openWithOneApk() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                        NetworkInfo.State.CONNECTED));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        SpUtils.putDefaultBoolean(app, "privacy_has_requested", true);
        App.getInstance2().initAfterPrivacy(true);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        TvApks.reset();
        ParcelDeviceData tv = new ParcelDeviceData();
        tv.ip = "127.0.0.1";
        StandInTv.connect(app, tv);
        apk = downloadedApk();

        // the tools panel's local-app action, here with a file a store download left
        Intent intent = new Intent("com.xiaomi.mitv.phone.tvassistant.localapp").setPackage(app.getPackageName())
                .putExtra("filePath", apk.getPath());
        assertEquals(ApkFilesListActivity.class.getName(),
                app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        ApkFilesListActivity activity = Robolectric.buildActivity(ApkFilesListActivity.class, intent).setup().get();
        waitFor(() -> activity.getAppListView().getDataList() != null && activity.getAppListView().getDataList().size() == 1);
        // the TV's assistant version decides how a file goes (CheckTvVersionTask)
        activity.checkTVVersion();
        assertTrue(TvInstallManager.getInstance().isVersionReady());
        return activity;
    }

    @Test
    public void listsTheApkAndPostsItToTheTv() throws Exception {
        ApkFilesListActivity activity = openWithOneApk();
        AppOverview row = activity.getAppListView().getDataList().get(0);
        assertEquals(RuntimeEnvironment.getApplication().getPackageName(), row.getPackageName());
        assertEquals(apk.getPath(), row.getApkUrl());

        activity.postApk(row);
        waitFor(() -> TvApks.received().containsKey(apk.getPath()));
        assertArrayEquals(Files.readAllBytes(apk.toPath()), TvApks.received().get(apk.getPath()));
    }

    @Test
    public void aFailedUploadLeavesTheRowInstallableAndTheQueueEmpty() throws Exception {
        ApkFilesListActivity activity = openWithOneApk();
        AppOverview row = activity.getAppListView().getDataList().get(0);
        assertTrue(apk.delete());

        activity.postApk(row);
        assertEquals(1, TvInstallManager.getInstance().getAppList().size());
        waitFor(() -> TvInstallManager.getInstance().getAppList().isEmpty());
        assertEquals(9, row.getDisplayStatus());
        assertEquals(0, row.getStatus());
        assertTrue(TvApks.received().isEmpty());
    }

    /** The list's load-more line, set inverse for the list's light rows, shows its text in 50% black. */
    @Test
    public void theLoadMoreLineIsDarkOnTheLightList() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LoadingView more = (LoadingView) new AppListViewV2(activity).getDefaultLoadingView();
        TextView text = (TextView) more.getChildAt(1);
        assertEquals(activity.getResources().getColor(com.xiaomi.mitv.assistantcommon.R.color.black_50_percent), text.getCurrentTextColor());
    }
}
