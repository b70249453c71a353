/*
 * Relays install events for one package into the app list screen, setting the row's status to OPEN
 * on success, back to INSTALL on failure and to INSTALLING on each progress report. On success it
 * first passes the adapter's item for that package to AppOperationManager.addLocalApp, then
 * refreshes the row.
 */
package com.xiaomi.assistant.app.ui;

import com.xiaomi.assistant.app.model.AppStatus;
import com.xiaomi.assistant.app.manager.AppInstallListener;
import com.xiaomi.assistant.app.manager.AppOperationManager;

class AppChangeListener implements AppInstallListener {
	final AppListActivity activity;
	
	AppChangeListener(AppListActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onInstallFinished(String pkgName) {
		
		//增加到本地
		AppOperationManager.getInstance().addLocalApp(
				activity.adapter.getItemByPackage(pkgName));
		
		activity.updateItemStatus(pkgName, AppStatus.OPEN);
	}

	@Override
	public void onInstallFailed(String pkgName, int errorCode) {
		activity.updateItemStatus(pkgName, AppStatus.INSTALL);
	}

	@Override
	public void onInstallProgress(String pkgName, int progress, int length,
			int percent) {
		activity.updateItemStatus(pkgName, AppStatus.INSTALLING);
	}
}
