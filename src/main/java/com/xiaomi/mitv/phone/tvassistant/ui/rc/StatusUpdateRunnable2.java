/*
 * Converts a status JSON object into a message with RemoteAccess.describeStatus and shows it as
 * the gesture pad's tip text, running on the thread of the handler it is posted to.
 */
package com.xiaomi.mitv.phone.tvassistant.ui.rc;

import android.util.Log;

import com.xiaomi.mitv.phone.remotecontroller.common.remote.RemoteAccess;

import org.json.JSONObject;

class StatusUpdateRunnable2 implements Runnable {
    final StatusListener listener;
    final JSONObject status;

        StatusUpdateRunnable2(StatusListener statuslistener, JSONObject jsonobject) {
            listener = statuslistener;
            status = jsonobject;
        }

        @Override
        public void run() {
            String message = RemoteAccess.describeStatus(status);
            Log.i("TouchpadMiBoxUIV2", "set status: " + message);
            listener.panel.setTipsText(message);
        }
}
