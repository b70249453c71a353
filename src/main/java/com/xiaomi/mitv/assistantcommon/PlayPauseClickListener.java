/*
 * Toggles the linked player on a tap. If player.j() returns true it calls g() and shows the paused
 * state; otherwise it calls e() and shows the playing state. Nothing happens while the player is
 * null.
 */
package com.xiaomi.mitv.assistantcommon;

import android.util.Log;
import android.view.View;

import com.evlerio.quasanix.common.a_2;

final class PlayPauseClickListener implements View.OnClickListener {
    final VideoMilinkActivity activity;

    PlayPauseClickListener(VideoMilinkActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Log.e(this.activity.tag, "onClick");
        if (this.activity.player != null) {
            if (this.activity.player.j()) {
                try {
                    this.activity.player.g();
                    // The display changes only after the player call returns. If that call throws
                    // a_2, the trace is printed and the button keeps its old look.
                    this.activity.updatePauseState(true);
                } catch (a_2 e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    this.activity.player.e();
                    this.activity.updatePauseState(false);
                } catch (a_2 e2) {
                    e2.printStackTrace();
                }
            }
        }
    }
}
