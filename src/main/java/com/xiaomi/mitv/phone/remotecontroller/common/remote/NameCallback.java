/*
 * Receives the result text of a device rename, as extracted by ModifyNameCallback.
 */
package com.xiaomi.mitv.phone.remotecontroller.common.remote;

public interface NameCallback {
    public void onNameResult(String result);
}
