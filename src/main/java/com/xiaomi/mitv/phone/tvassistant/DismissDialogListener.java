/*
 * Dialog button handler that dismisses the dialog whichever button was pressed; the which value is
 * ignored.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
    final LogoutClickListener host;

    DismissDialogListener(LogoutClickListener listener) {
        host = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
