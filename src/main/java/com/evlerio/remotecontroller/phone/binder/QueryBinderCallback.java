/*
 * Handles the server reply to a binder query. Failures go to the relay with a null MAC, and
 * success passes the raw body to the manager's processQueryResult. The shared querying flag is
 * cleared after whichever branch ran.
 */
package com.evlerio.remotecontroller.phone.binder;

import android.os.Bundle;

import com.evlerio.quasanix.common.Logger;

import org.json.JSONException;
import org.json.JSONObject;

class QueryBinderCallback implements ResponseCallback {

    final BinderManager owner;

    QueryBinderCallback(BinderManager owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(Bundle result) {
        Logger.debug(BinderManager.TAG, "action: " + result.getString("action") + " result: " + result.getInt("result"));
        //query binder from server
        if (result.getInt("result") == 1) {
            JSONObject jsonContent = null;
            try {
                jsonContent = new JSONObject(result.getString("jsonContent"));
            } catch (JSONException e) {
                // A parse failure is reported as code 100; jsonContent stays null, so nothing else
                // is forwarded.
                owner.relay.forwardMessage(null, result.getString("action"), 100);
                e.printStackTrace();
            }
            // A missing status reads as 0 through optInt and is treated as success.
            if (jsonContent == null || jsonContent.optInt("status") != 0) {
                // a parse error has already been forwarded above
                if (jsonContent != null) {
                    Logger.error(BinderManager.TAG, "query binder from server error: " + jsonContent.optInt("status"));
                    owner.relay.forwardMessage(null, result.getString("action"), jsonContent.optInt("status"));
                }
            } else {//SUCCESS
                // The body text is passed rather than the parsed object, so processQueryResult
                // receives the string.
                owner.processQueryResult(result.getString("jsonContent"));
            }
        } else {
            Logger.debug(BinderManager.TAG, "action: " + result.getString("action") + " result: " + result.getInt("result"));
            owner.relay.forwardMessage(null, result.getString("action"), result.getInt("result"));
        }
        BinderManager.querying.set(false);
    }

}
