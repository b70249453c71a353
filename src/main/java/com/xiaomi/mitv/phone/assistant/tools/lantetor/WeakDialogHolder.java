/*
 * Keeps a weak reference to a MessageDialog so that it can be dismissed later without keeping the
 * dialog alive.
 */
package com.xiaomi.mitv.phone.assistant.tools.lantetor;

import dialogs.MessageDialog;

import java.lang.ref.WeakReference;

public class WeakDialogHolder {
    private WeakReference<MessageDialog> dialogRef;

    void dismissDialog() {
        if (dialogRef == null) {
            return;
        }
        MessageDialog dialog = dialogRef.get();
        // The reference is cleared only after a dismiss; a collected or hidden dialog leaves it in
        // place.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialogRef = null;
        }
    }

    void setDialog(MessageDialog dialog) {
        dialogRef = new WeakReference<>(dialog);
    }
}
