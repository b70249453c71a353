/*
 * Keeps one shared instance that binds the remote-control service in the same process, passes its
 * connection and connect-progress callbacks on to registered listeners, and turns "TV_STATUS"
 * topic messages into the video now playing. start() first runs initData(), which creates playInfo
 * and the topic client, and then binds the service. Once the bind succeeds, onServiceConnected
 * registers the two internal listeners on the service. Topic messages reach topicListener, are
 * parsed, and are posted through the Handler to updateVideoTopic, which updates the helper,
 * playInfo and the video listeners. Connect results refresh the topic client on success and
 * release it on failure, so initData must have run before any callback fires.
 */
package com.xiaomi.mitv.phone.tvassistant.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;

import quasanix.keyguard.StringPairCallback;
import quasanix.keyguard.VideoTopic;
import quasanix.keyguard.VideoTopicListener;

import com.evlerio.quasanix.common.QuasanixException;
import com.evlerio.quasanix.common.aidl.ParcelDeviceData;
import com.evlerio.phone.remotecontroller.quasanix.QuasanixService;
import com.evlerio.phone.remotecontroller.quasanix.QuasanixService2;
import com.evlerio.phone.remotecontroller.quasanix.QuasanixService2.ConnectListener;

import app.remote2.ConnectError;
import app.remote2.RemoteControlManager.VideoEventListener;

import com.xiaomi.mitv.assistantcommon.SysConfig;
import com.xiaomi.mitv.assistantcommon.VideoPlayingInfoManager;

import social.SocialRequestManager;
import social.VersionListener;

import quasanix.QuasanixClient;

import com.xiaomi.mitv.social.json.JsonBuilder;

import com.evlerio.quasanix.common.Logger;

import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Process-wide singleton that binds the quasanix service, relays its connection events and topic
 * messages, and tracks the video playing on the connected device. Most listener lists hold weak or
 * soft references, so registrants must keep their own strong reference or they silently stop
 * receiving events.
 */
public class AssistantDelegate {
    /**
     * Called from reset(). Entries are held weakly, and reset() does not remove them, so a live
     * listener is called on every reset.
     */
    public interface ResetListener {
        void onReset();
    }

    /**
     * Receives every topic message, before TV_STATUS handling. Unlike the other listener kinds it
     * is held strongly and can't be removed.
     */
    public interface MessageListener {
        void onMessage(String topic, String msg);
    }

    /**
     * Holds the channel index and media id of the current video as strings. updateVideoTopic sets
     * them when a video starts and sets them to null when it stops.
     */
    public static class PlayInfo {
        VideoPlayingInfoManager assistantHelper;
        public String channelIndex;
        public String mediaId;
        public ArrayList<String> items;

        /**
         * Returns the helper's playback position, not a status code.
         */
        public int getStatus() {
            return assistantHelper.getPosition();
        }

        public PlayInfo(VideoPlayingInfoManager assistantHelper) {
            this.assistantHelper = assistantHelper;
        }
    }

    private static final String TAG = "AssistantDelegate";


    /**
     * Volatile so the double-checked locking in getOrCreate never exposes a partly built instance
     * to another thread.
     */
    private static volatile AssistantDelegate instance;
    private Context context;
    private VideoPlayingInfoManager assistantHelper;
    private List<WeakReference<ResetListener>> resetListeners;
    private List<WeakReference<VideoEventListener>> connectListeners;
    /**
     * The no-argument Handler binds to the Looper of the thread that builds the instance and
     * throws if that thread has none, so the first getOrCreate call decides which thread runs the
     * video updates.
     */
    private Handler handler = new Handler();
    /**
     * Written only in updateVideoTopic, which runs from handler posts.
     */
    private VideoTopic currentVideo = null;
    /**
     * Soft references, so a listener the caller stops holding may still get events until memory
     * pressure clears it.
     */
    private List<SoftReference<VideoTopicListener>> videoTopicListeners = new ArrayList<>();

    private SocialRequestManager topicClient;
    private List<MessageListener> messageListeners;
    private List<WeakReference<ConnectListener>> quasanixListeners;
    private QuasanixService2 quasanixService;



