/*
 * Receives a text result from the remote layer, stores it as MilinkActivity.lastConnectedMac,
 * shows it as the controller's status text through handler8, and when postQueried is set schedules
 * another remote query 30 seconds later.
 */
package com.xiaomi.mitv.phone.tvassistant;

import com.xiaomi.mitv.phone.remotecontroller.MilinkActivity;
import com.xiaomi.mitv.phone.remotecontroller.common.remote.TextCallback;

class MilinkCallback implements TextCallback
    {
        final KeyGuardRCActivity activity;

        MilinkCallback(KeyGuardRCActivity activity)
        {
            super();
            this.activity = activity;
        }

        @Override
        public void onTextResult(String text)
        {
            MilinkActivity.lastConnectedMac = text;
            activity.handler8.post(new UpdateRemoteRunnable(this, text));
            if (activity.postQueried)
                activity.handler8.postDelayed(new QueryRemoteRunnable(this), 30000L);
        }
    }
