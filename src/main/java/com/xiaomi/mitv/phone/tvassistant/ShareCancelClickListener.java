/*
 * Closes the share dialog when its cancel button is clicked; the null check makes a click after
 * the dialog is already gone do nothing.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.util.Log;
import android.view.View;

class ShareCancelClickListener implements View.OnClickListener {
    final SettingActivityV2 activity;

    ShareCancelClickListener(SettingActivityV2 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Log.i("SettingActivityV2", "ShareCancelBtnClick");
        if (activity.shareDialog != null) {
            activity.shareDialog.dismiss();
            activity.shareDialog = null;
        }
    }
}
