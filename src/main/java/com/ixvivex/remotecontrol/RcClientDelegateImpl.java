/*
 * Singleton implementation of RemoteController that forwards verify-code, error and session calls
 * to VerifyCodeManager and RemoteControlRuntime. It also builds PathRequest pass-through commands
 * and sends them through the runtime's command client. Each sending path first checks that the
 * command client exists and silently drops the command when it does not. The sender code always
 * comes from the command client's login payload; the target comes from the current session, or
 * from that payload when there is no session. requestTvOnlineCheck pairs a probe command with a
 * 10-second timer that ends remote control if the target shows no activity after the probe.
 */
package com.ixvivex.remotecontrol;

import android.text.TextUtils;
import android.view.MotionEvent;

import app.remote.PathRequest;
import app.remote.ServerSettings;
import com.xiaomi.relay.model.MessageProtocolBuf;
import com.evlerio.quasanix.common.Logger;
import motion.MotionEventData;

/**
 * INSTANCE is the only constant, so there is exactly one delegate per class loader.
 */
enum RcClientDelegateImpl implements RemoteController {
    INSTANCE;

    @Override
    public void verifyCodeResult(int state, String code, String message) {
        VerifyCodeManager.onVerifyCodeResult(state, code, message);
    }

    @Override
    public int onRequestVerifyCode(String account, String message) {
        return VerifyCodeManager.requestVerify(account, message);
    }

    @Override
    public boolean verify(int code) {
        return VerifyCodeManager.checkVerifyCode(code);
    }

    @Override
    public void onError(int errCode, String message) {
        RemoteControlRuntime.handleError(errCode, message);
    }

    @Override
    public void quiteRemoteControl(boolean disconnect) {
        RemoteControlRuntime.closeSession(disconnect);
    }

    @Override
    public void sendHeartBeatRequest() {
        // Heartbeats go out only after the session has started, and the body reports session
        // readiness, for example {"videoChannelActive":false}.
        if (getSession() == null || !getSession().isStarted()) {
            return;
        }
        sendPassThroughRequest("heartbeat", "{\"videoChannelActive\":" + getSession().isReady() + "}", getToDeviceCode(), true);
    }

    public String getToDeviceCode() {
        // Without a session, the target comes from the command client's login payload, so this
        // branch needs a non-null command client.
        if (getSession() == null) {
            return RemoteControlRuntime.getCmdClient().getConnectionInfo().getPayload().getToDeviceCode();
        }
        return getSession().getToDeviceCode();
    }

    @Override
    public String getDeviceCode() {
        return RemoteControlRuntime.getCmdClient().getConnectionInfo().getPayload().getDeviceCode();
    }

    @Override
    public void onVideoChannelActive() {
        RemoteControlRuntime.onConnected();
    }

    /**
     * The sending methods call this first and return without sending when it is true;
     * getDeviceCode and getToDeviceCode do not check it.
     */
    private boolean checkClientNull() {
        return RemoteControlRuntime.getCmdClient() == null;
    }

