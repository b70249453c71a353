/*
 * Connects a phone client to a device over a UdtTransmitter that holds one control connection and
 * one data connection. It sends method calls and files, and routes replies, progress and
 * device-initiated calls back to callers. Outgoing work, and most reads and writes of the
 * pending-callback map, run on a private HandlerThread that onActivityCreate starts, so
 * onActivityCreate must run before any method that posts to it; onActivityDestroy closes the
 * transmitter and stops that thread. Each request's UDTCallBack waits in a map under a string
 * request id until a reply arrives, and its results are posted to a callback Handler. Files leave
 * in 512K slices, with each next slice triggered by onSendDone, while replies on the data
 * connection arrive as numbered pages that are checked, collected and assembled before the
 * callback fires.
 */
package com.xiaomi.mitv.phone.remotecontroller.common.udt;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Log;

import com.evlerio.quasanix.common.aidl.ParcelDeviceData;
import com.xiaomi.milink.udt.api.ConnectionId;
import com.xiaomi.milink.udt.api.UdtApi;
import com.xiaomi.milink.udt.api.UdtTransmitter;

import transport.message.BinaryPayload;
import transport.message.ControlMessage;
import transport.message.MessageMeta;
import transport.message.UdtMessage;

import message.FileMessage;
import message.MethodMessage;
import message.ProgressMessage;
import message.ProtocolMessage;

import app.io.CodecUtils;
import app.io.DeviceIdHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the transmitter's listener, so UdtTransmitter invokes the connection, receive and
 * send-done callbacks below; only onRecvCtrlByTCP moves its own work onto the worker thread, and
 * the others run on whatever thread calls them.
 */
public class UDTClientManage_old implements UdtTransmitter.TransmitListener {

    private static final String TAG = "UDTClientManager";
    /**
     * Limit of 104,857,600 bytes (100 * 1024 * 1024), checked against a file's length or a byte
     * array's length before any sending starts.
     */
    private static final long DATA_SENDER_MAX_SIZE = 1024 * 1024 * 100;// 100MB

    private UdtApi mDiscoverManager;
    /**
     * Created and started on the worker thread in onActivityCreate, and null until that posted
     * task runs.
     */
    private UdtTransmitter mTransmitManager;

    private Context mContext;
    /**
     * Handler of the worker HandlerThread; it is null before onActivityCreate and after
     * onActivityDestroy, so methods that post to it throw NullPointerException outside that
     * window.
     */
    private Handler mThreadHandler;

    /**
     * Set and cleared by onConnectionCreated and onConnectionRemoved; a null value means that
     * connection is down, and the senders check it before sending.
     */
    private ConnectionId mConnectedCtrlUDTClient;
    private ConnectionId mConnectedDataUDTClient;

    private List<UdtConnectListener> mUdtConnectListeners;
    /**
     * Target of the reflective dispatch of device-initiated calls, and holder of the poster and
     * bullet listeners that MethodInvoker registers.
     */
    private UDTClientListener mUdtClientListener;

    /**
     * The no-argument Handler constructor binds to the looper of the constructing thread, so this
     * object must be created on a thread that has a looper.
     */
    private Handler mMainThreadHandler = new Handler();
    /**
     * Thread on which every UDTCallBack method triggered by an incoming message runs; the local
     * checks in DataSender call the callback directly on the caller's thread instead.
     */
    private Handler mCallBackHandler = null;

    private MethodInvoker mMethodInvoker = new MethodInvoker();

    private DataSender mDataSender = new DataSender();

    /**
     * Pending callbacks keyed by the string request id written into each outgoing ControlMessage.
     * An entry leaves when a final reply or failure is handled, or when onActivityDestroy clears
     * the map; progress notices leave it in place.
     */
    private Map<String, UDTCallBack> mRequestCallBackMap = new HashMap<String, UDTCallBack>();

    /**
     * The single transfer that onSendDone advances; each new file sendData replaces it.
     */
    private DataSender.FileTransfer mCurrentFileTransfer;

    /**
     * Pages of the data-channel reply being collected, with page n at index n - 1; null when no
     * collection is in progress or the last one was abandoned.
     */
    private UdtMessage[] mReceviedDataUDTMessages;
    private UdtMessage mFirstReceviedDataUDTMessage;

    public UDTClientManage_old(Context context) {
        this(context, null);
    }

    /**
     * Passing null makes every callback run on mMainThreadHandler, which is the looper of the
     * constructing thread.
     */
    public UDTClientManage_old(Context context, Handler callBackHandler) {
        mContext = context;

        mUdtConnectListeners = new ArrayList<UdtConnectListener>();

        mUdtClientListener = new UDTClientListener();

        if (callBackHandler == null) {
            mCallBackHandler = mMainThreadHandler;
        } else {
            mCallBackHandler = callBackHandler;
        }
    }

