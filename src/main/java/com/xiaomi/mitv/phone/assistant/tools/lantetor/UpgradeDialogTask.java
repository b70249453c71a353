/*
 * Builds and shows the prompt for a TV app below the minimum version, run through ThreadPools when
 * the install check reports LOW_VERSION. The upgrade settings are read once and shared with
 * UpgradeDialogCallback, so the texts shown and the confirm behaviour come from the same snapshot.
 * The dialog is handed to the activity's delegate before it is shown.
 */
package com.xiaomi.mitv.phone.assistant.tools.lantetor;

import android.content.Context;

import com.ixvivex.feature.lantetor.VmicLog;

import dialogs.MessageDialog;

class UpgradeDialogTask implements Runnable{
    final LanteTorRemoteService service;
    final Context context;

    UpgradeDialogTask(LanteTorRemoteService service, Context context){
        this.service = service;
        this.context = context;
    }

    @Override
    public void run() {
        VmicLog.log("弹出升级弹窗");
        String tipText = "电视端唱吧APP版本较低";
        String buttonText = "立即升级";
        LanteTorRemoteService.UpgradeInfo2 info = service.getUpgradeInfo();
        // With the switch off, the configured texts replace the defaults; with no settings, both
        // come back null.
        if(!info.switchOn) {
            tipText = info.tipText;
            buttonText = info.buttonText;
        }
        MessageDialog messageDialog = new MessageDialog(context);
        messageDialog.setMessage(tipText)
            .setButtonText(buttonText)
            .setConfirmListener(new UpgradeDialogCallback(this, info, messageDialog));
        LanteTorRemoteService.delegateSimpleTipDialog(context, messageDialog);
        messageDialog.show();
    }
}
