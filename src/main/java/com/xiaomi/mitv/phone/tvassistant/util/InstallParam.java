/*
 * Ties an install-tracking entry to a weakly held widget, a status listener and the app id it was
 * created for. Getters return null once the widget has been collected. destroy() only sets a flag,
 * which ProgressRunnable checks to drop the entry.
 */
package com.xiaomi.mitv.phone.tvassistant.util;

import com.xiaomi.mitv.phone.tvassistant.IntegerCallback;
import com.xiaomi.mitv.phone.tvassistant.ui.widget.AppInstallBaseView;
import com.xiaomi.mitv.socialtv.common.net.app.model.AppInfo.AppOverview;

import java.lang.ref.WeakReference;

public class InstallParam {
	
	final AppInstallManager manager;

	boolean destroyed;
	IntegerCallback statusListener;
	/**
	 * Weak, so a tracked entry does not keep the view alive; get() may return null at any time.
	 */
	WeakReference<AppInstallBaseView> widgetRef;
	long appId ;
	
	public InstallParam(AppInstallManager manager,WeakReference<AppInstallBaseView> widgetRef, IntegerCallback callback,
			long appId) {
		this.manager = manager;
		this.appId = -1;
		destroyed = false;
		this.widgetRef = widgetRef;
		this.statusListener = callback;
		this.appId = appId;
	}
	
	public AppInstallBaseView getWidget(){
		if(widgetRef!=null){
			return widgetRef.get();
		}
		return null;
	}
	
	
	public AppOverview getOverview(){
		AppInstallBaseView widget = getWidget();
		return widget!=null?widget.getData():null;
	}
	
	/**
	 * False when the widget is gone or its data has a getFileSize() that differs from appId, e.g.
	 * data holding 7 while appId is 5.
	 */
	public boolean isAppIdValid(){
		AppOverview overview = getOverview();
		return overview!=null&&overview.getFileSize()==appId;
	}

	public void destroy() {
		destroyed = true;

	}

	public boolean isDestroyed() {
		return destroyed;
	}
	
	
	public Long getAppId(){
		return Long.valueOf(appId);
	}
	
	 
	@Override
	public String toString(){
		// The defaults of -1 and empty strings are printed when no overview is reachable.
		long dataId = -1;
		String name ="";
		String packageName = "";;
		AppOverview overview = getOverview();
		if(overview!=null){
			dataId = overview.getFileSize();
			packageName = overview.getPackageName();
			name = overview.getTitle();
		}
		return "{ installParam[appid:"+appId+"(dataid:"+dataId+",packageName:"+name+",dataname:"+packageName+")]}";
	}
	

}
