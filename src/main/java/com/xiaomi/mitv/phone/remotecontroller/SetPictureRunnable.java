/*
 * Shows a received bitmap in the activity's projection view and then refreshes connection state; a
 * null bitmap is only logged.
 */
package com.xiaomi.mitv.phone.remotecontroller;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.Log;

class SetPictureRunnable implements Runnable {
	final ProjectActivity activity;
	final Bitmap bitmap;

	SetPictureRunnable(ProjectActivity activity, Bitmap bitmap) {
		this.activity = activity;
		this.bitmap = bitmap;
	}

	@Override
	public void run() {
		Log.i("ProjectActivity", "receive picture:" + bitmap);
		if (bitmap != null) {
			Matrix localMatrix = new Matrix();
			// Covering the full bounds with an identity matrix keeps the size and pixels
			// unchanged, with filtering enabled.
			Bitmap localBitmap = Bitmap.createBitmap(
					bitmap, 0, 0,
					bitmap.getWidth(),
					bitmap.getHeight(),
					localMatrix,
					true);
			activity.projectionView.setImageBitmap(localBitmap);
			activity.onConnectChanged();
		}

	}
}
