/*
 * Casts one media item to a remote receiver and tracks its playback. Callers first describe the
 * item with setVideoUrl, setVideoUriWithTitle or setVideoInfo. They then call playTo, which
 * connects and sets playPending, so that onAuthSuccess sends the item through playCurrent or
 * prepareVideo. Afterwards resume, pause and seekTo post remote commands. The package-private
 * update and on methods take status reports: they refresh playbackState, move the State field
 * under stateLock and notify the VideoEventListener. linkState holds what should happen once the
 * link is up, while playbackState mirrors what the receiver is believed to be doing; local file
 * paths are served through the HTTP service acquired in setVideoUrl and released in
 * onDisconnected.
 */
package com.evlerio.quasanix.phone.api;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.RemoteException;
import android.provider.MediaStore;

import httpaidl.IHttpService;
import com.evlerio.quasanix.common.Logger;
import app.video.data.MediaState;
import app.video.data.StreamEntry;
import app.video.data.VideoControl;
import app.video.data.VideoInfo;
import app.video.data.VideoSource;
import com.evlerio.quasanix.common.QuasanixException;
import com.evlerio.quasanix.common.aidl.ParcelDeviceData;
import com.evlerio.quasanix.common.aidl.video.ParcelEvlerioVideoInfo;
import com.evlerio.quasanix.common.aidl.video.ParcelQueryData;
import com.evlerio.quasanix.common.aidl.video.ParcelVideoBasicInfo;
import com.evlerio.quasanix.common.aidl.video.ParcelVideoURL;
import com.evlerio.quasanix.common.video.VideoResolution;
import video.callback.aidl.QuasanixClientService;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * Drives playback of one media item on a remote device through QuasanixClientService. Remote
 * commands are posted to commandHandler, so they run one at a time on that handler's thread, in the
 * order they were posted.
 */
public class VideoManager extends AuthenticationManager {
    /**
     * IDLE is set by reset; DATA by the item setters, onReleased, onDisconnected and by playTo
     * after an error; INITIALIZED by onPlayToSuccess; STARTED by updateDuration with a positive
     * value; STOPPED by onPlayStatusChanged; EEEOR by onError. The getters and updatePosition
     * decide from these values what to report or accept.
     */
    public enum State {
        STATE_IDLE,
        STATE_DATA,
        STATE_INITIALIZED,
        STATE_STARTED,
        STATE_PAUSED,
        STATE_STOPPED,
        STATE_EEEOR;
    }

    /**
     * Stays null until a setter runs; playTo and playCurrent throw while it is null. The runnable
     * in playCurrent reads this field when it runs, not when it is posted, so a setter called in
     * between changes what is sent.
     */
    private VideoSource videoData = null;

    /**
     * video local playing state
     */
    private VideoControl playbackState = new VideoControl((byte) 1);

    /**
     * Describes the intended start: setters reset its position and mark it not ready, playTo marks
     * it ready and unpaused, and onAuthSuccess plays or only prepares depending on whether it
     * reports playable. playCurrent takes the start position from here.
     */
    private VideoControl linkState = new VideoControl((byte) 1);

    /**
     * The no-argument Handler binds to the Looper of the thread that builds this object, so the
     * constructor must run on a thread that has one, and every posted command and retry runs
     * there.
     */
    private Handler commandHandler = new Handler();

    /**
     * May be null; each notifying method then logs and returns early, and for onError, onReleased
     * and onDisconnected that early return also skips the state change.
     */
    protected VideoEventListener eventListener = null;

    /**
     * Shared limit for both the initial query loop and the connect wait loop.
     */
    private int maxRetries = 3;

    /**
     * Reset to 0 by each playCurrent run, and increased by queryInitialState until it reaches
     * maxRetries.
     */
    private int initialQueryCount = 0;

    /**
     * Reset to 0 by pause before it starts waiting for authentication; counts the 1000 ms rechecks
     * in retryConnect.
     */
    private int connectRetryCount = 0;

    /**
     * Replaced on each seek; the previous timer is cancelled first, so only the latest seek's 3000
     * ms window is in force.
     */
    private Timer seekTimer = null;

    private TimerTask seekTimerTask = null;

    /**
     * Written from the Timer thread and read in updatePosition, hence volatile.
     */
    private volatile boolean seeking = false;

    /**
     * Set by playTo before connecting and consumed once by onAuthSuccess, so an authentication
     * that playTo did not start sends nothing.
     */
    private boolean playPending = false;

    /**
     * Set only after registerStatusListener succeeds, so a failed registration is tried again on
     * the next playTo.
     */
    private boolean callbackRegistered = false;

    /**
     * When true, playCurrent uses queueVideo instead of playVideo, and setVideoUrl fills the
     * format with MusicManager metadata for MusicManager instances.
     */
    protected boolean useLegacyPlay = false;

    /**
     * Told about this manager in registerCallback before it is registered with the video service.
     */
    private VideoServiceCallback callback = new VideoServiceCallback();

    /**
     * Handed to the DeviceManager as its release callback in the constructor.
     */
    private VideoInternalListener internalListener = new VideoInternalListener();

    private String appTag = "exampleapp";

    /**
     * Object Operate State.
     */
    private State state = State.STATE_IDLE;

    /**
     * Guards only the State field; the VideoControl objects are read and written outside it.
     */
    private final Object stateLock = new Object();

    /**
     * Holds the pending delayed re-query; the task clears it before querying again.
     */
    private Runnable initialQueryTask = null;

    /**
     * Holds the pending 1000 ms recheck posted by retryConnect; the task clears it when it runs.
     */
    private Runnable connectWaitTask = null;

