/*
 * On click, builds and shows an alert dialog asking the user to confirm logging out, with a
 * confirm button wired to LogoutConfirmListener and a cancel button wired to
 * DismissDialogListener, each given this listener as its parent.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.app.AlertDialog;
import android.view.View;

class LogoutClickListener implements View.OnClickListener {
    final SettingActivityV2 activity;

    LogoutClickListener(SettingActivityV2 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
        dialog.setMessage("退出登录后会无法使用远程控制和离线下载等需要帐号的服务\n确认退出登录吗？");
        dialog.setTitle("提示");
        dialog.setPositiveButton("确认", new LogoutConfirmListener(this));
        dialog.setNegativeButton("取消", new DismissDialogListener(this));
        AlertDialog alert = dialog.create();
        alert.show();
    }
}
