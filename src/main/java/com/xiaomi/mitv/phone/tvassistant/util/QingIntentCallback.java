/*
 * Receives the outcome of the intent sent from the install dialog. A failure is only logged. On
 * success, a "success" event is recorded with reason "0" and the dialog's code, using way "update"
 * if the overview is enabled and "install" otherwise.
 */
package com.xiaomi.mitv.phone.tvassistant.util;

import com.xiaomi.mitv.socialtv.common.net.app.model.AppInfo;
import com.evlerio.quasanix.common.Logger;
import callback.OperationCallback;

class QingIntentCallback implements OperationCallback {
   final InstallDialogListener dialogListener;

   QingIntentCallback(InstallDialogListener dialogListener) {
      this.dialogListener = dialogListener;
   }


   @Override
   public void onFailed(int i, String s) {
      Logger.log("AppHelper", "onFailed i = " + i + " s = " + s);
   }

   @Override
   public void onSuccess(String data, byte[] result) {
      Logger.log("AppHelper", "onSuccess  s = " + data);
      InstallDialogListener listener = dialogListener;

      AppInfo.AppOverview overview = listener.overview;
      boolean isInstalled = overview != null && overview.enabled;
      InstallStatisticReporter.reportInstall("success", isInstalled ? "update" : "install", "0",
              String.valueOf(listener.code), listener.overview);
   }
}
