/*
 * Runs the same one-second progress loop as MilinkProgressHandler, but for the playing-info
 * manager. Message 2 refreshes progress and posts itself again only while the manager is ready,
 * not released and not seeking, and player.j() returns true.
 */
package com.xiaomi.mitv.assistantcommon;

import android.os.Handler;
import android.os.Message;

class PlayingInfoHandler extends Handler {
    final VideoPlayingInfoManager manager;

    PlayingInfoHandler(VideoPlayingInfoManager manager) {
        this.manager = manager;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 2:
                int position = this.manager.updateProgress();
                if (!this.manager.seeking && this.manager.player != null
                        && this.manager.player.j()
                        && this.manager.ready && !this.manager.videoReleased) {
                    // A position of 2950 gives a 50 ms delay, and 3000 gives a full 1000 ms.
                    sendMessageDelayed(obtainMessage(2), 1000 - position % 1000);
                    return;
                }
                return;
            default:
                return;
        }
    }
}
