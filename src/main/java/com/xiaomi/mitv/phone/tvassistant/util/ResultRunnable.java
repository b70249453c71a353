/*
 * Posted task that hands a finished install's app id, overview and both codes to
 * AppInstallManager.onInstallResult.
 */
package com.xiaomi.mitv.phone.tvassistant.util;

class ResultRunnable implements Runnable{
	
	final InstallCallback callback;
	final int resultCode;
	final Integer type;
	
	
	ResultRunnable(InstallCallback callback,int resultCode ,Integer type){
		this.callback = callback;
		this.resultCode = resultCode;
		this.type = type;
	}
	@Override
	public void run() {
		callback.manager.onInstallResult(callback.appId.longValue(), callback.overview, resultCode, type.intValue());
	}

}
