/*
 * Callback pair that BaseDialog calls after showing and when dismissed.
 */
package com.lanmera.baseapp.base;

public interface BaseDialogListener {

    void onDismiss(BaseDialog dialog);

    void onShow(BaseDialog dialog);
}
