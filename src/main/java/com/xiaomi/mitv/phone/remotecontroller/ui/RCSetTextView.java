/*
 * Package-private TextView subclass that keeps the RCSetView passed to its constructor in a final
 * field.
 */
package com.xiaomi.mitv.phone.remotecontroller.ui;

import android.content.Context;
import android.widget.TextView;

final class RCSetTextView extends TextView{

	final RCSetView owner;

    public RCSetTextView(RCSetView view,Context context){
        super(context);
		this.owner = view;
    }
}
