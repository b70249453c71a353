/*
 * Drives the phone side of a photo-casting session: it authenticates a control link to a remote
 * receiver, opens a separate data link through a bound photo send service, and pushes image files
 * so the receiver can show them, prefetch neighbours, run slide shows and follow local pan and
 * zoom. A connection runs through onNewConnect, connectTo, onAuthResult and onOffer, then
 * onEnabled of the data link; only when both links are up does mIsConnected turn true and the
 * waiting first photo get shown. Files live in mFileInfoList, and each handle sent to the receiver
 * is a list index plus handleOffset. The negotiated protocol version picks between the older photo
 * query messages and a JSON handle-map exchange for asking whether the receiver already holds an
 * image. Events arrive through AIDL stubs and timers fire on Timer threads, so the shared lists
 * are locked on themselves and several flags are volatile.
 */
package com.evlerio.quasanix.phone.api;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.ExifInterface;
import android.os.DeadObjectException;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;

import com.evlerio.quasanix.common.QuasanixException;
import com.evlerio.quasanix.common.aidl.photo.ParcelOfferData;
import com.evlerio.quasanix.common.aidl.photo.ParcelPhotoQueryData;
import com.evlerio.quasanix.common.aidl.photo.ParcelSliderType;

import com.evlerio.quasanix.common.Logger;
import net.ApiClient;
import oaid.OaidHelper;
import photofile.FileInfo;
import photofile.FileTypes;
import photosend.IPhotoSendService;
import photosend.IPhotoSendServiceCallback;
import com.evlerio.remotecontroller.phone.util.IntentUtil;
import video.callback.aidl.QuasanixClientService;
import video.callback.aidl.PlaybackListener;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Used to handle photo protocol.
 **/
public class MessageDispatcher extends AuthenticationManager
{
    private String logTag = "PhotoManager";

    /**
     * Used only to arm mbSlideReady 200 ms after the first send result; built with the no-argument
     * Handler constructor, so it posts to the looper of the thread that constructs this object.
     */
    private Handler handler3 = new Handler();

    /**
     * Target size passed to loadImageBytes and reported with every image delivered through
     * onImageReady; nothing in this class changes it.
     */
    private int screenWidth = 1920;
    private int screenHeight = 1080;

    private String assistantIp = "10.1.1.104";
    /**
     * Protocol versions from the offer: values up to OFFER_VERSION_10_2 use the query messages and
     * anything above uses buildHandleMap, while OFFER_VERSION_10_1 or higher enables the wide
     * prefetch window and the large-photo send on zoom.
     */
    private static final int OFFER_VERSION_10 = 1000;
    private static final int OFFER_VERSION_10_1 = 1009;
    private static final int OFFER_VERSION_10_2 = 1010;
    /**
     * Starts at the lowest version until onOffer overwrites it with the receiver's value.
     */
    private int mnProtocolVersion = OFFER_VERSION_10;

    private int mAssistantPort = 6089;

    /**
     * mIsConnected turns true only once both the control link (mIsControlConnected, set on
     * successful authentication) and the data link (mIsDataStreamingReady, set by onEnabled) are
     * up; see onEnabled.
     */
    private volatile boolean mIsConnected = false;
    private volatile boolean mIsDataStreamingReady = false;
    private volatile boolean mIsControlConnected = false;

    /**
     * Slide show types last reported by the receiver, replaced as a whole by each query answer
     * that carries them.
     */
    private ArrayList<ParcelSliderType> sliderShowTypes = null;

    private PhotoListener mPhotoListener;

    /**
     * Every FileInfo is appended with a handle equal to its position in the list, so a remote
     * handle minus handleOffset indexes straight back into it; writers lock the list itself.
     */
    private ArrayList<FileInfo> mFileInfoList = new ArrayList<FileInfo>();

    /**
     * Prefetch window: fillBufferList looks up to bufferRange - 1 files on each side of the
     * current one, or bufferRangeLarge - 1 from OFFER_VERSION_10_1 on, so 2 or 25 per side.
     */
    private static int bufferRange = 3;
    private static int bufferRangeLarge = 26;
    /**
     * Handles queued for prefetch, nearest neighbours first; the head is the one being queried or
     * sent. Static, so every instance of this class shares it.
     */
    public static ArrayList<Integer> bufferHandleList = new ArrayList<Integer>();

    /**
     * -1 means nothing is waiting; the send and response callbacks compare incoming handles with
     * this value to choose between showing an image and going on with prefetching.
     */
    public static volatile int pendingBufferNum = -1; // the handle of next image to show.
    /**
     * Handle of the photo on screen, with handleOffset already added; subtract the offset to index
     * mFileInfoList.
     */
    private int currentIndex = 0;

    /**
     * True while a slide show runs; it switches onSendResult from the prefetch path to the
     * pull-image path.
     */
    private boolean mSlideShow = false;
    /**
     * Delay in milliseconds for every Thread.sleep here, including each poll step of the
     * control-link and old-link wait loops.
     */
    private int sleepInterval = 100;

    DeviceListener deviceListener = new DeviceListener();
    /**
     * Kept only when the constructor gets a non-null manager; postPhotoRequest reads the
     * manufacturer name from it.
     */
    private DeviceManager mQuasanixDeviceManager2 = null;

    /**
     * Both timeouts are 10 s: the connect timer runs from connectTo until setConnStatus2 reports a
     * connection, the offer timer from the photo request until onOffer.
     */
    private int ConnectTimeout = 10 * 1000;
    private int OfferTimeout = 10 * 1000;
    private Timer connectTimer;
    private ConnectTimeoutTask connectTask;
    private Timer offerTimer;
    private OfferTimeoutTask offerTask;

    /**
     * Handle last handed to the send service; a second request for the same handle is dropped, and
     * it is reset to -1 when a send completes outside a slide show.
     */
    private volatile int mSendingHandle = -1;
    /**
     * Last handle reported by onSendResult, -1 after a -2 report or any type-4 response;
     * showImageNotExist compares it with pendingBufferNum to choose between showing and resending.
     */
    private volatile int lastShownHandle = -1;
    /**
     * Photo path waiting for the connection; set by showPhoto while disconnected or copied from
     * mFirstPath in setConnStatus2, and shown once mIsConnected turns true.
     */
    private volatile String firstPath = null;
    private IPhotoSendService mPhotoSendService = null;
    /**
     * mPhotoSendBound tracks a live callback registration, while mPhotoSendBindRequested tracks a
     * successful bindService call, so unbindPhotoSendService unbinds only what was actually bound.
     */
    private boolean mPhotoSendBound = false;
    private boolean mPhotoSendBindRequested = false;
    private Context mContext = null;
    /**
     * mReleaseFromApp marks a release that keeps the link for a switch to video; mReleaseFromLoc
     * marks a local release so the disconnected status that follows is not passed to the listener.
     */
    private boolean mReleaseFromApp = false;
    private volatile boolean mReleaseFromLoc = false;

    /**
     * While set, the next postShowPhoto pushes the image itself instead of asking the receiver to
     * show a handle; onNewConnect sets it only when it gets an image path.
     */
    private boolean mFirstSend = true;
    private boolean mRequestConnect = false;
    private String mFirstPath = null;
    /**
     * Set by connectTo right after the authentication request and consumed by onAuthResult, which
     * acts only on results for requests made here.
     */
    private boolean mIpRecvFromPhoto = false;
    /**
     * Makes postPhotoRequest and the offer timer start once per connection even though
     * onAuthResult and onEnabled can both trigger them; cleared by onNewConnect.
     */
    private volatile boolean mIsConnectSend = false;
    /**
     * Block size in bytes for splitting image data across service calls; images of this size or
     * larger go in blocks.
     */
    private static int imgBlockSize = 262144;
    /**
     * Reassembly state for an incoming multi-block image: onPhotoReady sizes the buffer and sets
     * the block count and path, and receiveData fills it.
     */
    private byte[]  bitmapData = null;
    private int mnBlockCount = 0;
    private String strRecvPath = null;
    /**
     * handleOffset alternates between 0 and 30000 each time addFiles sees a new file set, so
     * handles of one set differ from those of the set before. Example: list index 2 goes out as 2
     * or as 30002.
     */
    private static int offsetZero = 0;
    private static int offset = 30000;
    private int handleOffset = offsetZero;

    /**
     * Last pan and zoom values sent by syncRemoteView, used to drop near-duplicate updates;
     * showPhoto zeroes them for each new photo.
     */
    private float fLastX1 = 0;
    private float fLastY1 = 0;
    private float fLastX2 = 0;
    private float fLastY2 = 0;
    private float fLastX3 = 0;
    private float fLastY3 = 0;
    private float fLastZ4 = 0;
    /**
     * Set 200 ms after the first send result while connected, cleared by release and onNewConnect;
     * setSlideShow refuses to start a show until it is set.
     */
    private boolean mbSlideReady = false;

    /**
     * mbScaled allows one large-photo request per shown photo, and fScaleBegin holds the scale of
     * the first update after showPhoto.
     */
    private boolean mbScaled = false;
    private static float scale_change = 0.1f;
    private static float scale_max = 100f;
    private float fScaleBegin = 0;
    /**
     * Path of the first file of the current set; addFiles flips handleOffset when this path is no
     * longer in the list.
     */
    private String mStrLastPath = "";
    /**
     * Lets onNewConnect ignore a repeated request for the same image path until release clears it.
     */
    boolean mNewConnectReceived = false;

    /**
     * Remote address and size saved by onNewConnect and read later by onOffer to open the data
     * link; static, so shared across instances.
     */
    private static String mStrRemoteIp = null;
    private static int mnRemotePort = 0;
    private static int mnRemoteWidth = 0;
    private static int mnRemoteHeight = 0;

