/*
 * Shares photos from the phone with a remote display. It keeps a list of local files, each with a
 * short handle equal to its position in the list, and sends the remote side that handle plus a
 * base offset of 0 or 30000. Photo bytes go through a bound IPhotoSendService, in blocks when
 * large, while show, query, handle-map, view-sync and slide-show commands go to the
 * IQuasanixDeviceService taken from the inherited deviceManager. After a photo is shown, nearby
 * photos are queued in the static bufferHandleList and sent one at a time in the background.
 * During a slide show, pullFileList is drained the same way. postSendResult and
 * handleBuildHandleMapResponse act on each result and pick what to send next. The expected order
 * is reset to bind the send service, onNewConnect to register and connect, addFileList, then
 * showPhoto.
 */
package com.evlerio.quasanix.phone.auth;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.ExifInterface;
import android.os.DeadObjectException;
import android.os.Handler;
import android.os.RemoteException;
import android.telephony.TelephonyManager;

import com.evlerio.quasanix.common.QuasanixException;
import com.evlerio.quasanix.common.Logger;
import com.evlerio.quasanix.common.aidl.photo.ParcelPhotoQueryData;
import com.evlerio.quasanix.common.aidl.photo.ParcelSliderType;
import com.evlerio.quasanix.phone.aidl.IQuasanixDeviceService;
import com.evlerio.quasanix.phone.aidl.PhotoServiceCallback;
import com.evlerio.quasanix.photo.FileInfo;
import com.evlerio.quasanix.photo.PhotoTypeUtil;
import com.evlerio.quasanix.photosend.aidl.IPhotoSendService;
import com.evlerio.quasanix.photosend.aidl.IPhotoSendServiceCallback;
import com.evlerio.util.Md5Util;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

public class PhotoManager extends AuthController {
    String tag = "PhotoManager";

    /**
     * A no-argument Handler is bound to the Looper of the thread that constructs this object.
     * postSendResult uses it to post EnableReadyTask with a 200 ms delay.
     */
    private Handler delayHandler = new Handler();

    /**
     * Target size passed to the listener's getPhotoData and sendPhotoBlock, so the photos it
     * returns are scaled for the remote screen.
     */
    private int screenWidth = 1920;
    private int screenHeight = 1080;

    private String assistantIp = "10.1.1.104";
    /**
     * Compared against 1009 and 1010. At 1009 and above, the long buffer window and the one-time
     * large photo on zoom are enabled. Up to 1010, existence is checked with queryData and
     * sendLargePhoto; above 1010 the handle-map requests are used instead.
     */
    int protocolVersion = 1000;
    private int assistantPort = 6089;

    /**
     * isConnected gates postSendResult, syncRemoteView and sendBuildHandleMap, and
     * connectAssistant waits for it to drop. When isCallbackRegistered and isDataLinkUp are both
     * false, the link counts as already released.
     */
    volatile boolean isConnected = false;
    volatile boolean isDataLinkUp = false;
    volatile boolean isCallbackRegistered = false;

    /**
     * startConnectTimer schedules the connect timeout on this timer after connectTimeout ms, 10000
     * ms here. cancelConnectTimer discards it once setConnStatus(true) reports the link is up.
     */
    private Timer connectTimer;
    private ConnectTimeoutTask connectTimerTask;
    private int connectTimeout = 10000;

    /**
     * Same pattern as the connect timer, driven by startOfferTimer and cancelOfferTimer with
     * offerTimeout ms.
     */
    private Timer offerTimer;
    private OfferTimeoutTask offerTimerTask;
    private int offerTimeout = 10000;

    /**
     * Passed as the first argument of every call on the video service.
     */
    static int clientId = 0;

    /**
     * The two values handleBase alternates between when addFileList gets a list that no longer
     * holds currentFile. A remote handle is list index plus base; for example, index 5 is sent as
     * 5 or as 30005.
     */
    private static int handleBaseSmall = 0;
    private static int handleBaseLarge = 30000;
    private int handleBase = handleBaseSmall;
    /**
     * Handle that must be shown before any background buffering. A value of -1 means nothing is
     * waiting, which lets postSendResult and the query and handle-map handlers move on to the next
     * buffered photo.
     */
    public static volatile int showingHandle = -1;
    /**
     * Neighbour handles still to be sent, nearest first, with the head as the one currently being
     * checked or sent. Access is wrapped in synchronized blocks on the list itself.
     */
    public static ArrayList<Integer> bufferHandleList = new ArrayList<Integer>();
    /**
     * fillBufferHandles loops from 1 to window minus 1, so the short window queues up to 2 photos
     * on each side (4 in total) and the long window up to 25 on each side (50 in total).
     */
    private static int shortWindow = 3;
    private static int longWindow = 26;
    /**
     * Photos to push during a slide show. sendNextPullImage sends the head, and postSendResult
     * removes it when its result arrives.
     */
    public static ArrayList<FileInfo> pullFileList = new ArrayList<FileInfo>();
    private ArrayList<ParcelSliderType> sliderTypes = null;

    /**
     * Local files in the order they were added. Each FileInfo.handle equals its index, because
     * addFileList and getFileHandle hand out the current size as the new handle. Locked on itself,
     * and cleared by clearAndRelease and by a non-video releaseFromApp.
     */
    private ArrayList<FileInfo> fileInfoList = new ArrayList<FileInfo>();
    /**
     * Handle, base included, of the photo last accepted by showPhoto.
     */
    int currentHandle = 0;
    /**
     * Handle whose bytes are being sent, or -1. sendBufferedFile and sendInexistImage return early
     * when asked for this same handle, so a photo is not sent twice while its send is in progress.
     */
    private volatile int sendingHandle = -1;
    /**
     * Last handle postSendResult was told about; a result of -2 is stored as -1.
     * onShownImageNotExist compares it with showingHandle.
     */
    volatile int shownHandle = -1;
    /**
     * Set when showPhoto is called before the link is up. setConnStatus(true) posts ReconnectTask
     * while it is non-null, and onNewConnect clears it.
     */
    volatile String pendingPhotoPath = null;

    private static float minZoomStep = 0.1f;
    private static float maxZoomStep = 100.0f;

    /**
     * Last view values forwarded by syncRemoteView; showPhoto resets all of them to 0 for each new
     * photo. baseZoom holds the zoom of the first sync after that reset, so later zoom changes can
     * be measured against it.
     */
    private float prevX = 0.0f;
    private float prevY = 0.0f;
    private float zoomValue = 0.0f;
    private float prevW;
    private float prevH;
    private float prevPitch;
    private float prevRoll;
    private float baseZoom = 0.0f;
    /**
     * slideShow(true, ...) is refused with -1 while this is false. onNewConnect and a non-video
     * releaseFromApp clear it, and postSendResult posts EnableReadyTask while it is still false.
     */
    boolean canSlide = false;
    /**
     * Limits the large-photo request in syncRemoteView to once per showPhoto.
     */
    private boolean largePhotoRequested = false;
    private String currentFile = "";

    /**
     * isPhotoSendBound tracks whether the send callback is registered. isPhotoSendConnectionBound
     * tracks whether bindService accepted photoSendConnection. unbindPhotoSendService checks the
     * two separately.
     */
    IPhotoSendService photoSendService = null;
    boolean isPhotoSendBound = false;
    private boolean isPhotoSendConnectionBound = false;
    private Context context = null;

    private IPhotoSendServiceCallback photoSendCallback = new PhotoSendCallback(this);
    private ServiceConnection photoSendConnection = new PhotoSendConnection(this);
    private PhotoServiceCallback deviceCallback = new ControlLinkCallback(this);

