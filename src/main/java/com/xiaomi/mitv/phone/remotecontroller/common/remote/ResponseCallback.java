/*
 * Receives the status code and JSON result of a remote request.
 */
package com.xiaomi.mitv.phone.remotecontroller.common.remote;

import org.json.JSONObject;

public interface ResponseCallback
{
    public void onResult(int statusCode, JSONObject jsonData);
}
