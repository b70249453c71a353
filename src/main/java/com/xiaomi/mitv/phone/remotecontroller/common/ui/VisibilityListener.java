/*
 * Callback interface with one method that receives a visibility flag.
 */
package com.xiaomi.mitv.phone.remotecontroller.common.ui;

public interface VisibilityListener {
    void onVisibilityChanged(boolean visible);
}
