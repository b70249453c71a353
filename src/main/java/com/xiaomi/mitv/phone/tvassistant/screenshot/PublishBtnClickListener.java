/*
 * Opens the submit screen for the first selected picture, then closes the more menu if it is open.
 */
package com.xiaomi.mitv.phone.tvassistant.screenshot;

import android.content.Intent;
import android.view.View;

import java.util.ArrayList;

class PublishBtnClickListener implements View.OnClickListener {
    final ScreenShotBannerActivity activity;

    PublishBtnClickListener(ScreenShotBannerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        ArrayList<BannerFileEntry> selectedPictures = new ArrayList<BannerFileEntry>();
        // Only the first selected entry is passed on, under the extra key file; with nothing
        // selected, no screen opens.
        if (ScreenShotBannerActivity.collectSelected(activity, selectedPictures) > 0) {
            Intent submitEntry = new Intent(activity.activity, ScreenShotSubmitActivity.class);
            submitEntry.putExtra("file", selectedPictures.get(0).filePath);
            activity.activity.startActivity(submitEntry);
        }
        // The menu is closed whether or not any picture was selected.
        if(null!=activity.moreMenu) {
            activity.moreMenu.dismiss();
            activity.moreMenu =null;
        }
    }
}
