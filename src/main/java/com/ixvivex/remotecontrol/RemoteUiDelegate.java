package com.ixvivex.remotecontrol;

import android.app.Activity;
import android.view.View;

/**
 * The app's own controls laid over the remote screen (RcConfigManager.RemoteConfig's callback).
 */
public interface RemoteUiDelegate {
    int getLayoutId();

    void bindViews(View view);

    void onExitRequested();

    /**
     * The TV's video playing status (tvVideoStatus).
     */
    void onStatusChanged(int status);

    void onActivityCreate(Activity activity);

    void onActivityPause(Activity activity);

    void onActivityResume(Activity activity);

    default void onActivityStop(Activity activity) {
    }
}
