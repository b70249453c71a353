/*
 * Maps each remote call of the phone client service onto the client thread and the static state of
 * QuasanixClientService. play, playHold, playUrl and photoRequest call pauseClientThread before
 * forwarding; release and closePhoto are the only calls that run resumeClientThread. Callback
 * registration goes to static methods of QuasanixClientThread, except the ClientCallback holder,
 * which is a static field of QuasanixClientService guarded by its lock. Debug lines bracket each
 * forward, so an "enter" line without its "called" line shows the forward threw or has not
 * returned.
 */
package com.evlerio.quasanix.phone;

import com.evlerio.quasanix.common.Logger;
import com.evlerio.quasanix.common.aidl.photo.ParcelPhotoInfo;
import com.evlerio.quasanix.common.aidl.photo.ParcelPhotoQueryData;
import com.evlerio.quasanix.common.aidl.video.ParcelEvlerioVideoInfo;
import com.evlerio.quasanix.common.aidl.video.ParcelQueryData;
import com.evlerio.quasanix.common.aidl.video.ParcelVideoBasicInfo;
import com.evlerio.quasanix.common.aidl.video.ParcelVideoURL;
import com.evlerio.quasanix.phone.aidl.ClientCallback;
import com.evlerio.quasanix.phone.aidl.ClientServiceStub;
import com.evlerio.quasanix.phone.aidl.PhotoServiceCallback;
import com.evlerio.quasanix.phone.aidl.VideoServiceCallback;

import java.util.List;

/**
 * Binder returned by QuasanixClientService.onBind. Every call forwards to the static
 * QuasanixClientService.clientThread, which onCreate creates. Remote calls run on binder pool
 * threads, not on the client thread. Apart from connectTo and connectToAddress, the return value
 * is always 0.
 */
public final class ClientServiceBinder extends ClientServiceStub {

    final QuasanixClientService service;

    public ClientServiceBinder(final QuasanixClientService service) {
        super();
        this.service = service;
    }

    /**
     * Pauses the client thread, then forwards with the hold flag false; playHold differs only in
     * passing true.
     */
    @Override
    public final int play(final int sendId, final ParcelVideoBasicInfo info,
                          final List<ParcelVideoURL> urls, final ParcelEvlerioVideoInfo dkInfo) {
        Logger.debug("QuasanixCliService", "play enter");
        // The pause comes before the forward; release and closePhoto run the matching
        // resumeClientThread.
        QuasanixClientService.pauseClientThread();
        QuasanixClientService.clientThread.playVideo(sendId, info, urls, dkInfo, false);
        Logger.debug("QuasanixCliService", "called play");
        return 0;
    }

    /**
     * Same as play except the last playVideo argument is true.
     */
    @Override
    public final int playHold(final int sendId, final ParcelVideoBasicInfo info,
                              final List<ParcelVideoURL> urls, final ParcelEvlerioVideoInfo dkInfo) {
        Logger.debug("QuasanixCliService", "play enter");
        QuasanixClientService.pauseClientThread();
        QuasanixClientService.clientThread.playVideo(sendId, info, urls, dkInfo, true);
        Logger.debug("QuasanixCliService", "called play");
        return 0;
    }

    /**
     * Plays a bare URL string with the same pause-then-forward order as play.
     */
    @Override
    public final int playUrl(final int sendId, final String url) {
        Logger.debug("QuasanixCliService", "play enter");
        QuasanixClientService.pauseClientThread();
        QuasanixClientService.clientThread.playUrl(sendId, url);
        Logger.debug("QuasanixCliService", "called play");
        return 0;
    }

    /**
     * query, photoQuery, photoClean, photoShow and photoPush forward without pausing the client
     * thread.
     */
    @Override
    public final int query(final int sendId, final ParcelQueryData queryData) {
        // Reads queryData fields with no null check, so a null queryData throws
        // NullPointerException on the binder thread before queryVideo is reached.
        Logger.debug("QuasanixCliService",
                "query enter, len[" + queryData.queryType + "] pos["
                        + queryData.sortOrder + "] title["
                        + queryData.filterType + "] url["
                        + queryData.quality + "]");

        QuasanixClientService.clientThread.queryVideo(sendId, queryData);
        Logger.debug("QuasanixCliService", "called query");
        return 0;
    }

    @Override
    public final int photoQuery(final int sendId, final ParcelPhotoQueryData queryData) {
        Logger.debug("QuasanixCliService", "photoQuery enter");
        QuasanixClientService.clientThread.queryPhoto(sendId, queryData);
        Logger.debug("QuasanixCliService", "called photoQuery");
        return 0;
    }