    /**
     * Set from onAuthResult and passed as the first argument of every video service call here.
     */
    private static int mnCurrentHandle = 0; // a handle for a connection, share with auth handle

    /**
     * Registers the playback listener at once and hooks the device manager's close event so the
     * photo send service is unbound when the manager closes. Keeping the application context means
     * bind and unbind always use the same context whatever the caller's lifetime.
     */
    public MessageDispatcher(Context context, String key, DeviceManager deviceManager, PhotoListener listener)
    {
        super(key, deviceManager);
        Logger.setLevel(5); // Set FW debug level
        mPhotoListener = listener;
        registerCallback();
        if (deviceManager != null) {
            deviceManager.setCloseCallback(deviceListener);
            mQuasanixDeviceManager2 = deviceManager;
        }
        mIsConnected = false;
        mIsControlConnected = false;
        mIsDataStreamingReady = false;
        mFirstSend = true;
        mIpRecvFromPhoto = false;
        mContext = context.getApplicationContext();

        mnBlockCount = 0;
        bitmapData = null;
        strRecvPath = null;
    }

    /**
     * Appends the existing files among filePaths, numbering them from the current list size; paths
     * that createFileInfo rejects take no handle. Example: two stored entries plus three paths
     * whose second is missing gives handles 2 and 3. Returns 0 in every case.
     */
    public int addFiles(ArrayList<String> filePaths) {
        int numOfFiles = filePaths.size();
        int nHandle = 0;
        synchronized (mFileInfoList) {
            if(mFileInfoList.size() > 0)
                nHandle = (short)mFileInfoList.size();
            else
                nHandle = 0;
            for(int i = 0; i < numOfFiles; i++) {
                FileInfo newFileInfo = createFileInfo(filePaths.get(i), (short)nHandle);
                if(newFileInfo != null) {
                    mFileInfoList.add(newFileInfo);
                    nHandle++;
                }
            }
        }

        // A set whose reference path is not in the list counts as new: its first entry becomes the
        // reference path and handleOffset flips between 0 and 30000. With an empty list the path
        // stays as it was but the offset still flips.
        if(mStrLastPath == null || !containsFile(mStrLastPath)) {
            if(mFileInfoList.size() > 0)
                mStrLastPath = mFileInfoList.get(0).filename;
            if(handleOffset== offsetZero)
                handleOffset= offset;
            else
                handleOffset= offsetZero;
        }
        return 0;
    }

    /**
     * Returns -1 when asked to start before mbSlideReady, else 0. A start is always passed on,
     * even while a show already runs, but a stop is passed on only when it changes the state;
     * nothing reaches the receiver before authentication.
     */
    public int setSlideShow(boolean bShow, int slidershowtype) {
        if (bShow) {
            Logger.error(logTag, "call to slide show");
        }
        if (!mbSlideReady && bShow) {
            Logger.error(logTag, "can't slide yet");
            return -1;
        }
        if (mSlideShow != bShow || bShow) {
            mSlideShow = bShow;
            if (mIsAuthenticated) {
                startSlideShow(slidershowtype);
            }
        }
        return 0;
    }

    /**
     * The parameter shadows the field. On connect it cancels the connect timer, reports status 1
     * and shows the path waiting in mFirstPath or firstPath; on disconnect it reports status 0
     * unless a local release set mReleaseFromLoc, which it consumes, and clears the slide show
     * flag.
     */
    private void setConnStatus2(boolean mIsConnected) {
        Logger.info(logTag, "setConnStatus for connection");
        if (mIsConnected) {
            cancelConnectTimer("connect status is OK");
            mPhotoListener.onStatus(1);
            if (mFirstPath != null) {
                firstPath = mFirstPath;
                mFirstPath = null;
            }
            if (firstPath != null) {
                // Posted so showPhoto runs on the handler's thread rather than on the callback
                // thread that reported the connection.
                handler.post(new Runnable() {

                    @Override
                    public void run() {
                        showPhoto(firstPath, false);
                    }
                });
            }
        } else {
            Logger.info(logTag, "in setConnStatus(), mReleaseFromLoc: " + mReleaseFromLoc);
            if (!mReleaseFromLoc) {
                mPhotoListener.onStatus(0);
            } else {
                mReleaseFromLoc = false;
            }
            if (mSlideShow) {
                mSlideShow = false;
            }
        }
    }

