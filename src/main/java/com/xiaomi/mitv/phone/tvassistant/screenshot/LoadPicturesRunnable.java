/*
 * Refreshes the banner activity's check box and then its bottom bar, in that order.
 */
package com.xiaomi.mitv.phone.tvassistant.screenshot;

import android.util.Log;

class LoadPicturesRunnable implements Runnable {
    final ScreenShotBannerActivity activity;

    LoadPicturesRunnable(ScreenShotBannerActivity activity){
        this.activity=activity;
    }
    @Override
    public void run() {
        try {

            activity.updateCheckBox();
            activity.refreshBottomBar();

        } catch (Exception exception) {
            // Any exception is logged and printed but not rethrown, so the runnable never fails
            // its caller.
            Log.i("ScreenShotBannerActivity", "loadPictures Exception e:"
                    + exception);
            exception.printStackTrace();
        }
    }
}
