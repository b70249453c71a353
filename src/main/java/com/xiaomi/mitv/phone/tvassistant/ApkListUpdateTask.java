/*
 * Fills the activity's app list from a list of app overviews, or shows a no-apk placeholder when
 * there is nothing to show. With data, AppLocalManager groups the overviews into a map keyed by
 * string. The app manager compares that map with local apps, and the map is merged into
 * activity.appsByPackage. The items are then added to the list view, and the header is filled with
 * the app count, padded and attached.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xiaomi.mitv.socialtv.common.net.app.AppLocalManager;
import com.xiaomi.mitv.socialtv.common.net.app.model.AppInfo$AppOverview;

import java.util.List;
import java.util.Map;

final class ApkListUpdateTask implements Runnable {
    final ApkFilesListBaseActivity activity;

    private final List apps;

    public ApkListUpdateTask(ApkFilesListBaseActivity a, List overviews) {
        activity = a;
        apps = overviews;
    }

    @Override
    public final void run() {
        // Without an app manager the task does nothing at all, not even the placeholder.
        if (activity.getAppManager() == null) {
            return;
        }

        activity.isCacheValid();
        // A missing list view also leads to the placeholder, even when apps were found. The -1
        // layout params are MATCH_PARENT, so the placeholder fills the root.
        if (apps == null || apps.size() <= 0 || activity.getAppListView() == null)
        {
          ViewGroup localViewGroup = (ViewGroup)activity.findViewById(R.id.activity_app_category_list_root);
          localViewGroup.addView(View.inflate(activity, R.layout.widget_no_apk, null), new RelativeLayout.LayoutParams(-1, -1));
          return;
        }

        Map<String, List<AppInfo$AppOverview>> overviewsByPackage = AppLocalManager
                .toOverviewListMap(apps);

        activity.getAppManager().compareWithLocal(overviewsByPackage);

        activity.appsByPackage.putAll(overviewsByPackage);

        activity.getAppListView().addItems(apps);

         TextView viewById = (TextView) activity.headerView
                .findViewById(R.id.apk_count_title);

         String string =
            activity.getResources().getString(R.string.apk_file_list_view_header);
          if (apps != null) {
              // For example, with 5 overviews the header string is formatted with 5 as its
              // argument.
              viewById.setText(String.format(string, apps.size()));
        }

         int leftmargin = (int) activity.getResources().getDimension(
                 R.dimen.margin_54);
         int topmargin = (int) activity.getResources().getDimension(
                 R.dimen.margin_20);

         View head = activity.headerView.findViewById(R.id.listhead_group);
         head.setPadding(leftmargin, topmargin, leftmargin, topmargin);

         activity.getAppListView().addHeader(activity.headerView);
    }
}
