package com.ixvivex.remotecontrol;

import android.app.Activity;
import android.view.View;

/**
 * Used when the app sets no delegate: an empty overlay, and exit finishes the screen.
 */
class DefaultRemoteUiDelegate implements RemoteUiDelegate {
    @Override
    public int getLayoutId() {
        return R.layout.rc_default_panel;
    }

    @Override
    public void bindViews(View view) {
    }

    @Override
    public void onExitRequested() {
        RemoteControlCore.stopRemoteControl(true);
    }

    @Override
    public void onStatusChanged(int status) {
    }

    @Override
    public void onActivityCreate(Activity activity) {
    }

    @Override
    public void onActivityPause(Activity activity) {
    }

    @Override
    public void onActivityResume(Activity activity) {
    }
}
