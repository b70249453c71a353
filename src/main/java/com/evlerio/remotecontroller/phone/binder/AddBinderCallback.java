/*
 * Handles the server reply to adding a binder. Failure codes go to the relay, keyed by the
 * binder's MAC. On success the binder is marked normal and inserted into the manager's shared list
 * only when no record with that MAC exists, and the list is then saved.
 */
package com.evlerio.remotecontroller.phone.binder;

import android.os.Bundle;

import com.evlerio.quasanix.common.Logger;

import org.json.JSONException;
import org.json.JSONObject;

class AddBinderCallback implements ResponseCallback {

    final BinderManager owner;

    BinderRecord binder;

    public AddBinderCallback(BinderManager owner, BinderRecord binder) {
        this.owner = owner;
        this.binder = binder;
    }

    @Override
    public void onResult(Bundle result) {
        Logger.debug(BinderManager.TAG, "action: " + result.getString("action") + " result: " + result.getInt("result"));
        // Result 1 means a reply body arrived; any other result code is forwarded unchanged in the
        // else branch.
        if (result.getInt("result") == 1) {
            JSONObject jsonContent = null;
            try {
                jsonContent = new JSONObject(result.getString("jsonContent"));
            } catch (JSONException e) {
                // An unparsable body is reported as code 100 and leaves jsonContent null, so the
                // check below sends nothing more.
                owner.relay.forwardMessage(binder.getBinderMac(), result.getString("action"), 100);
                e.printStackTrace();
            }

            // optInt returns 0 when status is missing, so a body without a status field counts as
            // success.
            if (jsonContent == null || jsonContent.optInt("status") != 0) {
                // a parse error has already been forwarded above
                if (jsonContent != null) {
                    Logger.error(BinderManager.TAG, "add binder to server error: " + jsonContent.optInt("status"));
                    owner.relay.forwardMessage(binder.getBinderMac(), result.getString("action"), jsonContent.optInt("status"));
                }

            } else { //SUCCESS
                BinderRecord br = owner.findBinderByMac(binder.getBinderMac());
                if (br != null) {
                    br.setState("normal");
                } else {
                    binder.setState("normal");
                    synchronized (owner.binders) {
                        owner.binders.add(binder);
                        Logger.error(BinderManager.TAG, "test binder added 1,size: " + owner.binders.size());
                    }
                }
                owner.saveBinders();

            }
        } else {
            owner.relay.forwardMessage(binder.getBinderMac(), result.getString("action"), result.getInt("result"));
        }
    }


}
