/*
 * Sets the given text as the status text of the activity's controller; the cast requires that
 * controller to be a TouchpadMiBoxController, or a ClassCastException is thrown.
 */
package com.xiaomi.mitv.phone.tvassistant;

import com.xiaomi.mitv.phone.tvassistant.ui.rc.TouchpadMiBoxController;

class UpdateRemoteRunnable implements Runnable
    {
        final MilinkCallback owner;
        final String text;

        UpdateRemoteRunnable(MilinkCallback paramMilinkCallback, String paramString)
        {
            this.owner = paramMilinkCallback;
            this.text = paramString;
        }

        @Override
        public void run()
        {
            ((TouchpadMiBoxController)this.owner.activity.getController()).setStatusText(this.text);
        }
    }