    /**
     * Accepts page n only if index n - 2 holds page n - 1 with the same request id, the same
     * method call id, and equal total and totalSize. Anything else returns false, including a
     * non-MethodMessage control or no collection in progress. Example: page 3 is checked against
     * index 1, which must hold page 2; if only page 1 is stored, the array has length 1, index 1
     * is out of range, and the page is refused.
     */
    private boolean isValidUDTMessage(UdtMessage message) {
        boolean isMessageValid = false;

        if (null == mReceviedDataUDTMessages) {
            return false;
        }

        ControlMessage control = message.getControl();
        final String requestId = control.getRequestId();
        Log.e(TAG, "message ctrl region: " + message.getControl().toJson().toString());
        Log.e(TAG, "message ending region: " + message.getMeta().toJson().toString());

        final ProtocolMessage message1 = control.getControl();
        if (message1 instanceof MethodMessage) {
            MethodMessage methodMessage = (MethodMessage)message1;
            MethodMessage.DataChannel pagingData = methodMessage.getDataChannel();

            // The range check keeps index pageNo - 2 inside the array, so a page that skips ahead
            // of the stored pages fails here instead of throwing.
            if (pagingData.getPageNo()-2 >= 0 && pagingData.getPageNo()-2 <= mReceviedDataUDTMessages.length-1) {
                UdtMessage cachedMessage = mReceviedDataUDTMessages[pagingData.getPageNo()-2];

                // 判断是否属于一个请求的Message
                if (!requestId.equals(cachedMessage.getControl().getRequestId())) {
                    isMessageValid = false;
                    Log.e(TAG, "request id is not equal");
                    return isMessageValid;
                }

                // 判断是否属于同一次请求
                if (!(cachedMessage.getControl().getControl() instanceof MethodMessage)) {
                    return isMessageValid;
                }

                MethodMessage cachedMethodMessage = (MethodMessage) cachedMessage.getControl().getControl();
                if (cachedMethodMessage.getMethodCallID() != methodMessage.getMethodCallID()) {
                    isMessageValid = false;
                    Log.e(TAG, "call id is not equal");
                    return isMessageValid;
                }

                MethodMessage.DataChannel cachedDataChannel = cachedMethodMessage.getDataChannel();

                // 判断DataChannel内容是否合法
                if (cachedDataChannel.getPageNo() + 1 != pagingData.getPageNo()) {
                    // A page that does not directly follow the stored one, whether repeated or
                    // reordered, is refused here.
                    return isMessageValid;
                }
                if (cachedDataChannel.getTotal() != pagingData.getTotal()) {
                    return isMessageValid;
                }
                if (cachedDataChannel.getTotalSize() != pagingData.getTotalSize()) {
                    return isMessageValid;
                }

                isMessageValid = true;
            } else {
                Log.e(TAG, "pagingData.getPageNo(): " + pagingData.getPageNo() +
                        " mReceviedDataUDTMessages.length :" + mReceviedDataUDTMessages.length);
                isMessageValid = false;
            }

        }
        return isMessageValid;
    }

