/*
 * Task that shows a short toast with a fixed message on the settings activity's base context.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.widget.Toast;

class NoWeChatToastRunnable implements Runnable {
    final SettingActivityV2 activity;

    NoWeChatToastRunnable(SettingActivityV2 activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Toast.makeText(activity.getBaseContext(), "没有安装微信，不能推荐给好友",
                Toast.LENGTH_SHORT).show();
    }
}
