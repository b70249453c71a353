/*
 * Retries after an invalid-token error. It fetches the current service token, invalidates it, then
 * calls startBinderThread so the key can be set again. A null token ends the retry with nothing
 * done.
 */
package com.evlerio.phone.remotecontroller.quasanix;

import android.util.Log;

import com.evlerio.remotecontroller.phone.account.AccountHelper;

class TokenRetryTask implements Runnable {
    final DeviceCallbackAdapter adapter;

    TokenRetryTask(DeviceCallbackAdapter deviceCallbackAdapter) {
        this.adapter = deviceCallbackAdapter;
    }

    public void run() {
        String blockingGetServiceToken = AccountHelper.getServiceToken(this.adapter.service, "mitv_assist");
        if (blockingGetServiceToken != null) {
            Log.i("QuasanixService", "invalid toekn");
            AccountHelper.invalidateServiceToken(this.adapter.service, blockingGetServiceToken);
            this.adapter.service.startBinderThread();
        }
    }
}
