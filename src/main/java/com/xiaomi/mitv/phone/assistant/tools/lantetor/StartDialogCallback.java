/*
 * Confirm handler of the start prompt: it opens ChangbaSongActivity on the phone, then asks the TV
 * to open the target package with an empty second argument. The phone page opens before the TV
 * replies, and OpenAppCallback reports only failure.
 */
package com.xiaomi.mitv.phone.assistant.tools.lantetor;

import com.ixvivex.feature.lantetor.VmicLog;
import com.xiaomi.mitv.phone.tvassistant.service.AssistantDelegate;

import dialogs.MessageDialog;

class StartDialogCallback implements MessageDialog.ConfirmListener{
    final StartDialogTask task;

    StartDialogCallback(StartDialogTask task){
        this.task = task;
    }

    @Override
    public void onConfirm() {
        VmicLog.log("请求打开电视端唱吧App");
        task.service.startChangbaReal(task.context);
        AssistantDelegate.getOrCreate(task.context).getTopicManager().getRequest()
            .openApp(LanteTorRemoteService.CHANGBA_PACKAGE_NAME, "")
            .executeDefault(new OpenAppCallback(this));
    }
}
