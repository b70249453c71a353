/*
 * Player observer interface that adds playback progress, error and status notifications to
 * StateListener's disconnect and release callbacks.
 */
package com.evlerio.quasanix.phone.auth;

import com.evlerio.quasanix.common.video.Definition;

public interface VideoPlayerListener extends StateListener {

    public void setPosition(int position);

    public void setVolume(float percent);

    public void onNetworkCongested();

    public void onError(String errorMessage);

    public void setVideoInfo(Definition videoInfo);

    public void onPlayStarted();
    
    public void onPlaySuccess();
    
    public void onAuthenticated();
    
}