    public static void initialize(Context context) {
        getOrCreate(context);
    }

    /**
     * Returns null until initialize or getOrCreate has run once.
     */
    public static AssistantDelegate getInstance() {
        return instance;
    }

    public static AssistantDelegate getInstance(Context context) {
        return getOrCreate(context);
    }

    /**
     * Called once from the application's start: sets up the topic client, then binds the service.
     */
    public void start() {
        initData();
        startQuasanixService();
    }

    /**
     * videoTopicListeners is built by its field initializer and messageListeners lazily in
     * addMessageListener, so neither is created here.
     */
    private AssistantDelegate(Context context) {
        this.context = context;
        resetListeners = new ArrayList<>();
        connectListeners = new ArrayList<>();
        assistantHelper = new VideoPlayingInfoManager(context);
        quasanixListeners = new ArrayList<>();
    }



    /**
     * Clears the connect, progress and video listener lists and drops all pending handler posts,
     * which discards any queued video update. Reset listeners stay registered.
     */
    private void resetState() {
        if (connectListeners != null) {
            connectListeners.clear();
        }
        if (quasanixListeners != null) {
            quasanixListeners.clear();
        }
        // Reset listeners run after the connect lists are cleared but before the video list is
        // cleared. A listener that re-adds connect listeners in onReset keeps them, but any video
        // listener it registers is removed right after.
        for (WeakReference<ResetListener> listener : resetListeners) {
            ResetListener l = listener.get();
            if (l != null) {
                l.onReset();
            }
        }
        videoTopicListeners.clear();
        handler.removeCallbacksAndMessages(null);
    }