    public void sendMotionEvent(MotionEvent event) {
        if (checkClientNull()) {
            Logger.info("RC_SCREEN", "Client is null when try to send motion event!");
            return;
        }

        PathRequest pathRequest = new PathRequest();
        pathRequest.setPath("touchEvent");
        pathRequest.setSendDeviceCode(getDeviceCode());
        pathRequest.setToDeviceCode(getToDeviceCode());
        String motionEventParam = RemoteControlUtils.motionEventToJson(event);
        pathRequest.setDataStr(motionEventParam);
        // The last activity time is updated only on ACTION_UP, not on down or move events.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            RemoteControlRuntime.setLastActivityTime(System.currentTimeMillis());
        }
        sendPassThroughCmd(pathRequest, true);
    }

    /**
     * Same flow as the MotionEvent overload, except that the body is built from captured pointer
     * data by pointerDataToJson.
     */
    public void sendMotionEvent(MotionEventData data) {
        if (checkClientNull()) {
            Logger.info("RC_SCREEN", "Client is null when try to send motion event!");
            return;
        }

        PathRequest pathRequest = new PathRequest();
        pathRequest.setPath("touchEvent");
        pathRequest.setSendDeviceCode(getDeviceCode());
        pathRequest.setToDeviceCode(getToDeviceCode());
        String motionEventParam = RemoteControlUtils.pointerDataToJson(data);
        pathRequest.setDataStr(motionEventParam);
        if (data.getAction() == MotionEvent.ACTION_UP) {
            RemoteControlRuntime.setLastActivityTime(System.currentTimeMillis());
        }
        sendPassThroughCmd(pathRequest, true);
    }

    @Override
    public void sendPassThroughRequest(String path, String param, String toDeviceCode, boolean needResponse) {
        if (checkClientNull()) {
            return;
        }
        PathRequest pathRequest = new PathRequest();
        pathRequest.setPath(path);
        pathRequest.setSendDeviceCode(getDeviceCode());
        pathRequest.setToDeviceCode(toDeviceCode);
        // A null or empty param becomes "{}", so the body is never empty.
        pathRequest.setDataStr(TextUtils.isEmpty(param) ? "{}" : param);
        sendPassThroughCmd(pathRequest, needResponse);
    }

    /**
     * Final step for all pass-through commands; needResponse is passed to the command client
     * unchanged.
     */
    public void sendPassThroughCmd(PathRequest pathRequest, boolean needResponse) {
        if (checkClientNull()) {
            return;
        }
        RemoteControlRuntime.getCmdClient().sendPassThroughCmd(pathRequest, needResponse);
    }

    public void sendErrorRequest(int errCode, String message, String toDevice) {
        // Built as {"errorCode":N,"msg":"..."} and sent without asking for a response.
        String error = "{\"errorCode\":" + errCode + ",\"msg\":\"" + message + "\"}";
        sendPassThroughRequest("error", error, toDevice, false);
    }

    public void sendRequest(MessageProtocolBuf.Request request) {
        if (checkClientNull()) {
            return;
        }
        RemoteControlRuntime.getCmdClient().sendRequest(request);
    }

    @Override
    public VideoSession getSession() {
        return RemoteControlRuntime.getSession();
    }

    @Override
    public void buildSession(String deviceCode) {
        RemoteControlRuntime.buildSession(deviceCode);
    }

    @Override
    public void destroySession() {
        RemoteControlRuntime.destroySession();
    }

    @Override
    public ServerSettings getServerSettings() {
        return RemoteControlRuntime.getSettings();
    }

    @Override
    public void requestTvOnlineCheck() {
        if (checkClientNull()) {
            Logger.info("RC_SCREEN", "Client is null=======>>>>>>>>>>");
            return;
        }
        Logger.info("RC_SCREEN", "check tv online =======>>>>>>>>>>");
        PathRequest pathRequest = new PathRequest();
        pathRequest.setPath("checkTvOnline");
        pathRequest.setSendDeviceCode(getDeviceCode());
        pathRequest.setToDeviceCode(getToDeviceCode());
        sendPassThroughCmd(pathRequest, false);
        // The probe is sent without asking for a response, and the timeout check is armed
        // immediately afterwards.
        checkTvOnline();
    }

    @Override
    public void requestVerifyCode() {
        if (checkClientNull()) {
            Logger.info("RC_SCREEN", "Client is null=======>>>>>>>>>>");
            return;
        }
        Logger.info("RC_SCREEN", "send request verify code =======>>>>>>>>>>");
        PathRequest pathRequest = new PathRequest();
        pathRequest.setPath("showVerifyCode");
        pathRequest.setSendDeviceCode(getDeviceCode());
        pathRequest.setToDeviceCode(getToDeviceCode());
        // This line requires RcConfigManager to be initialized, because getConfig() is
        // dereferenced without a null check.
        String miAccount = RcConfigManager.getConfig().getMiAccount();
        pathRequest.setDataStr("{\"miAccount\":\"" + miAccount + "\"}");
        sendPassThroughCmd(pathRequest, false);
    }

    public void checkVerifyCode(String code) {
        if (checkClientNull()) {
            Logger.info("RC_SCREEN", "Client is null=======>>>>>>>>>>");
            return;
        }
        Logger.info("RC_SCREEN", "send check verify code: " + code);
        PathRequest pathRequest = new PathRequest();
        pathRequest.setPath("checkVerifyCode");
        pathRequest.setSendDeviceCode(getDeviceCode());
        pathRequest.setToDeviceCode(getToDeviceCode());
        pathRequest.setDataStr("{\"verifyCode\":\"" + code + "\"}");
        sendPassThroughCmd(pathRequest, false);
    }

    /**
     * The target and the current time are captured before the wait, so a session change during the
     * 10000 ms still checks the original device. Example: a probe sent at t=1000 with the stored
     * timestamp still at 900 gives error 61700 and a stop; a timestamp of 5000 satisfies 5000 ≥
     * 1000, so nothing happens.
     */
    private void checkTvOnline() {
        String toDeviceCode = getToDeviceCode();
        long now = System.currentTimeMillis();
        // Fails the check if the TV has not answered since the request was sent
        RemoteControlUtils.postDelayed(() -> {
            long lastTimestamp = RemoteControlRuntime.getTimestamp(toDeviceCode);
            if (lastTimestamp < now) {
                RemoteControlRuntime.handleError(61700, "验证在线态超时");
                RemoteControlCore.stopRemoteControl(true);
            }
        }, 10000L);
    }

    @Override
    public <T> void onTvCallback(int requestId, T t) {
        RemoteControlRuntime.dispatchCallbacks(requestId, t);
    }
}
