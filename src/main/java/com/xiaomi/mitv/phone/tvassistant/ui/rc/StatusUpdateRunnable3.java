/*
 * Turns a status JSON object into display text with RemoteAccess.describeStatus and writes it to
 * the controller's status text. It runs on the handler that StatusCallback posts it to.
 */
package com.xiaomi.mitv.phone.tvassistant.ui.rc;

import android.util.Log;

import com.xiaomi.mitv.phone.remotecontroller.common.remote.RemoteAccess;

import org.json.JSONObject;

class StatusUpdateRunnable3 implements Runnable {
            private final JSONObject status;
            private StatusCallback outer2;

            StatusUpdateRunnable3(StatusCallback outer2, JSONObject status) {
                this.outer2 = outer2;
                this.status = status;
            }

            @Override
            public void run() {
                String str = RemoteAccess.describeStatus(status);
                Log.i("TouchpadMiBoxUIV2", "set status: " + str);
                outer2.outer.setStatusText(str);
            }
        }
