/*
 * Converts backend AppsItem records into AppInfo.AppOverview objects, either singly, as a list or
 * as an array. Both the list and array forms return null for null or empty input and skip null
 * items.
 */
package com.xiaomi.extend.convert;

import com.xiaomi.extend.infos.AppsItem;
import com.xiaomi.mitv.socialtv.common.net.app.model.AppInfo;

import java.util.ArrayList;
import java.util.List;

public class AppsItemConverter {

    public static AppInfo.AppOverview toAppOverview(AppsItem item){
        if (item == null){
            return null;
        }
        AppInfo.AppOverview appOverview = new AppInfo.AppOverview();
        // Score, update time and version code are widened by cast to the float and long types
        // AppOverview expects.
        appOverview.setScore((float)item.getScore());
        appOverview.setPackageName(item.getPackageName());
        appOverview.setUpdateTime((long)item.getUpdatetime());
        appOverview.setIconUrl(item.getIcon());
        appOverview.setName(item.getName());
        // The numeric id becomes a string, e.g. 42 becomes "42".
        appOverview.setAppId(String.valueOf(item.getId()));
        appOverview.setSize(item.getSize());
        appOverview.setSpace(item.getSpace());
        appOverview.setVendor(item.getVendor());
        appOverview.setVersionCode((long)item.getVerCode());
        appOverview.setVersionName(item.getVerName());
        appOverview.setSubTitle(item.getSubTitle());
        appOverview.setDownloadCount(item.getDownloadCount());
        appOverview.setAppCategory(item.getAppCategory());
        // Every overview built here gets overview type 2.
        appOverview.setOverviewType(2);
        return appOverview;
    }

    public static List<AppInfo.AppOverview> toAppOverviewList(List<AppsItem> list) {
        if (list == null || list.size() == 0) {
            return null;
        }
        // Capacity is the input size, but skipped null items make the result shorter than the
        // input.
        List<AppInfo.AppOverview> appOverviewList = new ArrayList<>(list.size());
        for (AppsItem item : list) {
            if (item != null) {
                appOverviewList.add(toAppOverview(item));
            }
        }
        return appOverviewList;
    }

    public static AppInfo.AppOverview[] toAppOverviewArray(List<AppsItem> list) {
        if (list == null || list.size() == 0) {
            return null;
        }
        // The array has the input's length, but i advances only for non-null items. For example,
        // [a, null, b] gives [A, B, null], with the nulls left at the end.
        AppInfo.AppOverview[] appOverviews = new AppInfo.AppOverview[list.size()];
        int i = 0;
        for (AppsItem item : list) {
            if (item != null) {
                appOverviews[i] = toAppOverview(item);
                i++;
            }
        }
        return appOverviews;
    }
}
