/*
 * Posted when more than nine pictures are chosen for the SHARE_TIMELINE share; it shows a fixed
 * short toast through the listener's activity chain.
 */
package com.xiaomi.mitv.phone.tvassistant.screenshot;

import android.widget.Toast;

class ShareFriendCircleLimitToastRunnable
        implements Runnable {

    final ShareFriendCircleClickListener owner;

    ShareFriendCircleLimitToastRunnable(ShareFriendCircleClickListener sharefriendcircleclicklistener) {
        super();
        owner = sharefriendcircleclicklistener;
    }

    @Override
    public void run() {
        Toast.makeText(owner.activity.activity, "\u4e00\u6b21\u6700\u591a\u53ea\u80fd\u5206\u4eab9\u5f20\u56fe\u7247", 0).show();
    }
}
