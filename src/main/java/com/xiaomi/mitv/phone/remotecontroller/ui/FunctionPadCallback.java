/*
 * Notified when the gesture pad's function panel is shown or hidden.
 */
package com.xiaomi.mitv.phone.remotecontroller.ui;

/**
 * 功能面板显示/隐藏回调
 */
public interface FunctionPadCallback {
    void onFunctionPadShow();
    void onFunctionPadHide();
}
