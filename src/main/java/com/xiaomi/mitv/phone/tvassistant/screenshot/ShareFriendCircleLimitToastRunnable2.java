/*
 * Shows a short toast saying at most 9 pictures can be shared at once; it is posted when the
 * timeline share finds more than 9 selected.
 */
package com.xiaomi.mitv.phone.tvassistant.screenshot;

import android.widget.Toast;

class ShareFriendCircleLimitToastRunnable2 implements Runnable {
    final ShareFriendCircleBtnClickListener owner;

    ShareFriendCircleLimitToastRunnable2(ShareFriendCircleBtnClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        Toast.makeText(owner.activity.activity, "一次最多只能分享9张图片", Toast.LENGTH_SHORT)
                .show();
    }
}
