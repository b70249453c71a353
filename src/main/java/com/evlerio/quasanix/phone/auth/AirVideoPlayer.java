/*
 * Controls playback of one media item on a remote device through the IQuasanixDeviceService that
 * deviceManager supplies, and reports device state to a VideoPlayerListener. Callers set the media
 * with setVideoURI or setVideoURIWithTitle, which build a MediaItem and send local paths through
 * the HTTP service. playTo then reuses an authenticated link or starts authentication, and
 * resumePending issues play or prepare based on linkStatus. Transport commands update playerStatus
 * at once and post tasks to commandHandler, while device reports refresh playerStatus and the
 * listener. A PlayerState guarded by stateLock gates the getters and position updates, and a seek
 * window keeps device positions from overwriting a seek target.
 */
package com.evlerio.quasanix.phone.auth;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.RemoteException;

import com.evlerio.quasanix.common.QuasanixException;
import com.evlerio.quasanix.common.Logger;
import com.evlerio.quasanix.common.aidl.ParcelDeviceData;
import com.evlerio.quasanix.common.aidl.video.ParcelQueryData;
import com.evlerio.quasanix.common.video.DefinitionMapper;
import com.evlerio.quasanix.common.video.MediaInfo;
import com.evlerio.quasanix.common.video.MediaItem;
import com.evlerio.quasanix.common.data.PlaybackStatus;
import com.evlerio.quasanix.http.binder.IHttpService;
import com.evlerio.quasanix.phone.aidl.IQuasanixDeviceService;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Drives playback on a remote device through the device service. Commands are posted to commandHandler,
 * and the TV's reports come back through the update and notify methods. It keeps two statuses:
 * playerStatus mirrors the device, and linkStatus records what was requested before a connection
 * existed.
 */
public class AirVideoPlayer extends AuthController {
    /**
     * Set by setVideoURIWithTitle; play, and playTo when it has to connect, throw "no video data"
     * while it is null.
     */
    MediaItem mediaData;
    private PlaybackStatus playerStatus;
    PlaybackStatus linkStatus;
    Handler commandHandler;
    protected VideoPlayerListener eventListener;
    /**
     * Set to 3 in the constructor, and caps both queryCount and connectRetryCount.
     */
    private int maxRetryCount;
    /**
     * Incremented by each initialQuery that sends a query; once it equals maxRetryCount,
     * initialQuery returns without doing anything.
     */
    int queryCount;
    /**
     * Reset to 0 by pause() while connecting, and incremented by each ConnectWaitTask that
     * waitForConnect posts.
     */
    private int connectRetryCount;
    /**
     * Replaced on every seek, after any previous timer and task have been cancelled.
     */
    private Timer seekTimer;
    private TimerTask seekTimerTask;
    /**
     * volatile because SeekCompleteTask clears it on the Timer's thread while updatePosition reads
     * it on another thread.
     */
    volatile boolean seeking;
    /**
     * Set by playTo when it must authenticate first; resumePending clears it and then issues the
     * deferred play or prepare.
     */
    private boolean playToPending;
    /**
     * Set only after registerCallback succeeds, so a failed registration is tried again on the
     * next playTo.
     */
    private boolean callbackRegistered;
    protected boolean withInfo;
    /**
     * Given this player in registerVideoCallback before it is registered with the remote service.
     */
    private VideoClientStub serviceCallback;
    private HttpStopListener deviceCallback;
    private String tag;
    /**
     * Transitions: setVideoURIWithTitle, notifyStart and notifyStop move to STATE_DATA,
     * onPlayToSuccess to STATE_INITIALIZED, a positive duration to STATE_STARTED, a stop report to
     * STATE_STOPPED, and onError to STATE_EEEOR.
     */
    private PlayerState state;
    private final Object stateLock = new Object();
    /**
     * The pending InitialQueryTask, which clears this field when it runs.
     */
    Runnable queryTask;
    /**
     * Holds the ConnectWaitTask most recently posted by waitForConnect.
     */
    Runnable seekPostTask;
    /**
     * Wall-clock milliseconds of the previous playTo call; it drives the 200 ms repeat check.
     */
    protected long lastPlayToTime;
    
    // Maps the TV volume onto 0..1, capped at 1.
    private float normalizeVolume(final byte tvvolume) {
        // Worked values: 48 gives 0.5, 96 gives 1.0, and 127 gives about 1.32, which the cap turns
        // into 1.0.
        float vol = 1.0f * tvvolume / 96.0f;
        if (vol > 1.0f) {
            vol = 1.0f;
        }
        return vol;
    }

