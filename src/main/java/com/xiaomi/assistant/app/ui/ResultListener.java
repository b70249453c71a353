/*
 * Closes the app list screen when its result view changes to the no-content status, which
 * LoadDataCallback sets when a search returns nothing to list.
 */
package com.xiaomi.assistant.app.ui;

import com.xiaomi.mitv.phone.tvassistant.ui.widget.LoadStatus;
import com.xiaomi.mitv.phone.tvassistant.ui.widget.LoadStatusListener;

class ResultListener implements LoadStatusListener {
	final AppListActivity activity;
	
	ResultListener(AppListActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onLoadStatusChanged(LoadStatus status) {
		if (status == LoadStatus.NOSEARCHCONTENT) {
			activity.finish();
		}
	}

}
