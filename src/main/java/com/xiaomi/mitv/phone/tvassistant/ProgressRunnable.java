/*
 * Reports time-based progress for the model's current APK through its callback. The value is not
 * tied to the bytes actually written.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.util.Log;

/**
 * Adds model.stepSize every model.intervalMillis while currentLength is below
 * currentApk.getSize() and updating is on.
 */
class ProgressRunnable implements Runnable {
	final ApkPostProgressModel model;

	ProgressRunnable(ApkPostProgressModel model) {
		this.model = model;
	}

	@Override
	public void run() {
		Log.d(ApkPostProgressModel.TAG, "ApkPostProgressModel run");
		while (model.currentLength < model.currentApk.getSize()
				&& model.isUpdating) {
			try {
				Thread.sleep(model.intervalMillis);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			// Checked again after the sleep so that a stop or completion during the wait adds no
			// further step. The length can pass the size: with size 100 and step 40 it reports 40,
			// 80 and then 120 before the loop ends.
			if (model.currentLength < model.currentApk.getSize()
					&& model.isUpdating) {
				model.currentLength += model.stepSize;
				if (model.callback != null) {
					model.callback
							.onProgress(model.currentLength, model.currentApk);
				}
			}
		}
		Log.d(ApkPostProgressModel.TAG, "ApkPostProgressModel end"
				+ "; mProgressCallBack: " + model.callback + " mCurLength: "
				+ model.currentLength + " mCurApk.getSize(): "
				+ model.currentApk.getSize() + " mIsUpdating:"
				+ model.isUpdating);
	}
}
