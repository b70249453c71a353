/*
 * Bound Android service that gives clients a ClientBinder whose methods forward video, photo,
 * connection and callback requests to one static ClientThread. onCreate resets the static state
 * and starts a fresh thread, and onDestroy asks that thread to stop. The binder methods
 * dereference clientThread directly, so they rely on onCreate having run. Requests that begin
 * playback or a photo request first take the thread's wifi lock through acquireClient; requests
 * that end a session drop it through releaseClient, which the packet handlers in this package also
 * call. All fields are static, so they are shared across service instances and with those
 * handlers.
 */
package com.evlerio.quasanix.phone;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.evlerio.quasanix.common.aidl.photo.ParcelPhotoInfo;
import com.evlerio.quasanix.common.aidl.photo.ParcelPhotoQueryData;
import com.evlerio.quasanix.common.aidl.video.ParcelEvlerioVideoInfo;
import com.evlerio.quasanix.common.aidl.video.ParcelQueryData;
import com.evlerio.quasanix.common.aidl.video.ParcelVideoBasicInfo;
import com.evlerio.quasanix.common.aidl.video.ParcelVideoURL;

import java.util.ArrayList;
import java.util.List;

import video.callback.aidl.QuasanixClientService.Stub;
import video.callback.aidl.PlaybackListener;
import video.callback.aidl.ServiceListener;
import video.callback.aidl.VideoServiceCallback;
import com.evlerio.quasanix.common.Logger;
import com.evlerio.quasanix.common.ProtocolVersion;
import common.ServiceRegistry;
import quasanix.handler.SessionHandles;

public class QuasanixClientService extends Service {
    private final String logTag = "QuasanixCliService";
    /**
     * initState resets this to a single service type each time, so repeated onCreate calls do not
     * add duplicates.
     */
    private static List<String> serviceTypes = new ArrayList<String>();
    public static ServiceRegistry discovery = new ServiceRegistry();
    private static ClientThread clientThread = null;
    /**
     * Null until initState runs, so getProtocolInfo returns null before the first onCreate.
     */
    private static ProtocolVersion deviceInfo = null;

    public static ProtocolVersion getProtocolInfo() {
        return deviceInfo;
    }

    /**
     * Clearing clientThread here means startClientThread in onCreate always builds a new thread,
     * even if onDestroy left an earlier one in the field.
     */
    private void initState() {
        clientThread = null;
        serviceTypes.clear();
        serviceTypes.add("_quasanix._tcp.local.");
        deviceInfo = new ProtocolVersion();
    }

    /**
     * Takes the client thread's wifi lock; when no thread exists, it only logs a warning and
     * returns.
     */
    static void acquireClient() {
        if (null == clientThread) {
            Logger.warning("QuasanixCliService", "client thread is not ready");
            return;
        }

        clientThread.acquireWifiLock();
    }

    /**
     * Counterpart of acquireClient. The packet handlers also call it when a session ends or a
     * request fails, and it likewise only warns when no thread exists.
     */
    static void releaseClient() {
        if (null == clientThread) {
            Logger.warning("QuasanixCliService", "client thread is not ready");
            return;
        }

        clientThread.releaseWifiLock();
    }

    /**
     * Creates and starts a thread only when the field is null, so a second call while one exists
     * does nothing.
     */
    public void startClientThread() {
        if (null == clientThread) {
            clientThread = new ClientThread(this);
            Logger.info(logTag, "thread is not alive. restart.");
            clientThread.start();
        }
    }

    /**
     * Asks the thread to stop but keeps the reference; the next initState clears it.
     */
    public void stopClientThread() {
        if (null != clientThread) {
            clientThread.stopClient();
        }

        Logger.debug(logTag, "client thread stopped");
    }

    /**
     * Only writes two log lines.
     */
    public void stopService() {
        Logger.info(logTag, "To stop service");
        Logger.info(logTag, "Stop service done");
    }

    /**
     * Each method logs, forwards to a ClientThread call and returns 0, unless it passes back the
     * thread's own result. Check each body for the call it actually reaches.
     */
    public class ClientBinder extends Stub {
        /**
         * Drops the wifi lock before asking the thread to release the session for token.
         */
        @Override
        public int release(int token) {
            Logger.info(logTag, "release enter");
            releaseClient();
            clientThread.release(token);
            Logger.info(logTag, "called release");
            return 0;
        }

        @Override
        public int pause(int token) {
            Logger.info(logTag, "pause enter");
            clientThread.pause(token);
            Logger.info(logTag, "called pause");
            return 0;
        }

        @Override
        public int resume(int token) {
            Logger.info(logTag, "resume enter");
            clientThread.resume(token);
            Logger.info(logTag, "called resume");
            return 0;
        }

