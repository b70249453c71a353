/*
 * Runs through ThreadPools once the package is known to be installed and new enough. If the TV
 * last reported that package in front, it opens the phone page directly. Otherwise it shows a
 * prompt, handed to the activity's delegate, whose confirm goes to StartDialogCallback.
 */
package com.xiaomi.mitv.phone.assistant.tools.lantetor;

import android.content.Context;

import com.ixvivex.feature.lantetor.VmicLog;

import dialogs.MessageDialog;

class StartDialogTask implements Runnable{
    final LanteTorRemoteService service;
    final Context context;

    StartDialogTask(LanteTorRemoteService service, Context context){
        this.service = service;
        this.context = context;
    }

    @Override
    public void run() {
        // mTvTopActivity is null until a TV_STATUS message arrives, so before then the prompt is
        // shown.
        if(LanteTorRemoteService.CHANGBA_PACKAGE_NAME.equals(service.mTvTopActivity)){
            VmicLog.log("唱吧App正在电视前台，直接进入唱吧点歌台页面");
            service.startChangbaReal(context);
        }else {
            MessageDialog dialog = new MessageDialog(context);
            dialog.setMessage("是否立即打开电视端唱吧")
                .setButtonText("立即打开")
                .setConfirmListener(new StartDialogCallback(this));
            LanteTorRemoteService.delegateSimpleTipDialog(context, dialog);
            dialog.show();
        }
    }
}
