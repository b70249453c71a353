/*
 * Handles the server reply to removing a binder identified by name. On success the matching record
 * is taken out of the manager's shared list and the list is saved; otherwise a code is forwarded
 * to the relay, keyed by that name.
 */
package com.evlerio.remotecontroller.phone.binder;

import android.os.Bundle;

import com.evlerio.quasanix.common.Logger;

import org.json.JSONException;
import org.json.JSONObject;

class RemoveBinderCallback implements ResponseCallback {

    final BinderManager owner;

    public String binderName;

    public RemoveBinderCallback(BinderManager owner, String binderName) {
        this.owner = owner;
        this.binderName = binderName;
    }

    @Override
    public void onResult(Bundle result) {
        if (result.getInt("result") == 1) {
            JSONObject jsonContent = null;
            try {
                jsonContent = new JSONObject(result.getString("jsonContent"));
            } catch (JSONException e1) {
            }

            // With an unparsable body jsonContent is null, so the code comes from the Bundle's
            // status entry, which getInt reads as 0 when absent.
            if (jsonContent == null || jsonContent.optInt("status") != 0) {
                if (jsonContent != null) {
                    Logger.error(BinderManager.TAG, "add binder to server error: " + jsonContent.optInt("status"));
                }
                owner.relay.forwardMessage(binderName, result.getString("action"),
                        jsonContent != null ? jsonContent.optInt("status") : result.getInt("status"));
            } else { //SUCCESS
                BinderRecord br = owner.findBinderByName(binderName);
                synchronized (owner.binders) {
                    owner.binders.remove(br);
                }
                owner.saveBinders();
            }
        } else {
            // Unlike the add callback, a result other than 1 is reported as code 100 rather than
            // the result itself.
            owner.relay.forwardMessage(binderName, result.getString("action"), 100);
        }
    }


}
