/*
 * Shows a short toast saying at most 9 pictures can be shared at once; it is posted when the
 * session share finds more than 9 selected.
 */
package com.xiaomi.mitv.phone.tvassistant.screenshot;

import android.widget.Toast;

class ShareFriendLimitToastRunnable2 implements Runnable {
    final ShareFriendBtnClickListener owner;

    ShareFriendLimitToastRunnable2(ShareFriendBtnClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        Toast.makeText(owner.activity.activity, "一次最多只能分享9张图片", Toast.LENGTH_SHORT)
                .show();
    }
}
