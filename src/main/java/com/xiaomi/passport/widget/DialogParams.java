/*
 * Public holder for the dialog setup values: three button texts with their listeners, title,
 * message, views, cancel and key listeners, and list content as a cursor, item array or adapter.
 * The constructor sets only context. Other references start null, cancelable starts false,
 * selectedPosition starts at 0 and checkedItem at -1.
 */
package com.xiaomi.passport.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.view.View;
import android.widget.ListAdapter;

public abstract class DialogParams {
    public CharSequence positiveButtonText;
    public DialogInterface.OnClickListener positiveButtonListener;

    public CharSequence negativeButtonText;
    public DialogInterface.OnClickListener negativeButtonListener;

    public CharSequence neutralButtonText;
    public DialogInterface.OnClickListener neutralButtonListener;

    public Context context;

    public boolean cancelable;

    public CharSequence title;

    public View view;

    public DialogInterface.OnCancelListener cancelListener;

    public View customView;

    public CharSequence message;

    public DialogInterface.OnKeyListener keyListener;

    public Cursor cursor;

    public CharSequence[] items;

    public int selectedPosition = 0;

    public int checkedItem = -1;

    public ListAdapter adapter;

    public DialogParams(Context context) {
        this.context = context;
    }
}
