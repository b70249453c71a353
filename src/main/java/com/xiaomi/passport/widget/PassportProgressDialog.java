package com.xiaomi.passport.widget;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The account screens' progress dialog: a spinning wheel with a message.
 */
public class PassportProgressDialog extends ProgressDialog {

    public PassportProgressDialog(Context context) {
        super(context);
        setIndeterminate(true);
    }
}
