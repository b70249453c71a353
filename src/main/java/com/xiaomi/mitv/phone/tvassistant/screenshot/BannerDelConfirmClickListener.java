/*
 * Confirms deletion in the banner view. It deletes the file of each entry whose selectFlag is 1
 * and removes that entry, closes the confirm popup, then leaves the screen or posts a refresh.
 */
package com.xiaomi.mitv.phone.tvassistant.screenshot;

import android.util.Log;
import android.view.View;

class BannerDelConfirmClickListener
        implements android.view.View.OnClickListener {

    final ScreenShotBannerActivity banner;

    BannerDelConfirmClickListener(ScreenShotBannerActivity screenshotbanneractivity) {
        super();
        banner = screenshotbanneractivity;
    }

    @Override
    public void onClick(View view) {
        Log.i("ScreenShotBannerActivity", "delConfirmBtnClick");
        // Walks from the end so remove(i) never shifts an index still to be visited. With entries
        // A, B, C where A and C are selected, C at 2 goes first, then A at 0.
        for (int i = -1 + banner.fileEntryList.size(); i >= 0; i--)
        {
            if (((BannerFileEntry)banner.fileEntryList.get(i)).selectFlag == 1)
            {
                banner.deleteScreenShotFile(((BannerFileEntry)banner.fileEntryList.get(i)).filePath);
                banner.fileEntryList.remove(i);
            }
        }

        banner.deleteConfirmPopup.dismiss();
        banner.deleteConfirmPopup = null;
        // If nothing is left to show, the screen is left instead of refreshed.
        if (banner.fileEntryList.size() == 0)
        {
            banner.onBackPressed();
            return;
        } else
        {
            banner.handler.post(new BannerRefreshRunnable(this));
            return;
        }
    }
}
