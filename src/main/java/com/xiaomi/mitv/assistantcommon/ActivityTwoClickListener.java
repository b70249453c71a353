/*
 * Forwards each tap on the view to the playing-info manager's play/pause toggle, logging the tap
 * under the activity's tag.
 */
package com.xiaomi.mitv.assistantcommon;

import android.util.Log;
import android.view.View;

final class ActivityTwoClickListener implements View.OnClickListener {
    final VideoMilinkActivity2 activity;

    ActivityTwoClickListener(VideoMilinkActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Log.e(this.activity.tag, "onClick");
        this.activity.playingInfoManager.togglePlayPause();
    }
}
