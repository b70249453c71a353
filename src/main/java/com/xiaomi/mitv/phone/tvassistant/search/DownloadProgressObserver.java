/*
 * Content observer that, on each change notification, asks the activity for the current download
 * state and either advances the progress dialog or calls applyDarkStatusBar.
 */
package com.xiaomi.mitv.phone.tvassistant.search;

import android.app.DownloadManager;
import android.database.ContentObserver;
import android.os.Handler;

class DownloadProgressObserver extends ContentObserver{
	final OtherAppStoreActivity activity;
	
	DownloadProgressObserver(OtherAppStoreActivity activity, Handler handler){
		super(handler);
		this.activity = activity;
	}
	
	@Override
	public void onChange(boolean selfChange) {
		super.onChange(selfChange);
		int[] progress = activity.queryDownloadProgress();
        // The queried array holds a DownloadManager status at index 2 and the value passed to the
        // dialog at index 0; pending and running share the progress update, failure does nothing,
        // and any other status, such as successful or paused, reaches the default branch.
        switch (progress[2]) {
        case DownloadManager.STATUS_PENDING:
        case DownloadManager.STATUS_RUNNING: {
        	if (activity.progressDialog != null) {
        		activity.progressDialog.setProgress(progress[0]);
        	}
        	break;
        }
        case DownloadManager.STATUS_FAILED: {
        	break;
        }
        default: {
        	activity.applyDarkStatusBar();
        }
        }
	}
}