    private void reset() {
        // setLevel is called on the Logger class, so the level applies to logging outside this
        // player too.
        Logger.setLevel(3);
        this.state = PlayerState.STATE_IDLE;
    }

    /**
     * Returns true only for a path starting with "/". The http, https and music schemes pass
     * through, compared case-insensitively. Anything else throws.
     */
    private boolean checkUrlScheme(final String url) throws QuasanixException {
        boolean localFile = false;
        final String urlLower = url.toLowerCase();
        if (urlLower.startsWith("http://") || urlLower.startsWith("https://")) {
            Logger.info("AVM", "http");
            localFile = false;
        }
        else if (urlLower.startsWith("music://")) {
            Logger.info("AVM", "music");
            localFile = false;
        }
        else {
            if (!url.startsWith("/")) {
                throw new QuasanixException("not supported url");
            }
            Logger.info("AVM", "local file");
            localFile = true;
        }
        return localFile;
    }

    private void registerVideoCallback() throws QuasanixException {
        Logger.debug("AVM", "registerVideoCallback enter");
        if (this.callbackRegistered) {
            Logger.info("AVM", "already registered");
        }
        else {
            // This runs before the manager and service checks, so the stub is bound to this player
            // even when registration then fails.
            this.serviceCallback.setVideoManager(this);
            if (this.deviceManager == null) {
                throw new QuasanixException("device manager is null");
            }
            final IQuasanixDeviceService remoteService = this.deviceManager.getVideoService();
            if (remoteService == null) {
                Logger.error("AVM", "service is not available yet");
                throw new QuasanixException("service is not available yet");
            }
            try {
                Logger.info("AVM", "register callback to service");
                remoteService.registerCallback(this.serviceCallback);
                this.callbackRegistered = true;
            }
            catch (RemoteException e) {
                Logger.error("AVM", "register callback to service error" + e.toString());
                throw new QuasanixException("register callback to service error" + e.toString());
            }
            catch (Exception e2) {
                Logger.error("AVM", "register callback to service error" + e2.toString());
                throw new QuasanixException("register callback to service error" + e2.toString());
            }
        }
    }

    /**
     * Sends one status query and schedules the next one 5 s later through InitialQueryTask. With
     * maxRetryCount 3, queries go out at roughly 0, 5 and 10 s, and the fourth call does nothing.
     */
    final void initialQuery() throws QuasanixException {
        Logger.debug("AVM", "initialQuery enter");
        if (this.queryCount < this.maxRetryCount) {
            ++this.queryCount;
            if (this.deviceManager == null) {
                throw new QuasanixException("device manager is null");
            }
            final IQuasanixDeviceService remoteService = this.deviceManager.getVideoService();
            if (remoteService == null) {
                Logger.error("AVM", "initialQuery, Service not bounded. call DeviceManager.open() first and wait for onOpened().");
                throw new QuasanixException("initialQuery, Service not bounded. call DeviceManager.open() first and wait for onOpened().");
            }
            try {
                final ParcelQueryData data = new ParcelQueryData();
                data.optionF = 1;
                data.optionE = 1;
                data.optionJ = 1;
                // code is the field inherited from AuthController that identifies this client to
                // the device service.
                remoteService.query(this.code, data);
            }
            catch (RemoteException e) {
                Logger.error("AVM", "query error" + e.toString());
                throw new QuasanixException("query error" + e.toString());
            }
            catch (Exception e2) {
                Logger.error("AVM", "query error" + e2.toString());
                throw new QuasanixException("query error" + e2.toString());
            }
            // This point is reached only after query succeeded; any exception above skips the
            // reschedule and ends the query chain.
            this.queryTask = new InitialQueryTask(this);
            this.commandHandler.postDelayed(this.queryTask, 5000L);
        }
    }

