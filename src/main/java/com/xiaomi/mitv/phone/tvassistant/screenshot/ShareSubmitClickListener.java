/*
 * Opens ScreenShotSubmitActivity for the first selected picture, passing its path under the "file"
 * extra, then closes the share popup if it is open.
 */
package com.xiaomi.mitv.phone.tvassistant.screenshot;

import android.content.Intent;
import android.view.View;

import java.util.ArrayList;

class ShareSubmitClickListener
        implements View.OnClickListener {

    final ScreenShotListActivity activity;

    ShareSubmitClickListener(ScreenShotListActivity screenshotlistactivity) {
        super();
        activity = screenshotlistactivity;
    }

    @Override
    public void onClick(View view) {
        ArrayList arraylist = new ArrayList();
        // Only the first picture is passed on, even when several are selected. With none selected,
        // no activity starts, but the popup still closes.
        if (activity.getSelectedPictures(arraylist) > 0)
        {
            Intent intent = new Intent(activity.activity, ScreenShotSubmitActivity.class);
            intent.putExtra("file", ((ScreenShotFileInfo)arraylist.get(0)).filePath);
            activity.activity.startActivity(intent);
        }
        if (activity.sharePopup != null)
        {
            activity.sharePopup.dismiss();
            activity.sharePopup = null;
        }
    }
}
