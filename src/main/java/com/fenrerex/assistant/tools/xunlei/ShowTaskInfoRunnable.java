package com.fenrerex.assistant.tools.xunlei;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.fenrerex.assistant.tools.R;
import com.fenrerex.assistant.tools.xunlei.data.model.DownloadTaskInfo;

/**
 * Shows what the service found behind the typed address; its download button makes a task of it
 * on the TV.
 */
class ShowTaskInfoRunnable implements Runnable {
    final TaskInfoCallback callback;

    ShowTaskInfoRunnable(TaskInfoCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        final XLDownloadListActivity activity = callback.owner.activity;
        final DownloadTaskInfo info = activity.taskInfo;
        if (activity.isFinishing() || info == null) {
            return;
        }
        String size = info.size < 0 ? activity.getString(R.string.xunlei_task_size_unknown)
                : android.text.format.Formatter.formatFileSize(activity, info.size);
        new AlertDialog.Builder(activity)
                .setTitle(info.name)
                .setMessage(activity.getString(R.string.xunlei_task_size, size))
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.xunlei_task_download, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.createTask(info);
                    }
                })
                .show();
    }
}
