/*
 * Deferred call that passes the stored offset and the activity's totalStorageSize to
 * adjustStorageSize; the size is read when run executes, not when the runnable is built.
 */
package com.xiaomi.mitv.phone.tvassistant;

class OffsetRunnable implements Runnable {
    final AppManageActivityV2 activity;
    final float offset;

    OffsetRunnable(AppManageActivityV2 activity, float offset) {
        this.activity = activity;
        this.offset = offset;
    }

    public void run() {
        activity.adjustStorageSize(activity.totalStorageSize, offset);
    }
}
