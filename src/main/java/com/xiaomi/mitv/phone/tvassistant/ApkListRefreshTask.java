/*
 * Runnable that fills the APK list screen from a given list of apps. When an app manager exists
 * and the list is non-empty, it filters the apps through the activity and groups them by package.
 * It pushes the groups to the manager and to the activity's shared appsByPackage map, then shows
 * the apps under a header that carries the count. Otherwise it overlays an empty-state layout on
 * the root view.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xiaomi.mitv.socialtv.common.net.app.AppLocalManager;
import com.xiaomi.mitv.socialtv.common.net.app.model.AppInfo;

import java.util.List;
import java.util.Map;

class ApkListRefreshTask implements Runnable {
    final ApkFilesListBaseActivity activity;
    final List apps;

    ApkListRefreshTask(ApkFilesListBaseActivity activity, List apps) {
        this.activity = activity;
        this.apps = apps;
    }

    @Override
    public void run() {
        // Without an app manager nothing happens at all: neither the list nor the empty view is
        // shown.
        if (activity.getAppManager() != null) {
            activity.isCacheValid();
            if (apps != null && apps.size() > 0 && activity.getAppListView() != null) {
                List results = ApkFilesListBaseActivity.filterValidApps(activity, apps);

                // The filtered list is grouped, not the raw input, so the manager and the map hold
                // the same apps as the list view.
                Map<String, List<AppInfo.AppOverview>> resultsByPkg =
                        AppLocalManager.groupAppsByPackage(results);
                activity.getAppManager().updateAppGroups(resultsByPkg);
                // putAll merges: entries for packages already present are replaced, and others are
                // kept.
                activity.appsByPackage.putAll(resultsByPkg);

                activity.getAppListView().setApps(results);
                TextView countList = (TextView) activity.headerView.findViewById(R.id.apk_count_title);
                String apkCountResource = activity.getResources().getString(R.string.apk_file_list_view_header);
                // If filterValidApps returns null, the header text is left as it was.
                if (results != null) {
                    // The header string is a format pattern, so 3 results fill its placeholder
                    // with 3.
                    countList.setText(String.format(apkCountResource, results.size()));
                }
                // getDimension gives pixels as a float, which is truncated to int before it is
                // used as padding.
                int marginHorizon = (int) activity.getResources().getDimension(R.dimen.margin_54);
                int marginVertical = (int) activity.getResources().getDimension(R.dimen.margin_20);
                activity.headerView.findViewById(R.id.listhead_group).
                        setPadding(marginHorizon, marginVertical, marginHorizon, marginVertical);
                activity.getAppListView().setHeadView(activity.headerView);
            } else {
                ViewGroup root = (ViewGroup) activity.findViewById(R.id.activity_app_category_list_root);
                // -1 is MATCH_PARENT, so the empty view covers the whole root in both directions.
                root.addView(View.inflate(activity, R.layout.widget_no_apk, null),
                        new RelativeLayout.LayoutParams(-1, -1));
            }
        }
    }
}
