/*
 * Updates list rows when the local-app-changed broadcast arrives: each added or updated package
 * becomes OPEN and each deleted package becomes INSTALL. Other intent actions and other change
 * types are ignored, and null entries in the "apps" list are skipped.
 */
package com.xiaomi.assistant.app.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.xiaomi.assistant.app.model.AppStatus;
import com.xiaomi.assistant.app.manager.AppOperationManager.LocalChangeApp;

import java.util.List;

class LocalAppChangeReceiver extends BroadcastReceiver {

	final AppListActivity activity;
	
	LocalAppChangeReceiver(AppListActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		if ("com.xiaomi.assistant.LOCAL_APP_CHANGED".equals(intent.getAction())) {
			List<LocalChangeApp> changeApps = intent
					.getParcelableArrayListExtra("apps");

			for (LocalChangeApp localChange : changeApps) {
				if (localChange != null) {
					switch (localChange.getChangeType()) {
					// ADD and UPDATE share one branch, so an updated package shows OPEN, not
					// UPDATE.
					case ADD:
					case UPDATE:
						activity.updateItemStatus(
								localChange.getPackageName(), AppStatus.OPEN);
						break;
					case DELETE:
						activity.updateItemStatus(
								localChange.getPackageName(),
								AppStatus.INSTALL);
						break;
					default:
						break;
					}
				}
			}
		}

	}
}
