/*
 * Handles the server reply to an alias sync by logging only: result 1 logs completion, and any
 * other result logs the action and code, with nothing forwarded or changed.
 */
package com.evlerio.remotecontroller.phone.binder;

import android.os.Bundle;

import com.evlerio.quasanix.common.Logger;

class AliasSyncCallback implements ResponseCallback {

    final BinderManager owner;

    AliasSyncCallback(BinderManager owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(Bundle result) {
        if (result.getInt("result") == 1) {
            Logger.debug(BinderManager.TAG, "alias sync to server done");
        } else {
            Logger.debug(BinderManager.TAG, "action: " + result.getString("action") + " result: " + result.getInt("result"));
        }
    }
}
