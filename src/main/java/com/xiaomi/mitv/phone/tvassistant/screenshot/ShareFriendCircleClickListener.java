/*
 * Shares the selected screenshots to the SHARE_TIMELINE target. It closes the share popup,
 * collects the selection and rejects more than nine with a posted toast. Otherwise it shares one
 * path or the whole list, then ends the operation.
 */
package com.xiaomi.mitv.phone.tvassistant.screenshot;

import android.util.Log;
import android.view.View;

import java.util.ArrayList;

class ShareFriendCircleClickListener
        implements android.view.View.OnClickListener {

    final ScreenShotListActivity activity;

    ShareFriendCircleClickListener(ScreenShotListActivity screenshotlistactivity) {
        super();
        activity = screenshotlistactivity;
    }

    @Override
    public void onClick(View view) {
        Log.i("ScreenShotListActivity", "ShareFriendCircleBtnClick");
        // Acts only while the share popup is open; a null field means the click is ignored.
        if (activity.sharePopup != null)
        {
            activity.sharePopup.dismiss();
            activity.sharePopup = null;
            ArrayList arraylist = new ArrayList();
            int i = activity.getSelectedPictures(arraylist);
            // With 10 selected, the toast is posted and finishOperation is skipped, so the
            // selection stays.
            if (i > 9)
            {
                activity.handler.post(new ShareFriendCircleLimitToastRunnable(this));
                return;
            }
            Log.i("ScreenShotListActivity", (new StringBuilder()).append("getSelectedPictures num:").append(i).toString());
            // Exactly one picture goes to shareSinglePicture by path; any other count, zero
            // included, goes to shareMultiplePictures.
            if (i == 1)
            {
                activity.shareSinglePicture(((ScreenShotFileInfo)arraylist.get(0)).filePath, ScreenShotListActivity.SHARE_TIMELINE);
            } else
            {
                activity.shareMultiplePictures(arraylist, ScreenShotListActivity.SHARE_TIMELINE);
            }
            activity.finishOperation();
        }
    }
}
