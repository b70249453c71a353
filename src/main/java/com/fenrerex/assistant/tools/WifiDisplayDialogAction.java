package com.fenrerex.assistant.tools;

import android.content.DialogInterface;

import com.xiaomi.mitv.assistantcommon.CheckConnectingMilinkActivity;

/**
 * The positive button of the wireless display warning: starts the TV's cast app.
 */
class WifiDisplayDialogAction implements DialogInterface.OnClickListener {
    final CheckConnectingMilinkActivity activity;

    WifiDisplayDialogAction(CheckConnectingMilinkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ToolViewFactory.startMiracast(activity);
    }
}
