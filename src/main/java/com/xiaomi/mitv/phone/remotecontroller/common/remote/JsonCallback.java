/*
 * Receives the device-list JSON from InfoFetchTask, on that task's worker thread.
 */
package com.xiaomi.mitv.phone.remotecontroller.common.remote;

import org.json.JSONObject;

public interface JsonCallback {
    public void onJsonResult(JSONObject jsonObject);
}