    @Override
    public final int photoClean(final int sendId, final boolean all, final int index) {
        Logger.debug("QuasanixCliService", "photoClean enter");
        // all and index are forwarded together; index is not checked against any list size here.
        QuasanixClientService.clientThread.clearPhoto(sendId, all, index);
        Logger.debug("QuasanixCliService", "called photoClean");
        return 0;
    }

    @Override
    public final int photoShow(final int sendId, final boolean showwall, final int x, final int y,
                               final boolean scale) {
        Logger.debug("QuasanixCliService", "photoShow enter");
        // x and y are narrowed to short by keeping their low 16 bits: 70000 becomes 4464 and 40000
        // becomes -25536.
        QuasanixClientService.clientThread.showPhoto(sendId, showwall, (short) x, (short) y, scale);
        Logger.debug("QuasanixCliService", "called photoShow");
        return 0;
    }

    @Override
    public final int photoPush(final int sendId, final ParcelPhotoInfo[] photoList) {
        Logger.debug("QuasanixCliService", "photoPush enter");
        // photoList is forwarded as received, null or empty included; no check is made here.
        QuasanixClientService.clientThread.pushPhotos(sendId, photoList);
        Logger.debug("QuasanixCliService", "called photoPush");
        return 0;
    }

    /**
     * The only photo call that pauses the client thread before forwarding.
     */
    @Override
    public final int photoRequest(final int sendId, final String uri) {
        Logger.debug("QuasanixCliService", "photoRequest enter");
        QuasanixClientService.pauseClientThread();
        QuasanixClientService.clientThread.requestPhoto(sendId, uri);
        Logger.debug("QuasanixCliService", "called photoRequest");
        return 0;
    }

    @Override
    public final int buildHandleMap(final String ip) {
        Logger.debug("QuasanixCliService", "buildHandleMap enter");
        // ip goes to buildHandleMap as given, with no format check here.
        QuasanixClientService.clientThread.buildHandleMap(ip);
        Logger.debug("QuasanixCliService", "called buildHandleMap");
        return 0;
    }

    /**
     * Replaces any earlier holder; passing null clears it the same way unregisterPhotoCallback
     * does.
     */
    @Override
    public final void setCallbackHolder(final ClientCallback holder) {
        // Written under QuasanixClientService.lock, the same monitor unregisterPhotoCallback takes
        // when it clears the holder.
        synchronized (QuasanixClientService.lock) {
            QuasanixClientService.callbackHolder = holder;
        }
    }

    @Override
    public final int connect(final String ip, final String imei) {
        Logger.debug("QuasanixCliService", "connect enter");
        QuasanixClientThread.getStatus();
        Logger.debug("QuasanixCliService", "called connect");
        return 0;
    }

    @Override
    public final int connectTo(final String ip, final String imei) {
        Logger.debug("QuasanixCliService", "connect enter");
        // The return code comes from connectToServer with nothing added, while the other commands
        // here return 0.
        final int ret = QuasanixClientService.clientThread.connectToServer(ip, imei);
        Logger.debug("QuasanixCliService", "called connect");
        return ret;
    }

    /**
     * Same pattern as connectTo, but by address, name and port.
     */
    @Override
    public final int connectToAddress(final String address, final String name, final int port) {
        Logger.debug("QuasanixCliService", "connect enter");
        final int ret = QuasanixClientService.clientThread.connectToAddress(address, name, port);
        Logger.debug("QuasanixCliService", "called connect");
        return ret;
    }

    /**
     * Void, unlike the other commands, so callers get no status back from requestStop.
     */
    @Override
    public final void disconnect(final int sendId) {
        Logger.debug("QuasanixCliService", "disConnect enter");
        QuasanixClientService.clientThread.requestStop();
        Logger.debug("QuasanixCliService", "called disConnect");
    }

    /**
     * pause, resume, seekTo, stop, setVolume, setResolution and setSource forward their arguments
     * unchanged and never call pauseClientThread or resumeClientThread.
     */
    @Override
    public final int pause(final int sendId) {
        Logger.debug("QuasanixCliService", "pause enter");
        QuasanixClientService.clientThread.pause(sendId);
        Logger.debug("QuasanixCliService", "called pause");
        return 0;
    }

    @Override
    public final int resume(final int sendId) {
        Logger.debug("QuasanixCliService", "resume enter");
        QuasanixClientService.clientThread.resume(sendId);
        Logger.debug("QuasanixCliService", "called resume");
        return 0;
    }

    @Override
    public final int seekTo(final int sendId, final int msec) {
        // msec is logged and forwarded without clamping, so a negative position reaches seekTo as
        // given.
        Logger.debug("QuasanixCliService", "seek enter, pos:" + msec);
        QuasanixClientService.clientThread.seekTo(sendId, msec);
        Logger.debug("QuasanixCliService", "called seek");
        return 0;
    }

