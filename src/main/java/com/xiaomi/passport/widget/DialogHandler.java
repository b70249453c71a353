package com.xiaomi.passport.widget;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Runs the alert dialog's button messages: what -1, -2 and -3 call the button's listener with
 * that which; what 1 dismisses the dialog.
 */
class DialogHandler extends Handler {
    static final int MSG_DISMISS_DIALOG = 1;

    private final WeakReference<DialogInterface> dialog;

    DialogHandler(DialogInterface dialog) {
        super(Looper.getMainLooper());
        this.dialog = new WeakReference<DialogInterface>(dialog);
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case DialogInterface.BUTTON_POSITIVE:
            case DialogInterface.BUTTON_NEGATIVE:
            case DialogInterface.BUTTON_NEUTRAL:
                ((DialogInterface.OnClickListener) msg.obj).onClick(dialog.get(), msg.what);
                break;
            case MSG_DISMISS_DIALOG:
                ((DialogInterface) msg.obj).dismiss();
                break;
        }
    }
}