    /**
     * Time of the last playTo call in milliseconds, updated on every call, including calls
     * rejected as too quick.
     */
    protected long lastPlayToTime = 0;
    /**
     * Internal Video State Listener.
     */
    class VideoInternalListener implements DeviceManager.Callback {

        @Override
        public void onEvent() {
            Logger.info("AVM", "InternalListener, to stop http server");
            commandHandler.post(new Runnable() {
                @Override
                public void run() {

                }
            });
        }
    }

    /**
     * video event listener
     */
    public interface VideoEventListener extends AuthenticationManager.StateListener {

        /**
         * Receives the error text passed to onError; the state becomes STATE_EEEOR after this
         * call.
         */
        void onError(String error);

        void onPaused();

        void onStarted();

        void onStopped();

        /**
         * The volume arrives already mapped by volumeToFloat into the range 0 to 1.
         */
        void onVolumeChanged(float volume);

        void onPlayToSuccess();

        /**
         * The raw resolution byte is converted with VideoResolution.toResolution before it is
         * passed on.
         */
        void onResolutionChanged(VideoResolution.Resolution resolution);

        /**
         * Receives the new duration from updateDuration, and only when it differs from the stored
         * value.
         */
        void onDurationChanged(int currentTime);
    }

    /**
     * Registers internalListener with the DeviceManager and then puts the manager in STATE_IDLE
     * through reset.
     */
    public VideoManager(String appTag, DeviceManager deviceManager, VideoEventListener listener) {
        super(appTag, deviceManager);
        this.eventListener = listener;
        deviceManager.setReleaseCallback(internalListener);
        reset();
    }

    /**
     * Needs a bound video service, otherwise it throws at once. It marks playbackState as ready
     * and unpaused before posting the remote resume, so failures in the posted call are only
     * logged.
     */
    public void resume() throws QuasanixException{
        Logger.verbose("AVM", "start enter");

        if (null == deviceManager) {
            throw new QuasanixException("device manager is null");
        }

        final QuasanixClientService service = deviceManager.getVideoService();
        if (null == service) {
            Logger.error("AVM",
                    "start, Service not bounded. call DeviceManager.open() first and wait for onOpened().");
            throw new QuasanixException(
                    "start, Service not bounded. call DeviceManager.open() first and wait for onOpened().");
        }
        // The local state is updated before the remote call. If the receiver later reports ready
        // and unpaused, onPlayStatusChanged sees no change and sends no onStarted.
        playbackState.setReady(true);
        playbackState.setPaused(false);

        commandHandler.post(new Runnable() {
            public void run() {
                try {
                    Logger.info("AVM", "to start");
                    service.resume(handle);
                } catch (RemoteException e) {
                    Logger.error("AVM", "resume error"+e.toString());
                } catch (Exception e) {
                    Logger.error("AVM", "resume error"+e.toString());
                }
            }
        });
    }

    /**
     * Clamps the target into the range from 0 to the known duration, stores it as the local
     * position, starts the seek window and posts the remote seek.
     */
    public void seekTo(int pos) throws QuasanixException{
        Logger.verbose("AVM", "to seek to:"+pos);

        if (null == deviceManager) {
            throw new QuasanixException("device manager is null");
        }
        final QuasanixClientService service = deviceManager.getVideoService();
        if (null == service) {
            Logger.error("AVM",
                    "seekTo, Service not bounded. call DeviceManager.open() first and wait for onOpened().");
            throw new QuasanixException(
                    "seekTo, Service not bounded. call DeviceManager.open() first and wait for onOpened().");
        }

        // For example, with a duration of 120000, a request of 150000 becomes 120000 and a request
        // of -5 becomes 0. With a duration still at 0, every request becomes 0.
        if (pos <= 0) {
            pos = 0;
        } else if (pos > playbackState.getDuration()) {
            pos = playbackState.getDuration();
        }
        playbackState.setPosition(pos);

        // Starting the window before posting makes updatePosition ignore reported positions, so
        // the clamped target stays visible instead of a stale position from before the seek.
        startSeekTimer();

        final int target = pos;
        commandHandler.post(new Runnable() {
            public void run() {
                try {
                    Logger.info("AVM", "to seek to:"+target);
                    service.seekTo(handle, target);
                } catch (RemoteException e) {
                    Logger.error("AVM", "seekTo error"+e.toString());
                } catch (Exception e) {
                    Logger.error("AVM", "seekTo error"+e.toString());
                }
            }
        });
    }

    /**
     * Returns -1 in STATE_IDLE or STATE_EEEOR; in every other state it returns the last local
     * position, which may be a seek target.
     */
    public int getCurrentPosition() {

        synchronized (stateLock) {
            if (State.STATE_IDLE == state || State.STATE_EEEOR == state) {
                Logger.verbose("AVM", "getCurrentPosition, State:"+state.toString());
                return -1;
            }
        }

        Logger.verbose("AVM", "getCurrentPosition:" + playbackState.getPosition());
        return playbackState.getPosition();
    }

    /**
     * Returns -1 unless the state is STATE_STARTED or STATE_PAUSED.
     */
    public int getDuration() {
        synchronized (stateLock) {
            if (State.STATE_STARTED != state && State.STATE_PAUSED != state) {
                Logger.verbose("AVM", "getDuration, State:"+state.toString());
                return -1;
            }
        }

        Logger.verbose("AVM", "getDuration:" + playbackState.getDuration());
        return playbackState.getDuration();
    }

