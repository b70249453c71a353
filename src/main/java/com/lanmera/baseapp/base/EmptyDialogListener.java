/*
 * No-op BaseDialogListener for callers that need a listener but react to neither event.
 */
package com.lanmera.baseapp.base;

/**
 * @desc 空的Dialog 消失的回调
 */

public class EmptyDialogListener implements BaseDialogListener {

    @Override
    public void onDismiss(BaseDialog dialog) {

    }

    @Override
    public void onShow(BaseDialog dialog) {

    }
}
