package com.ixvivex.remotecontrol;

import com.ixvivex.remotecontrol.model.constant.DeviceTypeEnum;

import remote.message.MessageFactory;

/**
 * Checks that the relay link is still alive: a ping goes out and the next pong (PongHandler calls
 * onActivity) answers it; without one within TIMEOUT the callback times out.
 */
public class HeartbeatManager {
    static final long TIMEOUT = 3000L;

    private static HeartbeatCallback pending;

    private HeartbeatManager() {
    }

    public interface HeartbeatCallback {
        void onResponse();

        void onTimeout();
    }

    static void scheduleTimeoutCheck(final HeartbeatCallback callback) {
        synchronized (HeartbeatManager.class) {
            pending = callback;
        }
        BaseClient client = RemoteControlRuntime.getCmdClient();
        if (client != null) {
            client.sendRequest(MessageFactory.pingRequest(
                    RcConfigManager.isPhoneOrUnset() ? DeviceTypeEnum.PHONE : DeviceTypeEnum.TV,
                    client.getConnectionInfo().getPayload().getDeviceCode()));
        }
        RemoteControlUtils.postDelayed(() -> {
            boolean timedOut;
            synchronized (HeartbeatManager.class) {
                timedOut = pending == callback;
                if (timedOut) {
                    pending = null;
                }
            }
            if (timedOut) {
                callback.onTimeout();
            }
        }, TIMEOUT);
    }

    public static void onActivity() {
        HeartbeatCallback callback;
        synchronized (HeartbeatManager.class) {
            callback = pending;
            pending = null;
        }
        if (callback != null) {
            callback.onResponse();
        }
    }

    static synchronized void resetHeartbeat() {
        pending = null;
    }
}
