/*
 * Closes the more menu and shares the selected pictures with SHARE_SESSION, either as one picture
 * or as a list. It then posts a runnable that clears the selection and hides the operation bar.
 * Nothing happens unless moreMenu is open. More than 9 selected pictures only produce a toast.
 */
package com.xiaomi.mitv.phone.tvassistant.screenshot;

import android.util.Log;
import android.view.View;

import java.util.ArrayList;

class ShareFriendBtnClickListener implements View.OnClickListener {
    final ScreenShotBannerActivity activity;

    ShareFriendBtnClickListener(ScreenShotBannerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Log.i("ScreenShotBannerActivity", "ShareFriendBtnClick");

        // The open menu acts as the guard, so a click after the menu has closed does nothing.
        if (activity.moreMenu != null) {
            activity.moreMenu.dismiss();
            activity.moreMenu =null;
            ArrayList<BannerFileEntry> selectedPictures = new ArrayList<BannerFileEntry>();
            int num = ScreenShotBannerActivity.collectSelected(activity, selectedPictures);
            // More than 9 returns early and leaves the selection untouched. For example, 10
            // selected shows the toast and shares nothing, while exactly 9 goes through.
            if (num > 9) {
                activity.handler.post(new ShareFriendLimitToastRunnable2(this));
                return;
            }

            Log.i("ScreenShotBannerActivity", "getSelectedPictures num:" + num);
            // Exactly one picture is shared by path; any other count, 0 included, takes the list
            // call.
            if (num == 1) {
                ScreenShotBannerActivity.shareSinglePicture(activity, selectedPictures.get(0).filePath, ScreenShotBannerActivity.SHARE_SESSION);
            } else {
                ScreenShotBannerActivity.shareMultiplePictures(activity, selectedPictures, ScreenShotBannerActivity.SHARE_SESSION);
            }
            // The cleanup is posted, so it runs after the share calls have returned.
            activity.handler.post(new ShareFriendDoneRunnable(this));
        }
    }
}
