/*
 * Service-side implementation of the client binder interface. Each method logs on entry, hands its
 * arguments to the ClientThread held on QuasanixClientService, and logs again once that call
 * returns. The three play calls and requestPhoto call requestPlay on the service first; release
 * and closePhoto call requestRelease first. Only the three connect variants pass the thread's
 * result back to the caller. The player callback is stored on the service itself, and is written
 * while holding QuasanixClientService.lock.
 */
package com.evlerio.quasanix.phone;

import com.evlerio.quasanix.common.Logger;
import com.evlerio.quasanix.common.aidl.photo.ParcelPhotoInfo;
import com.evlerio.quasanix.common.aidl.photo.ParcelPhotoQueryData;
import com.evlerio.quasanix.common.aidl.video.ParcelEvlerioVideoInfo;
import com.evlerio.quasanix.common.aidl.video.ParcelQueryData;
import com.evlerio.quasanix.common.aidl.video.ParcelVideoBasicInfo;
import com.evlerio.quasanix.common.aidl.video.ParcelVideoURL;
import com.evlerio.quasanix.phone.binder.ClientServiceBase;
import com.evlerio.quasanix.phone.aidl.PhotoServiceCallback;
import com.evlerio.quasanix.phone.binder.PlayerCallback;
import com.evlerio.quasanix.phone.aidl.VideoServiceCallback;

import java.util.List;

/**
 * Binder entry point. Every call forwards to the static QuasanixClientService.clientThread and has
 * no null check. The service's onCreate must have started the thread first, or these calls throw
 * NullPointerException. Most methods return 0 whatever the thread did.
 */
public class ClientServiceStub extends ClientServiceBase {

    final QuasanixClientService service;

    public ClientServiceStub(QuasanixClientService service) {
        this.service = service;
    }

    @Override
    public int buildHandleMap(String devName) {
        Logger.debug("QuasanixCliService", "buildHandleMap enter");
        QuasanixClientService.clientThread.buildHandleMap(devName);
        Logger.debug("QuasanixCliService", "called buildHandleMap");
        return 0;
    }

    @Override
    public int cleanPhoto(int requestId, boolean distinct, int imageIndex) {
        Logger.debug("QuasanixCliService", "photoClean enter");
        QuasanixClientService.clientThread.cleanPhoto(requestId, distinct, imageIndex);
        Logger.debug("QuasanixCliService", "called photoClean");
        return 0;
    }

    @Override
    public int closePhoto(int requestId) {
        Logger.debug("QuasanixCliService", "photoClose enter");
        // Same order as release: the service-level requestRelease comes first, then the thread is
        // told to close the photo for this request id.
        QuasanixClientService.requestRelease();
        QuasanixClientService.clientThread.closePhoto(requestId);
        Logger.debug("QuasanixCliService", "called photoClose");
        return 0;
    }

    @Override
    public int connect(String preferAddr, String preferName) {
        Logger.debug("QuasanixCliService", "connect enter");
        // The thread's return code goes straight back to the binder caller, unlike buildHandleMap
        // and the photo and playback calls.
        int ret = QuasanixClientService.clientThread.connect(preferAddr, preferName);
        Logger.debug("QuasanixCliService", "called connect");
        return ret;
    }

    @Override
    public int connectPlaceholder(String param1, String param2) {

        // Logs the same "connect enter" and "called connect" text as connect and connectToAddress,
        // so the log alone cannot tell which variant ran.
        Logger.debug("QuasanixCliService", "connect enter");
        int ret = QuasanixClientService.clientThread.connectPlaceholder(param1, param2);
        Logger.debug("QuasanixCliService", "called connect");
        return ret;
    }

    @Override
    public int connectToAddress(final String preferAddr, final String preferName,
            final int port) {
        Logger.debug("QuasanixCliService", "connect enter");
        // The port is passed through unchanged; connect and connectPlaceholder have no port
        // argument.
        int ret = QuasanixClientService.clientThread.connectToAddress(preferAddr, preferName, port);
        Logger.debug("QuasanixCliService", "called connect");
        return ret;
    }

    @Override
    public void disconnect(int requestId) {
        Logger.debug("QuasanixCliService", "disConnect enter");
        // requestId is not forwarded; requestDisconnect takes no id, so every disconnect request
        // looks the same to the thread.
        QuasanixClientService.clientThread.requestDisconnect();
        Logger.debug("QuasanixCliService", "called disConnect");
    }

