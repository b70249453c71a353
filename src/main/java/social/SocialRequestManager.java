/*
 * Tracks the social service version reported by the currently selected device and drives follow-up
 * work from it. The connection callbacks trigger a version request on connect and stop the
 * heartbeat on loss, and each also notifies registered Observer2 instances to resume or pause. A
 * successful version reply is stored in version, pushed to every live VersionListener, and decides
 * whether the five-second heartbeat starts and whether TvAuthManager is enabled. Requests target a
 * UdtClient built fresh from the current device's IP, so they follow whichever device
 * AssistantDelegate reports at call time.
 */
package social;

import android.os.Handler;
import android.text.TextUtils;
import android.util.SparseArray;

import com.evlerio.quasanix.common.aidl.ParcelDeviceData;
import com.xiaomi.mitv.phone.tvassistant.service.AssistantDelegate;
import com.xiaomi.mitv.phone.tvassistant.udt.NotifyExecutor;
import com.xiaomi.mitv.phone.tvassistant.udt.SocialRequest;

import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import quasanix.keyguard.StringPairCallback;
import app.tvauth.TvAuthManager;
import builder.RequestBuilder;
import connection.ConnectionCallback;
import com.xiaomi.mitv.social.transmit.udt.UdtClient;
import crypto.CipherUtils;
import com.xiaomi.mitv.social.json.JsonBuilder;
import com.evlerio.quasanix.common.Logger;
import net.ApiClient;
import callback.OperationCallback;
import rpc.RemoteService;
import rpc.TargetProvider;

public class SocialRequestManager implements TargetProvider, ConnectionCallback {

    private static final String LOG_TAG = "SocialRequestManager";
    private RemoteService<SocialRequest> request;
    private NotifyExecutor executor;

    /**
     * Last version parsed from a successful reply; stays 0 until one arrives, and is what
     * getVersion2 returns.
     */
    int version = 0;
    private int cachedVersion = -1;
    /**
     * Soft references let listeners be reclaimed; cleared entries stay in the list and are skipped
     * when notifying.
     */
    List<SoftReference<VersionListener>> listeners = new ArrayList<SoftReference<VersionListener>>();
    /**
     * Keyed by each observer's hashCode; entries are only added, and cleared weak references are
     * skipped in notifyObservers.
     */
    private SparseArray<WeakReference<Observer2>> observers = new SparseArray<WeakReference<Observer2>>();

    private final int ACTION_RESUME = 1;
    private final int ACTION_PAUSE = 2;
    HeartbeatTimer heartbeat;
    private static final String[] STATUS_TYPES = new String[]{
            "TV_STATUS", "CHANGBA_SYNC", "APP_STATUS"
    };
    /**
     * Static, so shared by all instances; set true after the first successful version reply and
     * not reset here.
     */
    public static boolean versionFetched = false;

    /**
     * This object is both the target provider and the connection callback of the built request, so
     * connection events arrive in onServiceConnected and onServiceLost. HeartbeatTimer creates a
     * Handler without a Looper argument, so construction needs a thread with a Looper.
     */
    public SocialRequestManager(StringPairCallback callback) {
        executor = new NotifyExecutor(callback);
        request = new RequestBuilder(122344L, 10000)
                .setExecutor(executor)
                .setTargetProvider(this)
                .setConnectionCallback(this)
                .build(SocialRequest.class);

        heartbeat = new HeartbeatTimer(this);
    }

    /**
     * Fires an HTTP GET to port 6095 of the given host, appending a signed query built from the TV
     * id when TvAuthManager reports an authed state. RetryRunnable calls it on a background
     * thread.
     */
    final void openSocialPage(String host) {
        if (host == null) {
            return;
        }
        String url =
                String.format("http://%s:6095/controller?action=checksocial", host);
        if (TvAuthManager.getInstance().isAuthed()) {
            url += "&" + CipherUtils.buildSignedQuery(TvAuthManager.getInstance().getTvId(), "", false);
        }
        ApiClient.get(url);

    }

    private void notifyObservers(int action) {
        if (observers != null && observers.size() > 0) {
            for (int i = 0; i < observers.size(); i++) {
                Observer2 observer = observers.valueAt(i).get();
                if (observer != null) {
                    switch (action) {
                        case ACTION_RESUME: {
                            observer.onResume();
                        }
                        break;

                        case ACTION_PAUSE: {
                            observer.onPause();
                        }
                        break;
                    }
                }
            }
        }
    }

    /**
     * A null or empty host, as when no device is selected, sends nothing. With retry true, a
     * failure leads to exactly one more attempt, since that attempt is issued with retry false.
     */
    final void requestVersion(boolean retry, String host) {
        if (TextUtils.isEmpty(host)) {
            return;
        }
        request.getService().getVersion().send(buildTargetInfo(), new VersionCallback(this, retry, host));
    }

    @Override
    public void onServiceLost(int flag, UdtClient info) {
        heartbeat.stop();
        notifyObservers(ACTION_PAUSE);
    }

    @Override
    public void onServiceConnected(int flag, UdtClient info) {
        requestVersion(true, buildTargetInfo().host);
        notifyObservers(ACTION_RESUME);
    }

    @Override
    public Object getRequestInfo() {
        return buildTargetInfo();
    }

    public void release() {
        request.close();
    }

    public SocialRequest getRequest() {
        return request.getService();
    }

