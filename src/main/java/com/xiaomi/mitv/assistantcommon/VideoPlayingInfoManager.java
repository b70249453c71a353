/*
 * Tracks playback of a video sent from the phone to a remote device and passes its state on to
 * registered listeners. initVideoManager opens a DeviceManager with this object as its device
 * listener and builds a VideoManager that reports to eventListener; onOpened then marks the link
 * usable, and the play methods need that. Playback events and seek-bar touches update the shared
 * flags videoOpened, videoOnReleased, videoPlayingStarted and seekTracking. While those flags
 * allow it, a self-rescheduling MSG_REFRESH_PROGRESS message on handler polls the position about
 * once per 1000 position units. Listeners are held through weak references, and many callbacks are
 * posted to handler.
 */
package com.xiaomi.mitv.assistantcommon;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.SeekBar;

import com.evlerio.quasanix.common.QuasanixException;
import com.evlerio.quasanix.common.aidl.ParcelDeviceData;
import com.evlerio.quasanix.common.video.VideoResolution;
import com.evlerio.quasanix.phone.api.DeviceManager;
import com.evlerio.quasanix.phone.api.VideoManager;
import com.xiaomi.mitv.phone.tvassistant.social.auth.AuthCallback;
import com.xiaomi.mitv.phone.tvassistant.social.auth.TvAuthManager;
import com.xiaomi.mitv.assistantcommon.storage.StorageUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class VideoPlayingInfoManager implements DeviceManager.DeviceListener {
    private static final int MSG_REFRESH_PROGRESS = 2;

    private Context context;
    private VideoManager videoManager;
    private DeviceManager quasanixApi;
    private boolean videoOpened = false;
    /**
     * Starts true because nothing plays on the device yet. Only onPlayToSuccess clears it; errors,
     * disconnects, release and notifyReleased set it again.
     */
    private boolean videoOnReleased = true;
    private boolean videoPlayingStarted = false;
    /**
     * True between an authorized touch start and the touch stop, so the polled position does not
     * overwrite the bar while the user drags.
     */
    private boolean seekTracking;
    /**
     * Weak references let a listener that is never unregistered still be collected; cleared
     * entries stay in the list and are skipped by the null checks.
     */
    List<WeakReference<VideoInfoListener>> listeners = new ArrayList<>();
    /**
     * The no-argument Handler binds to the Looper of the thread that builds this manager, so that
     * thread needs a looper, and every posted callback runs on it.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_REFRESH_PROGRESS:
                    if (!seekTracking) {
                        if (videoManager != null && videoManager.isPlaying() && videoOpened && !videoOnReleased && videoPlayingStarted) {
                            int position = VideoPlayingInfoManager.this.updatePosition();
                            // Aims the next tick at the next multiple of 1000: position 2350 gives
                            // 1000 - 350 = 650.
                            long delay = 1000 - position % 1000;
                            // The chain only continues while every condition holds. Once one
                            // fails, it is restarted by onPlayToSuccess,
                            // dispatchPauseChanged(false) or onStopTrackingTouch.
                            sendMessageDelayed(obtainMessage(MSG_REFRESH_PROGRESS), delay);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    private SeekBar.OnSeekBarChangeListener seekBarListener
            = new SeekBar.OnSeekBarChangeListener() {
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Progress set by code arrives with fromUser false and is ignored, so only user drags
            // issue seeks.
            if (!fromUser) return;
            if (null == videoManager) {
                 return;
            }
            // The same authorization pair gates onStopTrackingTouch.
            if (TvAuthManager.getInstance().isRcAuthorized() && !TvAuthManager.getInstance().isProjectAuthorized()) {
                long duration = (long) videoManager.getDuration();
                // progress is on a 0–1000 scale. For 250 with duration 120000 this gives 250 *
                // 120000 / 1000 = 30000. Because duration is a long, the product does not overflow
                // int.
                long newposition = (progress * duration / 1000);
                new StringBuilder().append("seekbar onProgressChanged, progress:").append(progress).append(" duration: ").append(duration).append(" newposition: ").append(newposition);
                try {
                    new StringBuilder().append("seek to : ").append(newposition);
                    videoManager.seekTo((int) newposition);
                } catch (QuasanixException e) {
                    e.printStackTrace();
                }
            }
        }

        public void onStartTrackingTouch(SeekBar seekBar) {
            loadPadMode(context, "\u8fdb\u5ea6\u6761");
            // seekTracking is set and the refresh stopped only when the authorization callback
            // fires, not at the moment the touch begins.
            TvAuthManager.getInstance().authorizeOnFailure(new AuthCallback() {
                @Override
                public void onAuthorized() {
                    seekTracking = true;
                    handler.removeMessages(MSG_REFRESH_PROGRESS);
                }
            });
        }


        public void onStopTrackingTouch(SeekBar seekBar) {
            if (TvAuthManager.getInstance().isRcAuthorized() && !TvAuthManager.getInstance().isProjectAuthorized()) {
                seekTracking = false;
                // Pushes the current position to listeners right away, before the refresh chain
                // restarts.
                updatePosition();
                onSeekEnded();
                handler.sendEmptyMessage(MSG_REFRESH_PROGRESS);
            }
        }
    };

    private void onSeekEnded() {
    }

    public VideoPlayingInfoManager(Context context) {
        this.context = context;
    }

    public void refreshPosition() {
        updatePosition();
    }

    @Override
    public void onOpened() {
        videoOpened = true;
    }

    /**
     * Returns 0 without notifying anyone if no manager exists or the link is not open. The
     * progress is sent only when duration is above 0, to avoid dividing by zero, but the raw
     * position is returned either way.
     */
    private int updatePosition() {
        if (videoManager == null || !videoOpened) {
            Log.e("VideoPlayingInfoManager", "return 0");
            return 0;
        }

        int position = videoManager.getCurrentPosition();
        int duration = videoManager.getDuration();
        new StringBuilder().append("position: ").append(position).append(" duration: ").append(duration);
        if (duration > 0) {
            // The 1000L keeps the product in long. In int it would overflow once position passes
            // 2147483. Example: 30000 * 1000 / 120000 = 250, the same per-mille scale the seek bar
            // uses.
            long progress = position * 1000L / duration;
            for (WeakReference<VideoInfoListener> instance : listeners) {
                if (instance.get() != null) {
                    instance.get().onProgressChanged((int) progress);
                    instance.get().onPositionChanged(position, duration);
                }
            }
        }
        return position;
    }

    public int getPosition() {
        return videoManager.getCurrentPosition();
    }

    private VideoManager.VideoEventListener eventListener = new VideoManager.VideoEventListener() {

        @Override
        public void onResolutionChanged(VideoResolution.Resolution resolution) {

        }

        @Override
        public void onPlayToSuccess() {
            // Cleared before the refresh message is sent, so the first tick sees the video as
            // live.
            videoOnReleased = false;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    for (WeakReference<VideoInfoListener> instance : listeners) {
                        if (instance.get() != null)
                            instance.get().onPlayToSuccess();
                    }
                }
            });

            // Starts the refresh chain; it keeps going only while the video is open and playing
            // and videoPlayingStarted is true.
            handler.sendEmptyMessage(MSG_REFRESH_PROGRESS);
        }

        @Override
        public void onVolumeChanged(float volume) {
            new StringBuilder().append("onVolumeUpdated, fVolume: ").append(volume);
        }

        @Override
        public void onPaused() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    dispatchPauseChanged(true);
                }
            });

        }

        @Override
        public void onError(String msg) {
            Log.e("VideoPlayingInfoManager", "onError, message: " + msg);
            // Marking the video released stops the refresh chain at its next tick and lets
            // onVideoPlayingStart play again.
            videoOnReleased = true;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    for (WeakReference<VideoInfoListener> instance : listeners) {
                        if (instance.get() != null)
                            instance.get().onVideoError(msg);
                    }
                }
            });
        }

        @Override
        public void onDurationChanged(int duration) {
            new StringBuilder().append("onDurationUpdated, duration: ").append(duration);
        }

        @Override
        public void onStarted() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    dispatchPauseChanged(false);
                }
            });
        }

        @Override
        public void onStopped() {
        }

        @Override
        public void onReleased() {
            notifyReleased();
        }

        @Override
        public void onDisconnected() {
            // Marks the video released without telling listeners, unlike onReleased.
            videoOnReleased = true;
        }
    };

    private void loadPadMode(Context context, String str) {
        StorageUtil.getAppPreferences(context).getString("pad_mode", null);
    }

    private void notifyReleased() {
        // The flag changes at once on the calling thread, while the listeners are told later
        // through the handler.
        videoOnReleased = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (WeakReference<VideoInfoListener> instance : listeners) {
                    if (instance.get() != null)
                        instance.get().onVideoReleased();
                }
            }
        });
    }

    /**
     * Must run before the play methods or release. The DeviceManager is opened before the
     * VideoManager is built on it, and videoOpened becomes true only when onOpened arrives.
     */
    public void initVideoManager() {
        quasanixApi = new DeviceManager(context, this);
        quasanixApi.open();
        videoManager = new VideoManager("com.xiaomi.mitv.phone.tvassistant", quasanixApi, eventListener);
    }

    /**
     * quasanixApi is assigned only in initVideoManager, so this must follow it.
     * videoPlayingStarted and the listener list are left unchanged.
     */
    public void release() {
        handler.removeMessages(MSG_REFRESH_PROGRESS);
        videoOpened = false;
        videoOnReleased = true;
        quasanixApi.close();
    }

    public boolean isVideoOpened() {
        return videoOpened;
    }

    public SeekBar.OnSeekBarChangeListener getSeekBarListener() {
        return seekBarListener;
    }

    public DeviceManager getQuasanixApi() {
        return quasanixApi;
    }

    public boolean isPlaying() {
        return videoManager != null && videoManager.isPlaying();
    }

    public boolean isVideoOnReleased() {
        return videoOnReleased;
    }

    public void setVideoOnReleased(boolean videoOnRealeaed) {
        new StringBuilder().append("setVideoOnRealeaed : ").append(videoOnRealeaed);
        this.videoOnReleased = videoOnRealeaed;
    }

    public void onVideoPlayingStop() {
        // Reports a release only for a session started here that is not already released, so
        // listeners are not told twice.
        if (videoPlayingStarted && !isVideoOnReleased()) {
            notifyReleased();
        }
        videoPlayingStarted = false;
    }

    public void onVideoPlayingStart(ParcelDeviceData connect) {
        new StringBuilder().append("onVideoPlayingStart, connect: ").append(connect).append(" isVideoOnRealeaed: ").append(isVideoOnReleased()).append(" mVideoPlayingStarted: ").append(videoPlayingStarted);
        // Plays only on the first start after a release. Repeated start calls without a stop in
        // between do not play again.
        if (isVideoOnReleased() && !videoPlayingStarted) {
            playVirtualUrlForPlay(connect);
        }
        videoPlayingStarted = true;
    }

    public void togglePlayPause() {
        if (videoManager != null) {
            if (videoManager.isPlaying()) {
                try {
                    videoManager.pause();
                    dispatchPauseChanged(true);
                } catch (QuasanixException e) {
                    e.printStackTrace();
                }
            } else{
                try {
                    videoManager.resume();
                    dispatchPauseChanged(false);
                } catch (QuasanixException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void dispatchPauseChanged(boolean pause) {
        new StringBuilder().append("onVideoPauseStartChanged, pause: ").append(pause);
        // Removing pending messages before sending keeps a single refresh chain instead of two
        // interleaved ones.
        if (!pause) {
            handler.removeMessages(MSG_REFRESH_PROGRESS);
            handler.sendEmptyMessage(MSG_REFRESH_PROGRESS);
        }
        // Runs on the caller's thread, which for togglePlayPause is whatever thread calls it, not
        // necessarily the handler's.
        for (WeakReference<VideoInfoListener> instance : listeners) {
            if (instance.get() != null) {
                instance.get().onPauseChanged(pause);
            }
        }
    }

    public void registerVideoInfoListener(VideoInfoListener instance){
        new StringBuilder().append("registOnVideoInfoListener").append(instance);
        listeners.add(new WeakReference<>(instance));
        new StringBuilder().append("added ,  size: ").append(listeners.size());
    }

    public void unregisterVideoInfoListener(VideoInfoListener instance){
        new StringBuilder().append("unRegistOnVideoInfoListener").append(instance);

            // The match uses equals on the referent, so a reference that was already cleared
            // cannot be found and stays in the list.
            WeakReference<VideoInfoListener> weakReference = findListenerReference(instance);
            if (weakReference != null && listeners.contains(weakReference)) {
                listeners.remove(weakReference);
                new StringBuilder().append("removed ,  size: ").append(listeners.size());
            }
    }

    /**
     * Returns silently if there is no manager or no device; a QuasanixException is printed, not
     * rethrown.
     */
    protected void playVirtualUrlForPlay(ParcelDeviceData pd) {
        new StringBuilder().append("playVitualURLForVideoPlay, pd: ").append(pd).append(" mVideoManager: ").append(videoManager);
        if (videoManager == null || pd == null)
            return;
        try {
            videoManager.setVideoUrl("http://dkvirtualmilink", "", 0);
            new StringBuilder().append("play to : ").append(pd.name);
            videoManager.playTo(pd);
        } catch (QuasanixException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false if the link is not open or a QuasanixException is thrown. Otherwise it returns
     * true once the info is set, even when connect is null and no playTo is issued.
     */
    public boolean playMilinkVideo(ParcelDeviceData connect, String videoUrl, int videoSid, long videoPosition, int videoDuration) {
        if (!videoOpened) {
            return false;
        }

        try {
            videoManager.setVideoInfoSimple(videoUrl, videoSid, videoPosition, videoDuration);
            if (connect != null) {
                Log.e("VideoMilinkActivity", "connect : " + connect.name);
                videoManager.playTo(connect);
            }
            return true;

        } catch (QuasanixException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Same flow as playMilinkVideo, but the outcome is not reported to the caller.
     */
    public void playLocalVideo(ParcelDeviceData connect, Context context, String displayName, int videoSid, Uri uri) {
        if (!videoOpened) {
            return;
        }
        try {
            videoManager.setVideoUriWithTitle(context, uri, displayName, videoSid);
            if (connect != null) {
                new StringBuilder().append("connect : ").append(connect.name);
                videoManager.playTo(connect);
            }
        } catch (QuasanixException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBTDeviceAutoConnected(ParcelDeviceData parcelDeviceData) {

    }

    /**
     * Progress arrives on the 0–1000 scale computed in updatePosition; position and duration come
     * straight from the VideoManager.
     */
    public interface VideoInfoListener {
        void onVideoError(String message);

        void onPlayToSuccess();

        void onPauseChanged(final boolean paused);

        void onProgressChanged(int progress);

        void onPositionChanged(int position, int videoDuration);

        void onVideoReleased();

    }

    // 查找该监听器已注册的弱引用
    private WeakReference<VideoInfoListener> findListenerReference(VideoInfoListener listener) {
        for (WeakReference<VideoInfoListener> ref : listeners) {
            if (null != ref.get() && ref.get().equals(listener)) {
                return ref;
            }
        }
        return null;
    }
}