    boolean isVideoMode = false;

    /**
     * Set when releaseFromApp starts a release from this side. setConnStatus(false) then skips
     * notifying the listener and clears the flag, so it applies to one disconnect only.
     */
    volatile boolean releasedFromLocal = false;

    /**
     * While true, showPhoto runs even without a connection, and postShowPhoto sends the photo
     * bytes directly instead of asking the remote side to show a handle. onNewConnect sets it only
     * when a device path is given.
     */
    private boolean isFirstShow = true;
    private boolean isNewConnect = false;

    /**
     * Same object as the service passed to the constructor. This reference supplies
     * getManufacturer, while the video service comes from the inherited deviceManager.
     */
    private DeviceManager mQuasanixDeviceManager = null;
    /**
     * Path that sendAssistantInfo shows once the photo send service has been started for a new
     * connection.
     */
    private String assistantDevice = null;
    boolean isSlideShow = false;

    boolean isLinkEstablished = false;
    volatile boolean isReconnecting = false;

    byte[] photoBytes = null;
    int photoSendCount = 0;
    PhotoSendListener photoCallback;

    String lastPhotoData = null;
    /**
     * Pause in milliseconds used after the first show, before unbinding, between slide-show stop
     * and restart, and in each connectAssistant wait step.
     */
    int sleepMillis = 100;

    DeviceManagerCloseListener connectListener = new DeviceManagerCloseListener(this);

    /**
     * registerCallback reads deviceManager, which super has just set, so it must stay after the
     * super call. The connection flags start cleared so that the first connectAssistant does not
     * wait for an earlier link.
     */
    public PhotoManager(Context context, String deviceIp, DeviceManager service, PhotoSendListener cb) {
        super(deviceIp, service);

        Logger.setLevel(4);

        photoCallback = cb;
        registerCallback();

        // A null service is allowed here, but postPhotoRequest later depends on
        // mQuasanixDeviceManager being set.
        if (service != null) {
            service.setCloseListener(connectListener);
            mQuasanixDeviceManager = service;
        }

        isConnected = false;
        isCallbackRegistered = false;
        isDataLinkUp = false;
        isFirstShow = true;
        isLinkEstablished = false;

        // The application context is kept so that bindPhotoSendService and unbindPhotoSendService
        // call bindService and unbindService on the same context.
        this.context = context.getApplicationContext();
        photoSendCount = 0;

        photoBytes = null;
        lastPhotoData = null;
    }

    /**
     * Returns null when the file is missing or its type is not recognised, and otherwise a
     * FileInfo with the given handle, mtime and EXIF orientation.
     */
    private FileInfo createFileInfo(String file, short handle) {
        File f = new File(file);
        if (!f.exists()) {
            return null;
        }

        FileInfo mFileInfo = new FileInfo();
        mFileInfo.path = file;
        mFileInfo.handle = handle;
        mFileInfo.lastModified = f.lastModified();
        mFileInfo.changed = false;
        // Without an orientation tag, getAttribute returns null and Integer.parseInt throws
        // NumberFormatException. That exception is caught, so orientation keeps its default
        // instead of the file being rejected.
        try {
            ExifInterface exif = new ExifInterface(file);
            int rotation = Integer.parseInt(exif.getAttribute(ExifInterface.TAG_ORIENTATION));
            mFileInfo.orientation = rotation;
        } catch (IOException | NumberFormatException e) {
            e.printStackTrace();
        }

        // Checked in fixed order. Format two is only considered for a file that already passed the
        // format-one check, and then it replaces one.
        if (PhotoTypeUtil.isFormatFour(file)) {
            mFileInfo.format = 4;
        } else if (PhotoTypeUtil.isFormatThree(file)) {
            mFileInfo.format = 3;
        } else if (PhotoTypeUtil.isFormatOne(file)) {
            mFileInfo.format = 1;
            if (PhotoTypeUtil.isFormatTwo(file)) {
                mFileInfo.format = 2;
            }
        } else {
            return null;
        }
        return mFileInfo;
    }

    /**
     * Handles a query answer in separate sections chosen by flag fields. With rotation 1, format
     * holds the number of slider types to copy from types. With scale 1, the answer concerns the
     * head of bufferHandleList: quality 0 sends that head, while any other quality drops the head
     * when width equals its handle or is -1. Buffering then continues only while showingHandle is
     * -1.
     */
    private void handlePhotoQueryData(ParcelPhotoQueryData queryData, ParcelSliderType[] types) {
        if (1 == queryData.rotation) {
            byte typeCount = queryData.format;
            if (typeCount != 0) {
                // The list is created on first use and cleared each time, so it always mirrors the
                // latest answer. The loop assumes types holds at least typeCount entries.
                if (sliderTypes == null) {
                    sliderTypes = new ArrayList<ParcelSliderType>();
                }
                sliderTypes.clear();
                for (int i = 0; i < typeCount; i++) {
                    Logger.debug(tag, "slider show tpye " + i + "name:" + types[i].sliderName);
                    sliderTypes.add(types[i]);
                }
                photoCallback.setSliderTypes(types);
            }
        }
        if (1 == queryData.mode) {
        }
        if (1 == queryData.scale) {
            // Held while reading and removing the head, so this handler and postSendResult never
            // act on the list at the same time.
            synchronized (bufferHandleList) {
                if (queryData.quality == 0) {
                    if (bufferHandleList.size() > 0) {
                        sendBufferedFile(bufferHandleList.get(0).intValue());
                    }
                } else {
                    if (bufferHandleList.size() > 0) {
                        // For example, if the head is 30007 and the answer has width 30007 with a
                        // nonzero quality, 30007 is dropped and queryNextBuffer asks about the new
                        // head.
                        boolean b1 = (queryData.width == bufferHandleList.get(0).shortValue());
                        boolean b2 = (queryData.width == -1);
                        if (b2 | b1) {
                            Logger.debug(tag, "remove buffer 0 since exist: " + (int) bufferHandleList.get(0).shortValue());
                            bufferHandleList.remove(0);
                        }
                    }
                    if (showingHandle == -1) {
                        queryNextBuffer();
                    }
                }
            }
        }
    }

