/*
 * Receives the favourites query result for FavorHistoryActivity. Both a result and a cancel mark
 * favourites as loaded and refresh the tabs, so the tabs update even when the query fails. Only an
 * OK result with at least one parsed item replaces favorItems and passes them to favorAdapter. An
 * empty or failed result leaves the previous list in place.
 */
package com.xiaomi.mitv.phone.tvassistant;

import com.xiaomi.mitv.socialtv.common.net.ResultCode;
import com.xiaomi.mitv.socialtv.common.net.request.TaskCallback;
import com.xiaomi.mitv.socialtv.common.net.info.MediaInfo;
import com.xiaomi.mitv.socialtv.common.util.AppJsonParser;

import java.util.List;

import org.json.JSONObject;

class FavorQueryCallback implements TaskCallback {
    final FavorHistoryActivity activity;

    FavorQueryCallback(FavorHistoryActivity favorHistoryActivity) {
        this.activity = favorHistoryActivity;
    }

    @Override
    public void onResult(ResultCode result, JSONObject jsonObject) {
        // Set before any branch so that refreshTabs sees the loaded state on every path.
        this.activity.favorLoaded = true;
        if (ResultCode.OK.equals(result)) {
            List<MediaInfo> mediaInfoList = AppJsonParser.parseRecommendItems(jsonObject);
            if (mediaInfoList != null && mediaInfoList.size() > 0) {
                this.activity.favorItems.clear();
                this.activity.favorItems.addAll(mediaInfoList);
                this.activity.favorAdapter.setData(this.activity.favorItems);
            }
        }
        this.activity.refreshTabs();
    }

    @Override
    public void onCancel(JSONObject jsonObject) {
        this.activity.favorLoaded = true;
        this.activity.refreshTabs();
    }
}
