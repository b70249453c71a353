/*
 * Static entry point the app calls to start, drive and stop remote control. Input methods stamp
 * the last activity time and send Android key codes. Keys travel over the mirror link while it
 * runs, or else as keyEvent passthrough messages to the session's peer device. Connect, bind,
 * query and verify calls are handed on to RemoteControlRuntime, RemoteControlApi and
 * RcClientDelegateImpl. forwardingListener relays state events to whatever stateListener holds at
 * call time.
 */
package com.ixvivex.remotecontrol;

import android.content.Context;
import android.text.TextUtils;
import android.view.MotionEvent;

import remotecontrol.http.RemoteControlApi;
import com.evlerio.quasanix.common.Logger;
import app.mirror2.MirrorServiceManager;
import app.mirror3.KeyEventMessage;
import motion.MotionEventData;
import app.remote.ConnectionInfo;

import java.util.List;

public class RemoteControlCore {

    public interface RcStateListener {
        void onStart();
        void onStop();
        void onChange();
    }

    public interface ResultCallback<T> {
        void onResult(int resultCode, T data);
    }

    private static RcStateListener stateListener;
    /**
     * Each method reads stateListener into a local first, so a listener cleared concurrently is
     * either called whole or skipped, never dereferenced as null.
     */
    static RcStateListener forwardingListener = new RcStateListener() {
        @Override
        public void onStart() {
            RcStateListener l = stateListener;
            if (l != null) {
                l.onStart();
            }
        }

        @Override
        public void onStop() {
            RcStateListener l = stateListener;
            if (l != null) {
                l.onStop();
            }
        }

        @Override
        public void onChange() {
            RcStateListener l = stateListener;
            if (l != null) {
                l.onChange();
            }
        }
    };

    public static void submitVerifyCode(String code) {
        RcClientDelegateImpl.INSTANCE.checkVerifyCode(code);
    }

    public static void clearState() {
        MirrorServiceManager.stop();
    }

    public static void connect(Context context, RcConfigManager.RemoteConfig config) {
        connect(context, config, null);
    }

    public static void connect(Context context, RcConfigManager.RemoteConfig config, SessionListener sessionListener) {
        RemoteControlRuntime.init(context, config, sessionListener);
    }

    /**
     * Code 1 starts the receiver, 2 starts a sender to peerId, 3 does both; the sender is skipped
     * when peerId is empty, and any other code does nothing.
     */
    public static void handleSessionAction(int code, String peerId) {
        if (code == 1) {
            MirrorServiceManager.startReceiver();
        } else if (code == 2) {
            if (!TextUtils.isEmpty(peerId)) {
                MirrorServiceManager.startSender(peerId);
            }
        } else if (code == 3) {
            MirrorServiceManager.startReceiver();
            if (!TextUtils.isEmpty(peerId)) {
                MirrorServiceManager.startSender(peerId);
            }
        }
    }

    /**
     * Answers -1 with no data when there is no session, and 1303 with the cached stream info when
     * the session already holds it. Otherwise the callback is registered under 1303 before the
     * query is sent, so it is in place when the reply is handled.
     */
    public static void queryTvInfo(ResultCallback<ConnectionInfo> callback) {
        if (RemoteControlRuntime.getSession() == null) {
            callback.onResult(-1, null);
            return;
        }
        ConnectionInfo peerInfo = RemoteControlRuntime.getSession().getStreamInfo();
        if (peerInfo != null) {
            callback.onResult(1303, peerInfo);
            return;
        }
        RemoteControlRuntime.addCallback(1303, callback);
        RcClientDelegateImpl.INSTANCE.sendPassThroughRequest("queryTvInfo", "{}", RemoteControlRuntime.getSession().getToDeviceCode(), false);
    }