    /**
     * playerStatus is set before the remote call runs on commandHandler, so isPlaying reflects the
     * request even if the call later fails.
     */
    private void play() throws QuasanixException {
        Logger.debug("AVM", "play enter");
        if (this.mediaData == null) {
            Logger.warn("AVM", "no video data");
            throw new QuasanixException("no video data");
        }
        if (this.deviceManager == null) {
            throw new QuasanixException("device manager is null");
        }
        final IQuasanixDeviceService remoteService = this.deviceManager.getVideoService();
        if (remoteService == null) {
            Logger.error("AVM", "play, Service not bounded. call DeviceManager.open() first and wait for onOpened().");
            throw new QuasanixException("play, Service not bounded. call DeviceManager.open() first and wait for onOpened().");
        }
        this.playerStatus.setPlaying(true);
        this.playerStatus.setPaused(false);
        // The task captures the service reference obtained now and runs later on commandHandler's
        // thread.
        this.commandHandler.post(new PlayVideoTask(this, remoteService));
    }

    /**
     * Calls play() first, which posts PlayVideoTask, and then marks playerStatus as playing but
     * paused and posts PrepareVideoTask. Handler runs the two posts in order, so the play command
     * reaches the service before the prepare command. If play() throws, for example because there
     * is no media, nothing of prepare runs.
     */
    private void prepare() throws QuasanixException {
        Logger.debug("AVM", "prepare enter");
        this.play();
        if (this.deviceManager == null) {
            throw new QuasanixException("device manager is null");
        }
        final IQuasanixDeviceService remoteService = this.deviceManager.getVideoService();
        if (remoteService == null) {
            Logger.error("AVM", "prepare, Service not bounded. call DeviceManager.open() first and wait for onOpened().");
            throw new QuasanixException("prepare, Service not bounded. call DeviceManager.open() first and wait for onOpened().");
        }
        this.playerStatus.setPlaying(true);
        this.playerStatus.setPaused(true);
        this.commandHandler.post(new PrepareVideoTask(this, remoteService));
    }

    /**
     * Once started is false, the deferred pause is issued directly. While started is still true, a
     * ConnectWaitTask is posted 1 s later, up to maxRetryCount times (counter 0 to 3). After that,
     * further calls do nothing and the pause is dropped. Exceptions from pause() are printed and
     * not rethrown.
     */
    final void waitForConnect() {
        if (!this.started) {
            try {
                this.pause();
            }
            catch (QuasanixException e) {
                e.printStackTrace();
            }
        }
        else if (this.connectRetryCount < this.maxRetryCount) {
            ++this.connectRetryCount;
            this.seekPostTask = new ConnectWaitTask(this);
            this.commandHandler.postDelayed(this.seekPostTask, 1000L);
        }
    }

    /**
     * Each seek restarts a 3 s window in which updatePosition ignores device positions. For
     * example, seeks at 0 s and 2 s keep seeking true until about 5 s, because the first timer is
     * cancelled before its task can clear the flag.
     */
    private void startSeekPostTimer() {
        Logger.debug("AVM", "starSeekPostTimer enter");
        // Set before the new timer exists, so there is no moment between cancel and schedule when
        // device positions are accepted.
        this.seeking = true;
        if (this.seekTimerTask != null) {
            this.seekTimerTask.cancel();
            this.seekTimerTask = null;
        }
        if (this.seekTimer != null) {
            this.seekTimer.cancel();
            this.seekTimer.purge();
            this.seekTimer = null;
        }
        // java.util.Timer runs SeekCompleteTask on its own thread, not on commandHandler's thread.
        this.seekTimer = new Timer();
        this.seekTimerTask = new SeekCompleteTask(this, this.seekTimer);
        this.seekTimer.schedule(this.seekTimerTask, 3000L);
    }

