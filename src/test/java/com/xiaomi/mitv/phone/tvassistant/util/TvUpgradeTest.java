package com.xiaomi.mitv.phone.tvassistant.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.TextView;

import com.fenrerex.assistant.video.model.UpgradeVersion;
import com.xiaomi.mitv.phone.assistant.remotecontrol.RemoteControlKeysTest;
import com.xiaomi.mitv.phone.tvassistant.R;
import com.xiaomi.mitv.phone.tvassistant.UpgradeDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import tv.TvStandIn;

/** The TV's system upgrade: asked of the TV over its HTTP port, shown in detail, and started there. */
@RunWith(RobolectricTestRunner.class)
public class TvUpgradeTest {

    @Before
    public void setUp() throws Exception {
        TvStandIn.start();
        TvStandIn.clear();
    }

    @Test
    public void theTvOffersItsUpgradeUntilItIsStarted() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UpgradeManager manager = new UpgradeManager(activity, false);
        UpgradeVersion offered = manager.fetchUpgradeInfo("127.0.0.1", 1);
        assertNotNull(offered);
        assertEquals(TvStandIn.UPGRADE_VERSION, offered.getVersionName());
        assertEquals(TvStandIn.UPGRADE_NOTE, offered.getReleaseNote());

        Intent detail = new Intent(activity, UpgradeDetailActivity.class)
                .putExtra(UpgradeDetailActivity.INTENT_UPGRADE_DEVICE_TYPE, 1)
                .putExtra(UpgradeDetailActivity.INTENT_UPGRADE_DEVICE_IP, "127.0.0.1")
                .putExtra("intent.upgrade.change.log", offered.getReleaseNote());
        UpgradeDetailActivity screen = Robolectric.buildActivity(UpgradeDetailActivity.class, detail).setup().get();
        assertEquals(TvStandIn.UPGRADE_NOTE, ((TextView) screen.findViewById(R.id.change_log_text_view)).getText().toString());
        TextView install = screen.findViewById(R.id.upgrade_button);
        assertEquals("立即更新电视", install.getText().toString());
        install.performClick();

        assertNotNull(TvStandIn.await("http 6095 GET /remoteUpgradeRequest?action=startUpgrade", 5000));
        assertNull("after the start the TV offers nothing", manager.fetchUpgradeInfo("127.0.0.1", 1));
    }

    /** The phone's own upgrade without the storage permission: the screen stays to ask for it and, allowed, downloads the package. */
    @Test
    public void thePhoneUpgradeAsksForStorageThenDownloads() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String url = "http://127.0.0.1/assistant.apk";
        Intent detail = new Intent(activity, UpgradeDetailActivity.class)
                .putExtra(UpgradeDetailActivity.INTENT_UPGRADE_DEVICE_TYPE, 2)
                .putExtra(UpgradeDetailActivity.INTENT_UPGRADE_DEVICE_DOWNLOAD_URL, url)
                .putExtra("intent.upgrade.change.log", "fixes");
        UpgradeDetailActivity screen = Robolectric.buildActivity(UpgradeDetailActivity.class, detail).setup().get();
        screen.findViewById(R.id.upgrade_button).performClick();
        RemoteControlKeysTest.waitFor("the permission request", () -> shadowOf(screen).getLastRequestedPermission() != null);
        assertEquals(609, shadowOf(screen).getLastRequestedPermission().requestCode);
        assertFalse("the screen that gets the answer is gone", screen.isFinishing());

        shadowOf(screen.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        screen.onRequestPermissionsResult(609, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        DownloadManager downloads = (DownloadManager) screen.getSystemService(Context.DOWNLOAD_SERVICE);
        RemoteControlKeysTest.waitFor("the download", () -> shadowOf(downloads).getRequestCount() > 0);
        assertEquals(1, shadowOf(downloads).getRequestCount());
    }

    @Test
    public void eachNewerAppVersionIsPoppedUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UpgradeManager first = new UpgradeManager(activity, true);
        first.serverAppInfo = appVersion(first, first.localAppInfo.versionCode + 1);
        assertTrue(first.shouldShowUpgradePopup());
        first.savePopupState();

        UpgradeManager next = new UpgradeManager(activity, true);
        next.serverAppInfo = appVersion(next, next.localAppInfo.versionCode + 2);
        assertTrue(next.shouldShowUpgradePopup());
    }

    private static VersionInfo appVersion(UpgradeManager manager, int code) {
        UpgradeVersion version = new UpgradeVersion();
        version.setVersionName("v" + code);
        version.setVersionCode(code);
        return new VersionInfo(manager, 2, version);
    }
}
