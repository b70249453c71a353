/*
 * Confirm handler of the too-old prompt built by UpgradeDialogTask. With the upgrade switch on, it
 * logs, shows a download progress dialog and starts the remote install of the target package. With
 * the switch off, confirming only dismisses the prompt.
 */
package com.xiaomi.mitv.phone.assistant.tools.lantetor;

import com.ixvivex.feature.lantetor.VmicLog;

import dialogs.MessageDialog;

class UpgradeDialogCallback implements MessageDialog.ConfirmListener{
    final UpgradeDialogTask task;
    final LanteTorRemoteService.UpgradeInfo2 info;
    final MessageDialog dialog;

    UpgradeDialogCallback(
        UpgradeDialogTask task, LanteTorRemoteService.UpgradeInfo2 info, final MessageDialog dialog
        ){
        this.task = task;
        this.info = info;
        this.dialog = dialog;
    }

    @Override
    public void onConfirm() {
        if(info.switchOn) {
            VmicLog.log("安装或升级唱吧App");
            DownloadProgressDialog progressDialog = new DownloadProgressDialog(task.context);
            progressDialog.show();
            task.service.installChangbaApkRemote(task.context, progressDialog);
        }else{
            dialog.dismiss();
        }
    }
}
