/*
 * Task posted by PosterLoadListener that hands a JSON result to the control panel's poster
 * callback. It does nothing if no callback is set at the time it runs.
 */
package com.xiaomi.mitv.phone.remotecontroller;

import org.json.JSONObject;

class JsonResultRunnable implements Runnable {
    final PosterLoadListener parent;
    final JSONObject json;

    JsonResultRunnable(PosterLoadListener parent, JSONObject json) {
        this.parent = parent;
        this.json = json;
    }

    @Override
    public void run() {
        if (parent.activity.controlPanel.getPosterCallback() != null) {
            parent.activity.controlPanel.getPosterCallback().onJsonResult(json);
        }
    }
}