        /**
         * Drops the wifi lock and asks the thread to close the photo for token; no volume is read,
         * and 0 is returned.
         */
        @Override
        public int getVolume(int token) {
            Logger.info(logTag, "photoClose enter");
            releaseClient();
            clientThread.closePhoto(token);
            Logger.info(logTag, "called photoClose");
            return 0;
        }

        /**
         * Asks the thread to stop token and returns 0, not a play state.
         */
        @Override
        public int getPlayState(int token) {
            Logger.info(logTag, "stop enter");
            clientThread.stop(token);
            Logger.info(logTag, "called stop");
            return 0;
        }

        /**
         * Passes resolution, fast and speed to rotatePhoto unchanged.
         */
        @Override
        public int adjustPlayback(int token, int resolution, boolean fast, float speed) {
            Logger.info(logTag, "photoRotate enter");
            clientThread.rotatePhoto(token, resolution, fast, speed);
            Logger.info(logTag, "called photoRotate");
            return 0;
        }

        @Override
        public int seekTo(int token, int pos) {
            Logger.info(logTag, "seek enter, pos:" + pos);
            clientThread.seek(token, pos);
            Logger.info(logTag, "called seek");
            return 0;
        }

        /**
         * Takes the wifi lock, then requests the photo at url for token.
         */
        @Override
        public int setSourceUrl(int token, String url) {
            Logger.info(logTag, "photoRequest enter");
            acquireClient();
            clientThread.requestPhoto(token, url);
            Logger.info(logTag, "called photoRequest");
            return 0;
        }

        @Override
        public int setVideoOption(int resolution, byte preferSource) {
            Logger.info(logTag, "setSource enter, preferSource:" + preferSource);
            clientThread.setSource(resolution, preferSource);
            Logger.info(logTag, "called setSource");
            return 0;
        }

        @Override
        public int setPlaybackOption(int resolution, byte volume) {
            Logger.info(logTag, "setVolume enter, volume:" + volume);
            clientThread.setVolume(resolution, volume);
            Logger.info(logTag, "called setVolume");
            return 0;
        }

        @Override
        public int showPhotos(int token, ParcelPhotoInfo[] photoInfo) {
            Logger.info(logTag, "photoPush enter");
            clientThread.pushPhotos(token, photoInfo);
            Logger.info(logTag, "called photoPush");
            return 0;
        }

        @Override
        public int configureDisplay(int token, boolean rotate, int x, int y, boolean direct) {
            Logger.info(logTag, "photoShow enter");
            // x and y are narrowed to short, so values outside -32768 to 32767 wrap; for example,
            // 70000 becomes 4464.
            clientThread.showPhoto(token, rotate, (short) x, (short) y, direct);
            Logger.info(logTag, "called photoShow");
            return 0;
        }

        @Override
        public int setPhotoOption(int token, byte resolution) {
            Logger.info(logTag, "setResolution enter, resolution:" + resolution);
            clientThread.setResolution(token, resolution);
            Logger.info(logTag, "called setResolution");
            return 0;
        }

        @Override
        public int loadSource(String photoId) {
            Logger.info(logTag, "photoShowNew enter");
            clientThread.showPhotoNew(photoId);
            Logger.info(logTag, "called photoShowNew");
            return 0;
        }

        /**
         * Same as playVideo, except that it passes true as the last argument to
         * ClientThread.playVideo where playVideo passes false.
         */
        @Override
        public int queueVideo(int token, ParcelVideoBasicInfo basicInfo, List<ParcelVideoURL> urls, ParcelEvlerioVideoInfo duoInfo) {
            Logger.info(logTag, "play enter");
            acquireClient();
            clientThread.playVideo(token, basicInfo, urls, duoInfo, true);
            Logger.info(logTag, "called play");
            return 0;
        }

        @Override
        public int queryPhotos(int token, ParcelPhotoQueryData data) {
            Logger.info(logTag, "photoQuery enter");
            clientThread.queryPhotos(token, data);
            Logger.info(logTag, "called photoQuery");
            return 0;
        }

        @Override
        public int prepareSource(String source) {
            Logger.info(logTag, "buildHandleMap enter");
            clientThread.buildHandleMap(source);
            Logger.info(logTag, "called buildHandleMap");
            return 0;
        }

        @Override
        public void registerStatusListener(VideoServiceCallback callback) {
            clientThread.registerVideoCallback(callback);
        }

        /**
         * Registers the PlaybackListener with the thread as the photo callback.
         */
        @Override
        public void registerVideoCallback(PlaybackListener callback) {
            clientThread.registerPhotoCallback(callback);
        }

        @Override
        public void unregisterStatusListener(VideoServiceCallback callback) {
            clientThread.unregisterVideoCallback(callback);
        }

        /**
         * Unregisters the photo callback and changes nothing else.
         */
        @Override
        public void disconnect() {
            clientThread.unregisterPhotoCallback();
        }