    @Override
    public final int stop(final int sendId) {
        Logger.debug("QuasanixCliService", "stop enter");
        QuasanixClientService.clientThread.stopPlayback(sendId);
        Logger.debug("QuasanixCliService", "called stop");
        return 0;
    }

    /**
     * percent is a byte, so it spans -128 to 127, and no range check is made before forwarding.
     */
    @Override
    public final int setVolume(final int sendId, final byte percent) {
        Logger.debug("QuasanixCliService", "setVolume enter, volume:" + percent);
        QuasanixClientService.clientThread.setVolume(sendId, percent);
        Logger.debug("QuasanixCliService", "called setVolume");
        return 0;
    }

    /**
     * resolution, and source below, use the same unchecked byte pass-through as setVolume.
     */
    @Override
    public final int setResolution(final int sendId, final byte resolution) {
        Logger.debug("QuasanixCliService", "setResolution enter, resolution:" + resolution);
        QuasanixClientService.clientThread.setResolution(sendId, resolution);
        Logger.debug("QuasanixCliService", "called setResolution");
        return 0;
    }

    @Override
    public final int setSource(final int sendId, final byte source) {
        Logger.debug("QuasanixCliService", "setSource enter, preferSource:" + source);
        QuasanixClientService.clientThread.setSource(sendId, source);
        Logger.debug("QuasanixCliService", "called setSource");
        return 0;
    }

    /**
     * Calls resumeClientThread before forwarding release; closePhoto does the same.
     */
    @Override
    public final int release(final int sendId) {
        Logger.debug("QuasanixCliService", "release enter");
        QuasanixClientService.resumeClientThread();
        QuasanixClientService.clientThread.release(sendId);
        Logger.debug("QuasanixCliService", "called release");
        return 0;
    }

    @Override
    public final void registerPhotoCallback(final PhotoServiceCallback callback) {
        // Photo and video callbacks are registered statically on QuasanixClientThread, not on the
        // running thread instance.
        QuasanixClientThread.registerPhotoCallback(callback);
    }

    /**
     * Despite the name, this clears the ClientCallback holder set by setCallbackHolder; the
     * PhotoServiceCallback on QuasanixClientThread is removed by unregisterPhotoCallbackThread
     * instead.
     */
    @Override
    public final void unregisterPhotoCallback() {
        synchronized (QuasanixClientService.lock) {
            QuasanixClientService.callbackHolder = null;
        }
    }

    @Override
    public final void unregisterPhotoCallbackThread() {
        QuasanixClientThread.unregisterPhotoCallback();
    }

    /**
     * Video registration passes the callback object on both register and unregister.
     */
    @Override
    public final void registerVideoCallback(final VideoServiceCallback callback) {
        QuasanixClientThread.registerVideoCallback(callback);
    }

    /**
     * Takes the callback to remove, whereas the photo variant on QuasanixClientThread takes no
     * argument.
     */
    @Override
    public final void unregisterVideoCallback(final VideoServiceCallback callback) {
        QuasanixClientThread.unregisterVideoCallback(callback);
    }

    /**
     * Calls resumeClientThread before closePhoto, the same order release uses.
     */
    @Override
    public final int closePhoto(final int sendId) {
        Logger.debug("QuasanixCliService", "photoClose enter");
        QuasanixClientService.resumeClientThread();
        QuasanixClientService.clientThread.closePhoto(sendId);
        Logger.debug("QuasanixCliService", "called photoClose");
        return 0;
    }

    /**
     * The only photo call without a sendId; it forwards a path string.
     */
    @Override
    public final int showPhotoNew(final String path) {
        Logger.debug("QuasanixCliService", "photoShowNew enter");
        QuasanixClientService.clientThread.showPhotoNew(path);
        Logger.debug("QuasanixCliService", "called photoShowNew");
        return 0;
    }

    @Override
    public final int rotatePhoto(final int sendId, final int type, final boolean anim,
                                 final float degree) {
        Logger.debug("QuasanixCliService", "photoRotate enter");
        QuasanixClientService.clientThread.rotatePhoto(sendId, type, anim, degree);
        Logger.debug("QuasanixCliService", "called photoRotate");
        return 0;
    }

    /**
     * Forwards index, the offset array and zoomScale as received, with no pause or resume.
     */
    @Override
    public final int setViewSync(final int sendId, final int index, final int[] offset,
                                 final float zoomScale) {
        Logger.debug("QuasanixCliService", "photoViewSync enter");
        QuasanixClientService.clientThread.syncPhotoView(sendId, index, offset, zoomScale);
        Logger.debug("QuasanixCliService", "called photoViewSync");
        return 0;
    }
}
