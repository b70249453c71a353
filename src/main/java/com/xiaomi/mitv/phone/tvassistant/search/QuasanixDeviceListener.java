/*
 * Reacts to a change of connected device by recomputing the search mode and searching again only
 * when the mode changed; the device id argument is not used.
 */
package com.xiaomi.mitv.phone.tvassistant.search;

import android.util.Log;

import com.fenrerex.assistant.video.favorhistory.ViewportHelper;
import com.xiaomi.mitv.phone.remotecontroller.StringCallback;

class QuasanixDeviceListener implements StringCallback {
	final SearchPageActivity activity;

	QuasanixDeviceListener(SearchPageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onString(String deviceDID) {
		Log.i("Robin", "onQuasanixConnectedDeviceChanged !!!!");
		int mode = ViewportHelper.getSearchMode(activity);
		if (mode != activity.searchMode) {
			activity.searchMode = mode;
			if (activity.currentKey != null) {
				// Pre-incrementing searchSeq gives the new search a fresh id, so tasks started
				// under the old mode are discarded as stale.
				activity.doSearch(++SearchPageActivity.searchSeq, activity.currentKey);
			} else {
				activity.startSearch();
			}
		}	
	}
}