    /**
     * Returns false in STATE_IDLE, STATE_DATA or STATE_EEEOR; otherwise it returns what
     * playbackState reports as playable.
     */
    public boolean isPlaying() {
        synchronized (stateLock) {
            if (State.STATE_IDLE == state || State.STATE_DATA == state || State.STATE_EEEOR == state) {
                Logger.verbose("AVM", "isPlaying, State:"+state.toString());
                return false;
            }
        }
        Logger.verbose("AVM", "playing:" + playbackState.isPlayable());
        return playbackState.isPlayable();
    }

    void setVideoData(VideoSource videoInfo) {
        this.videoData = videoInfo;
    }

    /**
     * Turns the Uri into a path or URL with resolveUriPath and hands it to setVideoUrl, so content
     * Uris resolve to a file path that setVideoUrl then serves over HTTP.
     */
    public void setVideoUriWithTitle(Context context, Uri uri, String title, int startPlaying) throws QuasanixException {
        if (null == title) {
            Logger.error("AVM", "title is null");
            throw new QuasanixException("title is not valid");
        }
        final String u = resolveUriPath(context, uri);
        if (null == u) {
            Logger.error("AVM", "url is null");
            throw new QuasanixException("url is not valid");
        }
        setVideoUrl(u, title, startPlaying);
    }

    /**
     * Uses mode 0 and passes on to setVideoInfoWithType.
     */
    public void setVideoInfoSimple(String title, int startPlaying, long timestamp,
                                   int counter) throws QuasanixException {
        setVideoInfoWithType(title, startPlaying, timestamp, counter, 0);
    }

    /**
     * Passes an empty link on to setVideoInfo.
     */
    public void setVideoInfoWithType(String title, int startPlaying, long timestamp, int counter,
                                     int mode) throws QuasanixException {
        setVideoInfo(title, startPlaying, timestamp, counter, mode, "");
    }

    /**
     * Builds a VideoSource that also carries a MediaState with the timestamp, counter and mode. It
     * resets both VideoControl objects to the start position and moves the state to STATE_DATA
     * only from STATE_IDLE, STATE_EEEOR or STATE_STOPPED; in any other state the state is left as
     * it is.
     */
    public void setVideoInfo(String title, int startPlaying, long timestamp,
                             int counter,int mode,String link) throws QuasanixException {
        if (null == title) {
            Logger.error("AVM", "title is null");
            throw new QuasanixException("title is not valid");
        }

        if (null == deviceManager) {
            throw new QuasanixException("device manager is null");
        }

        VideoInfo videoInfo = new VideoInfo();
        videoInfo.format = "";
        videoInfo.title = title;
        videoInfo.index = startPlaying;
        // A null link is stored as an empty string, so the url field is never null here.
        if(link==null){
            link = "";
        }
        videoInfo.url = link;
        // The codec field carries the device manufacturer name from the DeviceManager.
        videoInfo.codec = deviceManager.getManufacturerName();

        MediaState evlerioInfo = new MediaState();
        evlerioInfo.timestamp = timestamp;
        evlerioInfo.counter = counter;
        // The cast keeps only the low 8 bits, so for example a mode of 200 is stored as -56.
        evlerioInfo.mode = (byte) mode;

        VideoSource video = new VideoSource(videoInfo, evlerioInfo);

        setVideoData(video);

        // Marking linkState not ready means a later onAuthSuccess prepares the item instead of
        // playing it, unless playTo marks it ready again first.
        linkState.setPosition(startPlaying);
        linkState.setReady(false);
        linkState.setPaused(false);

        playbackState.setPosition(startPlaying);
        playbackState.setReady(false);
        playbackState.setPaused(false);


        // A new item set while playing or initialized keeps the current state.
        synchronized (stateLock) {
            if (State.STATE_IDLE == state || State.STATE_EEEOR == state
                    || State.STATE_STOPPED == state) {
                state = State.STATE_DATA;
                Logger.verbose("AVM", "setVideoURI, State:"+ state.toString());
            }
        }
    }

    /**
     * Sends local paths through the HTTP service: startHttpServer acquires the server and
     * getHttpUrl maps the path to a served URL. http, https and music URLs are stored as given,
     * and any other form makes isLocalPath throw. The item and state updates then match
     * setVideoInfo, without a MediaState.
     */
    public void setVideoUrl(String url, String title, int startPlaying) throws QuasanixException {

        if (null == title) {
            Logger.error("AVM", "title is null");
            throw new QuasanixException("title is not valid");
        }

        if (null == url) {
            Logger.error("AVM", "url is null");
            throw new QuasanixException("url is not valid");
        }

        VideoInfo videoInfo = new VideoInfo();
        // isLocalPath lowercases only for its check, so the original casing of the URL is kept in
        // what is stored.
        if (isLocalPath(url)) {
            startHttpServer();
            final String u = getHttpUrl(url);
            // getHttpUrl returns null when the HTTP service call fails with a RemoteException, and
            // that case is reported as no IP address being available.
            if (null == u) {
                Logger.error("AVM", "IP address is not available for HTTP server");
                throw new QuasanixException("IP address is not available for HTTP server");
            }
            videoInfo.url = u;
        } else {
            videoInfo.url = url;
        }

        if (null == deviceManager) {
            throw new QuasanixException("device manager is null");
        }

        // Metadata is generated only for a MusicManager in legacy mode; in every other case the
        // format is empty.
        if (useLegacyPlay) {
            if (this instanceof MusicManager) {
                videoInfo.format = ((MusicManager) this).generateMetadata();
            } else {
                //将metadata设置为空
                videoInfo.format = "";

            }
        } else {
            //将metadata设置为空
            videoInfo.format = "";
        }

        videoInfo.title = title;
        videoInfo.index = startPlaying;
        videoInfo.codec = deviceManager.getManufacturerName();

        // Built without a MediaState, unlike setVideoInfo.
        VideoSource video = new VideoSource(videoInfo);

        setVideoData(video);

        linkState.setPosition(startPlaying);
        linkState.setReady(false);
        linkState.setPaused(false);

        playbackState.setPosition(startPlaying);
        playbackState.setReady(false);
        playbackState.setPaused(false);


        synchronized (stateLock) {
            if (State.STATE_IDLE == state || State.STATE_EEEOR == state
                    || State.STATE_STOPPED == state) {
                state = State.STATE_DATA;
                Logger.verbose("AVM", "setVideoURI, State:"+ state.toString());
            }
        }
    }

