/*
 * Holds the data for one install request: the app overview, the entry that triggered it, a source
 * string and whether it is an update. The one-argument constructor leaves these null and false.
 * Only the first three have public getters.
 */
package com.xiaomi.mitv.phone.tvassistant.util;

import com.xiaomi.mitv.phone.tvassistant.statistic.AppEntry;
import com.xiaomi.mitv.socialtv.common.net.app.model.AppInfo.AppOverview;

public class InstallRequest {
	
	final AppInstallManager manager;
	AppOverview overview;
	AppEntry installer;
	String source;
	boolean isUpdate = false;
	public InstallRequest(AppInstallManager manager){
		this.manager = manager;
	}
	public InstallRequest(AppInstallManager manager,AppOverview overview,
			AppEntry installer, String source,
			boolean isUpdate ){
		this.manager = manager;
		this.overview = overview;
		this.installer = installer;
		this.source = source;
		this.isUpdate = isUpdate;
	}
	public AppOverview getOverview() {
		return overview;
	}
	public AppEntry getInstaller() {
		return installer;
	}
	public String getSource() {
		return source;
	}
	

}
