/*
 * Keeps a UDT link from the phone to the connected TV's social service and drives follow-up
 * requests from connection callbacks. The target address is rebuilt from the currently connected
 * device whenever a request needs one. When a connection is created, the TV's version is
 * requested, and a successful reply updates version listeners and, above set thresholds, queries
 * VIP status, subscribes topics and starts a heartbeat. When a connection is removed, the
 * heartbeat stops and connection listeners hear of the disconnect. The constructor needs a thread
 * with a Looper, because the heartbeat's Handler binds to it.
 */
package com.xiaomi.mitv.phone.tvassistant.udt;

import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import com.evlerio.quasanix.common.aidl.ParcelDeviceData;
import com.lanmera.xlog.XLog;
import com.xiaomi.mitv.phone.tvassistant.service.AssistantDelegate;
import com.xiaomi.mitv.phone.tvassistant.service.TopicListener;
import com.xiaomi.mitv.social.client.RequestBuilder;
import com.xiaomi.mitv.social.http.Callback;
import com.xiaomi.mitv.social.http.NetExecutor;
import com.xiaomi.mitv.social.http.NetRequest;
import com.xiaomi.mitv.social.http.NetResult;
import com.xiaomi.mitv.social.request.Listener;
import com.xiaomi.mitv.social.request.ServiceControl;
import com.xiaomi.mitv.social.request.TargetProvider;
import com.xiaomi.mitv.social.transmit.udt.ConnectListener;
import com.xiaomi.mitv.social.transmit.udt.UdtClient;
import com.xiaomi.mitv.social.json.JsonBuilder;