    /**
     * Opens a 3000 ms window in which reported positions are ignored; a new seek within the window
     * cancels the old timer and starts a fresh 3000 ms.
     */
    private void startSeekTimer() {
        Logger.verbose("AVM", "starSeekPostTimer enter");
        seeking = true;
        // Cancelling both the task and the timer stops an earlier window from clearing seeking
        // early for the new seek.
        if (null != seekTimerTask) {
            seekTimerTask.cancel();
            seekTimerTask = null;
        }
        if (null != seekTimer) {
            seekTimer.cancel();
            seekTimer.purge();
            seekTimer = null;
        }
        // The task cancels the timer it was created with, held in this local, so its timer thread
        // ends even if seekTimer has been replaced.
        final Timer timer = new Timer();
        seekTimer = timer;
        seekTimerTask = new TimerTask() {

            @Override
            public void run() {
                seeking = false;
                timer.cancel();
                Logger.verbose("AVM", "after seek complete");
            }
        };
        seekTimer.schedule(seekTimerTask, 3000);
    }

    /**
     * Compares the previous ready and paused flags of playbackState with the reported ones and
     * sends at most one event. Ready to not ready sends onStopped and sets STATE_STOPPED. A ready
     * receiver that goes from paused to unpaused sends onStarted, and unpaused to paused sends
     * onPaused. Not ready to ready and unpaused sends onStarted. Every other combination sends
     * nothing.
     */
    void onPlayStatusChanged(boolean isPlaying, boolean isPausing) {
        Logger.verbose("AVM", "playStatusChange enter");

        boolean oldPlaying = playbackState.isReady();
        boolean oldPausing = playbackState.isPaused();

        // The flags are stored before the listener check, so later comparisons stay correct even
        // while no listener is set.
        playbackState.setReady(isPlaying);
        playbackState.setPaused(isPausing);
        if(null == eventListener) {
            Logger.error("AVM", "video event listener is not available, ignore");
            return;
        }

        Logger.verbose("AVM", "status change, old playing:"+oldPlaying + " new playing:"+isPlaying +" old pausing:"+oldPausing+" new pausing:"+isPausing);
        // Because pause and resume set these flags locally before their remote calls, a report
        // that confirms them sends no event; for example, after pause() a report of ready and
        // paused finds nothing changed.
        if (oldPlaying) {
            if (isPlaying) {
                if (oldPausing) {
                    if (isPausing) {
                        // do nothing
                        Logger.verbose("AVM", "not changed, do nothing. old pausing:"+oldPausing+" new pausing:"+isPausing);
                    } else {
                        Logger.info("AVM", "inform on started");
                        eventListener.onStarted();
                    }
                } else {
                    // old is playing, and isPausing changed
                    // play/pause
                    if (isPausing) {
                        Logger.info("AVM", "inform on paused");
                        eventListener.onPaused();
                    } else {
                        Logger.verbose("AVM", "not changed, do nothing. old pausing:"+oldPausing+" new pausing:"+isPausing);
                        // no oldpausing AND no pausing
                    }
                }
            } else {
                // play/stop
                Logger.info("AVM", "inform on stopped");
                eventListener.onStopped();
                // The listener is told before the state changes, so code running inside onStopped
                // still sees the earlier state.
                synchronized (stateLock) {
                    this.state = State.STATE_STOPPED;
                    Logger.verbose("AVM", "onStopped, State:"+ state.toString());
                }
            }
        } else {
            if (isPlaying) {
                if (isPausing) {
                    Logger.verbose("AVM", "not changed, do nothing. old pausing:"+oldPausing+" new pausing:"+isPausing);
                    // no oldplaying, is playing and pausing
                } else {
                    // no oldplaying, is playing and no pausing
                    Logger.info("AVM", "inform on started");
                    eventListener.onStarted();
                }
            } else {
                // STOP already
                Logger.verbose("AVM", "not changed, do nothing. old playing:"+oldPlaying+" new playing:"+isPlaying);
            }
        }
    }


    /**
     * Sets STATE_INITIALIZED whether or not a listener is set, which makes updatePosition ignore
     * positions until a positive duration moves the state to STATE_STARTED.
     */
    void onPlayToSuccess() {
        Logger.verbose("AVM", "onPlayToSuccess enter");
        if(null != eventListener) {
            Logger.info("AVM", "inform app playTo success");
            eventListener.onPlayToSuccess();

        }
        synchronized (stateLock) {
            this.state = State.STATE_INITIALIZED;
            Logger.verbose("AVM", "onPlayToSuccess, State:"+ state.toString());
        }
    }

