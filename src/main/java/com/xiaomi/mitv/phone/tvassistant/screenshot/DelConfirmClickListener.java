/*
 * Confirms deletion in the list view. Each entry with selected equal to 1 has its file deleted and
 * is removed; then the operation ends, and the confirm popup is closed and released.
 */
package com.xiaomi.mitv.phone.tvassistant.screenshot;

import android.util.Log;
import android.view.View;

class DelConfirmClickListener
        implements View.OnClickListener {

    final ScreenShotListActivity activity;

    DelConfirmClickListener(ScreenShotListActivity screenshotlistactivity) {
        super();
        activity = screenshotlistactivity;
    }

    @Override
    public void onClick(View view) {
        Log.i("ScreenShotListActivity", "delConfirmBtnClick");
        // Iterates backwards so that removing index i leaves the lower indices unchanged.
        for (int i = -1 + activity.fileInfoList.size(); i >= 0; i--)
        {
            if (((ScreenShotFileInfo)activity.fileInfoList.get(i)).selected == 1)
            {
                activity.deleteScreenShotFile(((ScreenShotFileInfo)activity.fileInfoList.get(i)).filePath);
                activity.fileInfoList.remove(i);
            }
        }

        activity.finishOperation();
        activity.deleteConfirmPopup.dismiss();
        activity.deleteConfirmPopup = null;
    }
}
