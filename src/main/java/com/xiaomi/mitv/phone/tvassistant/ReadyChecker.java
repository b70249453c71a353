/*
 * Polls until the activity's service is bound and its udt client exists, is connected and is
 * ready, then tells the listener once with STATUS_DEFAULT. Until then it posts itself to the
 * activity's static handler every 300 ms.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.os.Message;
import android.util.Log;

class ReadyChecker {

  ApkFileBaseActivity activity;
  IndexListener listener;
  /**
   * Not read by the code in this class.
   */
  boolean retryEnabled = true;

  public ReadyChecker(ApkFileBaseActivity activity) {
    this.activity = activity;
  }

  void checkAndNotify() {
    if (this.isReady()) {
      Log.i(ApkFileBaseActivity.TAG, "udt has been ready");
      if (listener != null) {
        listener.onIndexChanged(ApkFileBaseActivity.STATUS_DEFAULT);
      }
    } else {
      // Check again later until ready.
      Message msg = Message.obtain();
      msg.obj = this;
      // msg.obj carries this checker and arg1 is set to 0x1 before the message goes to the shared
      // static handler.
      msg.arg1 = 0x1;
      ApkFileBaseActivity.mHandler.sendMessageDelayed(msg, 300);
    }
  }

  void setListener(IndexListener listener) {
    this.listener = listener;
    // Setting a listener starts a check right away.
    checkAndNotify();
  }

  boolean isReady() {
    // The conditions short-circuit in order, so getUdtClient is reached only once the service is
    // bound.
    return this.activity.isServiceBound() && this.activity.getUdtClient() != null &&
        this.activity.isUdtConnected() && this.activity.isUdtReady();
  }
}
