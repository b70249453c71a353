/*
 * Receives per-APK progress lengths and the final install result from ApkPostManager.
 */
package com.xiaomi.mitv.phone.tvassistant;

import com.xiaomi.mitv.socialtv.common.net.app.model.AppInfo;

public interface ProgressCallback {
	void onProgress(int curLength, AppInfo.AppOverview curApk);

	void onInstallFinished(boolean isSuccess, AppInfo.AppOverview curApk);
}