    /**
     * Only the first context matters: its application context is stored, and contexts passed later
     * are ignored.
     */
    public static AssistantDelegate getOrCreate(Context context) {
        if (instance == null) {
            synchronized (AssistantDelegate.class) {
                if (instance == null) {
                    Logger.info(TAG, "create assistant delegate");
                    instance = new AssistantDelegate(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * Delegates to the topic client, so it needs initData to have created topicClient first.
     */
    public int getTopicCount() {
        return getOrCreate(context).getTopicManager().getVersion2();
    }

    public VideoPlayingInfoManager getAssistantHelper() {
        return assistantHelper;
    }

    /**
     * Posting runs video updates one at a time on the handler's thread, in the order they were
     * posted.
     */
    private void postCurrentVideo(final VideoTopic videoTopic) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                updateVideoTopic(videoTopic);
            }
        });
    }

    public VideoTopic getCurrentVideo() {
        return currentVideo;
    }

    /**
     * Example: {"mediaId":42,"ci":3,"source":1,"mediaName":"A","duration":5400} gives
     * VideoTopic(42, 3, 1, 5400, "A"). A missing mediaId reads as -1 and returns null, as does 0.
     * The value -1000 is accepted. Missing ci, source or duration become 0, and a missing name
     * becomes "".
     */
    public static VideoTopic parseVideoTopic(String result) {
        if (result == null || result.isEmpty()) {
            return null;
        }
        JSONObject info = new JsonBuilder(result).build();
        long mediaId = info.optLong("mediaId", -1);
        if (mediaId > 0 || mediaId == -1000) {
            int ci = info.optInt("ci");
            int source = info.optInt("source");
            String mediaTitle = info.optString("mediaName");
            long duration = info.optLong("duration");
            return new VideoTopic(mediaId, ci, source, duration, mediaTitle);
        }
        return null;
    }


    private StringPairCallback topicListener = new StringPairCallback() {
        @Override
        public void onResult(String topic, String message) {
            Logger.debug(TAG, "topic:" + topic + ",message:" + message);
            if (messageListeners != null && messageListeners.size() > 0) {
                for (MessageListener messageListener : messageListeners) {
                    messageListener.onMessage(topic, message);
                }
            }
            // For {"status":2,"extra":"..."} the extra string is parsed into a video. Any other
            // status, including a missing one (read as 0), clears the current video. If the extra
            // has no accepted mediaId, the parse returns null, which also clears it.
            if ("TV_STATUS".equals(topic)) {
                JSONObject jsonObject = new JsonBuilder(message).build();
                int status = jsonObject.optInt("status");
                if (status == 2) {
                    VideoTopic videoTopic = parseVideoTopic(jsonObject.optString("extra"));
                    postCurrentVideo(videoTopic);
                } else {
                    postCurrentVideo(null);
                }
            }
        }
    };



    /**
     * A non-empty ip changes nothing. Only the no-device case acts.
     */
    private void setRequestedIp(String ip) {
        // no connected device: clear the current video
        if (TextUtils.isEmpty(ip)) {
            postCurrentVideo(null);
        }
    }

    private void initQuasanix() {
        QuasanixClient.init(context);
    }

    /**
     * Runs right after binding. The check through setRequestedIp clears any video left over when
     * no device is connected at that moment.
     */
    private void registerQuasanixListeners() {
        if (quasanixService != null) {
            quasanixService.addConnectionListener(mConnectionListener);
            quasanixService.addConnectListener(quasanixConnectListener);
            setRequestedIp(getConnectedIp());
        }
    }

    /**
     * Forwards the service's connect progress to quasanixListeners. Cleared weak references are
     * skipped but left in the list.
     */
    private ConnectListener quasanixConnectListener = new ConnectListener() {
        @Override
        public void onConnectStart(ParcelDeviceData target, int watchAddr, boolean auto) {
            if (quasanixListeners != null) {
                for (int i = 0; i < quasanixListeners.size(); i++) {
                    if (quasanixListeners.get(i) != null && quasanixListeners.get(i).get() != null) {
                        quasanixListeners.get(i).get().onConnectStart(target, watchAddr, auto);
                    }
                }
            }
        }

        @Override
        public void onConnectEnd(ParcelDeviceData parcelDeviceData, boolean success, int connectNo, boolean auto, ConnectError connectError) {
            // 连接成功时刷新，连接断开时释放
            if (success) {
                // topicClient is created in initData. A failed connect releases it, and the next
                // successful connect refreshes it.
                topicClient.refresh();
            } else {
                topicClient.release();
            }

            if (quasanixListeners != null) {
                for (int i = 0; i < quasanixListeners.size(); i++) {
                    if (quasanixListeners.get(i) != null && quasanixListeners.get(i).get() != null) {
                        quasanixListeners.get(i).get().onConnectEnd(parcelDeviceData, success, connectNo, auto, connectError);
                    }
                }
            }
        }

        @Override
        public void onConnectDeviceChange(ParcelDeviceData parcelDeviceData, ParcelDeviceData parcelDeviceData1) {
            if (quasanixListeners != null) {
                for (int i = 0; i < quasanixListeners.size(); i++) {
                    if (quasanixListeners.get(i) != null && quasanixListeners.get(i).get() != null) {
                        quasanixListeners.get(i).get().onConnectDeviceChange(parcelDeviceData, parcelDeviceData1);
                    }
                }
            }

        }
    };

    /**
     * Forwards connection state to connectListeners and keeps the current video in step with
     * whether a device is connected.
     */
    private VideoEventListener mConnectionListener = new VideoEventListener() {
        @Override
        public void onReady() {
            setRequestedIp(getConnectedIp());

            //通知连接监听者
            if (connectListeners != null) {
                for (WeakReference<VideoEventListener> d : connectListeners) {
                    VideoEventListener c = d.get();
                    if (c != null) {
                        c.onReady();
                    }
                }
            }

        }

        // Not forwarded, so registered listeners never see onConnecting.
        @Override
        public void onConnecting() {

        }

        @Override
        public void onDisconnected(ConnectError error, ParcelDeviceData oldDevice) {
            // The video is cleared, through a post, before listeners learn of the disconnect.
            setRequestedIp(null);
            //通知连接监听者
            if (connectListeners != null) {
                for (WeakReference<VideoEventListener> d : connectListeners) {
                    VideoEventListener c = d.get();
                    if (c != null) {
                        c.onDisconnected(error, oldDevice);
                    }
                }
            }
        }

        @Override
        public void onError(ConnectError error) {
            //通知连接监听者
            if (connectListeners != null) {
                for (WeakReference<VideoEventListener> d : connectListeners) {
                    VideoEventListener c = d.get();
                    if (c != null) {
                        c.onError(error);
                    }
                }
            }
        }

        @Override
        public void onPreConnectionCanceled(ConnectError error, boolean initiatively,
                                            ParcelDeviceData waitingDevice) {
            //通知连接监听者
            if (connectListeners != null) {
                for (WeakReference<VideoEventListener> d : connectListeners) {
                    VideoEventListener c = d.get();
                    if (c != null) {
                        c.onPreConnectionCanceled(error, initiatively, waitingDevice);
                    }
                }
            }
        }
    };


    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            // Only an in-process LocalBinder is accepted; any other binder leaves quasanixService
            // null.
            if (iBinder instanceof QuasanixService2.LocalBinder) {
                QuasanixService2.LocalBinder localBinder = (QuasanixService2.LocalBinder) iBinder;
                quasanixService = localBinder.getService();
                Logger.info(TAG, "Service Bind success");
                registerQuasanixListeners();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            // Any later call that checks quasanixService becomes a no-op until the next
            // onServiceConnected, which registers the listeners again.
            quasanixService = null;
        }
    };

