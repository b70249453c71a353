/*
 * Holds one process-wide flag that tracks whether a remote-control session is running, set and
 * cleared by the start and end callbacks of the state listener it implements, and uses it to
 * decide whether a stop dialog is shown.
 */
package com.xiaomi.mitv.phone.assistant.tools.remotecontrol;

import android.app.Activity;

import com.xiaomi.mitv.phone.assistant.app.App;

import app.dialog.CustomAlertDialog;

public class RemoteControlSession implements RemoteStateNotifier.StateListener {

    private boolean active;

    /**
     * Created eagerly; the private constructor leaves getInstance as the only way to reach this
     * instance.
     */
    private static RemoteControlSession remoteControlSession = new RemoteControlSession();
    public static RemoteControlSession getInstance() {
        return remoteControlSession;
    }

    private RemoteControlSession() {
    }

    /**
     * Shows the dialog only while a session is active, then clears the flag in every case, so a
     * second call without a new start shows nothing.
     */
    public void showStopDialog(Activity activity) {
        if (active) {
            CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(activity);
            builder.setMessage(App.getAppContext().getString(2131755746));
            builder.setTitle(App.getAppContext().getString(2131755900));
            builder.setNegativeText(App.getAppContext().getString(2131755739));
            CustomAlertDialog alertDialog = builder.create();
            alertDialog.show();
        }
        active = false;
    }

    @Override
    public void start() {
        active = true;
    }

    @Override
    public void end() {
        active = false;
    }
}
