/*
 * Handles the confirm button of the install prompt built by InstallDialogTask. When the upgrade
 * switch captured in info is on, confirming shows a download progress dialog and starts the remote
 * install through the task's service. When the switch is off, confirming only closes the prompt.
 */
package com.xiaomi.mitv.phone.assistant.tools.lantetor;

import dialogs.MessageDialog;

class InstallDialogCallback implements MessageDialog.ConfirmListener{
    final InstallDialogTask task;
    final LanteTorRemoteService.UpgradeInfo2 info;
    final MessageDialog dialog;

    InstallDialogCallback(
        InstallDialogTask task, LanteTorRemoteService.UpgradeInfo2 info, final MessageDialog dialog
        ){
        this.task = task;
        this.info = info;
        this.dialog = dialog;
    }

    @Override
    public void onConfirm() {
        if(info.switchOn) {
            DownloadProgressDialog progressDialog = new DownloadProgressDialog(task.context);
            progressDialog.show();
            task.service.installChangbaApkRemote(task.context, progressDialog);
        }else{
            dialog.dismiss();
        }
    }
}
