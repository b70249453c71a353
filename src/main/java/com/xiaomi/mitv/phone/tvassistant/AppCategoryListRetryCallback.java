/*
 * Handles the reply to a retried category list request the same way as AppCategoryListCallback:
 * the "result" JSON array becomes overview groups stored on the activity, one group is shown in
 * the list, or a failure code is reported. hideLoading is called first on every path.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.os.Bundle;
import android.view.View;

import com.xiaomi.mitv.socialtv.common.net.app.Callback;
import com.xiaomi.mitv.socialtv.common.net.app.model.AppInfo;
import com.xiaomi.mitv.socialtv.common.util.AppJsonParser;

import java.util.List;

import org.json.JSONArray;

class AppCategoryListRetryCallback implements Callback {
    final AppCategoryListActivity activity ;
    AppCategoryListRetryCallback(AppCategoryListActivity activity){
          this.activity = activity ;
    }
    @Override
    public void onSuccess(Bundle bundle) {
        activity.hideLoading();
        if (bundle != null) {
            try {
                // Parse errors and a missing result string land in the catch block and report code
                // 1.
                List<List<AppInfo.AppOverview>> res = AppJsonParser.parseAppOverviewGroups(new JSONArray(bundle.getString("result")));
                // Null groups report code 3 while zero groups report code 1, so the two cases show
                // different failures.
                if (res == null) {
                    activity.showFailedResult(3);
                } else if (res.size() == 0) {
                    activity.showFailedResult(1);
                } else {
                    activity.appLists = res;
                    // Resetting the list view first clears whatever the failed or earlier load
                    // left behind.
                    activity.listView.reset();
                    // Two or more groups show the switch button and load group index 1 under the
                    // selected _game button; a single group hides the button and loads group 0
                    // under the selected _app button.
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
