/*
 * Handles a TaskInfoRunner's reply by hiding the loading indicator, storing the data on the
 * activity, and posting ShowTaskInfoRunnable or TaskInfoFailedRunnable to the activity's handler.
 */
package com.fenrerex.assistant.tools.xunlei;

import com.fenrerex.assistant.tools.xunlei.data.model.DownloadTaskInfo;
import com.fenrerex.assistant.tools.xunlei.net.RequestCallback;
import com.xiaomi.mitv.phone.tvassistant.network.response.ApiResponse;

/**
 * Stores the received task info and posts the matching UI update.
 */
class TaskInfoCallback implements RequestCallback<ApiResponse<DownloadTaskInfo>>{
    final TaskInfoRunner owner;

    TaskInfoCallback(TaskInfoRunner runner) {
        owner = runner;
    }

    @Override
    public void onResult(ApiResponse<DownloadTaskInfo> response) {
        // Hidden and stored on every reply, so a failure still overwrites taskInfo.
        owner.activity.hideLoading();
        owner.activity.taskInfo = response.getData();
        // Success needs both code 0 and non-null data; each runnable gets this callback so it can
        // reach the activity.
        if((response.getCode() == 0) && owner.activity.taskInfo != null) {
            owner.activity.handler.post(new ShowTaskInfoRunnable(this));
        } else {
            owner.activity.handler.post(new TaskInfoFailedRunnable(this));
        }
    }

}
