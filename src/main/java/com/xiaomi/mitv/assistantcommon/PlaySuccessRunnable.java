/*
 * After a successful play-to, shows the pause icon, since a tap would now pause, and marks the
 * activity's control bar connected.
 */
package com.xiaomi.mitv.assistantcommon;

class PlaySuccessRunnable implements Runnable {
    final MilinkCallback owner;

    PlaySuccessRunnable(MilinkCallback callback) {
        owner = callback;
    }

    @Override
    public void run() {
        owner.activity.playPauseButton.setImageResource(DrawableRes.control_bar_device_pause);
        owner.activity.getControlBar().setConnected(true);
    }
}
