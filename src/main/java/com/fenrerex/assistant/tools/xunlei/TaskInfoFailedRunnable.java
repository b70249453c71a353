package com.fenrerex.assistant.tools.xunlei;

import android.widget.Toast;

import com.fenrerex.assistant.tools.R;

/**
 * Tells the user that nothing could be found behind the typed address.
 */
class TaskInfoFailedRunnable implements Runnable {
    final TaskInfoCallback callback;

    TaskInfoFailedRunnable(TaskInfoCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        Toast.makeText(callback.owner.activity, R.string.xunlei_task_info_fail, Toast.LENGTH_SHORT).show();
    }
}
