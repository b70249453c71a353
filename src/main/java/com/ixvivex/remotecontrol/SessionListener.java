/*
 * Callbacks that tell the app about session start, readiness and end, timeouts, verification
 * prompts, errors, device status and connection state.
 */
package com.ixvivex.remotecontrol;

public interface SessionListener {
    void onSessionStart(int type, boolean awake, int width, String host);
    void onReady();
    void onSessionEnd();
    void onTimeout(String account, long checkTime);
    void onVerifyRequired(boolean required, String msg);
    void onError(int errorCode, String msg);
    void onDeviceStatus(int status, int cancelReason, String deviceCode);
    void onDisconnect();
    void onConnecting();
}