    /**
     * Only a missing manager or HTTP service throws. A RemoteException from the service call is
     * printed and swallowed, so setVideoURIWithTitle goes on to resolveHttpUrl.
     */
    private void startHttpServer() throws QuasanixException {
        if (this.deviceManager == null) {
            throw new QuasanixException("device manager is null");
        }
        final IHttpService remoteService = this.deviceManager.getHttpService();
        if (remoteService == null) {
            throw new QuasanixException("Http Service is not ready.");
        }
        try {
            remoteService.getVersion();
        }
        catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Called from notifyStop, which prints any QuasanixException thrown here instead of
     * propagating it.
     */
    private void stopHttpServer() throws QuasanixException {
        if (this.deviceManager == null) {
            throw new QuasanixException("device manager is null");
        }
        final IHttpService remoteService = this.deviceManager.getHttpService();
        if (remoteService == null) {
            throw new QuasanixException("Http Service is not ready.");
        }
        try {
            remoteService.getPort();
        }
        catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    protected String resolveUriToPath(final Context context, final Uri uri) {
        String path = null;
        if (uri != null) {
            if (uri.getScheme() == null) {
                Logger.info("AVM", "no scheme");
                path = uri.toString();
            }
            else if (uri.getScheme().equals("content")) {
                Logger.info("AVM", "content uri");
                // Reads the MediaStore "_data" column of the first row to get a filesystem path
                // for a content Uri.
                final String[] projection = { "_data" };
                final Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
                if (cursor == null) {
                    // A null cursor yields null here, which makes setVideoURI throw "url is not
                    // valid".
                    return path;
                }
                try {
                    final int column_index = cursor.getColumnIndexOrThrow("_data");
                    cursor.moveToFirst();
                    path = cursor.getString(column_index);
                }
                finally {
                    // The cursor is closed even when getColumnIndexOrThrow throws
                    // IllegalArgumentException because the column is missing.
                    cursor.close();
                }
            }
            else if (uri.getScheme().equals("file")) {
                Logger.info("AVM", "file uri");
                path = uri.getPath();
            }
            else if (uri.getScheme().equals("http") || uri.getScheme().equals("https")) {
                Logger.info("AVM", "file http/https");
                path = uri.toString();
            }
            else {
                Logger.error("AVM", "scheme not match" + uri.getScheme());
                path = uri.toString();
            }
            Logger.info("AVM", path);
        }
        return path;
    }

    @Override
    void notifyStart() {
        Logger.info("AVM", "tv playing window released");
        if (this.eventListener == null) {
            Logger.error("AVM", "video event listener is not available, ignore");
        }
        else {
            this.eventListener.onReleased();
            synchronized (this.stateLock) {
                this.state = PlayerState.STATE_DATA;
                Logger.debug("AVM", "onReleased, State:" + this.state.toString());
            }
        }
    }

    /**
     * The new value is stored on every report, but the listener is called only when it differs
     * from the stored one, converted through DefinitionMapper.toDefinition.
     */
    void updateResolution(final byte accuracy) {
        Logger.debug("AVM", "updateResolution enter");
        final boolean changed = this.playerStatus.getResolution() != accuracy;
        this.playerStatus.setResolution(accuracy);
        if (this.eventListener == null) {
            Logger.error("AVM", "video event listener is not available, ignore");
        }
        else if (changed) {
            Logger.info("AVM", "resolution change, to refresh");
            this.eventListener.setVideoInfo(DefinitionMapper.toDefinition(accuracy));
        }
    }

    public void setVideoURI(final Context context, final Uri uri, final String title, final int position) throws QuasanixException {
        // The title is checked before the Uri is resolved, so a null title throws without a
        // ContentResolver query.
        if (title == null) {
            Logger.error("AVM", "title is null");
            throw new QuasanixException("title is not valid");
        }
        final String url = this.resolveUriToPath(context, uri);
        if (url == null) {
            Logger.error("AVM", "url is null");
            throw new QuasanixException("url is not valid");
        }
        this.setVideoURIWithTitle(url, title, position);
    }

    void setMediaData(final MediaItem item) {
        this.mediaData = item;
    }

    /**
     * As with notifyStart, STATE_EEEOR is set only when a listener exists. From STATE_EEEOR,
     * setVideoURIWithTitle and playTo move the state back to STATE_DATA.
     */
    void onError(final String error) {
        Logger.debug("AVM", "error enter");
        if (this.eventListener == null) {
            Logger.error("AVM", "video event listener is not available, ignore");
        }
        else {
            this.eventListener.onError(error);
            synchronized (this.stateLock) {
                this.state = PlayerState.STATE_EEEOR;
                Logger.debug("AVM", "error, State:" + this.state.toString());
            }
        }
    }

    public void setVideoURIWithTitle(final String url, final String title, final int initPos) throws QuasanixException {
        if (title == null) {
            Logger.error("AVM", "title is null");
            throw new QuasanixException("title is not valid");
        }
        if (url == null) {
            Logger.error("AVM", "url is null");
            throw new QuasanixException("url is not valid");
        }
        final MediaInfo info = new MediaInfo();
        // Throws for unsupported schemes. A local path must be turned into a URL from the HTTP
        // service, since the device cannot read the phone's filesystem path directly.
        if (this.checkUrlScheme(url)) {
            this.startHttpServer();
            info.url = this.resolveHttpUrl(url);
            if (info.url == null) {
                Logger.error("AVM", "IP address is not available for HTTP server");
                throw new QuasanixException("IP address is not available for HTTP server");
            }
        }
        else {
            info.url = url;
        }
        // For http, https and music URLs this is the first manager check; local paths were already
        // checked inside startHttpServer.
        if (this.deviceManager == null) {
            throw new QuasanixException("device manager is null");
        }
        // The cover URL is used only when withInfo is true and this player is a MusicManager;
        // every other case sends an empty string.
        if (!this.withInfo || !(this instanceof MusicManager)) {
            info.coverUrl = "";
        }
        else {
            info.coverUrl = ((MusicManager)this).getCoverUrl();
        }
        info.title = title;
        info.offset = initPos;
        info.description = this.deviceManager.getManufacturer();
        this.setMediaData(new MediaItem(info));
        // Both statuses restart at initPos as not playing and not paused, so a later resumePending
        // reads linkStatus as not playable unless playTo changes it.
        this.linkStatus.setPosition(initPos);
        this.linkStatus.setPlaying(false);
        this.linkStatus.setPaused(false);
        this.playerStatus.setPosition(initPos);
        this.playerStatus.setPlaying(false);
        this.playerStatus.setPaused(false);
        synchronized (this.stateLock) {
            // Only idle, error and stopped players move to STATE_DATA; a player that is already
            // playing keeps its state while the new item is stored.
            if (PlayerState.STATE_IDLE == this.state || PlayerState.STATE_EEEOR == this.state || PlayerState.STATE_STOPPED == this.state) {
                this.state = PlayerState.STATE_DATA;
                Logger.debug("AVM", "setVideoURI, State:" + this.state.toString());
            }
        }
    }

    /**
     * Compares the device's report with the stored playerStatus. A transition from playing to not
     * playing calls onAuthenticated and sets STATE_STOPPED. Playing and unpaused to paused calls
     * onPlaySuccess. Paused to unpaused, or not playing to playing and unpaused, calls
     * onPlayStarted. Every other combination only logs.
     */
    void onPlayStatusChange(final boolean playing, final boolean pause) {
        Logger.debug("AVM", "playStatusChange enter");
        // Because play, start and pause write playerStatus before the device answers, a report
        // that confirms the requested state compares as unchanged and fires no callback.
        final boolean oldPlaying = this.playerStatus.isPlaying();
        final boolean oldPause = this.playerStatus.isPaused();
        // The new values are stored even when no listener is set.
        this.playerStatus.setPlaying(playing);
        this.playerStatus.setPaused(pause);
        if (this.eventListener == null) {
            Logger.error("AVM", "video event listener is not available, ignore");
        }
        else {
            Logger.debug("AVM", "status change, old playing:" + oldPlaying + " new playing:" + playing + " old pausing:" + oldPause + " new pausing:" + pause);
            if (oldPlaying) {
                if (!playing) {
                    Logger.info("AVM", "inform on stopped");
                    this.eventListener.onAuthenticated();
                    synchronized (this.stateLock) {
                        this.state = PlayerState.STATE_STOPPED;
                        Logger.debug("AVM", "onStopped, State:" + this.state.toString());
                    }
                }
                else if (!oldPause) {
                    if (pause) {
                        Logger.info("AVM", "inform on paused");
                        this.eventListener.onPlaySuccess();
                    }
                    else {
                        Logger.debug("AVM", "not changed, do nothing. old pausing:" + oldPause + " new pausing:" + pause);
                    }
                }
                else if (pause) {
                    Logger.debug("AVM", "not changed, do nothing. old pausing:" + oldPause + " new pausing:" + pause);
                }
                else {
                    Logger.info("AVM", "inform on started");
                    this.eventListener.onPlayStarted();
                }
            }
            else if (playing) {
                if (!pause) {
                    Logger.info("AVM", "inform on started");
                    this.eventListener.onPlayStarted();
                }
                else {
                    Logger.debug("AVM", "not changed, do nothing. old pausing:" + oldPause + " new pausing:" + pause);
                }
            }
            else {
                Logger.debug("AVM", "not changed, do nothing. old playing:" + oldPlaying + " new playing:" + playing);
            }
        }
    }

    /**
     * Returns the URL the HTTP service gives for a local path. The result is null when the call
     * throws RemoteException, which is printed, or when the service itself returns null;
     * setVideoURIWithTitle treats null as "IP address is not available".
     */
    String resolveHttpUrl(final String url) throws QuasanixException {
        if (this.deviceManager == null) {
            throw new QuasanixException("device manager is null");
        }
        final IHttpService remoteService = this.deviceManager.getHttpService();
        if (remoteService == null) {
            throw new QuasanixException("Http Service is not ready.");
        }
        String localurl = null;
        try {
            localurl = remoteService.handleRequest(url);
        }
        catch (RemoteException e) {
            e.printStackTrace();
        }
        return localurl;
    }

    @Override
    void notifyStop() {
        Logger.info("AVM", "network disconnected");
        if (this.eventListener == null) {
            Logger.error("AVM", "video event listener is not available, ignore");
        }
        else {
            this.eventListener.onDisconnected();
            synchronized (this.stateLock) {
                this.state = PlayerState.STATE_DATA;
                Logger.debug("AVM", "onDisconnected, State:" + this.state.toString());
            }
            try {
                this.stopHttpServer();
            }
            catch (QuasanixException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * As with resolution, the raw byte is always stored, but the listener hears only changes,
     * scaled through normalizeVolume (96 becomes 1.0).
     */
    void updateVolume(final byte tvvolume) {
        Logger.debug("AVM", "updateVolume:" + tvvolume);
        final boolean changed = this.playerStatus.getVolume() != tvvolume;
        this.playerStatus.setVolume(tvvolume);
        if (this.eventListener == null) {
            Logger.error("AVM", "video event listener is not available, ignore");
        }
        else if (changed) {
            Logger.info("AVM", "volume change, to refresh");
            this.eventListener.setVolume(this.normalizeVolume(tvvolume));
        }
    }

    public void seekTo(int pos) throws QuasanixException {
        Logger.debug("AVM", "to seek to:" + pos);
        if (this.deviceManager == null) {
            throw new QuasanixException("device manager is null");
        }
        final IQuasanixDeviceService remoteService = this.deviceManager.getVideoService();
        if (remoteService == null) {
            Logger.error("AVM", "seekTo, Service not bounded. call DeviceManager.open() first and wait for onOpened().");
            throw new QuasanixException("seekTo, Service not bounded. call DeviceManager.open() first and wait for onOpened().");
        }
        // Clamps to 0..duration. With a duration of 60000, -5 becomes 0 and 90000 becomes 60000.
        // With a stored duration of 0, any positive position becomes 0.
        if (pos <= 0) {
            pos = 0;
        }
        else if (pos > this.playerStatus.getDuration()) {
            pos = this.playerStatus.getDuration();
        }
        // The target is stored before the seek window opens and stays in place, because
        // updatePosition ignores device positions until SeekCompleteTask clears seeking.
        this.playerStatus.setPosition(pos);
        this.startSeekPostTimer();
        this.commandHandler.post(new SeekVideoTask(this, pos, remoteService));
    }

    public void playTo(final ParcelDeviceData data) throws QuasanixException {
        // Registration comes first; if the service is unavailable this throws before
        // lastPlayToTime is updated.
        this.registerVideoCallback();
        final long now = System.currentTimeMillis();
        final String ip = data.address;
        final String oldip = this.deviceManager.getConnectedDeviceName();
        // lastPlayToTime is updated even for ignored calls. Calls to the same address at 0, 150
        // and 300 ms therefore give diffs of 150 and 150, and both later calls are ignored.
        final long diff = now - this.lastPlayToTime;
        this.lastPlayToTime = now;
        if (oldip != null && oldip.equals(ip) && diff < 200L) {
            Logger.error("AVM", "not play to same ip too quickly");
        }
        else {
            Logger.info("AVM", "playTo enter playto ip=" + ip + ", current=" + this.deviceManager.getConnectedDeviceName());
            // An authenticated link to the same device skips authentication and plays at once;
            // linkStatus and playToPending stay untouched.
            if (this.authenticated && oldip != null && oldip.equals(ip)) {
                Logger.info("AVM", "existing link, play directly");
                this.play();
            }
            else {
                if (this.deviceManager == null) {
                    throw new QuasanixException("device manager is null");
                }
                if (this.mediaData == null) {
                    throw new QuasanixException("no video data");
                }
                // Records the request so resumePending can issue it after authentication:
                // linkStatus is marked playing and unpaused.
                this.playToPending = true;
                this.linkStatus.setPlaying(true);
                this.linkStatus.setPaused(false);
                Logger.info("AVM", "connect quasanix device ip:" + ip);
                super.authenticate(data);
                synchronized (this.stateLock) {
                    // Only an error state is reset here; other states are left for the device
                    // callbacks to advance.
                    if (PlayerState.STATE_EEEOR == this.state) {
                        this.state = PlayerState.STATE_DATA;
                        Logger.debug("AVM", "playTo, State:" + this.state.toString());
                    }
                }
            }
        }
    }

    /**
     * Clears started, so pause() stops deferring. playToPending is cleared before play or prepare
     * runs, so an exception from them does not leave the request pending. The title is read only
     * for logging.
     */
    void resumePending() throws QuasanixException {
        this.started = false;
        String title = null;
        if (this.playToPending) {
            this.playToPending = false;
            if (this.mediaData != null) {
                title = this.mediaData.getTitle();
            }
            if (this.linkStatus.isPlayable()) {
                Logger.info("AVM", "to play:" + title);
                this.play();
            }
            else {
                Logger.info("AVM", "to prepare:" + title);
                this.prepare();
            }
        }
    }

    void updateDuration(final int duration) {
        Logger.info("AVM", "updateDuration enter: " + duration);
        final boolean changed = this.playerStatus.getDuration() != duration;
        this.playerStatus.setDuration(duration);
        // Any positive duration moves the state to STATE_STARTED whatever it was before, which is
        // what lets getDuration stop returning -1; zero or negative durations leave the state
        // alone.
        if (duration > 0) {
            synchronized (this.stateLock) {
                this.state = PlayerState.STATE_STARTED;
                Logger.debug("AVM", "updateDuration, State:" + this.state.toString());
            }
        }
        if (this.eventListener == null) {
            Logger.error("AVM", "video event listener is not available, ignore");
        }
        else if (changed) {
            Logger.debug("AVM", "duration changed. to inform app");
            // The listener receives the duration through setPosition when it changes.
            this.eventListener.setPosition(duration);
        }
    }

    /**
     * Like play but without the media check. playerStatus is marked playing and unpaused before
     * StartTask asks the service to resume.
     */
    public void start() throws QuasanixException {
        Logger.debug("AVM", "start enter");
        if (this.deviceManager == null) {
            throw new QuasanixException("device manager is null");
        }
        final IQuasanixDeviceService remoteService = this.deviceManager.getVideoService();
        if (remoteService == null) {
            Logger.error("AVM", "start, Service not bounded. call DeviceManager.open() first and wait for onOpened().");
            throw new QuasanixException("start, Service not bounded. call DeviceManager.open() first and wait for onOpened().");
        }
        this.playerStatus.setPlaying(true);
        this.playerStatus.setPaused(false);
        this.commandHandler.post(new StartTask(this, remoteService));
    }

    void updatePosition(final int position) {
        Logger.info("AVM", "updatePosition: " + position);
        synchronized (this.stateLock) {
            // Positions are ignored before playback has reached a started or later state, so the
            // initPos stored by setVideoURIWithTitle is kept until then.
            if (PlayerState.STATE_IDLE == this.state || PlayerState.STATE_DATA == this.state || PlayerState.STATE_INITIALIZED == this.state) {
                Logger.info("AVM", "not in playing state, not need to update position");
                return;
            }
        }
        // While a seek window is open, device positions are dropped. For example, after
        // seekTo(30000), a report of 12000 within 3 s leaves the position at 30000.
        if (!this.seeking) {
            this.playerStatus.setPosition(position);
        }
    }

    /**
     * Unlike notifyStart and onError, the state moves to STATE_INITIALIZED even when no listener
     * is set; the listener, when present, is called through onNetworkCongested.
     */
    void onPlayToSuccess() {
        Logger.debug("AVM", "onPlayToSuccess enter");
        if (this.eventListener != null) {
            Logger.info("AVM", "inform app playTo success");
            this.eventListener.onNetworkCongested();
        }
        synchronized (this.stateLock) {
            this.state = PlayerState.STATE_INITIALIZED;
            Logger.debug("AVM", "onPlayToSuccess, State:" + this.state.toString());
        }
    }

    public void pause() throws QuasanixException {
        // started true means a connection is still in progress, so the pause is deferred through
        // waitForConnect with a fresh retry count instead of going to the service.
        if (this.started) {
            Logger.info("AVM", "connecting, wait");
            this.connectRetryCount = 0;
            this.waitForConnect();
        }
        else {
            if (this.deviceManager == null) {
                throw new QuasanixException("device manager is null");
            }
            final IQuasanixDeviceService remoteService = this.deviceManager.getVideoService();
            if (remoteService == null) {
                Logger.error("AVM", "pause, Service not bounded. call DeviceManager.open() first and wait for onOpened().");
                throw new QuasanixException("pause, Service not bounded. call DeviceManager.open() first and wait for onOpened().");
            }
            // playerStatus becomes playing and paused before PauseVideoTask runs.
            this.playerStatus.setPlaying(true);
            this.playerStatus.setPaused(true);
            this.commandHandler.post(new PauseVideoTask(this, remoteService));
        }
    }

    public int getDuration() {
        synchronized (this.stateLock) {
            // Returns -1 in every state except STATE_STARTED and STATE_PAUSED. The lock is
            // released before playerStatus is read.
            if (PlayerState.STATE_STARTED != this.state && PlayerState.STATE_PAUSED != this.state) {
                Logger.debug("AVM", "getDuration, State:" + this.state.toString());
                return -1;
            }
        }
        Logger.debug("AVM", "getDuration:" + this.playerStatus.getDuration());
        return this.playerStatus.getDuration();
    }

    public int getCurrentPosition() {
        synchronized (this.stateLock) {
            // Returns -1 only in STATE_IDLE and STATE_EEEOR. In STATE_DATA it returns the initPos
            // stored by setVideoURIWithTitle.
            if (PlayerState.STATE_IDLE == this.state || PlayerState.STATE_EEEOR == this.state) {
                Logger.debug("AVM", "getCurrentPosition, State:" + this.state.toString());
                return -1;
            }
        }
        Logger.debug("AVM", "getCurrentPosition:" + this.playerStatus.getPosition());
        return this.playerStatus.getPosition();
    }

    public boolean isPlaying() {
        synchronized (this.stateLock) {
            // Idle, data and error states report false whatever playerStatus holds; other states
            // defer to playerStatus.isPlayable().
            if (PlayerState.STATE_IDLE == this.state || PlayerState.STATE_DATA == this.state || PlayerState.STATE_EEEOR == this.state) {
                Logger.debug("AVM", "isPlaying, State:" + this.state.toString());
                return false;
            }
        }
        Logger.debug("AVM", "playing:" + this.playerStatus.isPlayable());
        return this.playerStatus.isPlayable();
    }

    /**
     * Same pattern as startHttpServer: only a missing manager or service throws, and a
     * RemoteException is printed.
     */
    void releaseHttpServer() throws QuasanixException {
        if (this.deviceManager == null) {
            throw new QuasanixException("device manager is null");
        }
        final IHttpService remoteService = this.deviceManager.getHttpService();
        if (remoteService == null) {
            throw new QuasanixException("Http Service is not ready.");
        }
        try {
            remoteService.getState();
        }
        catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * new Handler() binds commandHandler to the constructing thread's Looper, so that thread must have
     * one. All posted tasks run there.
     */
    public AirVideoPlayer(final String tag, final DeviceManager manager, final VideoPlayerListener listener) {
        super(tag, manager);
        this.mediaData = null;
        // Both statuses start from the same (byte)1 argument.
        this.playerStatus = new PlaybackStatus((byte)1);
        this.linkStatus = new PlaybackStatus((byte)1);
        this.commandHandler = new Handler();
        this.eventListener = null;
        this.maxRetryCount = 3;
        this.queryCount = 0;
        this.connectRetryCount = 0;
        this.seekTimer = null;
        this.seekTimerTask = null;
        this.seeking = false;
        this.playToPending = false;
        this.callbackRegistered = false;
        this.withInfo = false;
        this.serviceCallback = new VideoClientStub();
        this.deviceCallback = new HttpStopListener(this);
        // The constructor's tag parameter goes to super; this field is fixed to "evlerio".
        this.tag = "evlerio";
        this.state = PlayerState.STATE_IDLE;
        this.queryTask = null;
        this.seekPostTask = null;
        this.lastPlayToTime = 0L;
        // The listener replaces the null set above, so callbacks can reach the app from
        // construction onward.
        this.eventListener = listener;
        // manager must be non-null here, or this call throws NullPointerException.
        manager.setStopListener(this.deviceCallback);
        this.reset();
    }
}
