/*
 * Click listener that sends every click on its view to the activity's seek-bar mute handling,
 * ignoring which view was clicked.
 */
package com.xiaomi.mitv.phone.remotecontroller;

import android.view.View;

class ActionClickListener implements View.OnClickListener {
    final MiboxBaseRCActivity activity;

    ActionClickListener(MiboxBaseRCActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {

        activity.handleSeekBarMute();
    }
}