    @Override
    public int pushPhotos(int requestId, ParcelPhotoInfo[] photos) {
        Logger.debug("QuasanixCliService", "photoPush enter");
        QuasanixClientService.clientThread.pushPhotos(requestId, photos);
        Logger.debug("QuasanixCliService", "called photoPush");
        return 0;
    }

    @Override
    public int queryPhoto(int requestId, ParcelPhotoQueryData queryData) {
        Logger.debug("QuasanixCliService", "photoQuery enter");
        QuasanixClientService.clientThread.queryPhoto(requestId, queryData);
        Logger.debug("QuasanixCliService", "called photoQuery");
        return 0;
    }

    @Override
    public int queryVideo(int requestId, ParcelQueryData queryData) {
        // queryData is dereferenced while building this message, so a null argument throws here
        // before the thread is reached. Each field is cast to int so it is logged as a number.
        Logger.debug(
                "QuasanixCliService",
                "query enter, len[" + (int) queryData.queryLen + "] pos[" + (int) queryData.queryPos
                        + "] title[" + (int) queryData.queryTitle + "] " + "url[" + (int) queryData.queryUrl
                        + "]");
        QuasanixClientService.clientThread.queryVideo(requestId, queryData);
        Logger.debug("QuasanixCliService", "called query");
        return 0;
    }

    @Override
    public int playVideo(int requestId, ParcelVideoBasicInfo video,
            List<ParcelVideoURL> urlList, ParcelEvlerioVideoInfo evlerioInfo) {
        Logger.debug("QuasanixCliService", "play enter");
        // requestPlay on the service runs before the video reaches the thread; playUrl,
        // playVideoAlt and requestPhoto use the same order.
        QuasanixClientService.requestPlay();
        // false is the only difference from playVideoAlt, which passes the same arguments with
        // true.
        QuasanixClientService.clientThread.playVideo(requestId, video, urlList, evlerioInfo, false);
        Logger.debug("QuasanixCliService", "called play");
        return 0;
    }

    @Override
    public int playUrl(int requestId, String url) {
        Logger.debug("QuasanixCliService", "play enter");
        QuasanixClientService.requestPlay();
        QuasanixClientService.clientThread.playUrl(requestId, url);
        Logger.debug("QuasanixCliService", "called play");
        return 0;
    }

    @Override
    public int playVideoAlt(int requestId, ParcelVideoBasicInfo video,
            List<ParcelVideoURL> urlList, ParcelEvlerioVideoInfo evlerioInfo) {
        Logger.debug("QuasanixCliService", "play enter");
        QuasanixClientService.requestPlay();
        QuasanixClientService.clientThread.playVideo(requestId, video, urlList, evlerioInfo, true);
        Logger.debug("QuasanixCliService", "called play");
        return 0;
    }

    @Override
    public int requestPhoto(int requestId, String path) {
        Logger.debug("QuasanixCliService", "photoRequest enter");
        // The photo request uses the same requestPlay hook as video playback.
        QuasanixClientService.requestPlay();
        QuasanixClientService.clientThread.requestPhoto(requestId, path);
        Logger.debug("QuasanixCliService", "called photoRequest");
        return 0;
    }

    @Override
    public void registerPhotoCallback(PhotoServiceCallback callback) {
        // Registration is held by the thread. The photo unregister call takes no argument, while
        // the video one names the callback to remove.
        QuasanixClientService.clientThread.registerPhotoCallback(callback);
    }

    @Override
    public void registerVideoCallback(VideoServiceCallback videoCallback) {
        QuasanixClientService.clientThread.registerVideoCallback(videoCallback);
    }

    @Override
    public void unregisterPhotoCallback() {
        QuasanixClientService.clientThread.unregisterPhotoCallback();
    }


    @Override
    public void unregisterVideoCallback(VideoServiceCallback videoCallback) {
        QuasanixClientService.clientThread.unregisterVideoCallback(videoCallback);
    }


