/*
 * On an OK result, parses the reply into the activity's historyData as a HotSearchList and then
 * loads the next hot-watch batch. Other result codes and cancels leave the activity's state
 * unchanged.
 */
package com.xiaomi.mitv.phone.tvassistant;

import com.xiaomi.mitv.socialtv.common.net.ResultCode;
import com.xiaomi.mitv.socialtv.common.net.info.HotSearchList;
import com.xiaomi.mitv.socialtv.common.net.request.TaskCallback;

import org.json.JSONObject;

class MediaListCallback implements TaskCallback {

	final FavorHistoryActivity activity;
    
	MediaListCallback(FavorHistoryActivity activity){
		this.activity = activity;
	}
	
	@Override
    public void onResult(ResultCode resultCode, JSONObject jsonResult) {
        if (ResultCode.OK.equals(resultCode)) {
            activity.historyData = HotSearchList.parse(jsonResult);
            activity.loadNextHotWatch();
        }
    }

    /**
     * A cancel does nothing, so no load follows and historyData keeps its earlier value.
     */
    @Override
    public void onCancel(JSONObject jsonParams) {
    }
};
