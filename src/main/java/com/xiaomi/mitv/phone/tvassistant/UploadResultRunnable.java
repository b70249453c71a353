/*
 * Maps the upload outcome to a submit result code, 301 on success and 302 on failure, and shows it
 * on the feedback screen.
 */
package com.xiaomi.mitv.phone.tvassistant;

class UploadResultRunnable implements Runnable {
    final UploadLogRunnable task;
    final boolean success;

    UploadResultRunnable(UploadLogRunnable task, boolean success) {
        super();
        this.task = task;
        this.success = success;
    }

    @Override
    public void run() {
        int mResultCode = (!success) ? 302 : 301;
        task.activity.showSubmitResult(mResultCode);
    }
}