    /**
     * Positions are dropped in STATE_IDLE, STATE_DATA and STATE_INITIALIZED, and also while a seek
     * window is open; in any other state they replace the local position.
     */
    void updatePosition(int position) {
        Logger.info("AVM", "updatePosition: " + position);

        synchronized (stateLock) {
            if (State.STATE_IDLE == state || State.STATE_DATA == state
                    || State.STATE_INITIALIZED == state) {
                Logger.info("AVM", "not in playing state, not need to update position");
                return;
            }
        }

        // ignore reported positions while a local seek is in progress
        if (!seeking) {
            playbackState.setPosition(position);
        }
    }

    /**
     * Stores the duration, moves to STATE_STARTED for any positive value whatever the previous
     * state, and tells the listener only when the value differs from the stored one. For example,
     * 0 to 90000 sets STATE_STARTED and notifies, and 90000 reported again does neither, apart
     * from setting STATE_STARTED again.
     */
    void updateDuration(int duration) {
        Logger.info("AVM", "updateDuration enter: "+duration);
        boolean changed = (playbackState.getDuration() != duration);
        playbackState.setDuration(duration);

        if (duration > 0) {
            synchronized (stateLock) {
                state = State.STATE_STARTED;
                Logger.verbose("AVM", "updateDuration, State:"+ state.toString());
            }
        }

        if(null == eventListener) {
            Logger.error("AVM", "video event listener is not available, ignore");
            return;
        }

        if (changed) {
            Logger.verbose("AVM", "duration changed. to inform app");
            eventListener.onDurationChanged(duration);
        }
    }

    /**
     * update video volume
     */
    void updateVolume(byte volume) {
        Logger.verbose("AVM", "updateVolume:"+ volume);
        // The change check uses the raw byte before conversion, so only a different byte value
        // notifies the listener.
        boolean changed = (playbackState.getVolume() != volume);
        playbackState.setVolume(volume);

        if(null == eventListener) {
            Logger.error("AVM", "video event listener is not available, ignore");
            return;
        }
        if (changed) {
            Logger.info("AVM", "volume change, to refresh");
            eventListener.onVolumeChanged(volumeToFloat(volume));
        }
    }

    /**
     * Stores the raw resolution byte and notifies only when it differs from the stored one.
     */
    void updateResolution(byte resolution) {
        Logger.verbose("AVM", "updateResolution enter");

        boolean changed = (playbackState.getResolution() != resolution);
        playbackState.setResolution(resolution);

        if(null == eventListener) {
            Logger.error("AVM", "video event listener is not available, ignore");
            return;
        }
        if (changed) {
            Logger.info("AVM", "resolution change, to refresh");
            eventListener.onResolutionChanged(VideoResolution.toResolution(resolution));
        }
    }

    /**
     * Without a listener the method returns before the state is set, so it stays as it was.
     */
    void onError(String error) {
        Logger.verbose("AVM", "error enter");
        if (null == eventListener) {
            Logger.error("AVM", "video event listener is not available, ignore");
            return;
        }
        // After notifying, the state becomes STATE_EEEOR; getCurrentPosition then returns -1, and
        // playTo or a new item moves it back to STATE_DATA.
        eventListener.onError(error);
        synchronized (stateLock) {
            state = State.STATE_EEEOR;
            Logger.verbose("AVM", "error, State:"+ state.toString());
        }
    }

    /**
     * Clears the authenticating flag, which retryConnect polls, and then acts only if playTo left
     * a pending play.
     */
    void onAuthSuccess() throws QuasanixException {
        Logger.info("AVM", "handle auth success");
        authenticating = false;
        if (!playPending) {
            return;
        }

        playPending = false;

        String title = null;
        if (null != videoData) {
            title = videoData.getTitle();
        }
        // A playable linkState, as set by playTo, plays at once. Otherwise prepareVideo sends the
        // item and then pauses it.
        if (linkState.isPlayable()) {
            Logger.info("AVM", "to play:"+title);
            playCurrent();
        } else {
            Logger.info("AVM", "to prepare:"+title);
            prepareVideo();
        }

    }

    /**
     * Notifies the listener first and then returns to STATE_DATA, keeping videoData so the same
     * item can be sent again.
     */
    void onReleased() {

        Logger.info("AVM", "tv playing window released");
        AuthenticationManager.StateListener sl = eventListener;
        if(null == sl) {
            Logger.error("AVM", "video event listener is not available, ignore");
            return;
        }
        sl.onReleased();

        synchronized (stateLock) {
            state = State.STATE_DATA;
            Logger.verbose("AVM", "onReleased, State:"+ state.toString());
        }
    }

    /**
     * Returns to STATE_DATA and releases the HTTP server acquired for local files; without a
     * listener it returns before either step.
     */
    void onDisconnected() {
        Logger.info("AVM", "network disconnected");
        AuthenticationManager.StateListener sl = eventListener;
        if(null == sl) {
            Logger.error("AVM", "video event listener is not available, ignore");
            return;
        }
        sl.onDisconnected();
        synchronized (stateLock) {
            state = State.STATE_DATA;
            Logger.verbose("AVM", "onDisconnected, State:"+ state.toString());
        }
        // A failure to reach the HTTP service is printed and not passed on, so the disconnect
        // handling still completes.
        try {
            stopHttpServer();
        } catch (QuasanixException e) {
            e.printStackTrace();
        }
    }

