/*
 * Handles the play-history request result. It marks history as loaded; on an OK, non-empty
 * response it replaces the activity's historyItems with the non-null entries and regroups them
 * into historyAdapter, then refreshes the tabs. A cancel also marks history loaded and refreshes,
 * so the tabs stop waiting in either case.
 */
package com.xiaomi.mitv.phone.tvassistant;

import com.xiaomi.mitv.socialtv.common.net.ResultCode;
import com.xiaomi.mitv.socialtv.common.net.info.PlayHistory;
import com.xiaomi.mitv.socialtv.common.net.info.UserPlayHistoryInfos;
import com.xiaomi.mitv.socialtv.common.net.request.TaskCallback;

import org.json.JSONObject;

class FavorListCallback implements TaskCallback {

	final FavorHistoryActivity activity;
	
	FavorListCallback(FavorHistoryActivity activity){
		this.activity = activity;
	}
    @Override
    public void onResult(ResultCode resultCode, JSONObject jsonResult) {
        // Set before any parsing, so refreshTabs sees history as loaded even after an error or an
        // empty reply.
        activity.historyLoaded = true;
        if (ResultCode.OK.equals(resultCode)) {
            UserPlayHistoryInfos history = UserPlayHistoryInfos.fromJson(jsonResult);

            // An error, an unparsable reply or a count of 0 keeps the previous historyItems and
            // adapter contents.
            if (history != null && history.getCount() > 0) {
                activity.historyItems.clear();
                for (int i = 0; i < history.getCount(); i++) {
                    PlayHistory item = history.getItem(i);
                    if (item != null) {
                    	activity.historyItems.add(item);
                    }
                }
                // The adapter receives the grouped result of groupByTime, not the flat list.
                activity.historyAdapter.setItems(activity.groupByTime(activity.historyItems));
            }
        }

        activity.refreshTabs();
    }

    @Override
    public void onCancel(JSONObject jsonParams) {
    	activity.historyLoaded = true;
    	activity.refreshTabs();
    }
};
