/*
 * Receives the status message that InfoCallback builds after RemoteAccess.queryStatus.
 */
package com.xiaomi.mitv.phone.remotecontroller.common.remote;

public interface TextCallback {
    public void onTextResult(String result);
}