    @Override
    public int release(int requestId) {
        Logger.debug("QuasanixCliService", "release enter");
        // requestRelease on the service first, then sendRelease carries the request id to the
        // thread.
        QuasanixClientService.requestRelease();
        QuasanixClientService.clientThread.sendRelease(requestId);
        Logger.debug("QuasanixCliService", "called release");
        return 0;
    }

    @Override
    public int rotatePhoto(int requestId, int orientation, boolean animated, float maxScale) {
        Logger.debug("QuasanixCliService", "photoRotate enter");
        QuasanixClientService.clientThread.rotatePhoto(requestId, orientation, animated, maxScale);
        Logger.debug("QuasanixCliService", "called photoRotate");
        return 0;
    }

    @Override
    public int seekTo(int requestId, int position) {
        Logger.debug("QuasanixCliService", "seek enter, pos:" + position);
        QuasanixClientService.clientThread.seekTo(requestId, position);
        Logger.debug("QuasanixCliService", "called seek");
        return 0;
    }

    @Override
    public int sendStop(int requestId) {
        Logger.debug("QuasanixCliService", "stop enter");
        QuasanixClientService.clientThread.sendStop(requestId);
        Logger.debug("QuasanixCliService", "called stop");
        return 0;
    }

    @Override
    public int sendPause(int requestId) {
        Logger.debug("QuasanixCliService", "pause enter");
        QuasanixClientService.clientThread.sendPause(requestId);
        Logger.debug("QuasanixCliService", "called pause");
        return 0;
    }

    @Override
    public int sendResume(int requestId) {
        Logger.debug("QuasanixCliService", "resume enter");
        QuasanixClientService.clientThread.sendResume(requestId);
        Logger.debug("QuasanixCliService", "called resume");
        return 0;
    }

    @Override
    public void setPlayer(PlayerCallback player) {
        // setPlayer and unregisterPlayer both change this field only while holding the same lock
        // object.
        synchronized (QuasanixClientService.lock) {
            QuasanixClientService.player = player;
        }
    }

    @Override
    public int setResolution(int requestId, byte resolution) {
        Logger.debug("QuasanixCliService", "setResolution enter, resolution:" + resolution);
        QuasanixClientService.clientThread.setResolution(requestId, resolution);
        Logger.debug("QuasanixCliService", "called setResolution");
        return 0;
    }

    @Override
    public int setSource(int requestId, byte preferSource) {
        Logger.debug("QuasanixCliService", "setSource enter, preferSource:" + preferSource);
        QuasanixClientService.clientThread.setSource(requestId, preferSource);
        Logger.debug("QuasanixCliService", "called setSource");
        return 0;
    }

    @Override
    public int setVolume(int requestId, byte volume) {
        Logger.debug("QuasanixCliService", "setVolume enter, volume:" + volume);
        QuasanixClientService.clientThread.setVolume(requestId, volume);
        Logger.debug("QuasanixCliService", "called setVolume");
        return 0;
    }

    @Override
    public int showPhoto(int requestId, boolean animated, int width, int height,
            boolean alwaysVisible) {
        Logger.debug("QuasanixCliService", "photoShow enter");
        // Width and height are narrowed to short, so values outside -32768 to 32767 wrap; for
        // example 40000 becomes 40000 - 65536 = -25536.
        QuasanixClientService.clientThread.showPhoto(requestId, animated, (short) width,
                (short) height, alwaysVisible);
        Logger.debug("QuasanixCliService", "called photoShow");
        return 0;
    }

    @Override
    public int showPhotoNew(String url) {
        Logger.debug("QuasanixCliService", "photoShowNew enter");
        QuasanixClientService.clientThread.showPhotoNew(url);
        Logger.debug("QuasanixCliService", "called photoShowNew");
        return 0;
    }

    @Override
    public int syncPhotoView(int requestId, int maxSize, int[] rect, float maxScale) {
        Logger.debug("QuasanixCliService", "photoViewSync enter");
        // rect is handed over as it is, with no length check at this level.
        QuasanixClientService.clientThread.syncPhotoView(requestId, maxSize, rect, maxScale);
        Logger.debug("QuasanixCliService", "called photoViewSync");
        return 0;
    }

    @Override
    public void unregisterPlayer() {
        synchronized (QuasanixClientService.lock) {
            // Clearing under the lock drops the current player; setPlayer can install another one
            // later.
            QuasanixClientService.player = null;
        }
    }
}
