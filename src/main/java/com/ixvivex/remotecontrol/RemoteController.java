package com.ixvivex.remotecontrol;

import app.remote.ServerSettings;

/**
 * What a relay message handler may ask of the remote control side (RcClientDelegateImpl).
 */
public interface RemoteController {
    void verifyCodeResult(int state, String code, String message);

    int onRequestVerifyCode(String account, String message);

    boolean verify(int code);

    void onError(int errCode, String message);

    void quiteRemoteControl(boolean disconnect);

    void sendHeartBeatRequest();

    String getDeviceCode();

    void onVideoChannelActive();

    void sendPassThroughRequest(String path, String param, String toDeviceCode, boolean needResponse);

    VideoSession getSession();

    void buildSession(String deviceCode);

    void destroySession();

    ServerSettings getServerSettings();

    void requestTvOnlineCheck();

    void requestVerifyCode();

    <T> void onTvCallback(int requestId, T t);
}
