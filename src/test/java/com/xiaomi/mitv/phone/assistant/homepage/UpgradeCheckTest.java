package com.xiaomi.mitv.phone.assistant.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.xiaomi.mitv.phone.assistant.app.App;
import com.xiaomi.mitv.phone.assistant.app.MainActivity;
import com.xiaomi.mitv.phone.assistant.homepage.upgrade.UpgradeDialog;
import com.xiaomi.mitv.phone.assistant.homepage.upgrade.UpgradeHelper;
import com.xiaomi.mitv.phone.tvassistant.R;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import app.settings2.SettingsManager;
import app.util2.SpUtils;
import download.DownloadManager;

/**
 * The main page's upgrade check against the stand-in, which offers version 280 to older clients.
 * The settings are fetched once per process, so each case runs in a sandbox of its own (the extra
 * instrumented package only gives it a separate class loader), apart from the other tests.
 */
@RunWith(RobolectricTestRunner.class)
public class UpgradeCheckTest {

    private MainActivity startWithVersion(int versionCode) throws Exception {
        HomeStandIn.url();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = versionCode;
        SpUtils.putDefaultBoolean(app, "privacy_has_requested", true);
        App.getInstance2().initAfterPrivacy(true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        new UpgradeHelper(main).checkUpgrade();
        return main;
    }

    @Test
    @Config(instrumentedPackages = "com.xiaomi.mitv.phone.assistant.homepage.upgrade.UpgradeHelper")
    public void anOlderAppIsOfferedTheNewVersion() throws Exception {
        startWithVersion(1);

        assertTrue(HomeStandIn.await(() -> ShadowDialog.getLatestDialog() instanceof UpgradeDialog));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("发现新版本 2.8.0", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("安装包大小：25.6M", ((TextView) dialog.findViewById(R.id.tv_package_size)).getText().toString());

        dialog.findViewById(R.id.tv_ignore).performClick();
        assertFalse(UpgradeDialog.isDialogShowing());
    }

    @Test
    @Config(instrumentedPackages = "com.xiaomi.mitv.phone.assistant.homepage.upgrade.UpgradeDialog")
    public void upgradingDownloadsThePackageAndOffersItsInstall() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        startWithVersion(1);
        assertTrue(HomeStandIn.await(() -> ShadowDialog.getLatestDialog() instanceof UpgradeDialog));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_upgrade).performClick();

        Intent[] install = new Intent[1];
        assertTrue(HomeStandIn.await(() -> (install[0] = shadowOf(app).getNextStartedActivity()) != null
                && Intent.ACTION_VIEW.equals(install[0].getAction())));
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // the downloaded package, handed over through the app's file provider
        File apk = new File(DownloadManager.getApkPath(app, "2.8.0"));
        assertTrue(apk.length() > 0);
        Uri uri = install[0].getData();
        assertEquals("com.xiaomi.mitv.phone.assistant.fileprovider", uri.getAuthority());
        assertEquals("/apk/" + apk.getName(), uri.getPath());
    }

    @Test
    @Config(instrumentedPackages = "com.xiaomi.mitv.phone.assistant.homepage.upgrade")
    public void theCurrentVersionGetsNoDialog() throws Exception {
        startWithVersion(280);

        assertTrue(HomeStandIn.await(() -> SettingsManager.getInstance().getSettings() != null));
        assertEquals(0, SettingsManager.getInstance().getSettings().getUpgradeSettings().getUpgradeCode());
        assertFalse(ShadowDialog.getLatestDialog() instanceof UpgradeDialog);
    }
}