    /**
     * Does nothing while a service is held. Otherwise it asks for a binder-capable service with
     * autoconnect off and passes a JSON extra carrying the client id.
     */
    private void bindQuasanixService() {
        if (quasanixService != null) {
            return;
        }

        Intent intent = new Intent(context, QuasanixService.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("support_binder", true);
        bundle.putBoolean("autoconnect", false);
        JSONObject extra = new JSONObject();
        try {
            extra.put("clientid", "YOUR_CLIENT_ID");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        bundle.putString("extra", extra.toString());
        intent.putExtras(bundle);
        // BIND_AUTO_CREATE starts the service if needed. The binder arrives later in
        // serviceConnection, so quasanixService is still null when this returns.
        context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Two nulls in a row are ignored. Any non-null topic, even one equal to the current one, stops
     * and then restarts helper playback for the connected device. playInfo must exist, so initData
     * has to run first.
     */
    private void updateVideoTopic(VideoTopic videoTopic) {
        if (currentVideo == null && videoTopic == null) {
            return;
        }
        if (videoTopic != null) {
            assistantHelper.onVideoPlayingStop();
            assistantHelper.onVideoPlayingStart(getCurrentDevice());
            playInfo.channelIndex = String.valueOf(videoTopic.ci);
            playInfo.mediaId = String.valueOf(videoTopic.mediaId);

        } else {
            assistantHelper.onVideoPlayingStop();
            playInfo.channelIndex = null;
            playInfo.mediaId = null;
        }
        // Set before listeners are notified, so a listener calling getCurrentVideo sees the new
        // value.
        currentVideo = videoTopic;
        // Listeners receive null when the video stops. Cleared references are skipped, not
        // removed.
        for (SoftReference<VideoTopicListener> listenerSoftReference : videoTopicListeners) {
            VideoTopicListener listener = listenerSoftReference.get();
            if (listener == null) {
                continue;
            }
            listener.onVideoTopic(videoTopic);
        }
    }

    /**
     * Null when unbound or when the service reports no connected device.
     */
    private String getConnectedIp() {
        ParcelDeviceData device = null;
        if (quasanixService != null) {
            device = quasanixService.getConnectedDevice();
        }

        if (device != null) {
            return device.ip;
        }
        return null;
    }

    /**
     * Null until initData runs; it also guards initData against a second run.
     */
    private PlayInfo playInfo;
    /**
     * initQuasanix runs on every call, but the rest runs only once, with playInfo acting as the
     * guard. playInfo and topicClient are created here and are used later by the topic and
     * connection callbacks.
     */
    public void initData() {
        Logger.info(TAG, "initData called");
        initQuasanix();
        if (playInfo != null){
            return;
        }
        playInfo = new PlayInfo(assistantHelper);
        topicClient = new SocialRequestManager(topicListener);
        SysConfig.getInstance(context).refresh();
        assistantHelper.initVideoManager();
    }


    /**
     * Hands the list to the discovery's updateDeviceStates, replacing null with an empty list.
     * Does nothing while unbound or while the service has no discovery.
     */
    public void fillDeviceList(List<ParcelDeviceData> devices) {
        if (quasanixService != null && quasanixService.getDeviceDiscovery() != null) {
            List<ParcelDeviceData> list;
            if (devices == null) {
                list = new ArrayList<>();
            } else {
                list = devices;
            }
            quasanixService.getDeviceDiscovery().updateDeviceStates(list);
        }
    }

    /**
     * Returns null while unbound. If the query throws, the list is returned with whatever it held
     * at that point.
     */
    public List<ParcelDeviceData> getDeviceList() {
        List<ParcelDeviceData> devices = null;
        if (quasanixService != null && quasanixService.getDeviceDiscovery() != null) {
            devices = new ArrayList<>();
            try {
                quasanixService.getDeviceDiscovery().queryDevices(devices);
            } catch (QuasanixException e) {
                e.printStackTrace();
            }
        }
        return devices;
    }

    /**
     * Needs topicClient, so initData must have run first.
     */
    public void registerTopicCallback(VersionListener callback) {
        getOrCreate(context).getTopicManager().addVersionListener(callback);
    }

    /**
     * The new listener is called at once with the current video, which may be null, so it starts
     * in sync without waiting for the next TV_STATUS message.
     */
    public void registerVideoListener(VideoTopicListener videoTopicListener) {
        if (videoTopicListener != null) {
            videoTopicListeners.add(new SoftReference<>(videoTopicListener));
            videoTopicListener.onVideoTopic(currentVideo);
        }

    }


    public void startQuasanixService() {
        bindQuasanixService();
    }

    public void unregisterTopicCallback(VersionListener callback) {
        getOrCreate(context).getTopicManager().removeVersionListener(callback);
    }

    /**
     * Matches by identity and removes only the first match. Duplicate registrations stay, and a
     * cleared reference never matches a non-null listener.
     */
    public void unregisterVideoListener(VideoTopicListener videoTopicListener) {
        Iterator<SoftReference<VideoTopicListener>> iterator = videoTopicListeners.iterator();
        while (iterator.hasNext()) {
            SoftReference<VideoTopicListener> reference = iterator.next();
            if (reference != null && reference.get() == videoTopicListener) {
                iterator.remove();
                break;
            }
        }
    }



    /**
     * Weakly held, duplicates allowed, and removed only by reset().
     */
    public void addQuasanixListener(ConnectListener listener) {
        quasanixListeners.add(new WeakReference<>(listener));
    }


    /**
     * Weakly held, and reset() never removes it.
     */
    public void addResetListener(ResetListener listener) {
        resetListeners.add(new WeakReference<>(listener));
    }


    /**
     * Weakly held and removed only by reset(), so the caller must keep its own reference.
     */
    public void addConnectListener(VideoEventListener listener) {
        connectListeners.add(new WeakReference<>(listener));
    }

    /**
     * Held strongly. The list is created on first use, so topicListener checks it for null.
     */
    public void addMessageListener(MessageListener listener) {
        if (messageListeners == null) {
            messageListeners = new ArrayList<>();
        }
        messageListeners.add(listener);
    }

    /**
     * Ignored while unbound. The true flag is passed through to the service's updateDevice.
     */
    public void selectDevice(ParcelDeviceData deviceData) {
        if (quasanixService != null) {
            quasanixService.updateDevice(deviceData, true);
        }
    }

    public void reset() {
        resetState();
    }

    public ParcelDeviceData getCurrentDevice() {
        if (quasanixService != null) {
            return quasanixService.getConnectedDevice();
        }
        return null;
    }
    public Context getContext() {
        return context;
    }

    public PlayInfo getPlayInfo() {
        return playInfo;
    }


    /**
     * Returns null unless fillDeviceList leaves at least one entry in the new list. That never
     * happens while unbound, because fillDeviceList then does nothing.
     */
    public ParcelDeviceData getFirstDevice() {
        List<ParcelDeviceData> devices = new ArrayList<>();
        fillDeviceList(devices);
        if (!devices.isEmpty()) {
            return devices.get(0);
        }
        return null;
    }

    /**
     * Null until initData has run.
     */
    public SocialRequestManager getTopicManager() {
        return topicClient;
    }
}
