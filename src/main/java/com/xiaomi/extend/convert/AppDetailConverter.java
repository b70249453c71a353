/*
 * Maps an app detail response onto the AppInfo model. It copies the description, converts the
 * recommended apps through AppsItemConverter, turns screenshots into parallel thumbnail and
 * picture URL arrays, and turns categories into AppCategory2 entries.
 */
package com.xiaomi.extend.convert;

import com.xiaomi.extend.infos.AppDetailInfo;
import com.xiaomi.extend.infos.CategoryItem;
import com.xiaomi.extend.infos.ScreenshotsItem;
import com.xiaomi.mitv.socialtv.common.net.app.model.AppInfo;

import java.util.List;

public class AppDetailConverter {
    public static AppInfo toAppInfo(AppDetailInfo appDetail) {
        if (appDetail == null) {
            return null;
        }
        AppInfo appInfo = new AppInfo();
        appInfo.setDescription(appDetail.getDesc());
        // A null or empty recommend list comes back from toAppOverviewArray as null.
        appInfo.setRecommendApps(AppsItemConverter.toAppOverviewArray(appDetail.getRecommend()));

        // Screenshots and categories are set only when their lists are non-null; otherwise those
        // AppInfo fields stay as the constructor left them.
        List<ScreenshotsItem> screenshots = appDetail.getScreenshots();
        if (screenshots != null) {
            String[] thumbs = new String[appDetail.getScreenshots().size()];
            String[] pics = new String[appDetail.getScreenshots().size()];
            int i = 0;
            for (ScreenshotsItem item : appDetail.getScreenshots()) {
                // thumbs and pics share index i, so slot n of each array comes from the same
                // screenshot. Each item must carry both a thumbnail and a pic, since getUrl() is
                // called on them directly.
                thumbs[i] = item.getThumbnail().getUrl();
                pics[i] = item.getPic().getUrl();
                i++;
            }
            appInfo.setThumbnails(thumbs);
            appInfo.setScreenshots(pics);
        }

        if (appDetail.getCategory() != null) {
            AppInfo.AppCategory2[] c = new AppInfo.AppCategory2[appDetail.getCategory().size()];
            int i = 0;
            for (CategoryItem item : appDetail.getCategory()) {
                AppInfo.AppCategory2 appCategory = new AppInfo.AppCategory2();
                appCategory.setId(item.getId());
                appCategory.setName(item.getName());
                c[i] = appCategory;
                i++;
            }
            appInfo.setCategories(c);
        }

        return appInfo;
    }
}