import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class SocialRequestManager implements TargetProvider, ConnectListener {

    private static final String TAG = "SocialRequestManager";

    /**
     * Both are initialized final ints, so they count as constant variables and can serve as case
     * labels in notifyConnectionListeners.
     */
    private final int connectedEvent = 1;
    private final int disconnectedEvent = 2;

    /**
     * Last version reported by the TV, 0 until the first successful reply; it is not reset on
     * disconnect.
     */
    private int version = 0;

    /**
     * Subscribed only when the reported version is above 46.
     */
    private static final String[] TOPICS = {"TV_STATUS", "CHANGBA_SYNC", "APP_STATUS"};
    /**
     * Soft references let listeners be reclaimed; cleared entries are skipped during notification
     * but never pruned.
     */
    private List<SoftReference<VersionListener>> versionListeners = new ArrayList<>();
    // -1: unknown, 0: not a VIP, 1: VIP
    private int vipStatus = -1;

    public interface ConnectionListener {
        void onConnected();
        void onDisconnected();
    }

    /**
     * Keyed by hashCode, so a second listener with the same hash code as a registered one is
     * ignored.
     */
    private SparseArray<WeakReference<ConnectionListener>> connectionListeners = new SparseArray<>();

    private ServiceControl<SocialRequest> socialClient;
    private NotifyExecutor notifyExecutor;
    private HeartbeatTimer heartbeatTimer;
    /**
     * The NotifyExecutor wrapping topicListener handles incoming requests, while this object
     * supplies targets and receives connection events.
     */
    public SocialRequestManager(TopicListener topicListener) {
        notifyExecutor = new NotifyExecutor(topicListener);

        socialClient = new RequestBuilder(122344L, 10000)
                .setRequest(notifyExecutor)
                .setTarget(this)
                .setTransport(this)
                .build(SocialRequest.class);

        heartbeatTimer = new HeartbeatTimer(this);
    }

    public SocialRequest getSocialRequest() {
        return socialClient.getProxy();
    }

    public void open() {
        Log.d(TAG, "open udt");
        socialClient.open();
    }

    public void close() {
        Log.d(TAG, "close udt");
        socialClient.close();
    }

    /**
     * Returns a new UdtClient for whichever device is connected at the time of the call.
     */
    @Override
    public Object getTarget() {
        return createConnectionInfo();
    }

    @Override
    public void onConnectCreated(int tag, UdtClient target) {
        Log.d(TAG, "onConnectionCreated");
        // With no connected device the host is null and requestVersion sends nothing.
        requestVersion(true, createConnectionInfo().host);

        notifyConnectionListeners(connectedEvent);
    }

    @Override
    public void onConnectRemoved(int tag, UdtClient target) {
        Log.d(TAG, "onConnectionRemoved");
        // Stopping first keeps the heartbeat from firing against a connection that is gone.
        heartbeatTimer.stop();
        notifyConnectionListeners(disconnectedEvent);
    }

    /**
     * The host is null when no device is connected, and the port is fixed at 9093.
     */
    public UdtClient createConnectionInfo() {
        ParcelDeviceData data = AssistantDelegate.peek().getConnectedDevice();
        String host = null;
        if (data != null){
            host = data.ip;
        }
        return new UdtClient(1026,
                            host, 9093);
    }

    public void addConnectionListener(ConnectionListener listener) {
        if (listener != null) {
            if (connectionListeners.get(listener.hashCode()) == null) {
                connectionListeners.put(listener.hashCode(), new WeakReference<>(listener));
            }
        }
    }

    private void notifyConnectionListeners(int event) {

        if (connectionListeners != null && connectionListeners.size() > 0) {
            for (int i = 0; i < connectionListeners.size(); i++) {
                // get() returns null for a collected listener; its entry stays in the array and is
                // skipped.
                ConnectionListener connectionListener = connectionListeners.valueAt(i).get();
                if (connectionListener != null) {
                    switch (event) {
                        case connectedEvent: {
                            connectionListener.onConnected();
                            break;
                        }
                        case disconnectedEvent: {
                            connectionListener.onDisconnected();
                            break;
                        }
                    }
                }
            }
        }

    }

    /**
     * The first call passes retry as true and the retry passes false, so a failing host gets at
     * most one extra attempt.
     */
    private void requestVersion(boolean retry, final String host) {

        if (!TextUtils.isEmpty(host)) {
            socialClient.getProxy().getVersion().sendTo(createConnectionInfo(), new Listener() {

                @Override
                public void onSuccess(String resp, byte[] data) {
                    Log.d(TAG, "tv_social:" + "requestVersion Success :" + resp);
                    // optInt yields 0 when "version" is missing, so a reply without it resets the
                    // cached version to 0.
                    version = new JsonBuilder(resp).toJson().optInt("version");
                    if (versionListeners != null && !versionListeners.isEmpty()) {
                        for (SoftReference<VersionListener> listenerWeakReference : versionListeners) {
                            VersionListener versionListener = listenerWeakReference.get();
                            if (versionListener == null) {
                                continue;
                            }
                            versionListener.onVersionChanged(version);
                        }
                    }
                    // Thresholds stack: a reply of 50 queries VIP and subscribes topics but starts
                    // no heartbeat, while 95 or more does all three.
                    if (version > 36) {
                        queryAccountVip();
                    }
                    if (version > 46) {
                        subscribeTopics();
                    }

                    if (version >= 95) {
                        heartbeatTimer.start();
                    }
                }

                @Override
                public void onFailed(int errCode, String reason) {
                    Log.d(TAG, "tv_social:" + "requestVersion failed code:" + errCode + ",msg:" + reason);
                    // On the first failure, ask the TV to check its social service and try once more
                    if (retry) {
                        // checkSocial only enqueues an HTTP call, so the retry goes out at once
                        // without waiting for its result.
                        checkSocial(host);
                        requestVersion(false, host);
                    }
                }

            });
        }

    }

    private void subscribeTopics() {
                // Uses send() without a target, so the address comes from getTarget.
                getSocialRequest().subscribe(TOPICS).send(new Listener() {
                    @Override
                    public void onSuccess(String resp, byte[] data) {
                        Log.d(TAG, "subscribe success msg:" + resp);
                    }

                    @Override
                    public void onFailed(int errCode, String reason) {
                        Log.d(TAG, "subscribe failed code:" + errCode + ",msg:" + reason);
                    }
                });
    }

    private void checkSocial(String host) {
        if (host == null) {
            return;
        }

        NetRequest.Builder builder = new NetRequest.Builder(host,
                "/controller");
        // The check goes over HTTP on port 6095 to /controller with action=checkSocial, and its
        // result is only logged.
        builder.setProtocolAndPort(NetRequest.Protocol.HTTP, 6095);
        NetRequest request = builder.build();
        request.addParam("action", "checkSocial");
        NetExecutor netExecutor = new NetExecutor(AssistantDelegate.peek().getContext(), request);
        netExecutor.fetchString().enqueue(new Callback<NetResult<String>>() {
            @Override
            public void onResult(NetResult<String> result) {
                Log.d(TAG, "check social :" + result);
            }
        });
    }

    private void queryAccountVip() {

        getSocialRequest().getAccount().sendTo(createConnectionInfo(), new Listener(){

            @Override
            public void onSuccess(String s, byte[] bytes) {
                try {
                    JSONObject msg = new JSONObject(s);
                    Log.i("getaccount", "  msg="+msg);
                    // A missing isVip or any value other than 1 counts as not a VIP, and a parse
                    // error or failed request leaves vipStatus unchanged.
                    int isVip = msg.optInt("isVip", 0);
                    if (isVip == 1) {
                        vipStatus = 1;
                    } else {
                        vipStatus = 0;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int i, String s) {
                Log.d(TAG, "failed to get account info");
            }
        });
    }

    /**
     * Returns the cached value without asking the TV.
     */
    public int getVersion2() {
        return version;
    }

    public void addVersionListener(VersionListener versionListener) {
        if (versionListener != null) {
            // Duplicates are not checked, so adding the same listener twice means it is notified
            // twice.
            versionListeners.add(new SoftReference<VersionListener>(versionListener));
        }
        XLog.logDebug(TAG, "register socialRequest listener :" + versionListeners.size());
    }

    public void removeVersionListener(VersionListener versionListener) {
        // Compares by identity and removes only the first matching entry.
        for (Iterator<SoftReference<VersionListener>> iterator = versionListeners.iterator(); iterator.hasNext();) {
            SoftReference<VersionListener> listenerSoftReference = iterator.next();
            if (listenerSoftReference != null && listenerSoftReference.get() == versionListener) {
                iterator.remove();
                break;
            }
        }
        XLog.logDebug(TAG, "unregister socialRequest listener :" + versionListeners.size());
    }

    // Sends a heartbeat to the TV every five seconds while connected
    private static class HeartbeatTimer {
        private SocialRequestManager manager;
        private final int intervalMs = 5000;
        /**
         * The no-argument Handler uses the Looper of the constructing thread, so heartbeats run on
         * that thread.
         */
        private Handler handler = new Handler();
        private Runnable heartbeatTask = new Runnable() {
            @Override
            public void run() {
                sendHeartbeat();
                // Rescheduling itself makes the task repeat every intervalMs until stop removes
                // it.
                handler.postDelayed(this, intervalMs);
            }
        };

        public HeartbeatTimer(SocialRequestManager manager) {
            this.manager = manager;
        }

        public void start() {
            // Clearing pending posts first keeps repeated start calls from running parallel
            // heartbeat chains, and the first beat comes after one interval.
            handler.removeCallbacks(heartbeatTask);
            handler.postDelayed(heartbeatTask, intervalMs);
        }

        public void stop() {
            handler.removeCallbacks(heartbeatTask);
        }

        private void sendHeartbeat() {
            // The target is rebuilt on each beat, so it follows whichever device is connected at
            // that moment.
            UdtClient target = manager.createConnectionInfo();
            manager.getSocialRequest().heartbeat().sendTo(target, new Listener() {

                @Override
                public void onSuccess(String resp, byte[] data) {
                    Log.i("SocialRequestManager","sendHeartbeatToUdtServer  success"+resp);
                }

                @Override
                public void onFailed(int errCode, String reason) {
                    Log.i("SocialRequestManager","sendHeartbeatToUdtServer  failed:"+reason);
                }
            });
        }
    }
}