    /**
     * While authentication is running, it does not pause at once. Instead it waits through
     * retryConnect, which calls pause again once authentication ends. Otherwise it marks
     * playbackState as ready and paused and posts the remote pause.
     */
    public void pause() throws QuasanixException {
        if (authenticating) {
            Logger.info("AVM", "connecting, wait");
            // Restarting the count gives each pause call its own full set of rechecks.
            connectRetryCount = 0;
            retryConnect();
            return;
        }

        if (null == deviceManager) {
            throw new QuasanixException("device manager is null");
        }

        final QuasanixClientService service = deviceManager.getVideoService();
        if (null == service) {
            Logger.error("AVM",
                    "pause, Service not bounded. call DeviceManager.open() first and wait for onOpened().");
            throw new QuasanixException(
                    "pause, Service not bounded. call DeviceManager.open() first and wait for onOpened().");
        }
        playbackState.setReady(true);
        playbackState.setPaused(true);

        commandHandler.post(new Runnable() {
            public void run() {
                try {
                    Logger.info("AVM", "to pause");
                    service.pause(handle);
                } catch (RemoteException e) {
                    Logger.error("AVM", "pause error"+e.toString());
                } catch (Exception e) {
                    Logger.error("AVM", "pause error"+e.toString());
                }
            }
        });
    }

    /**
     * Registers the status callback first, so it throws if the video service is not bound yet.
     * Then it either plays at once on an existing authenticated link to the same address or
     * connects and leaves the play to onAuthSuccess.
     */
    public void playTo(ParcelDeviceData data) throws QuasanixException {
        registerCallback();
        // Prevent 2 clicks playTo quickly.
        long current = System.currentTimeMillis();
        String connectingIp = data.ip;
        String connectedIp = deviceManager.getConnectedDeviceAddress();
        // The timestamp is stored before the check, so each call, even a rejected one, restarts
        // the 200 ms window.
        long diff = current - lastPlayToTime;
        lastPlayToTime = current;

        if (connectedIp != null && connectedIp.equals(connectingIp)) {
            // A second call for the already connected address within 200 ms, for example 150 ms
            // after the first, is dropped without an error.
            if (diff < 200) {
                Logger.error("AVM", "not play to same ip too quickly");
                return;
            }
        }

        Logger.info("AVM", "playTo enter playto ip="+ connectingIp +", current="+ deviceManager.getConnectedDeviceAddress());
        // When the link is already authenticated to this address, no new connection is made and
        // playCurrent sends the current item directly.
        if (authenticated && null != connectedIp && connectedIp.equals(connectingIp)) {
            Logger.info("AVM", "existing link, play directly");
            playCurrent();
            return;
        }

        if (null == deviceManager) {
            throw new QuasanixException("device manager is null");
        }

        if (null == videoData) {
            throw new QuasanixException("no video data");
        }

        // playPending and a ready, unpaused linkState tell onAuthSuccess to play rather than only
        // prepare.
        playPending = true;

        linkState.setReady(true);
        linkState.setPaused(false);

        Logger.info("AVM", "connect quasanix device ip:" + connectingIp);
        super.connect(data);

        // Only an error state is cleared here; other states stay until the status reports arrive.
        synchronized (stateLock) {
            if (State.STATE_EEEOR == state) {
                state = State.STATE_DATA;
                Logger.verbose("AVM", "playTo, State:"+ state.toString());
            }
        }
    }

    /**
     * Maps a Uri to a string that setVideoUrl accepts. A Uri without a scheme, or with http, https
     * or an unknown scheme, is returned whole. A content Uri is resolved to the MediaStore DATA
     * column of its first row, and a file Uri to its path. Scheme matching is case-sensitive, so
     * for example FILE falls into the unknown branch and is returned whole.
     */
    @SuppressWarnings("deprecation")
    protected String resolveUriPath(Context con, Uri uri) {
        if (null == uri) {
            return null;
        }
        String path = null;
        if (null == uri.getScheme()) {
            // try as file uri
            Logger.info("AVM", "no scheme");
            path = uri.toString();
        } else if (uri.getScheme().equals(SCHEME_CONTENT)) {
            Logger.info("AVM", "content uri");
            // content://
            String[] proj = {MediaStore.Video.Media.DATA};
            // A null cursor from the ContentResolver makes the method return null, which
            // setVideoUriWithTitle reports as an invalid url.
            Cursor cursor = con.getContentResolver().query(uri, proj, null, null, null);
            if (null == cursor) {
                return null;
            }
            try {
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
                // The cursor is closed in the finally block even if reading the column throws.
                cursor.moveToFirst();
                path = cursor.getString(column_index);
            } finally {
                cursor.close();
            }
        } else if (uri.getScheme().equals(SCHEME_FILE)) {
            Logger.info("AVM", "file uri");
            path = uri.getPath();
        } else if (uri.getScheme().equals(SCHEME_HTTP) || uri.getScheme().equals(SCHEME_HTTPS)) {
            Logger.info("AVM", "file http/https");
            path = uri.toString();
        } else {
            Logger.error("AVM", "scheme not match"+uri.getScheme());
            path = uri.toString();
        }
        Logger.info("AVM", path);
        return path;
    }

    private boolean isLocalPath(String path) throws QuasanixException {
        path = path.toLowerCase();
        if (path.startsWith("http://") || path.startsWith("https://")) {
            Logger.info("AVM", "http");
            return false;
        } else if (path.startsWith("music://")) {
            Logger.info("AVM", "music");
            return false;
        } else if (path.startsWith("/")) {
            Logger.info("AVM", "local file");
            return true;
        } else {
            throw new QuasanixException("not supported url");
        }
    }

