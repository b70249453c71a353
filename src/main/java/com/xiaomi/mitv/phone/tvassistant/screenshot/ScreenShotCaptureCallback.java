/*
 * Receives the capture result. On success it builds a ScreenShotFileInfo from the returned path
 * and inserts it at the top of fileInfoList; on failure it posts a toast. Both outcomes are
 * reported to StatisticManager with the connected device name.
 */
package com.xiaomi.mitv.phone.tvassistant.screenshot;

import android.util.Log;

import com.xiaomi.mitv.phone.tvassistant.statistic.ResultCode;
import com.xiaomi.mitv.phone.tvassistant.statistic.StatisticManager;
import com.xiaomi.mitv.phone.tvassistant.util.ScreenshotCallback;

import java.io.File;

class ScreenShotCaptureCallback implements ScreenshotCallback {

	final ScreenShotBtnClickListener owner;

	ScreenShotCaptureCallback(ScreenShotBtnClickListener screenshotbtnclicklistener) {
		super();
		owner = screenshotbtnclicklistener;
	}

	@Override
	public void onResult(boolean flag, String s) {
		Log.i("ScreenShotListActivity", (new StringBuilder())
				.append("onTouch, result = ").append(flag).append(" path = ")
				.append(s).toString());
		if (flag) {
			File file = new File(s);
			ScreenShotFileInfo screenshotfileinfo = new ScreenShotFileInfo(
					owner.activity);
			screenshotfileinfo.fileName = file.getName();
			screenshotfileinfo.filePath = file.getPath();
			screenshotfileinfo.modifiedTime = file.lastModified();
			// Inserted at index 0, the top of the newest-first list, without sorting the list
			// again.
			owner.activity.fileInfoList.add(0,
					screenshotfileinfo);
			// The refresh is posted only after the list already holds the new entry, so the redraw
			// includes it.
			owner.activity.handler.post(
					new CaptureSuccessRefreshRunnable(this));
			StatisticManager.getInstance(owner.activity.activity)
					.reportScreenCapture("Tool", ResultCode.SUCC,
							owner.activity.activity.getConnectedDeviceName());
		} else {
			owner.activity.handler.post(
					new CaptureFailToastRunnable(this));
			StatisticManager.getInstance(owner.activity.activity)
					.reportScreenCapture("Tool", ResultCode.FAIL,
							owner.activity.activity.getConnectedDeviceName());
		}
	}
}
