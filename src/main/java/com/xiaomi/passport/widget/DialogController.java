/*
 * Abstract contract for building a dialog: subclasses set its buttons, title or custom title,
 * icon, content view and message. The constructor receives a context, dialog and window but keeps
 * none of them, so subclasses must store what they need.
 */
package com.xiaomi.passport.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Message;
import android.view.View;
import android.view.Window;

public abstract class DialogController {

    public DialogController(Context context, DialogInterface dialogInterface, Window window) {
    }

    public abstract void setButton(int id, CharSequence text, DialogInterface.OnClickListener clickListener, Message message);

    public abstract void setCustomTitle(View view);

    public abstract void setIcon(int iconId);

    public abstract void setTitle(CharSequence title);

    public abstract void setView(View view);

    public abstract void setMessage(CharSequence message);
}
