/*
 * Bridges install progress and result callbacks to AppInstallManager.mainHandler. Each call is
 * wrapped, together with this callback's app id and overview, in a runnable, so the handling runs
 * on that handler's thread rather than the caller's.
 */
package com.xiaomi.mitv.phone.tvassistant.util;

import com.xiaomi.mitv.phone.tvassistant.ProgressCallback2;
import com.xiaomi.mitv.socialtv.common.net.app.model.AppInfo.AppOverview;

class InstallCallback implements ProgressCallback2 {
	final AppInstallManager manager;
	final Long appId;
	final AppOverview overview;
	
	
	InstallCallback(AppInstallManager manager,Long appid,AppOverview overview){
		this.manager =	manager;
		this.appId  =appid;
		this.overview = overview;
	}
	@Override
	public void onProgress(int resultCode, int cur, int total) {
		AppInstallManager.mainHandler.post(new ProgressRunnable(this,resultCode,cur,total));
	}

	@Override
	public void onResult(int type, Integer resultCode) {
		AppInstallManager.mainHandler.post(new ResultRunnable(this, type, resultCode));
	}
	
	
	

}