    public static void bindDevices(List<String> deviceCodes, ListResultCallback callback) {
        // Locking RemoteControlRuntime.class makes the connect-request check and the choice below
        // one step for other code locking that class; with no connect request yet, fetching the
        // server list is deferred to a ConnectCallback.
        synchronized (RemoteControlRuntime.class) {
            ConnectionInfo req = RemoteControlRuntime.getConnectRequest();
            RemoteControlRuntime.setSessionCallback(callback);
            if (req == null) {
                RemoteControlRuntime.setConnectCallback(new ConnectCallback(deviceCodes));
            } else {
                RemoteControlApi.fetchServerList(deviceCodes);
            }
        }
    }

    public static void stopRemoteControl(boolean notifyServer) {
        RcClientDelegateImpl.INSTANCE.quiteRemoteControl(notifyServer);
    }

    public static void goBack() {
        // 4 is Android KEYCODE_BACK.
        sendKeyEvent(4);
    }

    public static void goHome() {
        // 3 is Android KEYCODE_HOME.
        sendKeyEvent(3);
    }

    public static void sendKeyEvent(int keyCode) {
        // The activity time is updated even when the key is then dropped for lack of a session.
        RemoteControlRuntime.setLastActivityTime(System.currentTimeMillis());
        // A running mirror service takes precedence over the relay session for key delivery.
        if (MirrorServiceManager.isRunning()) {
            MirrorServiceManager.send(new KeyEventMessage(keyCode));
        } else if (!RemoteControlRuntime.hasSession()) {
            Logger.info("RC_SCREEN", "send key event cancel by session is null");
        } else {
            RcClientDelegateImpl.INSTANCE.sendPassThroughRequest("keyEvent", "{\"keyCode\":" + keyCode + "}", RemoteControlRuntime.getSession().getToDeviceCode(), true);
        }
    }

    public static void openSettings() {
        // Android KEYCODE_SETTINGS.
        sendKeyEvent(176);
    }

    public static void openMenu() {
        // 82 is Android KEYCODE_MENU.
        sendKeyEvent(82);
    }

    public static void sendMotion(MotionEvent event) {
        RcClientDelegateImpl.INSTANCE.sendMotionEvent(event);
    }

    public static void sendMotionData(MotionEventData event) {
        RcClientDelegateImpl.INSTANCE.sendMotionEvent(event);
    }

    /**
     * A short tap on the remote screen counts as activity for the idle check.
     */
    public static void click() {
        RemoteControlRuntime.setLastActivityTime(System.currentTimeMillis());
    }

    public static void pressPower() {
        // 26 is Android KEYCODE_POWER.
        sendKeyEvent(26);
    }

    public static void sendUnknownKey() {
        sendKeyEvent(-1111);
    }

    public static void setEventListener(SessionListener listener) {
        RemoteControlRuntime.setListener(listener);
    }

    /**
     * The device id becomes the md5Text hash of the MAC, with an empty relay URL; an empty MAC
     * reports 61600 instead.
     */
    public static void connectByMac(String mac) {
        if (TextUtils.isEmpty(mac)) {
            RemoteControlRuntime.handleError(61600, "mac is null");
        } else {
            connectByDevice(RemoteControlUtils.md5Text(mac), "");
        }
    }

    public static void connectByDevice(String deviceId, String relayUrl) {
        // Rejects only when both values are empty, so either one alone is enough; checks run in
        // order: 61600 for empty input, 61500 for missing config, 62000 when a command client
        // already exists.
        if (TextUtils.isEmpty(deviceId) && TextUtils.isEmpty(relayUrl)) {
            RemoteControlRuntime.handleError(61600, "deviceId or deviceCode is null");
            return;
        }
        if (RcConfigManager.getConfig() == null) {
            RemoteControlRuntime.handleError(61500, "RcConfig not init");
            return;
        }
        if (RemoteControlRuntime.hasCmdClient()) {
            RemoteControlRuntime.handleError(62000, "remote control conflict");
            return;
        }
        // Both values are stored in the shared config before registration starts.
        RcConfigManager.getConfig().setServerHost(deviceId);
        RcConfigManager.getConfig().setRelayUrl(relayUrl);
        RemoteControlApi.registerDevice();
    }
}
