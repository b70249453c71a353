/*
 * Closes the share dialog and calls shareToWxFriend with 1; sharing happens only while the dialog
 * is still open, since a cleared shareDialog makes the click do nothing.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.util.Log;
import android.view.View;

class ShareFriendCircleClickListener implements View.OnClickListener {
    final SettingActivityV2 activity;

    ShareFriendCircleClickListener(SettingActivityV2 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Log.i("SettingActivityV2", "ShareFriendCircleBtnClick");
        if (activity.shareDialog != null) {
            activity.shareDialog.dismiss();
            activity.shareDialog = null;
            activity.shareToWxFriend(1);
        }
    }
}
