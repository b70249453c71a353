/*
 * Receives the result of asking the TV to open the target package for StartDialogCallback. Failure
 * logs and shows a toast on the task's context; success only logs the returned data.
 */
package com.xiaomi.mitv.phone.assistant.tools.lantetor;

import android.widget.Toast;

import com.ixvivex.feature.lantetor.VmicLog;

import callback.OperationCallback;

class OpenAppCallback implements OperationCallback{
    final StartDialogCallback callback;

    OpenAppCallback(StartDialogCallback callback){
        this.callback = callback;
    }

    @Override
    public void onFailure(int code, String msg) {
        VmicLog.log("打开唱吧app失败: " + msg);
        Toast.makeText(callback.task.context, "打开唱吧app失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(String data, byte[] raw) {
        VmicLog.log("start tv changba app success 111: " + data);
    }
}
