/*
 * Shows the remote connection dialog, which has a connect button and a help link. A click on
 * either one first closes the dialog and then passes the clicked view to a single outer listener,
 * which can tell the two apart by view id.
 */
package com.xiaomi.mitv.phone.assistant.tools.remotecontrol;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.xiaomi.mitv.phone.assistant.R;

public class RemoteDialog extends Dialog implements View.OnClickListener {

    private View.OnClickListener clickListener;

    public RemoteDialog(Context context) {
        super(context);
    }

    public void setOnButtonClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed before the click is forwarded, so it closes even when no
        // listener is set.
        dismiss();
        if(clickListener != null){
            clickListener.onClick(v);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.remote_dialog);
        findViewById(R.id.remote_dialog_connect_button).setOnClickListener(this);
        findViewById(R.id.remote_help).setOnClickListener(this);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }
}
