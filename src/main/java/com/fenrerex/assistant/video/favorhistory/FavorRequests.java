package com.fenrerex.assistant.video.favorhistory;

import android.content.Context;

import com.fenrerex.assistant.video.model.UpgradeVersion;
import com.fenrerex.assistant.video.model.VideoItem;
import com.xiaomi.jetpack.mvvm.modle.remote.NetResponse;
import com.xiaomi.mitv.phone.assistant.homepage.upgrade.beans.UpgradeInfo;
import com.xiaomi.mitv.phone.assistant.search.SearchApi;
import com.xiaomi.mitv.phone.assistant.search.bean.SearchResult;
import com.xiaomi.mitv.phone.assistant.settings.Settings;

import java.util.ArrayList;
import java.util.List;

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

    /**
     * One page (counted from 1) of the videos that the server's search finds for keyword, in the
     * order of its result groups; null when the server cannot be reached.
     */
    public static ArrayList<VideoItem> queryVideoList(Context context, String keyword, int page, int pageSize) {
        List<SearchResult> groups;
        try {
            groups = ApiClient.getInstance().getService(SearchApi.class).search(keyword).blockingFirst().getData();
        } catch (RuntimeException e) {
            return null;
        }
        ArrayList<VideoItem> all = new ArrayList<>();
        for (int g = 0; groups != null && g < groups.size(); g++) {
            List<SearchResult.SearchVideoInfo> items = groups.get(g).items;
            for (int i = 0; items != null && i < items.size(); i++) {
                VideoItem item = new VideoItem();
                item.id = items.get(i).id;
                item.title = items.get(i).title;
                item.images = items.get(i).images;
                all.add(item);
            }
        }
        int from = Math.min(all.size(), (page - 1) * pageSize);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + pageSize)));
    }
}