    /**
     * Starts the photo send service towards the assistant at ip and port for a w by h screen. It
     * then shows assistantDevice, which onNewConnect sets, through showPhoto. A missing service
     * only logs, and the show is still attempted.
     */
    private void sendAssistantInfo(String ip, int port, int w, int h) {
        Logger.debug(tag, "assistant ip: " + ip + " port: " + assistantPort
                + " w: " + w + " h: " + h);

        if (photoSendService != null) {
            try {
                photoSendService.startPhotoSend(ip, port, w, h);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            Logger.warn(tag, "mPhotoSendService is not available");
        }
        if (assistantDevice != null) {
            showPhoto(assistantDevice, false);
        }
    }

    /**
     * Parses a reply holding the string "isExisting" and the int "Handle". If the handle is the
     * one waiting in showingHandle, it is shown remotely when present or sent otherwise. A missing
     * currentHandle that is not waiting means the large photo requested by syncRemoteView, so it
     * is sent. Any other handle is treated as the buffer head. Malformed JSON is only printed.
     */
    final void handleBuildHandleMapResponse(String rspString) {
        Logger.info(tag, "handleBuildHandleMapResponse. rspString = " + rspString);

        try {
            JSONObject mRspJsonObj = new JSONObject(rspString);
            String isExist = mRspJsonObj.getString("isExisting");
            int handle = mRspJsonObj.getInt("Handle");

            if (handle == showingHandle) {
                if (isExist.equals("true")) {
                    IQuasanixDeviceService videoService = deviceManager.getVideoService();
                    if (videoService != null) {
                        try {
                            Logger.debug(tag, "showphoto in handleBuildHandleMapResponse: " + handle);
                            videoService.showPhoto(this.clientId, false, 0, handle, false);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    } else {
                        Logger.error(tag, "Service not bounded.");
                    }
                } else {
                    Logger.info(tag, "photo does NOT exist, send it.");
                    sendInexistImage();
                }
            } else {
                // For example, with showingHandle -1 and currentHandle 30004, the reply
                // {"isExisting":"false","Handle":30004} reaches sendLargePhoto, because zoom
                // requested this map.
                if (!isExist.equals("true") && handle == currentHandle) {
                    Logger.info(tag, "large photo does NOT exist.");
                    sendLargePhoto(currentHandle);
                } else {
                    synchronized(bufferHandleList) {
                        // A missing buffered photo is sent. A present one is dropped from the head
                        // when it matches or the handle is -1, and then the next head is mapped,
                        // but only while no photo is waiting to be shown.
                        if (!isExist.equals("true")) {
                            Logger.info(tag, "not exist, bufferHandleList.size() = " + bufferHandleList.size());
                            if (bufferHandleList.size() > 0) {
                                sendBufferedFile(bufferHandleList.get(0).intValue());
                            }
                        } else {
                            Logger.info(tag, "exist, bufferHandleList.size() = " + bufferHandleList.size());
                            if (bufferHandleList.size() > 0) {
                                boolean b1 = (handle == -1);
                                boolean b2 = (handle == bufferHandleList.get(0).shortValue());
                                if (b1 | b2) {
                                    Logger.info(tag, "remove buffer 0 since exist: " + (int) bufferHandleList.get(0).shortValue());
                                    bufferHandleList.remove(0);
                                }
                            }
                            if (showingHandle == -1) {
                                buildNextHandleMap();
                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Hands raw bytes to the listener together with the configured screen size.
     */
    private void cacheImage(String path, byte[] data) {
        photoCallback.sendPhotoBlock(path, data, screenWidth, screenHeight);
    }

    /**
     * Acts on the result of a send for handle, and only while connected. Outside a slide show, it
     * clears sendingHandle, shows the handle if it is the one waiting, and otherwise, when nothing
     * waits, drops the matching buffer head and continues with queryNextBuffer or
     * buildNextHandleMap according to protocolVersion. In a slide show it drops the matching pull
     * head and sends the next, so each result drives the next send.
     */
    final void postSendResult(boolean isHandleMap, int handle) {
        if (isConnected) {
            if (!canSlide) {
                delayHandler.postDelayed(new EnableReadyTask(this), 200L);
            }
            // -2 is stored as -1, so onShownImageNotExist never treats it as a real handle.
            if (handle == -2) {
                shownHandle = -1;
            } else {
                shownHandle = handle;
            }

            if (!isSlideShow) {
                // Cleared before anything else so that sendBufferedFile and sendInexistImage
                // accept a new handle, even the same one again.
                sendingHandle = -1;
                if (showingHandle == handle) {
                    try {
                        Logger.info(tag, "show image in postSendResult: " + handle);

                        IQuasanixDeviceService videoService = deviceManager.getVideoService();
                        if (videoService != null) {
                            Logger.debug(tag, "showphoto in postSendResult: " + handle);
                            videoService.showPhoto(this.clientId, false, 0, handle, false);
                        } else {
                            Logger.error(tag, "Service not bounded.");
                        }
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                } else {
                    if (-1 == showingHandle) {
                        synchronized(bufferHandleList) {
                            if (bufferHandleList.size() > 0) {
                                Logger.debug(tag, "file send ok, try to query next");
                                if (handle == bufferHandleList.get(0).intValue()) {
                                    bufferHandleList.remove(0);
                                }
                            }
                            // Held across the version check, so the query or handle-map request is
                            // issued for a head that cannot change meanwhile.
                            if (protocolVersion <= 1010) {
                                queryNextBuffer();
                            } else {
                                buildNextHandleMap();
                            }
                        }
                    }
                }
            } else {
                Logger.info(tag, "slide show send ok: " + handle);
                synchronized (pullFileList) {
                    if (pullFileList.size() > 0) {
                        // Pull entries store list handles, so the base is added before comparing.
                        // For example, entry handle 3 with base 30000 matches a result of 30003.
                        if (handle == pullFileList.get(0).handle + handleBase) {
                            Logger.debug(tag, "pull file sendok, remove it: " + handle);
                            pullFileList.remove(0);
                            // The next pull image is sent whether or not the handle matched, so an
                            // unexpected result does not stall the chain.
                            sendNextPullImage();
                        } else {
                            Logger.info(tag, "pull file sendok, handle not the sent one: " + handle);
                            sendNextPullImage();
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns the list handle, without base, for path. A known path first has its mtime and
     * orientation refreshed, and if either changed a clean is sent for it before returning. An
     * unknown path is appended with handle equal to the current size, and a missing or unsupported
     * one returns -1. For example, with 3 entries a new valid path gets handle 3.
     */
    private short getFileHandle(String file) {
        synchronized (fileInfoList) {
            int count = fileInfoList.size();
            if (count > 0) {
                for (int i = 0; i < count; i++) {
                    if (file.compareTo(fileInfoList.get(i).path) == 0) {
                        // check whether photo is recently changed
                        updateFileInfo(i);
                        if (fileInfoList.get(i).changed) {
                            Logger.debug(tag, "photo changed, clean it before to show");
                            sendPhotoClean(fileInfoList.get(i).handle);
                        }
                        return fileInfoList.get(i).handle;
                    }
                }
            }
            // Still inside the lock, so count remains the size the new entry is appended at,
            // keeping handle equal to index.
            FileInfo mFileInfo = createFileInfo(file, (short) count);
            if (mFileInfo != null) {
                fileInfoList.add(mFileInfo);
                return (short) count;
            } else {
                return -1;
            }
        }
    }

    private void sendPhotoClean(short handle) {
        IQuasanixDeviceService videoService = deviceManager.getVideoService();
        if (videoService != null) {
            try {
                Logger.debug(tag, "send photoclean: " + (int) handle);
                videoService.cleanPhoto(this.clientId, false, handle);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends a clean for the full handle, base included. showPhoto uses it when called with
     * isSlipShow.
     */
    private void notifyHandle(int handle) {
        try {
            IQuasanixDeviceService videoService = deviceManager.getVideoService();
            if (videoService != null) {
                videoService.cleanPhoto(this.clientId, false, handle);
            } else {
                Logger.warn(tag, "Service not bounded.");
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces buffering with a slide-show pull of the given handles. The buffer list is emptied
     * so postSendResult no longer continues it. The array is cloned because addPullImage rewrites
     * handles in place. A send is started only if the pull list was empty before, since otherwise
     * the existing chain in postSendResult already continues.
     */
    private void resetPullList(int[] handles) {
        boolean needPull = false;
        synchronized (bufferHandleList) {
            bufferHandleList.clear();
        }
        int[] tmpHandles = (int[])handles.clone();
        synchronized (pullFileList) {
            if (pullFileList.size() <= 0) {
                needPull = true;
            }
        }
        addPullImage(tmpHandles);
        if (needPull) {
            sendNextPullImage();
        }
    }

    /**
     * Takes a list index, not a handle. It is true only when the index is in range and the file is
     * still on disk.
     */
    private boolean isFileExist(Integer handle) {
        if (handle > -1 && handle < fileInfoList.size()) {
            File f = new File(fileInfoList.get(handle).path);
            if (f.exists()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reports the link state to the listener. With true, it stops the connect timeout, reports 1,
     * and replays a deferred showPhoto through ReconnectTask on the inherited handler. With false,
     * it reports 0 unless releaseFromApp started the release, and it clears the slide-show flag.
     */
    private void setConnStatus(boolean stat) {
        Logger.debug(tag, "setConnStatus for connection");
        if (stat) {
            cancelConnectTimer("connect status is OK");
            photoCallback.setHandle(1);
            if (pendingPhotoPath != null) {
                handler.post(new ReconnectTask(this));
            }
        } else {
            Logger.debug(tag, "in setConnStatus(), mReleaseFromLoc: " + releasedFromLocal);
            if (!releasedFromLocal) {
                photoCallback.setHandle(0);
            } else {
                releasedFromLocal = false;
            }
            if (isSlideShow) {
                isSlideShow = false;
            }
        }
    }

    /**
     * Closes this client on the video service; any exception is logged. The slide-show flag is
     * cleared even if the close failed.
     */
    private void closeDevice() {
        try {
            IQuasanixDeviceService videoService = deviceManager.getVideoService();
            if (videoService != null) {
                videoService.close(clientId);
                Logger.debug(tag, "closed.");
            } else {
                Logger.error(tag, "Service not bounded.");
            }
        } catch (Exception e) {
            Logger.error(tag, "Release error. " + e.toString());
            e.printStackTrace();
        }

        if (isSlideShow) {
            isSlideShow = false;
        }
    }

    /**
     * Sends cleanPhoto with true and handle 0 instead of a single handle. clearAndRelease uses it
     * after emptying the local list.
     */
    private void sendRelease() {
        try {
            if (deviceManager != null) {
                IQuasanixDeviceService videoService = deviceManager.getVideoService();
                if (videoService != null) {
                    videoService.cleanPhoto(this.clientId, true, 0);
                } else {
                    Logger.error(tag, "Service not bounded.");
                }
            } else {
                Logger.error(tag, "mQuasanixDeviceManager not exist.");
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Any failure, including deviceManager being null, is caught and logged. Callers therefore
     * continue even without a registered callback.
     */
    void registerCallback() {
        try {
            Logger.debug(tag, "registerCallback");
            IQuasanixDeviceService videoService = deviceManager.getVideoService();
            if (videoService != null) {
                videoService.registerCallback(deviceCallback);
                Logger.debug(tag, "register callback done.");
            } else {
                Logger.error(tag, "Service not bounded.");
            }
        } catch (Exception e) {
            Logger.error(tag,  "register callback error. " + e.toString());
            e.printStackTrace();
        }
    }

    void registerPhotoSendCallback() {
        try {
            Logger.debug(tag, "registerPhotoSendServiceCallback");
            if (photoSendService !=null) {
                photoSendService.setCallback(photoSendCallback);
                Logger.debug(tag, "register photo send callback done.");
            } else {
                Logger.error(tag, "Service not bounded.");
            }
        } catch (Exception e) {
            Logger.error(tag, "register photo send callback error. " + e.toString());
            e.printStackTrace();
        }
    }

    /**
     * isCallbackRegistered is cleared even when the remote call failed or the service was gone, so
     * the local state always reads as released afterwards.
     */
    private void removeCallback() {
        try {
            Logger.debug(tag, "removeCallback");
            IQuasanixDeviceService videoService = deviceManager.getVideoService();
            if (videoService != null) {
                videoService.removeCallback();
                Logger.debug(tag, "remove callback done.");
            } else {
                Logger.error(tag, "Service not bounded.");
            }
        } catch (Exception e) {
            Logger.error(tag, "Remove callback error. " + e.toString());
            e.printStackTrace();
        }

        isCallbackRegistered = false;
    }

    /**
     * Does nothing but log when no service is bound.
     */
    final void removePhotoSendCallback() {
        try {
            Logger.debug(tag, "removePhotoSendServiceCallback");
            if (photoSendService !=null) {
                photoSendService.clearCallback();
                Logger.debug(tag, "remove photo send callback done.");
            } else {
                Logger.error(tag, "Service not bounded.");
            }
        } catch (Exception e) {
            Logger.error(tag, "Remove callback error. " + e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Turns remote handles into list indexes and appends the matching existing files to
     * pullFileList. An index past the end wraps modulo the list size: with base 30000 and 10
     * files, 30012 becomes 2, while 30003 becomes 3. Handles with no entry, or whose file is gone,
     * are skipped, and repeated handles are added again. Locks are taken in the order fileInfoList
     * then pullFileList.
     */
    private void addPullImage(int[] handles) {
        synchronized (fileInfoList) {
            int fileCount = fileInfoList.size();
            int expectedCount = handles.length;
            for (int i = 0; i < expectedCount; i++) {
                if (handles[i] - handleBase >= fileCount) {
                    handles[i] = (handles[i] - handleBase) % fileCount;
                } else {
                    handles[i] -= handleBase;
                }
            }
            Logger.debug(tag, "add pull image :" + expectedCount);
            synchronized (pullFileList) {
                for (int i = 0; i < expectedCount; i++) {
                    for (int j = 0; j < fileCount; j++) {
                        FileInfo fileInfo = fileInfoList.get(j);
                        if (fileInfo.handle == handles[i]) {
                            File f = new File(fileInfo.path);
                            if (f.exists()) {
                                Logger.debug(tag, "add pull image handle:" + handles[i]);
                                pullFileList.add(fileInfo);
                                break;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Binds only while no send callback is registered. isPhotoSendConnectionBound records an
     * accepted bind so that unbindPhotoSendService unbinds it even if no service object has
     * arrived yet.
     */
    private void bindPhotoSendService() {
        Logger.debug(tag, "enter bindPhotoSendService");
        if (!isPhotoSendBound) {
            Intent intent = new Intent("evlerio.quasanix.photosend.aidl.IPhotoSendService.tvassistant");
            boolean sendBound = context.bindService(intent, photoSendConnection, Context.BIND_AUTO_CREATE);
            if (sendBound) {
                isPhotoSendConnectionBound = true;
                Logger.debug(tag, "bind photosendService.");
            } else {
                Logger.error(tag, "bind photosendService failed.");
            }
        }
    }

    /**
     * Rebuilds the neighbour queue around currentHandle under the buffer lock. On the first show,
     * the bytes are sent directly (except in a slide show) and the thread then pauses. Later shows
     * set showingHandle and ask the remote side to show the handle, and the result handlers send
     * it if the remote side lacks it.
     */
    private void postShowPhoto() {
        synchronized (bufferHandleList) {
            try {
                bufferHandleList.clear();
                fillBufferHandles();

                if (isFirstShow) {
                    if (!isSlideShow) {
                        Logger.debug(tag, "send first directly");
                        sendFirstImage();
                    }
                    isFirstShow = false;
                    try {
                        Thread.sleep(sleepMillis);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                } else {
                    showingHandle = currentHandle;

                    IQuasanixDeviceService videoService = deviceManager.getVideoService();
                    if (videoService != null) {
                        Logger.debug(tag, "showphoto in postShowPhoto: " + currentHandle);
                        videoService.showPhoto(clientId, false, 0, currentHandle, false);
                    } else {
                        Logger.error(tag, "Service not bounded.");
                    }
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Takes a list index. changed is reset first and then set if either the mtime or the EXIF
     * orientation differs from what is stored. For example, a stored orientation of 1 and a file
     * now reading 6 stores 6 and marks the entry changed, so the next send passes the changed
     * flag.
     */
    private void updateFileInfo(int handle) {
        Logger.debug(tag, "enter updateFileInfo");
        String file = fileInfoList.get(handle).path;
        fileInfoList.get(handle).changed = false;
        File f = new File(file);
        long mLastModTime = f.lastModified();

        if (mLastModTime != fileInfoList.get(handle).lastModified) {
            fileInfoList.get(handle).lastModified = mLastModTime;
            fileInfoList.get(handle).changed = true;
            Logger.debug(tag, "last modified time changed");
        }

        try {
            ExifInterface exif = new ExifInterface(file);
            int rotation = Integer.parseInt(exif.getAttribute(ExifInterface.TAG_ORIENTATION));
            if (rotation != fileInfoList.get(handle).orientation) {
                fileInfoList.get(handle).orientation = rotation;
                fileInfoList.get(handle).changed = true;
                Logger.debug(tag, "exif check rotation changed");
            }
        } catch (IOException | NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * Waits for an existing link to drop, polling isConnected every sleepMillis. At 100 ms it
     * gives up quietly after 29 sleeps, about 2.9 s, without connecting. Then it starts the
     * connect timeout, registers the device callback, authenticates through the superclass and
     * starts the data send.
     */
    void connectAssistant(String ip, int serverPort, int dataPort,
                          int width, int height)
            throws QuasanixException {
        int waitCount = 0;

        // When both the callback and the data link are already gone, the connection flag is
        // cleared so that the wait loop below does not run.
        if (!isCallbackRegistered && !isDataLinkUp) {
            Logger.info(tag, "already released");
            isConnected = false;
        }

        while (isConnected) {
            waitCount++;
            if (waitCount < 30) {
                try {
                    Thread.sleep(sleepMillis);
                } catch (Exception e) {
                    Logger.error(tag, e.toString());
                }
            } else {
                String error = "Timeout for existing link to disconnecte";
                Logger.error(tag, error);
                return;
            }
        }

        startConnectTimer();
        registerCallback();
        super.startAuthentication(ip, serverPort);
        isLinkEstablished = true;
        sendAssistantInfo(ip, dataPort, width, height);
    }

    /**
     * A cancelled java.util.Timer cannot schedule again, so the reference is dropped and
     * startConnectTimer creates a new one.
     */
    public void cancelConnectTimer(String slogon) {
        if (connectTimer != null) {
            connectTimer.cancel();
            connectTimer.purge();
            connectTimer = null;
        }
        Logger.debug(tag, "connect respond timer is canceled. " + slogon);
    }

    @SuppressLint("NewApi")
    public void onNewConnect(String ip, int serverPort, int dataPort, int width, int height, String device) {
        Logger.info(tag, "New connect coming, mIsConnected: " + this.isConnected);
        if (ip == null || ip.isEmpty()) {
            String err = "invalide ip connect, stop!";
            Logger.error(tag, err);
            return;
        }

        assistantDevice = device;
        currentFile = device;
        canSlide = false;

        if (isVideoMode) {
            isVideoMode = false;
            photoCallback.setHandle(1);
            return;
        }

        // A device path makes the next showPhoto a first show, which sends bytes directly even
        // before isConnected is set.
        if (device != null) {
            isFirstShow = true;
        } else {
            isFirstShow = false;
        }
        pendingPhotoPath = null;
        isNewConnect = true;
        releasedFromLocal = false;
        shownHandle = -1;
        isReconnecting = false;

        isPhotoSendBound = true;
        registerPhotoSendCallback();

        try {
            connectAssistant(ip, serverPort, dataPort, width, height);
        } catch (QuasanixException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends data in one call when it is under 262144 bytes. Otherwise it announces the block count
     * and total length, then sends the blocks in order. For example, 600000 bytes gives 2 full
     * blocks of 262144 and a last one of 75712, and 524288 bytes gives exactly 2 full blocks.
     */
    void sendImageData(String path, byte[] data, int type, int handle, boolean isLarge, boolean rotationChanged) {
        Logger.info(tag, "send image from gallery cache, length: " + data.length + " handle: " + handle);

        try {
            int leftLen = data.length;
            int maxPackageLength = 262144;
            if (leftLen < maxPackageLength) {
                if (photoSendService != null) {
                    photoSendService.sendPhotoData(path, data, handle, type, isLarge, rotationChanged);
                } else {
                    Logger.info(tag, "photo send service not exist");
                }
            } else {
                // large data is passed over aidl in blocks of at most maxPackageLength bytes
                int packageCount = leftLen / maxPackageLength;
                if (leftLen % maxPackageLength != 0) {
                    packageCount++;
                }
                leftLen = data.length;
                Logger.debug(tag, "send photo data in blocks on aidl: " + packageCount);

                if (photoSendService != null) {
                    photoSendService.beginMultiBlockPhoto(path, type, packageCount, handle, leftLen, isLarge, rotationChanged);
                } else {
                    Logger.info(tag, "photo send service not exist");
                }
                for (int i = 0; i < packageCount; i++) {
                    byte[] block;

                    // Only the last block can be shorter, and its length is whatever is left after
                    // the full blocks.
                    if (leftLen > maxPackageLength) {
                        block = new byte[maxPackageLength];
                        System.arraycopy(data, i * maxPackageLength, block, 0, maxPackageLength);

                        if (photoSendService != null) {
                            photoSendService.receiveMultiBlockPhoto(block, i, maxPackageLength);
                        } else {
                            Logger.info(tag, "photo send service not exist");
                        }
                    } else {
                        block = new byte[leftLen];
                        System.arraycopy(data, i * maxPackageLength, block, 0, leftLen);

                        if (photoSendService != null) {
                            photoSendService.receiveMultiBlockPhoto(block, i, leftLen);
                        } else {
                            Logger.info(tag, "photo send service not exist");
                        }
                    }

                    leftLen -= maxPackageLength;
                }
            }
        } catch (DeadObjectException e) {
            Logger.warn(tag, "mPhotoSendService dead:" + e.toString());
            photoSendService = null;
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the path of the photo at handle minus base with the large flag set, and records it as
     * sendingHandle. The changed flag goes out once and is then cleared.
     */
    private void sendLargePhoto(int handle) {
        synchronized (fileInfoList) {
            sendingHandle = handle;
            Logger.error(tag, "send large photo: " + sendingHandle);
            FileInfo fileInfo = fileInfoList.get(handle - handleBase);
            try {
                photoSendService.setPhotoInfo(fileInfo.path, (short)sendingHandle, fileInfo.format, true, fileInfo.changed, true);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            fileInfo.changed = false;
        }
    }

    /**
     * Sends a buffered neighbour unless it is already being sent. The listener supplies scaled
     * bytes; when it returns null, only path, handle and format go through setPhotoInfo. The
     * changed flag is sent once and then cleared under the list lock.
     */
    private void sendBufferedFile(int handle) {
        if (sendingHandle == handle) {
            return;
        }

        Logger.info(tag, "buffer file not exit, send it: "
                + String.valueOf(bufferHandleList.get(0)) + " sendingHandle: " + sendingHandle);
        sendingHandle = handle;
        FileInfo fileInfo = fileInfoList.get(handle - handleBase);
        byte[] data = photoCallback.getPhotoData(fileInfo.path, screenWidth, screenHeight);

        synchronized (fileInfoList) {
            if (data == null) {
                try {
                    photoSendService.setPhotoInfo(fileInfo.path, (short)handle, fileInfo.format, false, fileInfo.changed, false);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            } else {
                sendImageData(fileInfo.path, data, fileInfo.format, (short)handle, false, fileInfo.changed);
            }
            fileInfo.changed = false;
        }
    }

    private boolean hasFileInList(String file) {
        synchronized (fileInfoList) {
            int count = fileInfoList.size();
            if (count > 0) {
                for (int i = 0; i < count; i++) {
                    if (file.compareTo(fileInfoList.get(i).path) == 0) {
                        return true;
                    }
                }
            }
            return false;
        }
    }

    /**
     * Sends the photo in showingHandle that the remote side lacks, skipping it if it is already
     * being sent. The flow matches sendBufferedFile, but with the fourth setPhotoInfo flag true
     * and isLarge true for raw bytes.
     */
    private void sendInexistImage() {
        int handle = showingHandle;
        if (sendingHandle == handle) {
            return;
        }

        Logger.info(tag, "send the inexist image: " + handle
                + " sendingHandle: " + sendingHandle);
        sendingHandle = handle;
        int index = handle - handleBase;
        FileInfo fileInfo = fileInfoList.get(index);
        byte[] data = photoCallback.getPhotoData(fileInfo.path, screenWidth, screenHeight);

        synchronized (fileInfoList) {
            if (data == null) {
                try {
                    photoSendService.setPhotoInfo(fileInfo.path, (short)sendingHandle, fileInfo.format, true, fileInfo.changed, false);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            } else {
                Logger.debug(tag, "send image data in sendImage");
                sendImageData(fileInfo.path, data, fileInfo.format, (short)sendingHandle, true, fileInfo.changed);
            }
            fileInfo.changed = false;
        }
    }

    /**
     * isDataLinkUp is cleared here only when there is no service or the cancel call fails. After a
     * successful cancel it is left unchanged.
     */
    private void disconnectDataLink() {
        if (photoSendService != null) {
            try {
                photoSendService.cancelPhotoSend();
            } catch (RemoteException e) {
                e.printStackTrace();
                Logger.debug(tag,  "data link is disconnected already");
                isDataLinkUp = false;
            }
        } else {
            Logger.debug(tag,  "data link is disconnected already");
            isDataLinkUp = false;
        }
    }

    /**
     * Sends currentHandle directly for the first show. showingHandle becomes -1, so when its
     * result arrives postSendResult moves on to the buffer queue instead of issuing showPhoto.
     */
    private void sendFirstImage() {
        showingHandle = -1;
        sendingHandle = currentHandle;
        int index = sendingHandle - handleBase;
        FileInfo fileInfo = fileInfoList.get(index);
        byte[] data = photoCallback.getPhotoData(fileInfo.path, screenWidth, screenHeight);

        synchronized (fileInfoList) {
            if (data == null) {
                try {
                    if (photoSendService == null) {
                        Logger.warn(tag, "mPhotoSendService is not available");
                        return;
                    }
                    photoSendService.setPhotoInfo(fileInfo.path, (short)sendingHandle, fileInfo.format, true, fileInfo.changed, false);
                    Logger.info(tag, "sent the first image: " + currentHandle +  " sendingHandle: " + index);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            } else {
                Logger.debug(tag, "send image data in sendFirstImage");
                sendImageData(fileInfo.path, data, fileInfo.format, (short)sendingHandle, true, fileInfo.changed);
            }
            fileInfo.changed = false;
        }
    }

    final void notifyListener(int status) {
        if (this.photoCallback != null) {
            this.photoCallback.setHandle(status);
        }
    }

    /**
     * unbind PhotoSendService.
     */
    final void unbindPhotoSendService() {
        // The callback is removed before unbinding; unbindService is called while a service
        // object is held or a bind made here is still registered.
        Logger.debug(tag, "enter unbindPhotoSendService");

        // Pauses for sleepMillis before the callback is removed and the service unbound.
        try {
            Thread.sleep(sleepMillis);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        if (isPhotoSendBound) {
            removePhotoSendCallback();
            isPhotoSendBound = false;
        } else {
            Logger.warn(tag, "mPhotoSendService not bound.");
        }

        if (photoSendService != null || isPhotoSendConnectionBound) {
            Logger.debug(tag, "to unbind photo send service");
            context.unbindService(photoSendConnection);
            isPhotoSendConnectionBound = false;
            photoSendService = null;
        }
    }

    /**
     * Asks the video service to request a photo, passing the manufacturer name. Any exception,
     * including a missing device manager, is logged.
     */
    void postPhotoRequest() {
        try {
            String deviceName = mQuasanixDeviceManager.getManufacturer();
            IQuasanixDeviceService videoService = deviceManager.getVideoService();
            if (videoService != null) {
                String slogon = "To post request, device name: " + deviceName;
                Logger.info(tag, slogon);
                try {
                    videoService.requestPhoto(this.clientId, deviceName);
                    Logger.debug(tag, "call photo request success");
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            } else {
                Logger.error(tag, "Service not bounded.");
            }
        } catch (Exception e) {
            Logger.error(tag, "send photo request error. " + e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Returns 0 when the show is issued, -1 when the link is down and the path is kept for later,
     * -2 for a missing or unsupported file, and -3 for a null name, since new File(null) throws
     * NullPointerException.
     */
    public int showPhoto(String filename, boolean isSlipShow) {
        Logger.info(tag, "enter showPhoto: " + filename);

        try {
            File f = new File(filename);
            if (!f.exists()) {
                String err = "in showPhoto, file not exist :" + filename;
                Logger.debug(tag, err);
                return -2;
            }
        } catch (NullPointerException e) {
            String err = " show photo file name is null";
            Logger.error(tag, err);
            e.printStackTrace();
            return -3;
        }

        // Clears the view state so that the first syncRemoteView for this photo records a new
        // baseZoom and may request the large photo again.
        prevX = prevY = prevW = prevH = prevPitch = prevRoll = zoomValue = baseZoom = 0.0f;
        largePhotoRequested = false;
        isVideoMode = false;

        // The first show is let through while disconnected, because postShowPhoto then sends bytes
        // directly.
        if (!isConnected & !isFirstShow) {
            String err = "in showPhoto, data link not connected";
            Logger.debug(tag, err);
            pendingPhotoPath = filename;
            return -1;
        }
        Logger.debug(tag, "in showPhoto, show file: " + filename);
        pendingPhotoPath = null;
        currentHandle = getFileHandle(filename);
        if (currentHandle < 0) {
            Logger.info(tag, "Not find file in list");
            return -2;
        }
        // For example, list handle 4 under base 30000 becomes 30004, the value every later remote
        // call uses.
        currentHandle += handleBase;

        if (isSlipShow) {
            notifyHandle(currentHandle);
        }

        Logger.debug(tag, "in showPhoto, index = " + currentHandle);
        postShowPhoto();
        return 0;
    }

    /**
     * Appends the valid files with handles that continue from the current size. A skipped file
     * does not use up a handle, so with 2 entries, adding a, an unsupported file and c gives a=2
     * and c=3. Returns 0 in all cases.
     */
    public int addFileList(ArrayList<String> fileList) {
        int size = fileList.size();
        synchronized (fileInfoList) {
            short i = 0;
            if (fileInfoList.size() > 0) {
                i = (short) fileInfoList.size();
            }
            for (int j = 0; j < size; j++) {
                FileInfo mFileInfo = createFileInfo(fileList.get(j), i);
                if (mFileInfo != null) {
                    i = (short)(i + 1);
                    fileInfoList.add(mFileInfo);
                }
            }
        }
        // When currentFile is unset or no longer listed, it moves to the first entry.
        if (currentFile == null || !hasFileInList(currentFile)) {
            if (fileInfoList.size() > 0) {
                currentFile = fileInfoList.get(0).path;
            }
            // a new list gets the other handle base so its handles differ from the previous list
            if (handleBase == handleBaseSmall) {
                handleBase = handleBaseLarge;
            } else {
                handleBase = handleBaseSmall;
            }
        }

        return 0;
    }

    /**
     * Forwards pan, zoom and tilt for the current photo, but only while connected and with
     * currentHandle inside the list. w, h, pitch and roll must each have a magnitude of at least 1
     * and zoom at least 0.0001. At least one value must also have moved by its threshold: 0.5, or
     * 0.1 for zoom. For example, x going from 10 to 10.3 with nothing else changed is not sent.
     */
    public void syncRemoteView(float x, float y, float w, float h, float pitch, float roll, float zoom) {
        if (isConnected) {
            if (fileInfoList.size() > 0 && currentHandle - handleBase >= 0 && currentHandle - handleBase < fileInfoList.size()) {
                if (!(Math.abs(w) < 1.0F) && !(Math.abs(h) < 1.0F) && !(Math.abs(pitch) < 1.0F) && !(Math.abs(roll) < 1.0F)
                        && !(Math.abs(zoom) < 0.0001) && (!(Math.abs(prevX - x) < 0.5)
                        || !(Math.abs(prevY - y) < 0.5) || !(Math.abs(zoomValue - zoom) < 0.1)
                        || !(Math.abs(prevW - w) < 0.5) || !(Math.abs(prevH - h) < 0.5)
                        || !(Math.abs(prevPitch - pitch) < 0.5) || !(Math.abs(prevRoll - roll) < 0.5))) {
                    // zoomValue is 0 only on the first accepted call after showPhoto, so baseZoom
                    // takes the starting zoom.
                    if (zoomValue == 0.0F) {
                        baseZoom = zoom;
                    }
                    prevX = x;
                    prevY = y;
                    prevW = w;
                    prevH = h;
                    prevPitch = pitch;
                    prevRoll = roll;
                    zoomValue = zoom;
                    // zoomed away from the first zoom: the large photo is needed once
                    if (protocolVersion >= 1009 && !largePhotoRequested && showingHandle == -1
                            && Math.abs(baseZoom - zoom) > 0.01) {
                        largePhotoRequested = true;
                        if (protocolVersion <= 1010) {
                            sendLargePhoto(currentHandle);
                        } else {
                            sendBuildHandleMap(currentHandle, true);
                        }
                    }
                    try {
                        IQuasanixDeviceService videoService = deviceManager.getVideoService();
                        if (videoService != null) {
                            // The view is synced only when the photo is not still waiting in
                            // showingHandle. Coordinates are truncated to int before sending.
                            if (currentHandle != showingHandle) {
                                int[] view = {(int) x, (int) y, (int) w, (int) h, (int) pitch, (int) roll};
                                if (videoService.syncRemoteView(this.clientId, currentHandle, view, zoom) == 0) {
                                    Logger.debug(tag, "Sync remote view by reset success");
                                } else {
                                    Logger.debug(tag, "Sync remote view by reset failed!");
                                }
                            }
                        } else {
                            Logger.error(tag, "Service not bounded.");
                        }
                    } catch (Exception e) {
                        Logger.error(tag, "SyncRemoteViewByReset error: " + e.toString());
                    }
                }
            } else {
                Logger.warn(tag, "invalid operation, index: " + currentHandle + " listsize: " + fileInfoList.size());
            }
        }
    }

    /**
     * Empties the local list and asks the remote side to clean everything. The returned value is
     * always 0.
     */
    public int clearAndRelease() {
        isSlideShow = false;

        synchronized (fileInfoList) {
            fileInfoList.clear();
        }

        sendRelease();
        return 0;
    }

    /**
     * Starting requires canSlide, while stopping is always allowed. A stop is sent only when the
     * state actually changes, whereas every start is sent, so a new time can be applied. Nothing
     * is sent until authenticated. Returns -1 when starting is refused.
     */
    public int slideShow(boolean start, int time) {
        int result = 0;
        if (start) {
            Logger.error(tag, "call to slide show");
        }
        if (canSlide || !start) {
            if (isSlideShow != start || start) {
                isSlideShow = start;
                if (authenticated) {
                    sendSliderShow(time);
                }
            }
        } else {
            result = -1;
            Logger.error(tag, "can't slide yet");
        }
        return result;
    }

    /**
     * Starting a slide show empties pullFileList first, so photos left from an earlier show are
     * not pushed. The show command carries the flag and time, with handle 0 and the final flag
     * true.
     */
    void sendSliderShow(int time) {
        try {
            IQuasanixDeviceService videoService = deviceManager.getVideoService();
            if (videoService != null) {
                Logger.debug(tag, "To slider show with type: " + time);
                if (isSlideShow) {
                    synchronized (pullFileList) {
                        if (pullFileList.size() > 0) {
                            pullFileList.clear();
                        }
                    }
                }
                try {
                    int ret = videoService.showPhoto(this.clientId, isSlideShow, time, 0, true);
                    if (ret == 0) {
                        Logger.debug(tag, "send photo show success.");
                    } else {
                        Logger.error(tag, "send photo show failed.");
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            } else {
                Logger.error(tag, "Service not bounded, can not photo show.");
            }
        } catch (Exception e) {
            Logger.error(tag, "photo show error: " + e.toString());
            e.printStackTrace();
        }
    }

    /**
     * For -12 the current photo is sent again. During a slide show, the show is stopped first, the
     * thread pauses, and the show restarts afterwards with time 1. Any other code releases the
     * link, reports the code and notifies the listener of the release.
     */
    public void handleErrorCode(int errorCode) {
        if (errorCode == -12) {
            if (!isSlideShow) {
                showingHandle = currentHandle;
                sendInexistImage();
            } else {
                slideShow(false, 1);
                try {
                    Thread.sleep(sleepMillis);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                showingHandle = currentHandle;
                sendInexistImage();
                slideShow(true, 1);
            }
        } else {
            releaseFromApp(false);
            photoCallback.reportError(errorCode);
            photoCallback.notifyReleased();
        }
    }

    public void cancelOfferTimer(String slogon) {
        if (offerTimer != null) {
            offerTimer.cancel();
            offerTimer.purge();
            offerTimer = null;
        }
        Logger.debug(tag, "Offer timer is canceled. " + slogon);
    }

    /**
     * Binds the photo send service. This must happen before onNewConnect registers its callback.
     */
    public void reset() {
        bindPhotoSendService();
    }

    public void stopPhotoSend() {
        unbindPhotoSendService();
    }

    /**
     * Each flag sets one field to 1. width is sent only with a size query and is compared back in
     * handlePhotoQueryData.
     */
    void postQuery(boolean querySliderType, boolean queryMode, boolean querySize, short width) {
        Logger.debug(tag, "post query");
        ParcelPhotoQueryData queryData = new ParcelPhotoQueryData();
        if (querySliderType) {
            queryData.rotation = 1;
        }
        if (queryMode) {
            queryData.mode = 1;
        }
        if (querySize) {
            queryData.scale = 1;
            queryData.width = width;
        }

        try {
            IQuasanixDeviceService videoService = deviceManager.getVideoService();
            if (videoService != null) {
                videoService.queryData(this.clientId, queryData);
                Logger.debug(tag, "call success");
            } else {
                Logger.error(tag, "Service not bounded.");
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns 1 if nothing was registered, and 0 otherwise. In video mode only the buffered
     * neighbours are dropped and the link stays. Otherwise the release flag is set first, then
     * files are cleared, the data link is cancelled, the device is closed and the callback
     * removed.
     */
    public int releaseFromApp(boolean videoMode) {
            Logger.info(tag, "Release from APP");
            isVideoMode = videoMode;
            if (isVideoMode) {
                Logger.info(tag, "switch 2 video");
                if (bufferHandleList.size() > 0) {
                    synchronized (bufferHandleList) {
                        Logger.info(tag, "skip buffered photo sending");
                        bufferHandleList.clear();
                    }
                }
            } else {
                canSlide = false;
                if (isCallbackRegistered || isDataLinkUp) {
                    releasedFromLocal = true;
                    synchronized (fileInfoList) {
                        fileInfoList.clear();
                    }
                    disconnectDataLink();
                    Logger.debug(tag,  "to close");
                    closeDevice();
                    removeCallback();
                } else {
                    Logger.info(tag, "already released");
                    return 1;
                }
            }
        return 0;
    }

    /**
     * Queues the neighbours of currentHandle nearest first, alternating after and before. For
     * example, index 5 of 8 files with the short window gives 6, 4, 7, 3, each plus base. A list
     * of one file queues nothing. Callers hold bufferHandleList, so the lock order is the buffer
     * list then the file list.
     */
    private void fillBufferHandles() {
        synchronized (fileInfoList) {
            int index = currentHandle - handleBase;
            int windowSize = shortWindow;
            if (fileInfoList.size() > 1) {
                if (protocolVersion >= 1009) {
                    windowSize = longWindow;
                }
                for (int i = 1; i < windowSize; i++) {
                    if (isFileExist(index + i)) {
                        bufferHandleList.add(currentHandle + i);
                    }
                    if (isFileExist(index - i)) {
                        bufferHandleList.add(currentHandle - i);
                    }
                }
            }
            Logger.debug(tag, "bufferhandlelist size: " + bufferHandleList.size()
                    + "index: " + currentHandle
                    + "filelist size: " + fileInfoList.size());
        }
    }

    /**
     * Outside a slide show, a photo the remote side reports as missing is shown again if the last
     * send result was for it. Otherwise it is sent.
     */
    final void onShownImageNotExist()
    {
        if (!isSlideShow) {
            if (shownHandle == showingHandle) {
                IQuasanixDeviceService videoService = deviceManager.getVideoService();
                if (videoService != null) {
                    try {
                        Logger.debug(tag, "showphoto in ShownImageNotExist: " + showingHandle);
                        videoService.showPhoto(this.clientId, false, 0, showingHandle, false);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                } else {
                    Logger.error(tag, "Service not bounded.");
                }
            } else {
                sendInexistImage();
            }
        }
    }

    /**
     * Asks whether the remote side has the buffer head, sending the handle in the short width
     * field. A base of 30000 plus an index fits only while the index stays below 2768.
     * handlePhotoQueryData matches the reply's width against this same head.
     */
    public void queryNextBuffer() {
        if (bufferHandleList.size() > 0) {
            ParcelPhotoQueryData queryData = new ParcelPhotoQueryData();
            Logger.debug(tag, "Query next buffer image: " + (int) bufferHandleList.get(0).shortValue());
            queryData.scale = 1;
            queryData.width = bufferHandleList.get(0).shortValue();
            try {
                IQuasanixDeviceService videoService = deviceManager.getVideoService();
                if (videoService != null) {
                    videoService.queryData(this.clientId, queryData);
                } else {
                    Logger.error(tag, "Service not bounded.");
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Requests a handle map for the buffer head, not a large one. Nothing happens when the queue
     * is empty.
     */
    public void buildNextHandleMap() {
        if (bufferHandleList.size() > 0) {
            Logger.info(tag, "build handle map for next buffer image: " + (int) bufferHandleList.get(0).shortValue());
            sendBuildHandleMap(bufferHandleList.get(0).shortValue(), false);
        }
    }

    /**
     * Sends the handle, version, format, the device id and an MD5 of the absolute path, mtime and
     * length, so an edited file produces a new key. It only runs while connected and when the list
     * is not empty. Any failure, JSON or system service included, is logged.
     */
    private void sendBuildHandleMap(int handle, boolean isLarge) {
        Logger.info(tag, "buildHandleMap, handle = " + handle + " isLarge = " + isLarge);
        if (isConnected) {
            if (fileInfoList.size() > 0 && ((handle - handleBase) <= fileInfoList.size())) {
                try {
                    FileInfo mFileInfo = fileInfoList.get(handle - handleBase);
                    Logger.info(tag, "mFileInfo.handle = " + (int) mFileInfo.handle + " mFileInfo.filename = " + mFileInfo.path);

                    IQuasanixDeviceService videoService = deviceManager.getVideoService();
                    if (videoService != null) {
                        JSONObject jSendObj = new JSONObject();
                        jSendObj.put("Handle", String.valueOf(handle));
                        jSendObj.put("Version", String.valueOf("1.0"));
                        File file = new File(mFileInfo.path);
                        jSendObj.put("MD5", Md5Util.md5(file.getAbsolutePath() + "_" + file.lastModified() + "_" + file.length()));
                        jSendObj.put("isLargePhoto", String.valueOf(isLarge));
                        jSendObj.put("DeviceID", ((TelephonyManager) this.context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId());
                        jSendObj.put("format", mFileInfo.format);

                        videoService.buildHandleMap(jSendObj.toString());
                        Logger.info(tag, "send build handle map.");
                    } else {
                        Logger.warn(tag, "Service not bounded.");
                    }
                } catch (Exception e) {
                    Logger.error(tag, "send build handle map error. " + e.toString());
                    e.printStackTrace();
                }
            } else {
                Logger.warn(tag, "invalid operation for buildHandleMap, handle: "
                        + handle + " listsize: " + fileInfoList.size());
            }
        }
    }

    /**
     * Sends only the head of the pull list, and only during a slide show. The head stays until
     * postSendResult sees its result and calls back here, which forms the send chain.
     */
    public void sendNextPullImage() {
        if (isSlideShow) {
            synchronized (pullFileList) {
                if (pullFileList.size() > 0) {
                    byte[] data = photoCallback.getPhotoData(pullFileList.get(0).path, screenWidth, screenHeight);
                    if (data == null) {
                        try {
                            photoSendService.setPhotoInfo(pullFileList.get(0).path,
                                    pullFileList.get(0).handle + handleBase,
                                    pullFileList.get(0).format,
                                    false,
                                    pullFileList.get(0).changed,
                                    false);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    } else {
                        sendImageData(pullFileList.get(0).path, data, pullFileList.get(0).format, handleBase
                                + pullFileList.get(0).handle, false, pullFileList.get(0).changed);
                    }
                    Logger.info(tag, "send pull image: " + (pullFileList.get(0).handle + handleBase));
                }
            }
        }
    }

    /**
     * A TimerTask cannot be scheduled twice, so the old task is cancelled and a new one created
     * each time. The Timer thread itself is reused.
     */
    public void startConnectTimer() {
        if (connectTimer != null) {
            Logger.debug(tag, "connect timer start");
            if (connectTimerTask != null) {
                connectTimerTask.cancel();
            }
        } else {
            Logger.debug(tag, "start new connect timer");
            connectTimer = new Timer();
        }
        connectTimerTask = new ConnectTimeoutTask(this);
        connectTimer.schedule(connectTimerTask, connectTimeout);
    }

    /**
     * Works like startConnectTimer, with its own timer, task and offerTimeout.
     */
    public void startOfferTimer() {
        if (offerTimer != null) {
            Logger.debug(tag, "Offer timer start");
            if (offerTimerTask != null) {
                offerTimerTask.cancel();
            }
        } else {
            Logger.debug(tag, "start new Offer timer");
            offerTimer = new Timer();
        }

        offerTimerTask = new OfferTimeoutTask(this);
        offerTimer.schedule(offerTimerTask, offerTimeout);
    }
}