    /**
     * Closes the HTTP session through the HTTP service; a RemoteException is only printed, while a
     * missing DeviceManager or service throws.
     */
    void clearHttpServer() throws QuasanixException {
        if (null == deviceManager) {
            throw new QuasanixException("device manager is null");
        }

        IHttpService binder = deviceManager.getHttpService();
        if (null == binder) {
            throw new QuasanixException("Http Service is not ready.");
        }
        try {
            binder.closeHttpSession();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks for an item and a bound service, marks playbackState as ready and unpaused, and posts
     * the send. The posted runnable sends either the JSON form through setTitle or the parceled
     * item through playVideo or queueVideo, and then starts the initial state queries.
     */
    private void playCurrent() throws QuasanixException {
        Logger.verbose("AVM", "play enter");
        if (null == videoData) {
            Logger.warn("AVM", "no video data");
            throw new QuasanixException("no video data");
        }

        if (null == deviceManager) {
            throw new QuasanixException("device manager is null");
        }

        final QuasanixClientService service = deviceManager.getVideoService();
        if (null == service) {
            Logger.error("AVM",
                    "play, Service not bounded. call DeviceManager.open() first and wait for onOpened().");
            throw new QuasanixException(
                    "play, Service not bounded. call DeviceManager.open() first and wait for onOpened().");
        }
        playbackState.setReady(true);
        playbackState.setPaused(false);

        commandHandler.post(new Runnable() {
            public void run() {
                // An item that yields JSON goes as text through setTitle; otherwise it is sent as
                // parcels built from its info, its streams and its MediaState.
                JSONObject json = videoData.getJson();
                if (null != json) {
                    String jsonText = json.toString();
                    Logger.info("AVM", "to play - "+jsonText);
                    try {
                        service.setTitle(handle, jsonText);
                    } catch (RemoteException e) {
                        Logger.error("AVM", "play error"+e.toString());
                    } catch (Exception e) {
                        Logger.error("AVM", "play error"+e.toString());
                    }
                } else {
                    int time = videoData.getLength();
                    String url = videoData.getUrl();
                    String title = videoData.getTitle();
                    int pos = linkState.getPosition();
                    Logger.info("AVM", "To play:"+title + " url:" + url + " play length:"+ time +" start:"+pos);

                    VideoInfo info = videoData.getInfo();
                    // Writes the start position into the VideoInfo held by videoData, not into a
                    // copy.
                    info.index = pos;
                    ParcelVideoBasicInfo basicInfo = new ParcelVideoBasicInfo(info);
                    List<ParcelVideoURL> videoURLs = new ArrayList<>();
                    ArrayList<StreamEntry> entries = videoData.getStreams();
                    for (int i = 0; i < entries.size(); i++) {
                        StreamEntry entry = entries.get(i);
                        ParcelVideoURL videoURL = new ParcelVideoURL(entry);
                        videoURLs.add(videoURL);
                    }
                    // This local MediaState named state is the item's own state object and hides
                    // the manager's State field inside the runnable.
                    MediaState state = videoData.getState();
                    ParcelEvlerioVideoInfo evlerioVideoInfo = new ParcelEvlerioVideoInfo(state);
                    try {
                        // Legacy mode queues the item with queueVideo, while the default plays it
                        // with playVideo; both get the same parcels.
                        if (useLegacyPlay) {
                            service.queueVideo(handle, basicInfo, videoURLs, evlerioVideoInfo);
                        } else {
                            service.playVideo(handle, basicInfo, videoURLs, evlerioVideoInfo);
                        }
                    } catch (RemoteException e) {
                        Logger.error("AVM", "play error"+e.toString());
                    } catch (Exception e) {
                        Logger.error("AVM", "play error"+e.toString());
                    }
                }

                // The query count is reset after each send, so every send gets up to maxRetries
                // queries, even when the send itself failed and was only logged.
                initialQueryCount = 0;
                try {
                    queryInitialState();
                } catch (QuasanixException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Sends the item through playCurrent and then posts a pause. Both go through commandHandler in
     * that order, so the pause reaches the service after the play command.
     */
    private void prepareVideo() throws QuasanixException {
        Logger.verbose("AVM", "prepare enter");
        // playCurrent marks playbackState as unpaused, and the lines below then mark it paused,
        // leaving it ready and paused when this method returns.
        playCurrent();
        if (null == deviceManager) {
            throw new QuasanixException("device manager is null");
        }

        final QuasanixClientService service = deviceManager.getVideoService();
        if (null == service) {
            Logger.error("AVM",
                    "prepare, Service not bounded. call DeviceManager.open() first and wait for onOpened().");
            throw new QuasanixException(
                    "prepare, Service not bounded. call DeviceManager.open() first and wait for onOpened().");
        }

        playbackState.setReady(true);
        playbackState.setPaused(true);

        commandHandler.post(new Runnable() {
            public void run() {
                Logger.info("AVM", "to prepare");
                try {
                    service.pause(handle);
                } catch (RemoteException e) {
                    Logger.error("AVM", "prepare error"+e.toString());
                } catch (Exception e) {
                    Logger.error("AVM", "prepare error"+e.toString());
                }
            }
        });
    }

    /**
     * Does nothing after a successful registration. Otherwise it links the callback to this
     * manager and registers it with the video service, turning every failure into a
     * QuasanixException.
     */
    private void registerCallback() throws QuasanixException {
        Logger.verbose("AVM", "registerVideoCallback enter");
        if (callbackRegistered) {
            Logger.info("AVM", "already registered");
            return;
        }
        callback.setVideoManager(this);

        if (null == deviceManager) {
            throw new QuasanixException("device manager is null");
        }

        QuasanixClientService videoService = deviceManager.getVideoService();
        if (null == videoService) {
            Logger.error("AVM", "service is not available yet");
            throw new QuasanixException("service is not available yet");
        }

        try {
            Logger.info("AVM", "register callback to service");
            videoService.registerStatusListener(callback);
            callbackRegistered = true;
        } catch (RemoteException e) {
            Logger.error("AVM", "register callback to service error"+e.toString());
            throw new QuasanixException("register callback to service error"+e.toString());
        } catch (Exception e) {
            Logger.error("AVM", "register callback to service error"+e.toString());
            throw new QuasanixException("register callback to service error"+e.toString());
        }
    }

    /**
     * Asks the HTTP service to map a local path to a served URL; it returns null when the call
     * fails with a RemoteException.
     */
    String getHttpUrl(String url) throws QuasanixException {
        if (null == deviceManager) {
            throw new QuasanixException("device manager is null");
        }

        IHttpService binder = deviceManager.getHttpService();
        if (null == binder) {
            throw new QuasanixException("Http Service is not ready.");
        }
        try {
            return binder.resolveLocalUrl(url);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Acquires the HTTP server for serving local files; a RemoteException is only printed, so
     * setVideoUrl then goes on to getHttpUrl.
     */
    private void startHttpServer() throws QuasanixException {
        if (null == deviceManager) {
            throw new QuasanixException("device manager is null");
        }

        IHttpService binder = deviceManager.getHttpService();
        if (null == binder) {
            throw new QuasanixException("Http Service is not ready.");
        }
        try {
            binder.acquireServer();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Releases the server acquired by startHttpServer; onDisconnected is its only caller here.
     */
    private void stopHttpServer() throws QuasanixException {
        if (null == deviceManager) {
            throw new QuasanixException("device manager is null");
        }

        IHttpService binder = deviceManager.getHttpService();
        if (null == binder) {
            throw new QuasanixException("Http Service is not ready.");
        }
        try {
            binder.releaseServer();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Also sets the Logger level to 5 on every construction.
     */
    private void reset(){
        Logger.setLevel(5);
        state = State.STATE_IDLE;
    }

    /**
     * Sends one status query and schedules the next one 5000 ms later on commandHandler, until
     * initialQueryCount reaches maxRetries. For example, after playCurrent resets the count to 0,
     * queries run at 0, 5000 and 10000 ms; the run at 15000 ms finds the count at 3 and stops.
     */
    private void queryInitialState() throws QuasanixException {
        Logger.verbose("AVM", "initialQuery enter");
        // Checked before the count is raised, so with maxRetries at 3 exactly three queries are
        // sent.
        if (initialQueryCount >= maxRetries) {
            return;
        }
        initialQueryCount++;
        if (null == deviceManager) {
            throw new QuasanixException("device manager is null");
        }

        final QuasanixClientService service = deviceManager.getVideoService();
        if (null == service) {
            Logger.error("AVM",
                    "initialQuery, Service not bounded. call DeviceManager.open() first and wait for onOpened().");
            throw new QuasanixException(
                    "initialQuery, Service not bounded. call DeviceManager.open() first and wait for onOpened().");
        }

        // If the query throws, the method throws before the next one is scheduled, which ends the
        // loop.
        try {
            ParcelQueryData query = new ParcelQueryData();
            query.status = 1;
            query.sortOrder = 1;
            query.playMode = 1;
            service.queryVideos(handle, query);
        } catch (RemoteException e) {
            Logger.error("AVM", "query error"+e.toString());
            throw new QuasanixException("query error"+e.toString());
        } catch (Exception e) {
            Logger.error("AVM", "query error"+e.toString());
            throw new QuasanixException("query error"+e.toString());
        }

        initialQueryTask = new Runnable() {
            public void run() {
                try {
                    initialQueryTask = null;
                    queryInitialState();
                } catch (QuasanixException e) {
                    e.printStackTrace();
                }
            }
        };
        // The delayed task runs on commandHandler, so later queries go out in line with other
        // posted commands.
        commandHandler.postDelayed(initialQueryTask, 5000);
    }

    protected  final static String SCHEME_FILE = "file";

    protected  final static String SCHEME_CONTENT = "content";

    protected  final static String SCHEME_HTTP = "http";

    protected  final static String SCHEME_HTTPS = "https";

    /* maps volume [0, 96] to float [0, 1] */
    private float volumeToFloat(byte volume) {
        // Maps 0 to 96 onto 0 to 1, for example 48 gives 0.5. Any value above 96, up to the byte
        // maximum of 127, is capped at 1.
        float result = (float) volume * 1.0f / 96;
        if (result > 1) {
            result = 1;
        }
        return result;
    }

    /**
     * Once authentication has finished, this calls pause again. While it is still running, it
     * checks again every 1000 ms.
     */
    private void retryConnect() {
        // Once authentication has ended, pause runs again and sends the pause normally, because
        // authenticating is now false.
        if (!authenticating) {
            try {
                pause();
            } catch (QuasanixException e) {
                e.printStackTrace();
            }
        } else {
            // With maxRetries at 3 it checks again after 1000, 2000 and 3000 ms. If authentication
            // is still running after the third check, it stops without pausing and without an
            // error.
            if (connectRetryCount < maxRetries) {
                connectRetryCount++;
                connectWaitTask = new Runnable() {
                    public void run() {
                        connectWaitTask = null;
                        Logger.info("AVM", "connecting, wait");
                        retryConnect();
                    }
                };
                // The recheck runs on commandHandler, the same thread as the other posted
                // commands.
                commandHandler.postDelayed(connectWaitTask, 1000);
            } else {
                return;
            }
        }
    }

}
