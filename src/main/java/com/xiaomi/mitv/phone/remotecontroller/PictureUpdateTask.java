/*
 * Runnable that shows a received picture in the project activity. It logs the bitmap, draws a
 * redrawn copy into screenView when one is present, and then hides the loading indicator.
 */
package com.xiaomi.mitv.phone.remotecontroller;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.Log;

final class PictureUpdateTask implements Runnable {
    private final Bitmap bitmap;
    final ProjectActivity activity;

    PictureUpdateTask(ProjectActivity projectactivity, Bitmap picture) {
        activity = projectactivity;
        bitmap = picture;
    }

    @Override
    public final void run() {
        Log.i("ProjectActivity", (new StringBuilder()).append("receive picture:").append(bitmap)
                .toString());
        // With a null bitmap nothing is drawn and the loading indicator stays visible.
        if (bitmap != null) {
            // An identity Matrix with filtering on gives a bitmap of the source's full width and
            // height, with no scaling or rotation.
            Matrix matrix = new Matrix();
            Bitmap mBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
                    matrix, true);
            activity.screenView.setImageBitmap(mBitmap);
            activity.hideLoading();
        }
    }
}