        /**
         * Unlike most methods here, returns the thread's own result from connectDirect.
         */
        @Override
        public int connectDevice(String remoteIp, String id, int port) {
            Logger.info(logTag, "connect enter");
            int ret = clientThread.connectDirect(remoteIp, id, port);
            Logger.info(logTag, "called connect");
            return ret;
        }

        @Override
        public int playVideo(int token, ParcelVideoBasicInfo basicInfo, List<ParcelVideoURL> urls, ParcelEvlerioVideoInfo duoInfo) {
            Logger.info(logTag, "play enter");
            acquireClient();
            clientThread.playVideo(token, basicInfo, urls, duoInfo, false);
            Logger.info(logTag, "called play");
            return 0;
        }

        /**
         * Returns the result of the thread's reserved call.
         */
        @Override
        public int sendRequest(String remoteIp, String id) {
            Logger.info(logTag, "connect enter");
            int ret = clientThread.reserved(remoteIp, id);
            Logger.info(logTag, "called connect");
            return ret;
        }

        /**
         * Ignores token and disconnects through disconnectByUser.
         */
        @Override
        public void notifyState(int token) {
            Logger.info(logTag, "disConnect enter");
            clientThread.disconnectByUser();
            Logger.info(logTag, "called disConnect");
        }

        /**
         * Logs four fields of queryData and forwards the whole object for token.
         */
        @Override
        public int queryVideos(int token, ParcelQueryData queryData) {
            Logger.info(logTag, "query enter, len[" + queryData.category +
                        "] pos[" + queryData.genre +
                        "] title[" + queryData.region +
                        "] url[" + queryData.ageRating + "]");
            clientThread.queryVideo(token, queryData);
            Logger.info(logTag, "called query");
            return 0;
        }

        @Override
        public void registerListener(ServiceListener callback) {
        }

        /**
         * Drops the wifi lock, then releases the current session handle from SessionHandles
         * instead of a caller-supplied token.
         */
        @Override
        public void stopAll() {
            Logger.info(logTag, "stopAll enter");
            releaseClient();
            clientThread.release(SessionHandles.getCurrentHandle());
        }

        /**
         * Returns 0 without consulting the client thread.
         */
        @Override
        public int getDeviceState(int token) {
            return 0;
        }

        /**
         * Also a constant 0.
         */
        @Override
        public int getConnectionState(int token) {
            return 0;
        }

        /**
         * Returns the result of the thread's connect call.
         */
        @Override
        public int sendCommand(String remoteIp, String id) {
            Logger.info(logTag, "connect enter");
            int ret = clientThread.connect(remoteIp, id);
            Logger.info(logTag, "called connect");
            return ret;
        }

        /**
         * Takes the wifi lock and passes title to the thread's playUrl.
         */
        @Override
        public int setTitle(int token, String title) {
            Logger.info(logTag, "play enter");
            acquireClient();
            clientThread.playUrl(token, title);
            Logger.info(logTag, "called play");
            return 0;
        }

        /**
         * Forwards the view-sync values as given, without taking the wifi lock.
         */
        @Override
        public int sendSamples(int action, int pos, int[] samples, float scale) {
            Logger.info(logTag, "photoViewSync enter");
            clientThread.syncView(action, pos, samples, scale);
            Logger.info(logTag, "called photoViewSync");
            return 0;
        }

        /**
         * Forwards muted and pos to photoClean for token.
         */
        @Override
        public int setMuted(int token, boolean muted, int pos) {
            Logger.info(logTag, "photoClean enter");
            clientThread.photoClean(token, muted, pos);
            Logger.info(logTag, "called photoClean");
            return 0;
        }
    }

    public QuasanixClientService() {
        super();
        return;
    }

    @Override
    public IBinder onBind(Intent intent) {
        Logger.info(logTag, " ==  ==  ==  ==  ==  == > onBind");
        return new ClientBinder();
    }

    @Override
    public void onCreate() {
        Logger.setLevel(5);
        Logger.info(logTag, " ==  ==  ==  ==  ==  == > onCreate");
        // initState must run before startClientThread, because it nulls the field that
        // startClientThread checks.
        initState();
        startClientThread();
        // discovery is static; the device listeners fill it, so there is nothing to start here.
        super.onCreate();
        Logger.info(logTag, " ==  ==  ==  ==  ==  == > onCreate done");
    }

    @Override
    public void onDestroy() {
        Logger.info(logTag, " ==  ==  ==  ==  ==  == > QuasanixClientService.onDestroy");
        // Stops the thread before the superclass teardown.
        stopClientThread();
        stopService();
        super.onDestroy();
        return;
    }

    @Override
    public void onRebind(Intent intent) {
        Logger.info(logTag, " ==  ==  ==  ==  ==  == > onRebind");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.info(logTag, " ==  ==  ==  ==  ==  == > onStartCommand");
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Logger.info(logTag, " ==  ==  ==  ==  ==  == > onUnbind");
        // Returning false means Android will not call onRebind on later binds.
        return false;
    }
}