    /**
     * Joins the collected pages with UdtMessage.assemble and hands the joined body bytes to the
     * request's callback. The callback is read before its removal is posted to the worker thread,
     * so it still fires even though the map entry goes away. Status 0 means success; any other
     * status goes to onFailed together with the returned error message.
     */
    private void onReceviedDataDone() {
        try {
            final UdtMessage receiveMessage = UdtMessage.assemble(mReceviedDataUDTMessages);
            if (receiveMessage == null) {
                Log.e(TAG, "packing sliced method message failed");
                return;
            }

            Log.e(TAG, "data: " + receiveMessage.getControl().toJson());
            final BinaryPayload dataRegion = receiveMessage.getBody();
            Log.e(TAG, "data region size: " + dataRegion.getData().length);

            final UDTCallBack udtCallBack = mRequestCallBackMap.get(receiveMessage.getControl().getRequestId());
            mThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    mRequestCallBackMap.remove(receiveMessage.getControl().getRequestId());
                }
            });


            // Only MethodMessage replies reach the callback; for any other assembled control type
            // the map entry is removed and nothing is reported.
            if (receiveMessage.getControl().getControl() instanceof MethodMessage) {
                final MethodMessage.MethodReturn methodReturn = ((MethodMessage) receiveMessage.getControl().getControl()).getMethodReturn();

                mCallBackHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (udtCallBack == null) {
                            return;
                        }
                        if (methodReturn.getStatus() == 0) {
                            udtCallBack.onSuccess(methodReturn.getResult(), dataRegion.getData());
                        } else {
                            udtCallBack.onFailed(methodReturn.getResult(), methodReturn.getErrorMsg());
                        }
                    }
                });
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // When JSON handling throws, the request id comes from the first stored page and the
            // failure is reported as "Invalid response data".
            notifyRequestFailed(mReceviedDataUDTMessages[0].getControl().getRequestId(), "Invalid response data");
        }
    }

    /** Takes the request's callback off the map on the worker thread and reports the failure on the callback thread. */
    private void notifyRequestFailed(final String requestId, final String errorMsg) {
        mThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                final UDTCallBack callBack = mRequestCallBackMap.remove(requestId);
                // A request that has already been answered, or that onActivityDestroy cleared, has
                // no entry and gets no second report; the result object passed is always a new
                // empty JSONObject.
                if (callBack != null) {
                    mCallBackHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onFailed(new JSONObject(), errorMsg);
                        }
                    });
                }
            }
        });
    }

    /**
     * Records which connection came up according to isCtrlConnection, then notifies each
     * registered listener synchronously on the calling thread.
     */
    @Override
    public void onConnectionCreated(final ConnectionId inDstClient, final boolean isCtrlConnection) {
        Log.e(TAG, "onConnectionCreated, inDstClient: " + inDstClient + " isCtrlConnection: " + isCtrlConnection);
        if (isCtrlConnection) {
            mConnectedCtrlUDTClient = inDstClient;
        } else {
            mConnectedDataUDTClient = inDstClient;
        }

        for (UdtConnectListener udtConnectListener : mUdtConnectListeners) {
            udtConnectListener.onStatusChanged(isCtrlConnection, true);
        }
    }

    /**
     * Clears the matching connection id, so isUdtCtrlConnect, isUdtDataConnect and every sender
     * see that link as down, then notifies each listener.
     */
    @Override
    public void onConnectionRemoved(final ConnectionId inDstClient, boolean isCtrlConnection) {
        Log.e(TAG, "onConnectionRemoved, inDstClient: " + inDstClient + " isCtrlConnection: " + isCtrlConnection);
        if (isCtrlConnection) {
            mConnectedCtrlUDTClient = null;
        } else {
            mConnectedDataUDTClient = null;
        }

        for (UdtConnectListener udtConnectListener : mUdtConnectListeners) {
            udtConnectListener.onStatusChanged(isCtrlConnection, false);
        }
    }

    /**
     * Parses each control packet on the worker thread. A request from the device is a call into
     * UDTClientListener, found by reflection from the method name and argument types. Anything
     * else is a reply or progress notice for a pending request and is routed to that request's
     * callback by request id. Exceptions from the reflective call are logged and dropped, and
     * nothing is sent back to the device.
     */
    @Override
    public void onRecvCtrlByTCP(final ConnectionId inDstClient, final byte[] inData, final int inTotal) {
        mThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                final ControlMessage control = new UdtMessage(inData).getControl();
                if (control == null) {
                    return;
                }
                final ProtocolMessage message = control.getControl();
                if (control.isRequest()) {
                    //for ctrl message 服务器主动发送过来的Call 或者 Return
                    if (message instanceof MethodMessage) {
                        MethodMessage methodMessage = (MethodMessage) message;
                        String methodName = methodMessage.getMethodName();

                        final MethodMessage.MethodCall methodCall = methodMessage.getMethodCall();

                        if (null != methodCall) {
                            Object target = mUdtClientListener;// the listener that receives the server's calls
                            // The method lookup uses exact parameter classes. A JSONArray argument
                            // becomes an Object[] parameter, and every other argument uses its
                            // runtime class, so a boxed Integer only matches a method declared
                            // with Integer, not int. Every non-array argument must be non-null,
                            // because its class is read.
                            Class[] param = new Class[methodCall.getArgs().length];
                            for (int i = 0; i < methodCall.getArgs().length; ++i) {
                                Object r = methodCall.getArgs()[i];
                                if (r instanceof JSONArray) {
                                    param[i] = Object[].class;
                                    // convert to Object[] and feed back into the args
                                    JSONArray jsonArray = (JSONArray) r;
                                    int length = jsonArray.length();
                                    r = new Object[length];
                                    for (int j = 0; j < length; j++) {
                                        // A JSONException while copying leaves that slot null, and
                                        // the remaining elements are still copied.
                                        try {
                                            ((Object[]) r)[j] = jsonArray.get(j);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    // The converted array replaces the JSONArray in the argument
                                    // list, so invoke receives an Object[] that matches the
                                    // Object[].class parameter.
                                    methodCall.getArgs()[i] = r;
                                } else {
                                    // otherwise use the argument's runtime class
                                    param[i] = methodCall.getArgs()[i].getClass();
                                }
                            }
                            try {
                                Method mi = UDTClientListener.class.getMethod(methodName, param);
                                Log.e(TAG, "method: " + mi);
                                mi.invoke(target, methodCall.getArgs());
                            } catch (NoSuchMethodException e) {
                                Log.e(TAG, "NoSuchMethodException");
                                e.printStackTrace();
                            } catch (IllegalArgumentException e) {
                                Log.e(TAG, "IllegalArgumentException");
                                e.printStackTrace();
                            } catch (IllegalAccessException e) {
                                Log.e(TAG, "IllegalAccessException");
                                e.printStackTrace();
                            } catch (InvocationTargetException e) {
                                Log.e(TAG, "InvocationTargetException");
                                e.printStackTrace();
                            }
                        }
                    }
                } else { // for ctrl message 服务器返回的Call 或者 进度通知
                    // Replies and progress notices whose request has no pending callback, for
                    // example because it was already answered or cleared, are dropped here.
                    String requestId = control.getRequestId();
                    final UDTCallBack call = mRequestCallBackMap.get(requestId);
                    if (call == null) {
                        Log.e(TAG, "call is null!");
                        return;
                    }
                    if (message instanceof MethodMessage) {
                        // Removing the entry here, on the worker thread, ends the request. A reply
                        // over the control connection carries no body, so onSuccess gets an empty
                        // byte array. A null MethodReturn reaches neither callback method.
                        mRequestCallBackMap.remove(requestId);
                        final MethodMessage.MethodReturn methodReturn = ((MethodMessage) message).getMethodReturn();
                        mCallBackHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (methodReturn != null) {
                                    if (methodReturn.getStatus() == 0) {
                                        call.onSuccess(methodReturn.getResult(), new byte[0]);
                                    } else {
                                        call.onFailed(methodReturn.getResult(), methodReturn.getErrorMsg());
                                    }
                                }
                            }
                        });
                    } else if (message instanceof ProgressMessage) {
                        // A progress notice keeps the callback registered, and its values are
                        // passed through as onProgressUpdate(progress, total).
                        final ProgressMessage progressMessage = (ProgressMessage) message;
                        final int total = progressMessage.getTotal();
                        final int cur = progressMessage.getProgress();


                        final UDTCallBack callBack = mRequestCallBackMap.get(requestId);

                        Log.e(TAG, "request id: " + requestId + " callBack: " + callBack);
                        if (callBack != null) {
                            mCallBackHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    callBack.onProgressUpdate(cur, total);
                                }
                            });
                        }
                    }
                }
            }
        });
    }

    /**
     * Collects a data-channel reply page by page. Page 1 starts a fresh collection and completes
     * it at once when the total is 1. A later page is stored only after isValidUDTMessage accepts
     * it, growing the array to that page number, and the last page triggers onReceviedDataDone.
     * Example: with total 3, page 2 is checked against index 0 and stored at index 1, then page 3
     * is checked against index 1, fills index 2 and starts assembly.
     */
    @Override
    public void onRecvDataByTCP(ConnectionId inDstClient, byte[] inData, final int inTotal) {
        UdtMessage udtMessage = new UdtMessage(inData);
        ControlMessage controlMessage = udtMessage.getControl();
        final String requestId = controlMessage.getRequestId();

        // A non-method control or a page without a DataChannel returns here, before any progress
        // is reported.
        if (!(controlMessage.getControl() instanceof MethodMessage)) {
            return;
        }

        MethodMessage methodMessage = (MethodMessage) controlMessage.getControl();
        final MethodMessage.DataChannel pagingData = methodMessage.getDataChannel();

        if (pagingData == null) {
            return;
        }
        if(pagingData.getPageNo() == 1) {
            Log.e(TAG, "start receive data channel first page data..");

            if (mFirstReceviedDataUDTMessage != null) {
                Log.e(TAG, "Last udt data message failed");
            }

            mFirstReceviedDataUDTMessage = udtMessage;

            // A total below 1 cannot describe any pages, so the collection is abandoned and no
            // progress is reported.
            if (pagingData.getTotal() < 1) {
                Log.e(TAG, "invalid page total: " + pagingData.getTotal());
                mReceviedDataUDTMessages = null;
                return;
            }

            // the page array grows as pages arrive, up to the announced total
            mReceviedDataUDTMessages = new UdtMessage[1];
            mReceviedDataUDTMessages[0] = udtMessage;
            if (pagingData.getTotal() == 1) {//one page data
                onReceviedDataDone();
            }
        } else {
            boolean isMessageVaild = isValidUDTMessage(udtMessage);
            if (isMessageVaild && pagingData.getPageNo() <= pagingData.getTotal()) {
                // Arrays.copyOf pads with nulls, but a page is stored only after its predecessor
                // passed validation, so the slots below the new page are already filled.
                if (mReceviedDataUDTMessages.length < pagingData.getPageNo()) {
                    mReceviedDataUDTMessages = Arrays.copyOf(mReceviedDataUDTMessages, pagingData.getPageNo());
                }
                mReceviedDataUDTMessages[pagingData.getPageNo()-1] = udtMessage;
                if (pagingData.getPageNo() == pagingData.getTotal()) {
                    onReceviedDataDone();
                }
            } else {
                // Resetting to null makes every later page fail isValidUDTMessage until a new page
                // 1 arrives.
                Log.e(TAG, "udt message is not valid, cancel assemble");
                mReceviedDataUDTMessages = null;
            }
        }

        // The callback is looked up on the receiving thread and run on mCallBackHandler; a page
        // refused above still reports its page number and total as progress.
        final UDTCallBack udtCallBack = mRequestCallBackMap.get(requestId);
        mCallBackHandler.post(new Runnable() {
            @Override
            public void run() {
                if (udtCallBack != null) {
                    udtCallBack.onProgressUpdate(pagingData.getPageNo(), pagingData.getTotal());
                }
            }
        });
    }

    /**
     * Each onSendDone call moves the current file transfer on to its next slice, so slices leave
     * one at a time, and the call is not filtered by connection. Example: with three slices, the
     * send-done for slice 0 sends slice 1, the one for slice 1 sends slice 2, and after that
     * isTransferFinish is true.
     */
    @Override
    public void onSendDone(ConnectionId inDstClient) {
        Log.e(TAG, "onSendDone, inDstClient:  " + inDstClient);
        if (mCurrentFileTransfer != null) {
            if(mCurrentFileTransfer.isTransferFinish()) {
                Log.e(TAG, "transfer is Finish");
                return;
            } else {
                mCurrentFileTransfer.transferNext();
            }
        } else {
            Log.e(TAG, "mCurrentFileTransfer is null");
        }


    }

    @Override
    public void onRecvDone(ConnectionId inDstClient) {
    }

    @Override
    public void onRecvDataByUDP(ConnectionId inDstClient, byte[] inData, int inTotal) {
    }

    @Override
    public void onTransmitManagerReady() {

    }

    public void onDeviceAdded(ParcelDeviceData inData) {
    }

    public void onDeviceRemoved(ParcelDeviceData inData) {
    }

    public void onDiscoverManagerReady() {
    }

    /**
     * Starts the worker HandlerThread named after TAG and, as its first task, builds and starts
     * the transmitter with ConnectionId(1025) and this object as listener. Work posted afterwards
     * queues behind that task, so it sees mTransmitManager already set.
     */
    public void onActivityCreate() {
        HandlerThread thread = new HandlerThread(TAG);
        thread.start();
        mThreadHandler = new Handler(thread.getLooper());
        mThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                Log.e(TAG, "onActivityCreate");
                mTransmitManager = new UdtTransmitter(
                        new ConnectionId(1025), mContext,
                        UDTClientManage_old.this);
                mTransmitManager.start();
            }
        });

    }

    /**
     * Pending callbacks are dropped at once without being notified. Closing the transmitter and
     * quitting the looper run on the worker thread after any tasks already queued. Setting the
     * handler to null turns a second call into a no-op and makes later posting methods fail until
     * onActivityCreate runs again.
     */
    public void onActivityDestroy() {
        Log.e(TAG, "onActivityDestroy");
        mRequestCallBackMap.clear();
        if (mThreadHandler != null && mThreadHandler.getLooper() != null) {
            final Looper looper = mThreadHandler.getLooper();
            mThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    mTransmitManager.close();
                    looper.quit();
                }
            });
            mThreadHandler = null;
        }
    }

    /**
     * Sends local files to the device over the data connection, one 512K slice per send, with the
     * caller's callback registered under a new request id.
     */
    public class DataSender {

        /**
         * A missing file, or one over DATA_SENDER_MAX_SIZE, fails synchronously on the calling
         * thread, not through mCallBackHandler. The map put is posted before the first slice's
         * send is posted to the same worker queue, so the callback is registered before any data
         * leaves. The first slice is read on the calling thread.
         */
        public void sendData(File file, String targetPath, final UDTCallBack callBack) {

            if (file == null || !file.exists()) {
                callBack.onFailed(new JSONObject(),
                        "Source File does not exist");
                return;

            }

            if (file.length() > DATA_SENDER_MAX_SIZE) {
                callBack.onFailed(new JSONObject(), "File too large");
                return;
            }

            final String requestId = ControlMessage.newRequestId();
            mThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    mRequestCallBackMap.put(requestId, callBack);
                }
            });

            mCurrentFileTransfer = new FileTransfer(file, requestId, targetPath);
            mCurrentFileTransfer.startTransfer();
        }

        /**
         * Reports an array longer than DATA_SENDER_MAX_SIZE through onFailed on the calling
         * thread.
         */
        public void sendData(byte[] data, String targetPath, final UDTCallBack callBack) {

            if (data.length > DATA_SENDER_MAX_SIZE) {
                callBack.onFailed(new JSONObject(), "File too large");
                return;
            }

        }

        /**
         * Tracks the slicing of one file: mPosition is the zero-based index of the slice being
         * sent, and the page number on the wire is mPosition + 1.
         */
        public class FileTransfer {

            private File mSourceFile;
            private String mTargetFilePath;
            private String mRequestId;
            private long[] mSliceSizes;// the array elements represent each slice size;
            private int mPosition;

            public FileTransfer(File sourceFile, String requestId, String targetPath) {
                mSourceFile = sourceFile;
                mRequestId = requestId;
                mPosition = 0;
                mTargetFilePath = targetPath;
                mSliceSizes = computeSliceSizeArray();
            }

            /**
             * Splits the file into 512K slices, with the last one holding the remainder. The count
             * is fileSize / 512K + 1, so a file of exactly n * 512K gets a final zero-length
             * slice, and an empty file gets a single zero-length slice. Example: 1,200,000 bytes
             * gives 2 + 1 = 3 slices of 524,288, 524,288 and 151,424 bytes.
             */
            private long[] computeSliceSizeArray() {

                long fileSize = mSourceFile.length();
                long maxSliceSize = 512 * 1024;// 512K

                int sliceCount = (int) (fileSize / maxSliceSize) + 1;

                long[] sliceSizes = new long[sliceCount];

                for (int i = 0; i < sliceSizes.length; ++i) {
                    // (i + 1) * maxSliceSize is computed as a long because maxSliceSize is a long,
                    // so the product cannot overflow int.
                    if ((i + 1) * maxSliceSize > fileSize) {
                        sliceSizes[i] = fileSize - (i * maxSliceSize);
                    } else {
                        sliceSizes[i] = maxSliceSize;
                    }
                }
                return sliceSizes;
            }

            /**
             * Reads the current slice from a fresh stream and sends it as one page of a
             * FileMessage. A read failure is reported through notifyRequestFailed and returns
             * without sending, so no onSendDone follows and the transfer stops there.
             */
            private void sendFileSlice() {
                long sliceSize = mSliceSizes[mPosition];

                byte[] sliceData = new byte[(int) sliceSize];

                FileInputStream fileInputStream = null;
                try {
                    fileInputStream = new FileInputStream(mSourceFile);
                    // start reading at the current slice's offset
                    fileInputStream.skip(mPosition * 512L * 1024L);
                    fileInputStream.read(sliceData, 0, (int) sliceSize);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    notifyRequestFailed(mRequestId, "Source File does not exist");
                    return;
                } catch (IOException e) {
                    e.printStackTrace();
                    notifyRequestFailed(mRequestId, "Read source file failed");
                    return;
                } finally {
                    if (fileInputStream != null) {
                        try {
                            fileInputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }

                // Pages are 1-based: slice 0 goes out as page 1 of mSliceSizes.length pages, along
                // with that slice's size and the full file length.
                MethodMessage.DataChannel dataChannel = new MethodMessage.DataChannel(
                        mPosition + 1, mSliceSizes.length, sliceSize, mSourceFile.length());
                dataChannel.setMd5(DeviceIdHelper.getFileMd5(mSourceFile));

                ProtocolMessage fileMessage = new FileMessage(mTargetFilePath, dataChannel);

                ControlMessage ctrl = new ControlMessage(1, true, fileMessage);
                // The same request id goes into the control and the meta of every slice, so all
                // pages of one file share the id the callback is registered under.
                ctrl.setRequestId(mRequestId);
                final BinaryPayload data = new BinaryPayload(sliceData);
                final MessageMeta meta = new MessageMeta(mRequestId);
                final UdtMessage message = new UdtMessage(ctrl, data, meta);

                // The data connection id is read when this task runs on the worker thread, not
                // when the slice was read.
                mThreadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mTransmitManager.sendData(mConnectedDataUDTClient, message.getEncoded());
                    }
                });
            }

            /**
             * Becomes true once mPosition reaches the last index; with a single slice it is
             * already true after startTransfer, so onSendDone sends nothing more.
             */
            public boolean isTransferFinish() {
                return mPosition >= mSliceSizes.length - 1;
            }

            public void startTransfer() {
                mPosition = 0;
                sendFileSlice();
            }

            /**
             * This check stops the transfer from stepping past the last slice if transferNext is
             * called again after the end.
             */
            public void transferNext() {
                if (mPosition + 1 < mSliceSizes.length) {
                    mPosition++;
                    Log.e(TAG, "send file slice, position:" + mPosition);
                    sendFileSlice();
                } else {
                    Log.e(TAG, "no data send");
                }
            }
        }

    }

    /**
     * Opens both the control and the data connection to the same device address, control first,
     * from the worker thread.
     */
    public void createConnections(final String ip) {
        mThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                ConnectionId dstClient = new ConnectionId(CodecUtils.parseIp(ip), 6093, 1025);
                mTransmitManager.connect(dstClient, true);
                mTransmitManager.connect(dstClient, false);
            }
        });
    }


    /**
     * Unlike createConnections, this connects only the data connection and does so on the calling
     * thread, so mTransmitManager must already have been built by onActivityCreate's task.
     */
    public void createDataConnections(final String ip) {
        ConnectionId dstClient = new ConnectionId(CodecUtils.parseIp(ip), 6093, 1025);
        mTransmitManager.connect(dstClient, false);
    }

    public void removeConnections(final String ip) {
        mThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                ConnectionId dstClient = new ConnectionId(CodecUtils.parseIp(ip), 6093, 1025);
                mTransmitManager.disconnect(dstClient, true);
                mTransmitManager.disconnect(dstClient, false);
            }
        });
    }

    /**
     * Disconnects whichever connections are recorded and skips a side that is already down; the
     * ids are read on the worker thread when the task runs.
     */
    public void removeCurrentConnections() {
        mThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mConnectedCtrlUDTClient != null) {
                    mTransmitManager.disconnect(mConnectedCtrlUDTClient, true);
                }
                if (mConnectedDataUDTClient != null) {
                    mTransmitManager.disconnect(mConnectedDataUDTClient, false);
                }
            }
        });
    }

    /**
     * Returns the control connection's group id, or -1 when no control connection is up.
     */
    public int getCtrlConnectedIp() {
        return mConnectedCtrlUDTClient != null ? mConnectedCtrlUDTClient.getGroupId() : -1;
    }

    public boolean isUdtCtrlConnect() {
        return mConnectedCtrlUDTClient != null;
    }

    public boolean isUdtDataConnect() {
        return mConnectedDataUDTClient != null;
    }

    /**
     * A listener already in the list is not added again, so it gets one notification per change.
     */
    public void registerUdtConnectLister(UdtConnectListener connectLister) {
        if (!mUdtConnectListeners.contains(connectLister)) {
            mUdtConnectListeners.add(connectLister);
        }
    }

    public void unRegisterUdtConnectLister(UdtConnectListener connectLister) {
        mUdtConnectListeners.remove(connectLister);
    }

    public MethodInvoker getMethodInvoker() {
        return mMethodInvoker;
    }

    /**
     * Sends directly on the calling thread rather than through the worker thread; when the
     * connection is down, the data is dropped after a log line.
     */
    public void sendCtrlByTCP(byte[] data) {
        if (mConnectedCtrlUDTClient != null) {
            mTransmitManager.sendControl(mConnectedCtrlUDTClient, data);
        } else {
            Log.e(TAG, "connected ctrl UDTClient is null");
        }
    }

    public void sendDataByTCP(byte[] data) {
        if (mConnectedDataUDTClient != null) {
            mTransmitManager.sendData(mConnectedDataUDTClient, data);
        } else {
            Log.e(TAG, "connected data UDTClient is null");
        }
    }

    public DataSender getDataSender() {
        return mDataSender;
    }

    /**
     * Issues remote method calls on the device. Each call uses the current time in milliseconds
     * both as its first argument and as the MethodMessage id. The callback itself is keyed by a
     * separate value from ControlMessage.newRequestId, not by that timestamp.
     */
    public class MethodInvoker {

        public void installAppstoreApp(UDTCallBack udtCallBack, String app_id) {
            long id = System.currentTimeMillis();
            postCall("installAppstoreApp", new Object[]{id, app_id}, id, true, udtCallBack, true);
        }

        public void installAppstoreApp(UDTCallBack udtCallBack, String app_id, boolean isUpgrade) {
            long id = System.currentTimeMillis();
            postCall("installAppstoreApp", new Object[]{id, app_id, isUpgrade}, id, true, udtCallBack, true);
        }

        public void getIdentity(UDTCallBack udtCallBack) {
            long id = System.currentTimeMillis();
            postCall("getIdentity", new Object[]{id}, id, true, udtCallBack, true);
        }

        public void getBulletMedia(UDTCallBack udtCallBack) {
            long id = System.currentTimeMillis();
            postCall("getBulletMedia", new Object[]{id}, id, true, udtCallBack, true);
        }

        public void getBulletStatus(UDTCallBack udtCallBack) {
            long id = System.currentTimeMillis();
            postCall("getBulletStatus", new Object[]{id}, id, true, udtCallBack, true);
        }

        public void updateBullet(UDTCallBack udtCallBack, String playingId, String action, String data) {
            long id = System.currentTimeMillis();
            postCall("updateBullet", new Object[]{id, playingId, action, data}, id, true, udtCallBack, true);
        }

        public void getMitvAccount(UDTCallBack udtCallBack) {
            long id = System.currentTimeMillis();
            postCall("getMitvAccount", new Object[]{id}, id, true, udtCallBack, true);
        }

        public void reboot(UDTCallBack udtCallBack) {
            long id = System.currentTimeMillis();
            postCall("reboot", new Object[]{id}, id, true, udtCallBack, true);
        }

        public void getAuthInfo(UDTCallBack udtCallBack) {
            long id = System.currentTimeMillis();
            postCall("getAuthInfo", new Object[]{id}, id, true, udtCallBack, true);
        }

        public void longPressHome(UDTCallBack udtCallBack) {
            long id = System.currentTimeMillis();
            postCall("longPressHome", new Object[]{id}, id, true,
                    udtCallBack, true);
        }

        public void uninstallApp(UDTCallBack udtCallBack, String packageName) {
            long id = System.currentTimeMillis();
            postCall("uninstallApp", new Object[]{id, packageName}, id, true,
                    udtCallBack, true);
        }

        public void getAppStatus(UDTCallBack udtCallBack, String packageNames) {
            long id = System.currentTimeMillis();
            postCall("getAppStatus", new Object[]{id, packageNames}, id, true,
                    udtCallBack, true);
        }

        public void getShareInfo(UDTCallBack udtCallBack) {
            long id = System.currentTimeMillis();
            postCall("getShareInfo", new Object[]{id}, id, true,
                    udtCallBack, true);
        }

        /**
         * Like screenshot, this passes false for useCtrl into the MethodCall, where the other
         * calls pass true.
         */
        public void getShareAppInfo(UDTCallBack udtCallBack) {
            long id = System.currentTimeMillis();
            postCall("getShareAppInfo", new Object[]{id}, id, false,
                    udtCallBack, true);
        }

        public void getIdentityInfo(UDTCallBack udtCallBack) {
            long id = System.currentTimeMillis();
            postCall("getIdentityInfo", new Object[]{id}, id,
                    true, udtCallBack, true);
        }

        public void getTopExecutingPackageName(UDTCallBack udtCallBack) {
            long id = System.currentTimeMillis();
            postCall("getTopExecutingPackageName", new Object[]{id}, id,
                    true, udtCallBack, true);
        }

        /**
         * The remote method name sent is getScreenshotBitmap, which differs from this public
         * method's name.
         */
        public void screenshot(UDTCallBack udtCallBack) {
            long id = System.currentTimeMillis();
            postCall("getScreenshotBitmap", new Object[]{id}, id, false,
                    udtCallBack, true);
        }

        public void getPlayingMediaInfo(UDTCallBack udtCallBack) {
            long id = System.currentTimeMillis();
            postCall("getPlayingMediaInfo", new Object[]{id}, id, true,
                    udtCallBack, true);
        }

        /**
         * Registration goes to mUdtClientListener, the same object that receives reflective calls
         * from the device.
         */
        public void registerPosterChangeListener(UDTClientListener.OnPosterChangeListener posterChangeListener) {
            mUdtClientListener.registerPosterChangeListener(posterChangeListener);
        }

        public void unRegisterPosterChangeListener(UDTClientListener.OnPosterChangeListener posterChangeListener) {
            mUdtClientListener.unRegisterPosterChangeListener(posterChangeListener);
        }

        public void registerBulletChangeListener(UDTClientListener.OnBulletStatusChangeListener bulletStatusChangeListener) {
            mUdtClientListener.registerBulletChangerListener(bulletStatusChangeListener);
        }

        public void unRegisterBulletChangeListener(UDTClientListener.OnBulletStatusChangeListener bulletStatusChangeListener) {
            mUdtClientListener.unRegisterBulletChangerListener(bulletStatusChangeListener);
        }

        /**
         * Builds and sends the message on the worker thread, so the callback is also put into the
         * map there. Each shown caller passes true for useTcpCtrlSend, so sends go through
         * sendControl. Without a control connection nothing is sent, but the callback stays
         * registered until a reply with its key arrives or onActivityDestroy clears the map.
         */
        private void postCall(final String methodName, final Object[] args, final long requestId,
                              final boolean useCtrl,
                              final UDTCallBack udtCallBack, final boolean useTcpCtrlSend) {
            mThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    UdtMessage message = assembleCallUDTMessage(methodName, args, requestId,
                            useCtrl, udtCallBack);

                    if (mConnectedCtrlUDTClient != null) {
                        if (useTcpCtrlSend) {
                            mTransmitManager.sendControl(mConnectedCtrlUDTClient, message.getEncoded());
                        } else {
                            mTransmitManager.sendData(mConnectedDataUDTClient, message.getEncoded());
                        }

                    }
                }
            });
        }

        /**
         * The callback is keyed by a fresh id from ControlMessage.newRequestId. That id is written
         * into the ControlMessage, whose id the reply handlers look up, and into the MessageMeta;
         * the body is an empty BinaryPayload.
         */
        private UdtMessage assembleCallUDTMessage(String methodName, Object[] args,
                                                  long requestId, boolean useCtrl, UDTCallBack callBack) {

            MethodMessage.MethodCall call = new MethodMessage.MethodCall(args, useCtrl);

            MethodMessage methodMessage = new MethodMessage(methodName, requestId, call);

            ControlMessage controlMessage = new ControlMessage(0,
                    true, methodMessage);

            final String requestKey = ControlMessage.newRequestId();
            controlMessage.setRequestId(requestKey);

            mRequestCallBackMap.put(requestKey, callBack);

            BinaryPayload payload = BinaryPayload.createEmpty();

            final MessageMeta meta = new MessageMeta(requestKey);

            UdtMessage udtMessage = new UdtMessage(controlMessage, payload, meta);

            return udtMessage;
        }
    }

    /**
     * Told of each connection change, with which connection it was (control or data) and whether
     * it is now up.
     */
    public interface UdtConnectListener {
        void onStatusChanged(boolean isCtrl, boolean isConnected);
    }

    /**
     * Callbacks for one request. onSuccess receives the assembled body bytes for data-channel
     * replies and an empty array for control replies. onFailed gets an empty JSONObject for
     * failures raised in this class. onProgressUpdate receives page numbers for data pages and the
     * progress and total values of a progress notice.
     */
    public interface UDTCallBack {
        void onSuccess(JSONObject result, byte[] data);
        void onFailed(JSONObject result, String message);
        void onProgressUpdate(int progress, int total);
    }
}
