/*
 * Runs on the UI thread after DeviceTimeoutTask fires. It inflates the failure page and offers two
 * ways on: entering the password again through RetryPasswordListener, or retrying with the
 * listener the password page's Next button uses.
 */
package com.xiaomi.mitv.phone.tvassistant.fastlink;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.xiaomi.mitv.phone.tvassistant.R;

final class ShowRetryPageRunnable implements Runnable {
    final DeviceTimeoutTask task;

    ShowRetryPageRunnable(DeviceTimeoutTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        View pagecontent = LayoutInflater.from(task.activity)
                .inflate(R.layout.page_fastlink_4, null);

        TextView nextButton = (TextView) pagecontent.findViewById(R.id.fastlink_fail_retry_pass);
        nextButton.setOnClickListener(new RetryPasswordListener(task.activity));

        nextButton = (TextView) pagecontent.findViewById(R.id.fastlink_fail_retry_connect);
        // Reuses the shared listener, so this retry sends whatever is in the current passwordEdit.
        nextButton.setOnClickListener(task.activity.nextClickListener);

        task.activity.pages[3] = pagecontent;

        task.activity.pageSwitch.switchToPage(pagecontent, true);
        // Index 3 matches pages[3].
        task.activity.pageIndex = 3;
    }
}
