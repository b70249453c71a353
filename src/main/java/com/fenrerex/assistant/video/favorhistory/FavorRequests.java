package com.fenrerex.assistant.video.favorhistory;

import android.content.Context;

import com.fenrerex.assistant.video.model.UpgradeVersion;
import com.xiaomi.jetpack.mvvm.modle.remote.NetResponse;
import com.xiaomi.mitv.phone.assistant.homepage.upgrade.beans.UpgradeInfo;
import com.xiaomi.mitv.phone.assistant.settings.Settings;

import app.data2.ApiClient;
import app.settings2.SettingsService;

/**
 * Blocking server requests made from worker threads.
 */
public class FavorRequests {

    /**
     * The app version the server offers, or null when it offers none newer than versionCode or
     * cannot be reached. The server keeps one release channel, so allowBeta changes nothing.
     */
    public static UpgradeVersion fetchAppVersion(Context context, int versionCode, boolean allowBeta) {
        try {
            NetResponse<Settings> response = ApiClient.getInstance().getService(SettingsService.class)
                    .getSetting().blockingFirst();
            UpgradeInfo info = response.getData() == null ? null : response.getData().getUpgradeSettings();
            if (info == null || info.getLatestVersionCode() <= versionCode) {
                return null;
            }
            UpgradeVersion version = new UpgradeVersion();
            version.setVersionName(info.getLatestVersion());
            version.setVersionCode(info.getLatestVersionCode());
            version.setReleaseNote(info.getTitle());
            version.setExtraInfo(info.getDownloadUrl());
            return version;
        } catch (RuntimeException e) {
            return null;
        }
    }
}
