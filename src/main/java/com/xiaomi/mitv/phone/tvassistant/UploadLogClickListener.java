/*
 * Upload-log button handler: it refuses while a send is in progress (code 303) or within 120
 * seconds of the last request (code 305), otherwise marks sending, names a log file from the
 * current time and sends a chat message carrying that name.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.text.format.Time;
import android.view.View;

class UploadLogClickListener implements View.OnClickListener {
    FeedbackActivityV3 activity;

    UploadLogClickListener(FeedbackActivityV3 activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View paramView) {
        if (FeedbackActivityV3.sending.get()) {
            activity.showSubmitResult(303);
            return;
        } else if (System.currentTimeMillis() - this.activity.lastSendTime < 120000L) {
            activity.showSubmitResult(305);
            return;
        } else {
            // The 120-second window starts when the upload is requested, so a failed upload still
            // blocks the next one.
            this.activity.lastSendTime = System.currentTimeMillis();
            FeedbackActivityV3.sending.set(true);
            Time now = new Time();
            now.setToNow();
            String logname = "log_" + (now.month + 1) + "_" + now.monthDay + "_" + now.hour + "_"
                    + now.minute + '_' + now.second + ".txt";
            activity.sendMessage("上传日志:" + logname, logname);
        }
    }
}
