/*
 * Builds and shows the prompt asking for the package to be installed on the TV, run through
 * ThreadPools when the install check reports it missing. The upgrade settings are read once and
 * that snapshot is shared with InstallDialogCallback, so the texts shown and the confirm behaviour
 * agree; the dialog is also handed to the activity's delegate.
 */
package com.xiaomi.mitv.phone.assistant.tools.lantetor;

import android.content.Context;

import dialogs.MessageDialog;

class InstallDialogTask implements Runnable{
    final LanteTorRemoteService service;
    final Context context;

    InstallDialogTask(LanteTorRemoteService service, Context context){
        this.service = service;
        this.context = context;
    }

    @Override
    public void run() {
        String tipText = "请在电视端安装唱吧APP";
        String buttonText = "一键安装";
        LanteTorRemoteService.UpgradeInfo2 info = service.getUpgradeInfo();
        // With the switch off, the configured texts replace the defaults; with no settings at all
        // the switch is false and both texts come back null.
        if(!info.switchOn) {
            tipText = info.tipText;
            buttonText = info.buttonText;
        }
        MessageDialog messageDialog = new MessageDialog(context);
        messageDialog.setMessage(tipText)
            .setButtonText(buttonText)
            .setConfirmListener(new InstallDialogCallback(this,info, messageDialog));
        LanteTorRemoteService.delegateSimpleTipDialog(context, messageDialog);
        messageDialog.show();
    }
}
