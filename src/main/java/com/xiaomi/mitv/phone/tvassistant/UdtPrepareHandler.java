/*
 * Polls a ReadyChecker carried in the message obj until it reports ready. When ready it notifies
 * its listener with STATUS_DEFAULT; when not ready it re-sends the checker after 300 ms with arg1
 * raised by one; once the retries run out it notifies STATUS_WAITING, may show a toast, and
 * refreshes the connection.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

final class UdtPrepareHandler extends Handler
{
  public void handleMessage(Message paramMessage)
  {
    Log.i(ApkFileBaseActivity.TAG, "prepare handleMessage");
    ReadyChecker localReadyChecker = (ReadyChecker)paramMessage.obj;
    // A message without a checker is dropped.
    if (localReadyChecker == null)
      return;
    if (localReadyChecker.isReady())
    {
      Log.i(ApkFileBaseActivity.TAG, "udt has been ready");
      localReadyChecker.listener.onIndexChanged(ApkFileBaseActivity.STATUS_DEFAULT);
      return;
    }
    // Starting from arg1 0, the checker is tested five times, at arg1 0 through 4, with four 300
    // ms waits, about 1.2 s, before giving up.
    if (paramMessage.arg1 < 4)
    {
      Message localMessage = Message.obtain();
      localMessage.obj = localReadyChecker;
      localMessage.arg1 = (1 + paramMessage.arg1);
      sendMessageDelayed(localMessage, 300L);
      Log.i(ApkFileBaseActivity.TAG, "udt not ready. waiting...");
      return;
    }
    Log.i(ApkFileBaseActivity.TAG, "udt invalid");
    localReadyChecker.listener.onIndexChanged(ApkFileBaseActivity.STATUS_WAITING);
    // The toast depends on retryEnabled, but refreshQuasanix runs on every failure.
    if (localReadyChecker.retryEnabled)
    {
      if (localReadyChecker.activity.isConnected())
        localReadyChecker.activity.showToast(R.string.udt_connect_failed);
      else
        localReadyChecker.activity.showToast(R.string.projection_failed_for_disconnect);
    }
    localReadyChecker.activity.refreshQuasanix();
  }
}
