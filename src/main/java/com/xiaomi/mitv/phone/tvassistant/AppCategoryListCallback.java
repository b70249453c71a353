/*
 * Handles the reply to a category list request: it parses the "result" string as a JSON array of
 * overview groups, stores the groups on the activity and loads one group into its list, or reports
 * a failure code. hideLoading runs first in both onSuccess and onError, before any result is
 * shown.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.os.Bundle;
import android.view.View;

import com.xiaomi.mitv.socialtv.common.net.app.Callback;
import com.xiaomi.mitv.socialtv.common.net.app.model.AppInfo;
import com.xiaomi.mitv.socialtv.common.util.AppJsonParser;

import java.util.List;

import org.json.JSONArray;

class AppCategoryListCallback implements Callback {
    final AppCategoryListActivity activity ;
    AppCategoryListCallback(AppCategoryListActivity activity){
           this.activity = activity ;
    }

    @Override
    public void onSuccess(Bundle bundle) {
        activity.hideLoading();
        if (bundle != null) {
            try {
                // A missing result string or malformed JSON throws here and is caught below,
                // ending as failure code 1 rather than 3.
                List<List<AppInfo.AppOverview>> res = AppJsonParser.parseAppOverviewGroups(new JSONArray(bundle.getString("result")));
                // A null parse result maps to code 3, while an empty list of groups maps to code
                // 1.
                if (res == null) {
                    activity.showFailedResult(3);
                } else if (res.size() == 0) {
                    activity.showFailedResult(1);
                } else {
                    activity.appLists = res;
                    // The list view is reset before a group is loaded, so items from an earlier
                    // response are dropped.
                    activity.listView.reset();
                    // With two or more groups the switch button is shown, the _game title button
                    // selected and group index 1 loaded; for groups [a, b] the list shows b. With
                    // one group the button is hidden and group 0 loads under the _app button.
                    if (res.size() > 1) {
                        activity.findViewById(R.id.app_category_list_btn).setVisibility(View.VISIBLE);
                        activity.findViewById(R.id.app_category_title_btn_app).setSelected(false);
                        activity.findViewById(R.id.app_category_title_btn_game).setSelected(true);

                        activity.onAppOverviewsLoaded(res.get(1));
                    } else {
                        activity.findViewById(R.id.app_category_list_btn).setVisibility(View.GONE);
                        activity.findViewById(R.id.app_category_title_btn_app).setSelected(true);
                        activity.findViewById(R.id.app_category_title_btn_game).setSelected(false);
                        activity.onAppOverviewsLoaded(res.get(0));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                activity.showFailedResult(1);
            }
        } else {
            activity.showFailedResult(3);
        }
    }

    @Override
    public void onError(String error) {
        activity.hideLoading();
        activity.showFailedResult(3);
    }
}
