/*
 * Turns events from the linked player into activity state. The videoReleased flag is set on
 * release, error and disconnect, and cleared on a successful play-to. View changes are posted to
 * the activity's handler as small runnables, so they run on that handler's thread.
 */
package com.xiaomi.mitv.assistantcommon;

import android.util.Log;

class MilinkCallback implements com.evlerio.quasanix.phone.b.al {
    final VideoMilinkActivity activity;

    MilinkCallback(VideoMilinkActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void a() {
        Log.e(activity.tag, "onReleased");
        this.activity.videoReleased = true;
        this.activity.handler.post(new ClearPauseRunnable(this));
    }

    @Override
    public final void a(float f) {
        Log.e(activity.tag, "onVolumeUpdated, fVolume: " + f);
    }

    @Override
    public final void a(com.evlerio.quasanix.common.a.f info) {
    }

    @Override
    public final void a(String reason) {
        Log.e(activity.tag, "onError, message: " + reason);
        this.activity.videoReleased = true;
        this.activity.handler.post(new ErrorRunnable(this));
    }

    @Override
    public final void b() {
        // Unlike release and error, this sets the flag and posts nothing, so the control bar is
        // left as it was.
        this.activity.videoReleased = true;
        Log.e(activity.tag, "onDisconnected");
    }

    @Override
    public final void c() {
        Log.e(activity.tag, "onPlayToSuccess");
        this.activity.videoReleased = false;
        this.activity.handler.post(new PlaySuccessRunnable(this));
        // Message 2 starts the handler's progress loop; it is sent after videoReleased is cleared,
        // because the loop stops rescheduling while that flag is true.
        this.activity.handler.sendEmptyMessage(2);
    }

    @Override
    public final void c(int duration) {
        Log.e(activity.tag, "onDurationUpdated, duration: " + duration);
    }

    @Override
    public final void d() {
        Log.e(activity.tag, "onStopped");
    }

    @Override
    public final void e() {
        Log.e(activity.tag, "onStarted");
        this.activity.handler.post(new StartedRunnable(this));
    }

    @Override
    public final void f() {
        Log.e(activity.tag, "onPaused");
        this.activity.handler.post(new PausedRunnable(this));
    }
}