    public UdtClient buildTargetInfo() {
        ParcelDeviceData data = AssistantDelegate.getInstance().getCurrentDevice();
        String host = data != null ? data.ip : null;
        return new UdtClient(1026, host, 9093);
    }

    /**
     * Carries the retry flag and host so a failure can repeat the request against the same host.
     */
    static class VersionCallback implements OperationCallback {

        final SocialRequestManager manager;
        final boolean retry;
        final String host;

        VersionCallback(SocialRequestManager manager, boolean retry, String host) {
            this.manager = manager;
            this.retry = retry;
            this.host = host;
        }

        @Override
        public void onFailure(int errorCode, String errorMessage) {
            new StringBuilder().append("tv_social:requestVersion failed code:").append(errorCode).append(",msg:").append(errorMessage);
            // The new thread runs openSocialPage off the callback thread while the second version
            // request is sent straight away from here.
            if (retry) {
                new Thread(new RetryRunnable(this)).start();
                manager.requestVersion(false, host);
            }
        }

        @Override
        public void onSuccess(String response, byte[] origin) {
            new StringBuilder().append("tv_social:requestVersion Success :").append(response);
            JsonBuilder data = new JsonBuilder(response);
            manager.version = data.build().optInt("version");
            if (manager.listeners != null && !manager.listeners.isEmpty()){
                Iterator<SoftReference<VersionListener>> itr = manager.listeners.iterator();
                while (itr.hasNext()) {
                    SoftReference<VersionListener> ref = itr.next();
                    VersionListener listener = ref.get();
                    if (listener == null) {
                        continue;
                    }
                    listener.onVersionChanged(manager.version);
                }
            }
            // Example: version 100 starts the heartbeat but disables TvAuthManager; version 120
            // does both; version 90 starts no heartbeat and disables auth.
            if (manager.version >= 95) {
                manager.heartbeat.start();
            }


            if (manager.version > 110) {
                TvAuthManager.getInstance().setEnabled(true);
                TvAuthManager.getInstance().startAuth();
            } else {
                TvAuthManager.getInstance().setEnabled(false);
            }
            versionFetched = true;
        }

        static class RetryRunnable implements Runnable {
            final VersionCallback callback;

            RetryRunnable(VersionCallback callback) {
                this.callback = callback;
            }

            @Override
            public void run() {
                this.callback.manager.openSocialPage(callback.host);
            }
        }
    }

    public int getVersion2() {
        return version;
    }

    public void refresh() {
        request.connect();
        requestVersion(true, buildTargetInfo().host);
    }

    /**
     * Duplicates are not checked, so a listener added twice is notified twice per reply; null is
     * ignored but still logged.
     */
    public void addVersionListener(VersionListener listener) {
        if (listener != null) {
            listeners.add(new SoftReference<VersionListener>(listener));
        }
        Logger.debug(LOG_TAG, "register socialRequest listener :" + listeners.size());
    }

    public void addObserver(Observer2 observer) {
        // A new observer is ignored whenever any entry already sits under its hash code, even one
        // whose referent has been collected.
        if (observer != null && observers.get(observer.hashCode()) == null) {
            observers.put(observer.hashCode(), new WeakReference<Observer2>(observer));
        }
    }

    /**
     * Matches by identity and removes only the first match; passing null removes the first cleared
     * reference.
     */
    public void removeVersionListener(VersionListener listener) {
        Iterator<SoftReference<VersionListener>> itr = listeners.iterator();
        while (itr.hasNext()) {
            SoftReference<VersionListener> ref = itr.next();
            if (ref != null) {
                if (ref.get() == listener) {
                    itr.remove();
                    break;
                }
            }
        }
        Logger.debug(LOG_TAG, "unregister socialRequest listener :" + listeners.size());
    }

    static class HeartbeatTimer {
        private Handler handler = new Handler();
        private final int heartbeatInterval = 5000;
        private Runnable heartbeatTask = new Runnable() {
            @Override
            public void run() {
                sendHeartbeat();
                // Reposts itself after each send, so heartbeats keep going every 5000 ms until
                // stop removes the pending post.
                handler.postDelayed(heartbeatTask, heartbeatInterval);
            }
        };
        private SocialRequestManager manager;

        public HeartbeatTimer(SocialRequestManager manager) {
            this.manager = manager;
        }

        private void sendHeartbeat() {
            UdtClient info = manager.buildTargetInfo();
            manager
                    .getRequest()
                    .heartbeat()
                    .send(info, new OperationCallback() {
                        @Override
                        public void onFailure(int errorCode, String errorMessage) {
                            new StringBuilder().append("sendHeartbeatToUdtServer  failed:").append(errorMessage);
                        }

                        @Override
                        public void onSuccess(String response, byte[] origin) {
                            new StringBuilder().append("sendHeartbeatToUdtServer  success").append(response);
                        }
                    });
        }

        public void start() {
            // Removing first keeps a repeated start from scheduling a second loop; the first
            // heartbeat goes out 5000 ms later, not at once.
            handler.removeCallbacks(heartbeatTask);
            handler.postDelayed(heartbeatTask, heartbeatInterval);
        }

        public void stop() {
            handler.removeCallbacks(heartbeatTask);
        }
    }

    /**
     * notifyObservers calls onResume when the service connects and onPause when it is lost.
     */
    public interface Observer2 {
        void onResume();

        void onPause();
    }
}
