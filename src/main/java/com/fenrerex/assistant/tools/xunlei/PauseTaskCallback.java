/*
 * Handles the reply to a PauseTaskRunner's request. A nonzero code shows a short failure toast,
 * while code 0 calls the activity's deleteTask with the pause list key and 0.
 */
package com.fenrerex.assistant.tools.xunlei;

import android.util.Log;
import android.widget.Toast;

import com.fenrerex.assistant.tools.xunlei.net.RequestCallback;
import com.xiaomi.mitv.phone.tvassistant.network.response.ApiResponse;

class PauseTaskCallback implements RequestCallback<ApiResponse<Boolean>> {
    final PauseTaskRunner owner;

    PauseTaskCallback(PauseTaskRunner runner) {
        owner = runner;
    }

    @Override
    public void onResult(ApiResponse<Boolean> response) {
        Log.i("XLDownloadListActivity","PauseTaskRunner code:" + response.getCode() + ",message:" + response.getMessage() + ",data:" + response.getData());
        // Only the code decides the outcome; the Boolean data is just logged.
        if(response.getCode() != 0) {
            Toast.makeText(owner.activity.context, "暂停远程下载任务失败",Toast.LENGTH_SHORT).show();
        } else {
            owner.activity.deleteTask(owner.activity.pauseListKey,0);
        }
    }
}