    /**
     * Tells the receiver to stop the show through setMuted with true and handle 0; remote errors
     * are only printed.
     */
    private void stopSlideShow()
    {
        try {
            if(mQuasanixDeviceManager != null) {
                QuasanixClientService videoService = mQuasanixDeviceManager.getVideoService();
                if(videoService != null) {
                    videoService.setMuted(mnCurrentHandle, true, 0);
                } else {
                    Logger.error(logTag, "Service not bounded.");
                }
            } else {
                Logger.error(logTag, "mQuasanixDeviceManager not exist.");
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Close callback given to the device manager; it releases the photo send service binding.
     */
    class DeviceListener implements DeviceManager.Callback
    {
        @Override
        public void onEvent()
        {
            Logger.info(logTag, "in onClosed from device Mangager");
            unbindPhotoSendService();
        }
    }

    /**
     * Callbacks to the app. loadImageBytes may return null, and then the send service is asked to
     * read the file by path; onError receives -12 from sendFirstImage and every code that onError2
     * does not handle itself.
     */
    public interface PhotoListener extends  AuthenticationManager.StateListener {
        void onImageReady(String imageName, byte[] image, int nWidth, int nHeight);
        void onSliderTypes(ParcelSliderType[] types);
        void onStatus(int status);

        byte[] loadImageBytes(String path, int screenWeight, int screenHeight);
        void onError(int errorCode);
    }

    private void notifyStatus(int status) {
        if (mPhotoListener != null) {
            mPhotoListener.onStatus(status);
        }
    }

    /**
     * Passes an image from the send service to the listener with the fixed screen size.
     */
    private void deliverImage(String imgName, final byte[] image)
    {
        mPhotoListener.onImageReady(imgName, image, screenWidth, screenHeight);
    }

    /**
     * Runs after the send service finishes a send and is ignored while not connected. Outside a
     * slide show it clears mSendingHandle, then either asks the receiver to show the handle if it
     * is the pending one, or, with nothing pending, drops the sent head of the prefetch list and
     * checks the next one. In a slide show it drops the head of pullImgList when it matches and in
     * either case sends whatever is then at the head.
     */
    private void onSendResult(boolean success, int handle) {
        if (!mIsConnected)
            return;
        if(!mbSlideReady) {
            // Only results before mbSlideReady is set arm it, 200 ms later on handler3.
            handler3.postDelayed(new Runnable() {
                public void run() {
                    mbSlideReady = true;
                }
            }, 200);
        }
        if(handle == -2)
            lastShownHandle = -1;
        else
            lastShownHandle = handle;
        if (!mSlideShow) {
            mSendingHandle = -1;
            // The pending image has just arrived, so the receiver is told to display it.
            if (pendingBufferNum == handle) {
                try {
                    Logger.debug(logTag, "show image in postSendResult: " + handle);
                    QuasanixClientService videoService = mQuasanixDeviceManager.getVideoService();
                    if(videoService != null) {
                        Logger.info(logTag, "showphoto in postSendResult: " + handle);
                        videoService.setSlideShow(mnCurrentHandle, false, 0, handle, false);
                    } else {
                        Logger.error(logTag, "Service not bounded.");
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            } else if (-1 == pendingBufferNum) {
                synchronized (bufferHandleList) {
                    // remove current buffer image
                    if (bufferHandleList.size() > 0) {
                        Logger.info(logTag, "file send ok, try to query next");
                        if (handle == bufferHandleList.get(0))
                            bufferHandleList.remove(0);
                    }
                    // The version decides how the next head is checked: a photo query up to
                    // OFFER_VERSION_10_2, a JSON handle-map request above.
                    if(mnProtocolVersion <= OFFER_VERSION_10_2)
                        queryNextBuffer();
                    else
                        buildNextHandleMap();
                }
            }
        } else {
            Logger.debug(logTag, "slide show send ok: " + handle);
            synchronized (pullImgList) {
                if (pullImgList.size() > 0) {
                    // Pull entries hold list handles, so the offset is added before comparing with
                    // the reported handle. Example: entry handle 4 with offset 30000 matches a
                    // report of 30004.
                    if (handle == (pullImgList.get(0).handle + handleOffset)) {
                        Logger.info(logTag, "pull file sendok, remove it: " + handle);
                        pullImgList.remove(0);
                        sendNextPullImage();
                    } else {
                        Logger.debug(logTag, "pull file sendok, handle not the sent one: " + handle);
                        sendNextPullImage();
                    }
                }
            }
        }
    }

    /**
     * Rebuilds the prefetch list around currentIndex, then either pushes the image itself on the
     * first show after a connect, or marks it pending and asks the receiver to show that handle;
     * the response in onPhotoResponse or the send result decides what happens next.
     * bufferHandleList stays locked for the whole step.
     */
    private void postShowPhoto() {
        synchronized (bufferHandleList) {
            try {
                bufferHandleList.clear();
                fillBufferList();
                if (mFirstSend) {
                    if (!mSlideShow) {
                        Logger.info(logTag, "send first directly");
                        // During a slide show nothing is sent here, though mFirstSend is still
                        // cleared below.
                        sendFirstImage();
                    }
                    mFirstSend = false;
                    try {
                        Thread.sleep(sleepInterval);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                } else {
                    pendingBufferNum = currentIndex;
                    QuasanixClientService videoService = mQuasanixDeviceManager.getVideoService();
                    if(videoService != null) {
                        Logger.info(logTag, "showphoto in postShowPhoto: " + currentIndex);
                        videoService.setSlideShow(mnCurrentHandle, false, 0, currentIndex, false);
                    } else {
                        Logger.error(logTag, "Service not bounded.");
                    }
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    // --------------------------------------------------------------------------------------
    private void handleQueryResult(ParcelPhotoQueryData queryParcelable, ParcelSliderType[] sliderTypes)
    {
        // Handles the receiver's answer to a photo query. If field f is 1 and g is nonzero, the
        // first g slider types replace sliderShowTypes and go to the listener. If field b is 1, an
        // e of 0 sends the head of the prefetch list; otherwise the head is dropped when c equals
        // its short value or is -1, and the next head is queried when no image is pending.
        if((byte) 1 == queryParcelable.f) {
            int numOfSliderType = queryParcelable.g;
            if(numOfSliderType != 0) {
                if(sliderShowTypes == null)
                    sliderShowTypes = new ArrayList<ParcelSliderType>();
                sliderShowTypes.clear();
                for(int i = 0; i < numOfSliderType; i++)
                {
                    Logger.info(logTag, "slider show tpye " + i + "name:" + sliderTypes[i].b);
                    sliderShowTypes.add(sliderTypes[i]);
                }
                mPhotoListener.onSliderTypes(sliderTypes);
            }
        }
        if(1 == queryParcelable.b)
        {
            synchronized (bufferHandleList) {
                if(queryParcelable.e == 0) {
                    if(bufferHandleList.size() > 0)
                        sendBufferedImage(bufferHandleList.get(0));
                } else {
                    // Compared as a short, like the value queryNextBuffer sends; the single |
                    // evaluates both plain comparisons and gives the same result as || here.
                    if (bufferHandleList.size() > 0
                            && (queryParcelable.c == bufferHandleList.get(0).shortValue() | queryParcelable.c == -1)) {
                        Logger.info(logTag, "remove buffer 0 since exist: " + bufferHandleList.get(0).shortValue());
                        bufferHandleList.remove(0);
                    }
                    // if buffer 0 is invalid, query buffer 1 for has photos.
                    if(pendingBufferNum == -1) {
                        queryNextBuffer();
                    }
                }
            }
        }
    }

    // --------------------------------------------------------------------------------------
    private void removeCallback() {
        // Disconnects the video service and marks the control link down even when the call fails
        // or the service is missing.
        try {
            Logger.info(logTag, "removeCallback");
            QuasanixClientService videoService = mQuasanixDeviceManager.getVideoService();
            if(videoService != null) {
                videoService.disconnect();
                Logger.info(logTag, "remove callback done.");
            } else {
                Logger.error(logTag, "Service not bounded.");
            }
        } catch (Exception e) {
            Logger.error(logTag, "Remove callback error. " + e.toString());
            e.printStackTrace();
        }
        mIsControlConnected = false;
    }

    // --------------------------------------------------------------------------------------
    private void removePhotoSendCallback() {
        // Cancels the send service's work for this client; failures are logged, never thrown.
        try {
            Logger.info(logTag, "removePhotoSendServiceCallback");
            if (mPhotoSendService != null) {
                mPhotoSendService.cancel();
                Logger.info(logTag, "remove photo send callback done.");
            } else {
                Logger.error(logTag, "Service not bounded.");
            }
        } catch (Exception e) {
            Logger.error(logTag, "Remove callback error. " + e.toString());
            e.printStackTrace();
        }
    }

    // --------------------------------------------------------------------------------------
    private void handlePullRequest(int[] handleList) {
        // Answers a receiver pull request: prefetching stops because bufferHandleList is cleared,
        // the handles join pullImgList, and sending starts here only if the queue was empty
        // before, since otherwise onSendResult is already working through it and reaches the new
        // entries.
        synchronized (bufferHandleList) {
           bufferHandleList.clear();
        }
        // Cloned because addPullImages rewrites each entry into a list index in place, which
        // leaves the caller's array untouched.
        int[] handleList2 = handleList.clone();
        boolean bListEmpty = false;
        synchronized(pullImgList)
        {
            if(pullImgList.size() <= 0) {
                bListEmpty = true;
            }
        }
        addPullImages(handleList2);
        if(bListEmpty) {
            sendNextPullImage();
        }
    }

    // --------------------------------------------------------------------------------------
    private void sendBufferedImage(int handle) {
        // Sends one prefetch image by handle unless that handle is already being sent. Bytes from
        // loadImageBytes go through sendImageData; when the listener returns null the service
        // reads the file itself. The first flag is false here, and the file's changed flag is
        // cleared after one send.
        if (mSendingHandle == handle) return;
        Logger.debug(logTag, "buffer file not exit, send it: " + bufferHandleList.get(0) + " sendingHandle: "
                + mSendingHandle);
        mSendingHandle = handle;
        // Handle minus handleOffset is the list index; see mFileInfoList.
        FileInfo fileInfo = mFileInfoList.get(handle - handleOffset);
        byte[] bitmapData = mPhotoListener.loadImageBytes(fileInfo.filename, screenWidth, screenHeight);
        synchronized (mFileInfoList) {
            if (bitmapData == null) {
                try {
                    if (mPhotoSendService == null) {
                        Logger.warn(logTag, "mPhotoSendService is not available");
                        return;
                    }
                    mPhotoSendService.startSend(fileInfo.filename, (short) handle, fileInfo.format, false, fileInfo.changed, false);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            } else
                sendImageData(fileInfo.filename, bitmapData, fileInfo.format, (short) handle, false, fileInfo.changed);
            fileInfo.changed = false;
        }
    }

    // --------------------------------------------------------------------------------------
    private void sendFirstImage() {
        // Sends the image at currentIndex directly with the first flag set, after clearing
        // pendingBufferNum; it returns quietly when the index is past the end of the list and
        // reports -12 for a null entry.
        pendingBufferNum = -1;
        mSendingHandle = currentIndex;
        // Example: currentIndex 30005 with handleOffset 30000 gives list index 5.
        int sendingIndex = mSendingHandle - handleOffset;
        if (sendingIndex >= mFileInfoList.size()) return;
        FileInfo fileinfo = mFileInfoList.get(sendingIndex);
        if (fileinfo == null) {
            mPhotoListener.onError(-12);
            return;
        }
        byte[] bitmapData = mPhotoListener.loadImageBytes(fileinfo.filename, screenWidth, screenHeight);
        synchronized (mFileInfoList) {
            if (bitmapData == null) {
                try {
                    if(mPhotoSendService == null) {
                        Logger.warn(logTag, "mPhotoSendService is not available");
                        return;
                    }
                    mPhotoSendService.startSend(fileinfo.filename, (short) mSendingHandle, fileinfo.format, true, fileinfo.changed, false);
                    Logger.debug(logTag, "sent the first image: " + currentIndex + " sendingHandle: " + sendingIndex);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            } else {
                Logger.info(logTag, "send image data in sendFirstImage");
                sendImageData(fileinfo.filename, bitmapData, fileinfo.format, (short) mSendingHandle, true, fileinfo.changed);
            }
            fileinfo.changed = false;
        }
    }

    // --------------------------------------------------------------------------------------
    private void sendInexistImage() {
        // Sends the pending image, the one the receiver lacks, with the first flag set; the
        // duplicate-handle check matches sendBufferedImage.
        int handle = pendingBufferNum;
        if (mSendingHandle == handle) return;
        Logger.debug(logTag, "send the inexist image: " + handle + " sendingHandle: " + mSendingHandle);
        mSendingHandle = handle;
        int sendingIndex = handle - handleOffset;
        FileInfo fileinfo = mFileInfoList.get(sendingIndex);
        byte[] bitmapData = mPhotoListener.loadImageBytes(fileinfo.filename, screenWidth, screenHeight);
        synchronized (mFileInfoList) {
            if (bitmapData == null) {
                try {
                    if (mPhotoSendService == null) {
                        Logger.warn(logTag, "mPhotoSendService is not available");
                        return;
                    }
                    mPhotoSendService.startSend(fileinfo.filename, (short) mSendingHandle, fileinfo.format, true, fileinfo.changed, false);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            } else {
                Logger.info(logTag, "send image data in sendImage");
                sendImageData(fileinfo.filename, bitmapData, fileinfo.format, (short) mSendingHandle, true, fileinfo.changed);
            }
            fileinfo.changed = false;
        }
    }

    /**
     * Has the send service read and send the file itself with true as the last startSend argument;
     * unlike the other send paths it never tries loadImageBytes and skips the duplicate-handle
     * check.
     */
    private void sendLargePhoto(int handle) {
        synchronized (mFileInfoList) {
            mSendingHandle = handle;
            Logger.error(logTag, "send large photo: " + mSendingHandle);
            FileInfo fileinfo = mFileInfoList.get(handle - handleOffset);
            try {
                if (mPhotoSendService == null) {
                    Logger.warn(logTag, "mPhotoSendService is not available");
                    return;
                }
                mPhotoSendService.startSend(fileinfo.filename, (short) mSendingHandle, fileinfo.format, true, fileinfo.changed, true);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            fileinfo.changed = false;
        }
    }

    /**
     * Waits sleepInterval, cancels the service if the callback is registered, unbinds only after a
     * successful bindService, and always drops the service reference so later sends find null.
     */
    private void unbindPhotoSendService() {
        Logger.info(logTag, "enter unbindPhotoSendService");
        try {
            Thread.sleep(sleepInterval);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        if (mPhotoSendBound) {
           removePhotoSendCallback();
           mPhotoSendBound = false;
        } else {
            Logger.warn(logTag, "mPhotoSendService not bound.");
        }
        if (mPhotoSendBindRequested) {
            Logger.info(logTag, "to unbind photo send service");
            mContext.unbindService(mPhotoSendServiceConnection);
            mPhotoSendBindRequested = false;
        }
        mPhotoSendService = null;
    }

    /**
     * Callbacks from the photo send service covering image data, send results, data-link state and
     * errors.
     */
    private IPhotoSendServiceCallback mPhotoSendCallback = new IPhotoSendServiceCallback.Stub()
    {
        @Override
        public int sendData(byte[] data, int dataSize, String path)
        {
            deliverImage(path, data);
            return 0;
        }

        @Override
        public void finish() {
            Logger.info(logTag, "onServiceClosed from photo send service");
        }

        @Override
        public void onStateChanged(boolean success, int handle)
        {
            Logger.info(logTag, "send result, for image Handle: " + handle);
            onSendResult(success, handle);
        }

        // Copies one block into bitmapData at block index times 262144 and delivers the image when
        // the last index arrives. Example: a 600000-byte image in 3 blocks puts block 2 at offset
        // 524288 with 75712 bytes, ending exactly at the buffer length. Returns -1 without copying
        // for an out-of-range block or size or when no buffer is set up.
        @Override
        public int receiveData(byte[] data, int blockIndex, int blockSize)
        {
            Logger.info(logTag, "receive one multi blocks photo: " + blockIndex);
            // Read once into a local so the checks and the copy use the same buffer even if
            // onPhotoReady replaces the field in between.
            byte[] target = bitmapData;
            // Computed as long so a large block index cannot overflow int before the length check.
            long destPos = (long) imgBlockSize * blockIndex;
            if (target == null || data == null || blockIndex < 0 || blockIndex >= mnBlockCount
                    || blockSize < 0 || blockSize > data.length || destPos + blockSize > target.length) {
                Logger.error(logTag, "invalid photo block: " + blockIndex + " size: " + blockSize);
                return -1;
            }
            System.arraycopy(data, 0, target, (int) destPos, blockSize);
            // Delivery is triggered by the last block's index arriving, not by counting received
            // blocks.
            if (mnBlockCount == (blockIndex + 1)) {
                deliverImage(strRecvPath, target);
                Logger.info(logTag, "receive one multi blocks photo");
            }
            return 0;
        }

        // Prepares reassembly by recording the path and allocating imgSize bytes. A negative size
        // or count, or a failed allocation, leaves no buffer and a count of 0, so receiveData
        // rejects every block.
        @Override
        public void onPhotoReady(String fileName, int sendType, int isQueryNext, int imgSize)
        {
            strRecvPath = fileName;
            if (imgSize < 0 || sendType < 0) {
                Logger.error(logTag, "invalid photo size: " + imgSize + " blocks: " + sendType);
                bitmapData = null;
                mnBlockCount = 0;
                return;
            }
            try {
                bitmapData = new byte[imgSize];
            } catch (OutOfMemoryError e) {
                Logger.error(logTag, "can not allocate photo buffer: " + imgSize);
                bitmapData = null;
                mnBlockCount = 0;
                return;
            }
            mnBlockCount = sendType; // the value is not sendType but Blockcount
        }

        // Reports the data link state. If the data link comes up before the control link, it polls
        // mIsControlConnected every sleepInterval and gives up after 29 sleeps, about 2.9 s,
        // changing nothing but mIsDataStreamingReady. Only a change of the combined state is acted
        // on: the first connect per session also sends the photo request and starts the offer
        // timer, and setConnStatus2 reports the change.
        @Override
        public void onEnabled(boolean isEnable)
        {
            Logger.error(logTag, "onConnected of data link: " + isEnable);
            mIsDataStreamingReady = isEnable;
            boolean bConnected = false;
            if (!(mIsControlConnected && mIsDataStreamingReady)) {
                if(mIsDataStreamingReady) {
                    int times = 0;
                    // The wait blocks the thread that delivered this callback.
                    while (!mIsControlConnected) {
                        times ++;
                        if(times >= 30) {
                            Logger.error(logTag, "Timeout for control link connecte");
                            return;
                        }
                        try {
                            Thread.sleep(sleepInterval);
                        } catch (Exception e) {
                            Logger.error(logTag, e.toString());
                        }
                    }
                    bConnected = true;
                }
            } else {
                bConnected = true;
            }
            if (bConnected != mIsConnected) {
                mIsConnected = bConnected;
                if (mIsConnected && !mIsConnectSend) {
                    mIsConnectSend = true;
                    postPhotoRequest();
                    startOfferTimer();
                }
                setConnStatus2(mIsConnected);
            }
            Logger.debug(logTag, "mIsConnected in onConnected: " + mIsConnected);
        }

        @Override
        public void onError(int errorCode)
        {
            Logger.error(logTag, "received error report: " + errorCode);
            onError2(errorCode);
        }
    };

    /**
     * Once bound, the stub is wrapped and the callback registered at once; on disconnect the
     * callback is cancelled and the reference dropped so sends treat the service as missing.
     */
    private ServiceConnection mPhotoSendServiceConnection = new ServiceConnection()
    {
        public void onServiceConnected(ComponentName className, IBinder service)
        {
            mPhotoSendService = IPhotoSendService.Stub.asInterface(service);
            mPhotoSendBound = true;
            registerPhotoSendCallback();
        }

        public void onServiceDisconnected(ComponentName className)
        {
            Logger.info(logTag, "photo send service disconnected");
            removePhotoSendCallback();
            mPhotoSendBound = false;
            mPhotoSendService = null;
        }
    };

    /**
     * Fires 10 s after startConnectTimer unless cancelled: it reports status -4 and then takes the
     * error path with -8, which releases the link.
     */
    class ConnectTimeoutTask extends TimerTask {

        @Override
        public void run() {
            Logger.warn(logTag, "connect timeout");
            notifyStatus(-4);
            onError2(-8);
        }

    }

    /**
     * Reuses the existing Timer and cancels its pending task, so a second call restarts the 10 s
     * countdown instead of adding another.
     */
    public void startConnectTimer() {
        if (connectTimer != null) {
            Logger.info(logTag, "connect timer start");
            if (connectTask != null) {
                connectTask.cancel();
            }
        } else {
            Logger.info(logTag, "start new connect timer");
            connectTimer = new Timer();
        }
        connectTask = new ConnectTimeoutTask();
        connectTimer.schedule(connectTask, ConnectTimeout);
    }

    public void startOfferTimer() {
        if (offerTimer != null) {
            Logger.info(logTag, "Offer timer start");
            if (offerTask != null) {
                offerTask.cancel();
            }
        } else {
            Logger.info(logTag, "start new Offer timer");
            offerTimer = new Timer();
        }
        offerTask = new OfferTimeoutTask();
        offerTimer.schedule(offerTask, OfferTimeout);
    }

    /**
     * Cancels and drops the whole Timer, so the next start creates a fresh one; with no timer it
     * only logs.
     */
    public void cancelConnectTimer(String txt) {
        if (connectTimer != null) {
            connectTimer.cancel();
            connectTimer.purge();
            connectTimer = null;
        }
        Logger.info(logTag, "connect respond timer is canceled. " + txt);
    }

    /**
     * Same pattern as cancelConnectTimer, for the offer timer.
     */
    public void cancelOfferTimer(String txt) {
        if (offerTimer != null) {
            offerTimer.cancel();
            offerTimer.purge();
            offerTimer = null;
        }
        Logger.info(logTag, "Offer timer is canceled. " + txt);
    }

    /**
     * Sync remote view with local view.
     *
     * @param fX1
     *            Offset x of image view based on original location.
     * @param fY1
     *            Offset y of image view based on original location.
     * @param fScale
     *            Scaling factor of remote view.
     */
    public void syncRemoteView(float fX1, float fY1, float fX2, float fY2, float fX3, float fY3, float fScale) {
        // Sends the local pan and zoom only while connected and with a valid current photo. Input
        // is ignored when any of fX2, fY2, fX3 or fY3 is under 1 in magnitude or the scale is near
        // 0, and also when every value lies within 0.5, the scale within 0.1, of the last one
        // sent. Example: scale moving from 1.0 to 1.05 with no movement sends nothing.
        if (!mIsConnected)
            return;
        if (mFileInfoList.size() <= 0 || currentIndex - handleOffset >= mFileInfoList.size())  {
            Logger.warn(logTag, "invalid operation, index: " + currentIndex
                    + " listsize: " + mFileInfoList.size());
            return;
        }
        if(Math.abs(fX2) < 1 || Math.abs(fY2) < 1 || Math.abs(fX3) < 1 || Math.abs(fY3) < 1 || Math.abs(fScale) < 0.0001)
            return;
        if (!((Math.abs(fLastX1 - fX1) < 0.5) && (Math.abs(fLastY1 - fY1) < 0.5) && (Math.abs(fLastZ4 - fScale) < 0.1)
                && (Math.abs(fLastX2 - fX2) < 0.5) && (Math.abs(fLastY2 - fY2) < 0.5)
                && (Math.abs(fLastX3 - fX3) < 0.5) && (Math.abs(fLastY3 - fY3) < 0.5)))
        {
            // showPhoto zeroes fLastZ4, so the first update for each photo records its starting
            // scale.
            if(fLastZ4 == 0)
                fScaleBegin = fScale;
            fLastX1 = fX1;
            fLastY1 = fY1;
            fLastX2 = fX2;
            fLastY2 = fY2;
            fLastX3 = fX3;
            fLastY3 = fY3;
            fLastZ4 = fScale;
            // The first real zoom on a photo, a scale change of over 0.01 from the start with
            // nothing pending, triggers one large-photo request: sent directly up to
            // OFFER_VERSION_10_2, otherwise checked first through buildHandleMap with the large
            // flag.
            if(mnProtocolVersion >= OFFER_VERSION_10_1 && !mbScaled && pendingBufferNum == -1
                    && Math.abs(fScaleBegin - fScale) > 0.01) {
                mbScaled = true;
                if(mnProtocolVersion <= OFFER_VERSION_10_2) {
                    sendLargePhoto(currentIndex);
                } else {
                    buildHandleMap(currentIndex, true);
                }
            }
            try {
                QuasanixClientService videoService = mQuasanixDeviceManager.getVideoService();
                if(videoService != null) {
                    // No sample goes out while the current image is still pending; the int casts
                    // truncate the coordinates toward zero.
                    if(currentIndex != pendingBufferNum) {
                        int[] touchPos = new int[6];
                        touchPos[0] = (int)fX1;
                        touchPos[1] = (int)fY1;
                        touchPos[2] = (int)fX2;
                        touchPos[3] = (int)fY2;
                        touchPos[4] = (int)fX3;
                        touchPos[5] = (int)fY3;
                        int result = videoService.sendSamples(mnCurrentHandle, currentIndex, touchPos, fScale);
                        if (result == 0) {
                            Logger.info(logTag, "Sync remote view by reset success");
                        }
                        else {
                            Logger.info(logTag, "Sync remote view by reset failed!");
                        }
                    }
                } else {
                    Logger.error(logTag, "Service not bounded.");
                }
            } catch (Exception e1) {
                Logger.error(logTag, "SyncRemoteViewByReset error: " + e1.toString());
            }
        }
    }

    public void releaseDataLink() {
        unbindPhotoSendService();
    }

    public void initDataLink() {
        bindPhotoSendService();
    }

    /**
     * With fromApp true only the prefetch queue is emptied and 0 returned, keeping the link so a
     * later onNewConnect just reports status 1. Otherwise it stops both timers and returns 1 if
     * both links are already down; else it marks the release as local, clears the file list,
     * probes the data link, closes the session and disconnects the video service, returning 0.
     */
    public int release(boolean fromApp)
    {
        Logger.debug(logTag, "Release from APP");
        mReleaseFromApp = fromApp;
        mNewConnectReceived = false;
        if (fromApp) { //switch to video
            Logger.debug(logTag, "switch 2 video");
            if(bufferHandleList.size() > 0) {
                synchronized (bufferHandleList) {
                    Logger.debug(logTag, "skip buffered photo sending");
                    bufferHandleList.clear();
                }
            }
            return 0;
        }
        mbSlideReady = false;
        cancelConnectTimer("released");
        cancelOfferTimer("released");
        if (!mIsControlConnected && !mIsDataStreamingReady) {
            Logger.debug(logTag, "already released");
            return 1;
        }
        // Set before closing so the disconnected report that follows is not passed to the
        // listener; setConnStatus2 clears it.
        mReleaseFromLoc = true;
        synchronized (mFileInfoList) {
            mFileInfoList.clear();
        }
        disconnectDataLink();

        Logger.info(logTag, "to close");
        closeConnection();
        removeCallback();
        return 0;
    }

    /**
     * Closes the session for mnCurrentHandle, logging any failure, and clears the slide show flag
     * either way.
     */
    private void closeConnection()
    {
        try {
            QuasanixClientService videoService = mQuasanixDeviceManager.getVideoService();
            if(videoService != null) {
                videoService.close(mnCurrentHandle);
                Logger.info(logTag, "closed.");
            } else {
                Logger.error(logTag, "Service not bounded.");
            }
        } catch (Exception e) {
            Logger.error(logTag, "Release error. " + e.toString());
            e.printStackTrace();
        }

        if (mSlideShow)
            mSlideShow = false;
    }

    /**
     * Sends the current mSlideShow state and type to the receiver through setSlideShow with handle
     * 0 and a true last flag; on a start the pull queue is emptied first so old pull entries are
     * not sent into the new show.
     */
    void startSlideShow(int type) {
        try {
            QuasanixClientService videoService = mQuasanixDeviceManager.getVideoService();
            if(videoService != null) {
                Logger.info(logTag, "To slider show with type: " + type);
                if (mSlideShow) {
                    synchronized (pullImgList) {
                        if(pullImgList.size() > 0) {
                            pullImgList.clear();
                        }
                    }
                }
                try {
                    if (videoService.setSlideShow(mnCurrentHandle, mSlideShow, type, 0, true) == 0) {
                        Logger.info(logTag, "send photo show success.");
                    } else {
                        Logger.error(logTag, "send photo show failed.");
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            } else {
                Logger.error(logTag, "Service not bounded, can not photo show.");
            }
        } catch (Exception e) {
            Logger.error(logTag, "photo show error: " + e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Returns -2 when the file is missing or not in the list, -3 for a null name, -1 when the link
     * is down and the path is parked in firstPath for setConnStatus2, else 0. When it proceeds it
     * resets zoom tracking, resolves the path to a handle, adds handleOffset and runs
     * postShowPhoto; notifyModified also passes the handle through sendShowHandle first.
     */
    public int showPhoto(String filename, boolean notifyModified) {
        Logger.debug(logTag, "enter showPhoto: " + filename);
        try {
            File f = new File(filename);
            if (!f.exists()) {
                Logger.info(logTag, "in showPhoto, file not exist :" + filename);
                return -2;
            }
        } catch (NullPointerException e) {
            Logger.error(logTag, " show photo file name is null");
            e.printStackTrace();
            return -3;
        }
        fLastX1 = 0;
        fLastY1 = 0;
        fLastX2 = 0;
        fLastY2 = 0;
        fLastX3 = 0;
        fLastY3 = 0;
        fLastZ4 = 0;
        fScaleBegin = 0;
        mbScaled = false;
        mReleaseFromApp = false;
        // Also passes while mFirstSend is set, even without a connection; the single | evaluates
        // both flags.
        if (mIsConnected | mFirstSend)
        {
            Logger.info(logTag, "in showPhoto, show file: " + filename);
            firstPath = null;
            short handle = findOrAddFile(filename);
            // currentIndex holds the raw handle first, so a -1 returns with currentIndex left at
            // -1. Example: handle 3 with offset 30000 ends as currentIndex 30003.
            currentIndex = handle;
            if(handle < 0) {
                Logger.debug(logTag, "Not find file in list");
                return -2;
            }
            currentIndex += handleOffset;
            if (notifyModified)
            {
                sendShowHandle(currentIndex);
            }
            Logger.info(logTag, "in showPhoto, index = " + currentIndex);
            postShowPhoto();
        }
        else if (!mIsConnected) {
            Logger.info(logTag, "in showPhoto, data link not connected");
            firstPath = filename;
            return -1;
        }
        return 0;
    }

    /**
     * Starts a session to the remote. It ignores a repeat with the image path already in progress
     * and a null or empty address, saves the target and size for the later data link, and after a
     * release for video only reports status 1. Otherwise it resets per-session flags, registers
     * the send callback and starts authentication through connectTo, printing any exception.
     */
    @SuppressLint("NewApi")
    public void onNewConnect(String ip, int controlPort, int port, int width, int height, String imagePath)
    {
        Logger.debug(logTag, "New connect coming, mIsConnected: " + mIsConnected);
        if (mNewConnectReceived && mFirstPath != null) {
            if (mFirstPath.equalsIgnoreCase(imagePath))
                return;
        }
        mNewConnectReceived = true;

        if (ip == null || ip.isEmpty()) {
            Logger.error(logTag, "invalide ip connect, stop!");
            return;
        }
        mFirstPath = imagePath;
        mStrLastPath = imagePath;
        mStrRemoteIp = ip;
        mnRemotePort = port;
        mnRemoteWidth = width;
        mnRemoteHeight = height;
        mbSlideReady = false;
        if (mReleaseFromApp) {
            mReleaseFromApp = false;
            mPhotoListener.onStatus(1);
            return;
        }
        // With an image path the next showPhoto pushes the image itself; without one it asks the
        // receiver to show a handle.
        if(mFirstPath != null)
            mFirstSend = true;
        else
            mFirstSend = false;
        firstPath = null;
        mRequestConnect = true;
        mReleaseFromLoc = false;
        lastShownHandle = -1;
        mIsConnectSend = false;
        mPhotoSendBound = true;
        registerPhotoSendCallback();
        try {
            connectTo(ip, controlPort, port, width, height);
        } catch (QuasanixException e) {
            e.printStackTrace();
        }
    }

    /**
     * When both links are down mIsConnected is forced false; otherwise it waits up to 29 sleeps of
     * sleepInterval for the old link to drop and returns without connecting if it does not. Then
     * the 10 s connect timer starts, the playback listener is registered again and the
     * authentication request goes out, with mIpRecvFromPhoto marking the coming result as one of
     * ours.
     */
    void connectTo(String ip, int port, int channelPort, int width, int height) throws QuasanixException {
        if (!mIsControlConnected && !mIsDataStreamingReady) {
            Logger.debug(logTag, "already released");
            mIsConnected = false;
        }
        int i = 0;
        while (mIsConnected) {
            i ++;
            if(i >= 30) {
                Logger.error(logTag, "Timeout for existing link to disconnecte");
                return;
            }
            try {
                Thread.sleep(sleepInterval);
            } catch (Exception e) {
                Logger.error(logTag, e.toString());
            }

        }

        startConnectTimer();

        registerCallback();

        // authentication progress
        super.sendAuthenticationRequest(ip, port);
        mIpRecvFromPhoto = true;
    }

    /**
     * Sends the manufacturer name through setSourceUrl; any failure, including a null manager
     * reference, is logged rather than thrown.
     */
    void postPhotoRequest() {
        try {
            String device = mQuasanixDeviceManager2.getManufacturerName();
            QuasanixClientService videoService = mQuasanixDeviceManager.getVideoService();
            if(videoService != null) {
                Logger.debug(logTag, "To post request, device name: " + device);
                try {
                    videoService.setSourceUrl(mnCurrentHandle, device);
                    Logger.info(logTag, "call photo request success");
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            } else {
                Logger.error(logTag, "Service not bounded.");
            }
        } catch (Exception e) {
            Logger.error(logTag, "send photo request error. " + e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Asks the receiver about the head of the prefetch list, with field b set to 1 and its short
     * value in c; the answer returns through onPhotoQuery. Does nothing when the list is empty.
     */
    public void queryNextBuffer()
    {
        if (bufferHandleList.size() > 0) {
            ParcelPhotoQueryData query = new ParcelPhotoQueryData();
            Logger.info(logTag, "Query next buffer image: " + bufferHandleList.get(0).shortValue());
            query.b = 1;
            query.c = bufferHandleList.get(0).shortValue();
            try {
                QuasanixClientService videoService = mQuasanixDeviceManager.getVideoService();
                if(videoService != null) {
                    videoService.queryPhotos(mnCurrentHandle, query);
                } else {
                    Logger.error(logTag, "Service not bounded.");
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds one query with field f set for slider types, a for status, and b with c for a handle,
     * each only when its flag is true; the one call here, from onOffer, asks only for slider
     * types.
     */
    void postQuery(boolean bNeedSliderTypes, boolean bQueryStatus, boolean bQueryHandle, short checkingHandle)
    {
        Logger.info(logTag, "post query");

        ParcelPhotoQueryData queryParcel = new ParcelPhotoQueryData();
        // query slider types
        if(bNeedSliderTypes)
        {
            queryParcel.f = 1;
        }
        if(bQueryStatus) {
            queryParcel.a = 1;
        }
        // query handle
        if(bQueryHandle) {
            queryParcel.b = 1;
            queryParcel.c = checkingHandle;
        }
        try {
            QuasanixClientService videoService = mQuasanixDeviceManager.getVideoService();
            if(videoService != null) {
                videoService.queryPhotos(mnCurrentHandle, queryParcel);
                Logger.info(logTag, "call success");
            } else {
                Logger.error(logTag, "Service not bounded.");
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Registers the playback listener with the inherited device manager's video service; called
     * from the constructor and again on every connectTo.
     */
    void registerCallback()
    {
        try {
            Logger.info(logTag, "registerCallback");
            QuasanixClientService videoService = mQuasanixDeviceManager.getVideoService();
            if(videoService != null) {
                videoService.registerVideoCallback(mPlaybackListener);
                Logger.info(logTag, "register callback done.");
            } else {
                Logger.error(logTag, "Service not bounded.");
            }
        } catch (Exception e) {
            Logger.error(logTag, "register callback error. " + e.toString());
            e.printStackTrace();
        }
    }

    void registerPhotoSendCallback()
    {
        try {
            Logger.info(logTag, "registerPhotoSendServiceCallback");
            if (mPhotoSendService != null) {
                mPhotoSendService.registerCallback(mPhotoSendCallback);
                Logger.info(logTag, "register photo send callback done.");
            } else {
                Logger.error(logTag, "Service not bounded.");
            }
        } catch (Exception e) {
            Logger.error(logTag, "register photo send callback error. " + e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Control-link events from the video service; both disconnect callbacks release locally before
     * notifying the listener.
     */
    private PlaybackListener mPlaybackListener = new PlaybackListener.Stub() {

        @Override
        public void onDisconnected()
        {
            Logger.debug(logTag, "disConnected, mReleaseFromLoc: " + mReleaseFromLoc);
            release(false);
            mPhotoListener.onDisconnected();
        }

        @Override
        public void onReleasedFromBox()
        {
            Logger.debug(logTag, "released from box side");
            release(false);
            mPhotoListener.onReleased();
        }

        // Only type-4 responses are handled, with the result code in the third argument. Outside a
        // slide show a 0 clears the pending handle and moves on to the next prefetch, and a 2
        // sends the missing image by the path the protocol version selects. lastShownHandle is
        // cleared for every type-4 response.
        @Override
        public void onPhotoResponse(int cmd, byte cmd_type, int handle, String device)
        {
            String log = "response handle:" + cmd + "code: " + cmd_type + " result:" + handle + " msg:" + device;
            Logger.info(logTag, log);
            // client handle response
            if(4 == cmd_type) {
                if(0 == handle) { // send success
                    if (!mSlideShow) {
                        pendingBufferNum = -1;
                        synchronized (bufferHandleList) {
                            if(mnProtocolVersion <= OFFER_VERSION_10_2)
                                queryNextBuffer();
                            else
                                buildNextHandleMap();
                        }
                    }
                } else if(2 == handle) { // not exist
                    if(mnProtocolVersion <= OFFER_VERSION_10_2)
                        showImageNotExist();
                    else
                        buildHandleMap(currentIndex, false);
                }
                lastShownHandle = -1;
            }
        }

        @Override
        public void onPullRequest(int[] handleList) {
            handlePullRequest(handleList);
        }

        @Override
        public void onBuildHandleMapResponse(String rspString) {
            Logger.debug(logTag, "Build Handle Map Response, rspString = " + rspString);
            handleBuildHandleMapResponse(rspString);
        }

        // --------------------------------------------------------------------------------------
        @Override
        public void onPhotoQuery(int cmd, ParcelPhotoQueryData param, ParcelSliderType[] parcelSliderTypes) {
            String log = "query handle:" + param.d + " checking handle:" + param.c + " status:" + param.e;
            Logger.info(logTag, log);
            handleQueryResult(param, parcelSliderTypes);
        }

        // Only results for a request from connectTo are acted on; others, and any result during a
        // release for video, just record the session handle. On success the control link is marked
        // up and, once per connection, the photo request and offer timer follow 1 s later on the
        // handler. Codes -1, -2 and -3 only change the log text, and the connect timer stays
        // armed.
        @Override
        public void onAuthResult(int currentHandle, int result) {
            if(mReleaseFromApp) {
                mnCurrentHandle = currentHandle;
                return;
            }
            if(!mIpRecvFromPhoto) {
                mnCurrentHandle = currentHandle;
                Logger.info(logTag, "request is not from photo");
                return;
            }
            mIpRecvFromPhoto = false;
            String strResult = "Authentication Failed. Ret: ";
            mIsControlConnected = false;
            if(result == 0) {
                strResult = "Authentication Success. Handle: " + currentHandle + "ret: ";
                mnCurrentHandle = currentHandle;
                setAuthenticated(true, mnCurrentHandle);
                mIsControlConnected = true;
                if (mIsControlConnected && !mIsConnectSend) {
                    mIsConnectSend = true;
                    handler.postDelayed(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            postPhotoRequest();
                            startOfferTimer();
                        }
                    }, 1000);
                }
            } else if(-1 == result) {
            } else if(-2 == result) {
                strResult = "Authentication init Failed. Ret: ";
            } else if(-3 == result) {
                strResult = "Connection Failed. Ret: ";
            }
            Logger.debug(logTag, strResult + result);
        }

        // Takes the protocol version from field f of the offer, stops the offer timer, asks for
        // slider types on older versions, and posts the data-link open to the handler with the
        // address and size saved by onNewConnect.
        @Override
        public void onOffer(int currentHandle, ParcelOfferData offerParcel) {
            mnProtocolVersion = offerParcel.f;
            cancelOfferTimer("offer received, version: " + mnProtocolVersion);
            if(mnProtocolVersion <= OFFER_VERSION_10_2)
                postQuery(true, false, false, (short) 0);
            handler.post(new Runnable()
            {

                public void run()
                {
                    Logger.debug(logTag, "start data connect");
                    startDataConnect(mStrRemoteIp, mnRemotePort, mnRemoteWidth, mnRemoteHeight);
                }
            });
        }
    };

    /**
     * Fires 10 s after startOfferTimer unless onOffer cancels it, and takes the error path with
     * -7.
     */
    class OfferTimeoutTask extends TimerTask
    {

        @Override
        public void run() {
            Logger.warn(logTag, "Offer timeout");
            onError2(-7);
        }
    }

    /**
     * -12 resends the current image as pending; in a slide show the show is stopped, the thread
     * sleeps sleepInterval, the image is sent, and the show restarts with type 1. Any other code
     * releases the link locally and reports the code and a disconnect to the listener.
     */
    public void onError2(int nCode) {
        if(nCode == -12) {
            if(!mSlideShow) {
                pendingBufferNum = currentIndex;
                sendInexistImage();
            } else {
                setSlideShow(false, 1);
                try {
                    Thread.sleep(sleepInterval);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                pendingBufferNum = currentIndex;
                sendInexistImage();
                setSlideShow(true, 1);
            }
        } else {
            release(false);
            mPhotoListener.onError(nCode);
            mPhotoListener.onDisconnected();
        }
    }

    /**
     * Asks the receiver, through queryStatusByKey, whether it already holds the file for nHandle;
     * the answer arrives in handleBuildHandleMapResponse. The JSON carries the handle and large
     * flag as strings, a fixed version, the format, a device id from OaidHelper and an
     * ApiClient.md5 key of absolute path, last-modified time and length, so an edited file gets a
     * new key. Does nothing unless connected with a non-empty list.
     */
    private void buildHandleMap(int nHandle, boolean bLarge) {
        Logger.debug(logTag, "buildHandleMap, handle = " + nHandle + " isLarge = " + bLarge);
        if (!mIsConnected)
            return;
        if (mFileInfoList.size() <= 0 || nHandle - handleOffset > mFileInfoList.size())
        {
            Logger.warn(logTag, "invalid operation for buildHandleMap, handle: " + nHandle
                    + " listsize: " + mFileInfoList.size());
            return;
        }

        try {
            FileInfo fileinfo = mFileInfoList.get(nHandle - handleOffset);
            Logger.debug(logTag, "mFileInfo.handle = " + fileinfo.handle
                    + " mFileInfo.filename = " + fileinfo.filename);
            QuasanixClientService videoService = mQuasanixDeviceManager.getVideoService();
            if(videoService != null) {
                JSONObject reqJson = new JSONObject();
                reqJson.put("Handle", String.valueOf(nHandle));
                reqJson.put("Version", "1.0");
                File file = new File(fileinfo.filename);
                reqJson.put("MD5", ApiClient.md5(file.getAbsolutePath() + "_" + file.lastModified() + "_" + file.length()));
                reqJson.put("isLargePhoto", String.valueOf(bLarge));
                reqJson.put("DeviceID", OaidHelper.getOaid());
                reqJson.put("format", fileinfo.format);

                videoService.queryStatusByKey(reqJson.toString());
                Logger.debug(logTag, "send build handle map.");
            } else {
                Logger.warn(logTag, "Service not bounded.");
            }
        } catch (Exception e1) {
            Logger.error(logTag, "send build handle map error. " + e1.toString());
            e1.printStackTrace();
        }
    }

    /**
     * Reads isExisting as a string and Handle as an int. The pending handle is shown if present
     * and sent if not; a missing current image goes as a large photo; any other handle counts as a
     * prefetch answer that sends the head when absent, or drops a matching head and checks the
     * next when present. Because the pending test comes first, a missing image that is both
     * pending and current is sent normally, not as a large photo.
     */
    private void handleBuildHandleMapResponse(String rspString)
    {
        Logger.debug(logTag, "handleBuildHandleMapResponse. rspString = " + rspString);
        try {
            JSONObject json = new JSONObject(rspString);
            String strExisting = json.getString("isExisting");
            int nHandle = json.getInt("Handle");
            if (nHandle == pendingBufferNum)
            {
                if (strExisting.equals("true"))
                {
                    QuasanixClientService videoService = mQuasanixDeviceManager.getVideoService();
                    if(videoService != null) {
                        try {
                            Logger.info(logTag, "showphoto in handleBuildHandleMapResponse: " + nHandle);
                            videoService.setSlideShow(mnCurrentHandle, false, 0, nHandle, false);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    } else {
                        Logger.error(logTag, "Service not bounded.");
                    }
                }
                else
                {
                    Logger.debug(logTag, "photo does NOT exist, send it.");
                    sendInexistImage();
                }
            } else if(!strExisting.equals("true") && nHandle == currentIndex) {
                Logger.debug(logTag, "large photo does NOT exist.");
                sendLargePhoto(currentIndex);
            } else {
                synchronized (bufferHandleList)
                {
                    if (!strExisting.equals("true"))
                    {
                        Logger.debug(logTag, "not exist, bufferHandleList.size() = " + bufferHandleList.size());
                        if (bufferHandleList.size() > 0)
                            sendBufferedImage(bufferHandleList.get(0));
                    }
                    else
                    {
                        Logger.debug(logTag, "exist, bufferHandleList.size() = " + bufferHandleList.size());
                        if (bufferHandleList.size() > 0
                                && (nHandle == bufferHandleList.get(0).shortValue() | nHandle == -1))
                        {
                            Logger.debug(logTag, "remove buffer 0 since exist: " + bufferHandleList.get(0).shortValue());
                            bufferHandleList.remove(0);
                        }
                        // if buffer 0 is invalid, query buffer 1 for has photos.
                        if (pendingBufferNum == -1)
                            buildNextHandleMap();
                    }
                }
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Checks the head of the prefetch list through buildHandleMap, using its short value and no
     * large flag; does nothing on an empty list.
     */
    public void buildNextHandleMap()
    {
        if (bufferHandleList.size() > 0)
        {
            Logger.debug(logTag, "build handle map for next buffer image: " + bufferHandleList.get(0).shortValue());
            buildHandleMap(bufferHandleList.get(0).shortValue(), false);
        }
    }

    /**
     * Older-protocol handling of a not-exist response outside a slide show: if the last completed
     * send was the pending handle the receiver is told to show it, otherwise the pending image is
     * sent.
     */
    private void showImageNotExist() {
        if(!mSlideShow) {
            if (lastShownHandle == pendingBufferNum) {
                QuasanixClientService videoService = mQuasanixDeviceManager.getVideoService();
                if(videoService != null) {
                    try {
                        Logger.info(logTag, "showphoto in ShownImageNotExist: " + pendingBufferNum);
                        videoService.setSlideShow(mnCurrentHandle, false, 0, pendingBufferNum, false);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                } else {
                    Logger.error(logTag, "Service not bounded.");
                }
            } else {
                sendInexistImage();
            }
        }
    }

    // slide show action
    private void sendShowHandle(int nShowHandle) {
        // Passes the handle to the receiver through setMuted with false, the same call shape as
        // sendPhotoClean.
        try {
            QuasanixClientService videoService = mQuasanixDeviceManager.getVideoService();
            if(videoService != null) {
                videoService.setMuted(mnCurrentHandle, false, nShowHandle);
            } else {
                Logger.warn(logTag, "Service not bounded.");
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends neighbours of the current photo to bufferHandleList, alternating after and before,
     * nearest first, and skipping indices outside the list or whose file is gone. Example: 10
     * files, offset 0, currentIndex 4 and the small window give [5, 3, 6, 2]. A one-file list adds
     * nothing; the caller clears the list first.
     */
    private void fillBufferList()
    {
        synchronized (mFileInfoList) {
            int nRange = bufferRange;
            int nHandle = currentIndex - handleOffset;
            if (mFileInfoList.size() > 1) {
                if(mnProtocolVersion >= OFFER_VERSION_10_1)
                    nRange = bufferRangeLarge;
                for (int nIndex = 1; nIndex < nRange; nIndex++) {
                    if (isBufferFileExist(nHandle + nIndex)) {
                        bufferHandleList.add(currentIndex + nIndex);
                    }
                    if (isBufferFileExist(nHandle - nIndex)) {
                        bufferHandleList.add(currentIndex - nIndex);
                    }
                }
            }
            Logger.info(logTag, "bufferhandlelist size: " + bufferHandleList.size() + "index: " + currentIndex
                    + "filelist size: " + mFileInfoList.size());
        }
    }

    /**
     * Takes a list index, not a handle with the offset added.
     */
    private boolean isBufferFileExist(Integer handle) {
        if (handle > -1 && handle < mFileInfoList.size())
            return new File(mFileInfoList.get(handle).filename).exists();
        else
            return false;
    }

    /**
     * For an exact path match it refreshes the entry's metadata, sends a clean request first if
     * the file changed, and returns the stored handle without handleOffset. A new path is appended
     * with the list size as its handle; -1 means createFileInfo rejected it.
     */
    private short findOrAddFile(String fileName) {
        synchronized (mFileInfoList) {
            int num = mFileInfoList.size();
            if (num > 0) {
                for (int nIndex = 0; nIndex < num; nIndex++) {
                    if (fileName.compareTo(mFileInfoList.get(nIndex).filename) == 0) {
                        updateFileInfo(nIndex);
                        if (mFileInfoList.get(nIndex).changed) {
                            Logger.info(logTag, "photo changed, clean it before to show");
                            sendPhotoClean((short) (mFileInfoList.get(nIndex).handle + handleOffset));
                        }
                        return mFileInfoList.get(nIndex).handle;
                    }
                }
            }

            short newHandle = (short) num;
            FileInfo newFile = createFileInfo(fileName, newHandle);
            if (newFile != null) {
                mFileInfoList.add(newFile);
                return newHandle;
            } else
                return (short) -1;
        }
    }

    /**
     * Returns null for a missing file or one that matches none of the FileTypes checks. A missing
     * orientation tag gives null, which Integer.parseInt rejects with NumberFormatException, so
     * orientation keeps its default. Format checks run 4, then 3, then 1, with 2 overriding 1 when
     * both match.
     */
    private FileInfo createFileInfo(String fileName, short handle)
    {
        File file = new File(fileName);
        if (file.exists()) {
            FileInfo newFile = new FileInfo();
            newFile.filename = fileName;
            newFile.handle = handle;
            newFile.lastModified = file.lastModified();
            newFile.changed = false;
            try {
                ExifInterface exif = new ExifInterface(fileName);
                int orientation = Integer.parseInt(exif.getAttribute(ExifInterface.TAG_ORIENTATION));
                newFile.orientation = orientation;
            } catch (IOException e) {
                e.printStackTrace();
            } catch (NumberFormatException e) {
                Logger.info(logTag, "no orientation tag: " + fileName);
            } catch (ClassCastException e) {
                e.printStackTrace();
            }
            if(FileTypes.isFormat4(fileName)) {
                newFile.format = 4;
            } else if(FileTypes.isFormat3(fileName)) {
                newFile.format = 3;
            } else {
                if(!FileTypes.isFormat1(fileName))
                    return null;
                newFile.format = 1;
                if(FileTypes.isFormat2(fileName))
                    newFile.format = 2;
            }
            return newFile;
        } else
            return null;
    }

    /**
     * Exact, case-sensitive path match under the list lock.
     */
    private boolean containsFile(String fileName)
    {
        synchronized (mFileInfoList) {
            int nNum = mFileInfoList.size();
            if (nNum > 0) {
                for (int nIndex = 0; nIndex < nNum; nIndex++) {
                    if (fileName.compareTo(mFileInfoList.get(nIndex).filename) == 0) {
                        return true;
                    }
                }
            }
            return false;
        }
    }
    /**
     * The argument is a list index. changed is recomputed from scratch: true only when the file's
     * last-modified time or EXIF orientation differs from the stored value, which is then updated;
     * a missing orientation tag leaves orientation as it was.
     */
    private void updateFileInfo(int handle) {
        Logger.info(logTag, "enter updateFileInfo");
        String filename = mFileInfoList.get(handle).filename;
        mFileInfoList.get(handle).changed = false;
        File file = new File(filename);
        long lLastModify = file.lastModified();
        if (lLastModify != mFileInfoList.get(handle).lastModified) {
            mFileInfoList.get(handle).lastModified = lLastModify;
            mFileInfoList.get(handle).changed = true;
            Logger.info(logTag, "last modified time changed");
        }
        try {
            ExifInterface exif = new ExifInterface(filename);
            int orientation = Integer.parseInt(exif.getAttribute(ExifInterface.TAG_ORIENTATION));
            if (orientation != mFileInfoList.get(handle).orientation) {
                mFileInfoList.get(handle).orientation = orientation;
                mFileInfoList.get(handle).changed = true;
                Logger.info(logTag, "exif check rotation changed");
            }
        } catch (NumberFormatException e) {
            Logger.info(logTag, "no orientation tag: " + filename);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds only when not already bound, through an explicit intent resolved by IntentUtil;
     * recording success lets unbindPhotoSendService unbind only a real binding, and the service
     * connection registers the callback once it connects.
     */
    private void bindPhotoSendService()
    {
        Logger.info(logTag, "enter bindPhotoSendService");
        if (!mPhotoSendBound) {
            Intent intent = new Intent("evlerio.quasanix.photosend.aidl.IPhotoSendService.tvassistant");
            if (mContext.bindService(IntentUtil.resolveExplicitIntent(mContext, intent), mPhotoSendServiceConnection,
                    Context.BIND_AUTO_CREATE))
            {
                mPhotoSendBindRequested = true;
                Logger.info(logTag, "bind photosendService.");
            } else {
                Logger.error(logTag, "bind photosendService failed.");
            }
        }
    }

    /**
     * Opens the data link through the send service with the saved address and size; onEnabled
     * reports when it is up. Without the service only a warning is logged.
     */
    private void startDataConnect(String ip, int port, int width, int height) {
        try {
            Logger.info(logTag, "assistant ip: " + ip + " port: " + mAssistantPort + " w: " + width + " h: " + height);
            if (mPhotoSendService != null) {
                 mPhotoSendService.openPhoto(ip, port, width, height);
            } else {
                Logger.warn(logTag, "mPhotoSendService is not available");
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Probes the send service with getStatus; only a RemoteException or a missing service marks
     * the data link not ready, and the returned status is not read.
     */
    private void disconnectDataLink() {
        if (mPhotoSendService != null) {
            try
            {
                mPhotoSendService.getStatus();
            } catch (RemoteException e) {
                e.printStackTrace();
                Logger.info(logTag, "data link is disconnected already");
                mIsDataStreamingReady = false;
            }
        } else {
            Logger.info(logTag, "data link is disconnected already");
            mIsDataStreamingReady = false;
        }
    }

    /**
     * Called by findOrAddFile for a changed file; reaches the receiver through setMuted with false
     * and the handle, and does nothing when the video service is missing.
     */
    private void sendPhotoClean(short handle) {
        QuasanixClientService videoService = mQuasanixDeviceManager.getVideoService();
        if(videoService != null) {
            try {
                Logger.info(logTag, "send photoclean: " + handle);
                videoService.setMuted(mnCurrentHandle, false, handle);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends the head of pullImgList, a static queue shared by all instances, with handleOffset
     * added: from bytes when loadImageBytes returns some, by path otherwise. The entry stays
     * queued until onSendResult sees its handle. Does nothing outside a slide show or with an
     * empty queue.
     */
    public void sendNextPullImage() {
        if (mSlideShow) {
            byte[] bitmapData;
            synchronized (pullImgList) {
                if (pullImgList.size() > 0) {
                    bitmapData = mPhotoListener.loadImageBytes(pullImgList.get(0).filename, screenWidth, screenHeight);
                    if (bitmapData == null) {
                        try {
                            mPhotoSendService.startSend(pullImgList.get(0).filename, pullImgList.get(0).handle + handleOffset, pullImgList.get(0).format, false, pullImgList.get(0).changed, false);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    } else
                        sendImageData(pullImgList.get(0).filename, bitmapData, pullImgList.get(0).format,  pullImgList.get(0).handle + handleOffset, false, pullImgList.get(0).changed);
                    Logger.debug(logTag, "send pull image: " + (pullImgList.get(0).handle + handleOffset));
                }
            }
        }
    }

    /**
     * Sends in-memory image bytes. Under 262144 bytes a single sendPhoto carries everything;
     * otherwise updateProgress announces the block count and total size, then sendChunk sends each
     * block with its index. Example: 600000 bytes gives 3 blocks of 262144, 262144 and 75712. A
     * dead service is dropped so later sends see null; other remote errors are printed.
     */
    void sendImageData(String path, byte[] dataBytes, int format, int handle, boolean first, boolean changed) {
        Logger.debug(logTag, "send image from gallery cache, length: " + dataBytes.length + " handle: " + handle);
        try {
            byte[] sendData;
            if (dataBytes.length < imgBlockSize)
            {
                if (mPhotoSendService != null) {
                    mPhotoSendService.sendPhoto(path, dataBytes, handle, format, first, changed);
                } else {
                    Logger.debug(logTag, "photo send service not exist");
                }
            } else {

                // Ceiling division; exactly 262144 bytes also takes this path and goes as a single
                // block.
                int nBlock = dataBytes.length / imgBlockSize;
                if (dataBytes.length % imgBlockSize != 0)
                    nBlock++;
                int nLeft = dataBytes.length;
                Logger.info(logTag, "send photo data in blocks on aidl: " + nBlock);
                if (mPhotoSendService != null) {
                    mPhotoSendService.updateProgress(path, format, nBlock, handle, dataBytes.length, first, changed);
                } else {
                    Logger.debug(logTag, "photo send service not exist");
                }
                for (int i = 0; i < nBlock; i++)
                {
                    if (nLeft > imgBlockSize)
                    {
                        sendData = new byte[imgBlockSize];
                        System.arraycopy(dataBytes, i * imgBlockSize, sendData, 0, imgBlockSize);
                        if (mPhotoSendService != null) {
                            mPhotoSendService.sendChunk(sendData, i, imgBlockSize);
                        } else {
                            Logger.debug(logTag, "photo send service not exist");
                        }
                    }
                    else
                    {
                        sendData = new byte[nLeft];
                        System.arraycopy(dataBytes, i * imgBlockSize, sendData, 0, nLeft);
                        if (mPhotoSendService != null) {
                            mPhotoSendService.sendChunk(sendData, i, nLeft);
                        } else {
                            Logger.debug(logTag, "photo send service not exist");
                        }
                    }
                    // nLeft can go negative after the last block, but the loop stops at nBlock, so
                    // that value is never used.
                    nLeft -= imgBlockSize;
                }
            }
        } catch (DeadObjectException e) {
            // Caught before RemoteException, its superclass; the reverse order would not compile.
            Logger.warn(logTag, "mPhotoSendService dead:" + e.toString());
            mPhotoSendService = null;
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    // pull request handling code
    // Image entity used for retry list
    public static ArrayList<FileInfo> pullImgList = new ArrayList<FileInfo>();

    /**
     * Clears the slide show flag and the file list, then tells the receiver to stop the show;
     * always returns 0.
     */
    public int clearFiles() {
        mSlideShow = false;
        synchronized (mFileInfoList)
        {
            mFileInfoList.clear();
        }
        stopSlideShow();
        return 0;
    }

    /**
     * Turns each pulled handle into a list index by removing handleOffset, wrapping modulo the
     * list size when it lands past the end, then queues the first entry with that handle whose
     * file exists. Example: offset 30000 and 10 files map 30003 to 3 and 30012 to 2. Handles with
     * no match or a missing file are skipped.
     */
    private void addPullImages(int[] handleList) {
        synchronized (mFileInfoList) {
            int infoSize = mFileInfoList.size();
            int listSize = handleList.length;
            for(int i = 0; i < listSize; i++) {
                if(infoSize > 0 && handleList[i] - handleOffset >= infoSize)
                    handleList[i] = (handleList[i] - handleOffset) % infoSize;
                else
                    handleList[i] = handleList[i] - handleOffset;
            }
            Logger.info(logTag, "add pull image :" + listSize);
            synchronized(pullImgList) {
                for(int i = 0; i < listSize; i++) {
                    for(int nIndex = 0; nIndex < infoSize; nIndex++) {
                        FileInfo fileInfo = mFileInfoList.get(nIndex);
                        if(fileInfo.handle == handleList[i]) {
                            if(new File(fileInfo.filename).exists()) {
                                Logger.info(logTag, "add pull image handle:" + handleList[i]);
                                pullImgList.add(fileInfo);
                                break;
                            }
                        }
                    }
               }
            }
        }
    }
}
