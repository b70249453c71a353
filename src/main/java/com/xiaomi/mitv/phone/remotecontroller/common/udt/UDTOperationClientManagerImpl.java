/*
 * Client side of a request/response and publish/subscribe channel to a TV over UDT connections.
 * Control and data connections are kept in separate lists that the transmitter's callbacks fill
 * and empty. Outgoing publishes go through postCall, which tags each message with a random request
 * id and waits for an "Operation/ACK" control reply; onCommandResult routes that reply to the
 * listener registered under the caller's manager id. Incoming control requests are acknowledged
 * and handed to subscribers by topic prefix, while method responses on the data path may arrive as
 * pages that are collected in one shared buffer and reassembled before the matching TimeCallBack
 * fires. onActivityCreate must run first, since it creates the thread pool and, on a pool thread,
 * the transmitter that every send and connect uses.
 */
package com.xiaomi.mitv.phone.remotecontroller.common.udt;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.evlerio.quasanix.common.aidl.ParcelDeviceData;
import com.xiaomi.milink.udt.api.ConnectionId;
import com.xiaomi.milink.udt.api.UdtApi;
import com.xiaomi.milink.udt.api.UdtTransmitter;
import com.xiaomi.mitv.socialtv.common.thread.ThreadPoolManager;
import com.xiaomi.mitv.socialtv.common.thread.ThreadTask;

import transport.message.BinaryPayload;
import transport.message.ControlMessage;
import transport.message.MessageMeta;
import transport.message.UdtMessage;

import message.DataMessage;
import message.MethodMessage;
import message.ProtocolMessage;

import app.io.CodecUtils;
import app.tvauth.TvAuthManager;
import quasanix.QuasanixClient;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;

/**
 * Class which creates a connection to Server (TV), and then provides request operation service.
 *
 */
public class UDTOperationClientManagerImpl implements UdtTransmitter.TransmitListener {
    private static final String TAG = "UDTOperationClientManagerImpl";
    /**
     * Topic of acknowledgement messages: it is the topic of the ack sent for a remote request, and
     * incoming replies are checked against it as a prefix.
     */
    private static final String OPERATION_ACK = "Operation/ACK";
    /**
     * The only message type the timeout handler acts on; removeMessages in cancelInvoker and
     * removeCallback also filters on it.
     */
    private final static int CHECK_TIME_OUT = 0;
    /**
     * Ack payload for success; an incoming ack counts as success when its payload text starts with
     * this, and anything else counts as FAILURE.
     */
    private static final String OPERATION_ACK_OK = "OK";
    private static final String OPERATION_ACK_FAIL = "FAIL";

    /**
     * Command codes passed as the first argument of MilinkOperationListener.onCommandResult,
     * telling which operation a result belongs to.
     */
    public static final int REGISTER = 0;
    public static final int SUBSCRIBE = 1;
    public static final int PUBLISH = 2;
    /**
     * Result codes for onCommandResult; the ERROR_ values below are passed in the same argument.
     */
    public static final int SUCCESS = 0;
    public static final int FAILURE = 1;

    /**
     * Errors for milink operations
     */
    public static final int ERROR_SERVICE_UNAVAILABLE = 70000001;
    public static final int ERROR_AUTHERICATION_ERROR = 70000002;
    public static final int ERROR_INVALID_PAYLOAD = 70000003;
    public static final int ERROR_INTERNAL_ERROR = 70000004;
    public static final int ERROR_SUBSCRIBE = 70000005;
    public static final int ERROR_PUBLISH = 70000006;

    /**
     * Separator joining a manager id and a topic into one key, e.g. manager 3 and topic "news"
     * give "3::news", which String.split turns back into "3" and "news".
     */
    public static final String SPERATOR_2_COMMA = "::";

    /**
     * Lifecycle of a TimeCallBack: INIT while pending, then one of the other values, set by
     * whichever path removes the record from mRequestCallBackMap; only the timeout handler reads
     * it, for logging.
     */
    private enum UDTResult {
        RESPONSE, REMOVE, CANCEL, TIMEOUT, INIT
    }

    /**
     * Pending request record, keyed by requestId in mRequestCallBackMap and also carried as the
     * obj of the delayed timeout message, so the two can be matched.
     */
    private static class TimeCallBack {
        String requestId;
        /**
         * Delay in milliseconds given to addRequest; the delayed message itself is scheduled from
         * the argument, not from this field.
         */
        int timeout;
        UDTClientManagerImpl.UDTCallBack callBack;
        UDTResult result = UDTResult.INIT;

        public TimeCallBack(int timeout, UDTClientManagerImpl.UDTCallBack callBack, String requestId) {
            this.timeout = timeout;
            this.callBack = callBack;
            this.requestId = requestId;
        }
    }

    /**
     * Requests awaiting a response or timeout, keyed by task id; concurrent because pool threads,
     * the receive callbacks and the timeout handler all touch it.
     */
    private ConcurrentHashMap<String, TimeCallBack> mRequestCallBackMap;

    /**
     * Runs the CHECK_TIME_OUT messages posted by addRequest; it is created in the constructor, so
     * it is bound to the looper of the constructing thread.
     */
    private Handler mTimeoutHandler;

    private Context mContext;
    private ThreadPoolManager mThreadPoolManager;
    /**
     * Thread on which request callbacks (success, failure, progress) run: the handler given to the
     * constructor, or mMainThreadHandler when none is given.
     */
    private Handler mCallBackHandler;
    private Handler mMainThreadHandler;

    private UDTClientListener mUdtClientListener;

    /**
     * Live control and data connections; each list is modified only while holding its own monitor,
     * and additions are deduplicated with isMatch.
     */
    private List<ConnectionId> mCtrlUDTClientLists;
    private List<ConnectionId> mDataUDTClientLists;
    private UdtTransmitter mTransmitManager;
    private UdtApi mDiscoverManager;

    private UDTClientManagerImpl.UdtConnectListener mUdtConnectListener;
    /**
     * Page buffer for one paged response, with slot pageNo-1 holding that page; null when no
     * assembly is running or the last one was abandoned.
     */
    private UdtMessage[] mReceviedDataUDTMessages ;

    /**
     * Subscriptions as "mgrID::topic" strings, scanned in insertion order by handleData.
     */
    private List<String> mPushTopicList;
    /**
     * Listeners by manager id; each one receives both command results and subscribed messages.
     */
    private Map<Integer, MilinkOperationListener> mPushCallbackTable;
    /**
     * Outstanding publishes, mapping request id to "mgrID::topic"; postCall fills it and
     * onCommandResult drains it when the ack arrives.
     */
    private Map<String, String> mPushTopicMsgTable;
    /**
     * Guards the three push tables and mgrIDIndex.
     */
    private Object mLock;
    private int mgrIDIndex;

    /**
     * -1 means unset, in which case generateAppID substitutes its default.
     */
    int mAppID = -1;

    public UDTOperationClientManagerImpl(Context context) {
        this(context, null);
    }

    /**
     * Sets up empty tables and the handlers; the transmitter and the connections are only created
     * later, by onActivityCreate and createConnections.
     */
    public UDTOperationClientManagerImpl(Context context, Handler handler) {
        mRequestCallBackMap = new ConcurrentHashMap<String, TimeCallBack>();
        mMainThreadHandler = new Handler();
        mCallBackHandler = null;
        mTimeoutHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Timeout for one request. If the record is still pending, its queued task is
                // dropped, the record is removed and the callback is told "time out". If the
                // record is gone, the request already ended through a response, cancel or remove,
                // so only a log entry is written; a record still in INIT at that point is
                // unexpected, and the pending keys are dumped to help trace it.
                switch (msg.what) {
                    case CHECK_TIME_OUT:

                        TimeCallBack timeCallBack = (TimeCallBack)msg.obj;
                        if (timeCallBack != null && timeCallBack.requestId != null
                                && mRequestCallBackMap.containsKey(timeCallBack.requestId)) {

                            mThreadPoolManager.removeTask(timeCallBack.requestId);

                            UDTClientManagerImpl.UDTCallBack removedCallBack = timeCallBack.callBack;
                            mRequestCallBackMap.remove(timeCallBack.requestId);

                            timeCallBack.result = UDTResult.TIMEOUT;
                            Log.e(TAG, "remove callback (" + timeCallBack.requestId + ") for request time out");
                            if (removedCallBack != null) {
                                removedCallBack.onFailed(null, "time out");
                            }
                        } else if(timeCallBack != null) {
                            Log.e(TAG, "timecallback invalid,no match callback for key:"
                                    + timeCallBack.requestId + ",resulttype:" + timeCallBack.result.name());
                            if(timeCallBack.result == UDTResult.INIT) {
                                Set<String> keySets = mRequestCallBackMap.keySet();
                                for(String key: keySets) {
                                    Log.e(TAG,"has key:"+ key);
                                }
                            }
                        }
                }
            }
        };
        mPushTopicList = new ArrayList<String>();
        mPushCallbackTable = new Hashtable<Integer, MilinkOperationListener>();
        mLock = new Object();
        mPushTopicMsgTable = new Hashtable<String, String>();
        mgrIDIndex = 0;

        mContext = context;
        mUdtClientListener = new UDTClientListener();
        mCtrlUDTClientLists = new ArrayList<ConnectionId>();
        mDataUDTClientLists = new ArrayList<ConnectionId>();

        if (handler == null) {
            mCallBackHandler = mMainThreadHandler;
        } else {
            mCallBackHandler = handler;
        }
    }

    /**
     * Same as the two-argument constructor with a null handler, plus a fixed app id used for the
     * local ConnectionId and for every outgoing connection.
     */
    public UDTOperationClientManagerImpl(Context context, int appID) {
        this(context, null);
        this.mAppID = appID;
    }

    /**
     * Must be called before any connect, send or request. The transmitter is created inside a pool
     * task, so mTransmitManager stays null until that task has run.
     */
    public void onActivityCreate() {

        mThreadPoolManager = new ThreadPoolManager();
        mThreadPoolManager.start();
        mThreadPoolManager.addTask(new ThreadTask("open TransmitManager") {
            @Override
            public String call() {
                Log.e(TAG, "create TransmitManager");
                mTransmitManager = new UdtTransmitter(new ConnectionId(generateAppID()), mContext, UDTOperationClientManagerImpl.this);
                mTransmitManager.start();

                return "open transmitmanage task";
            }
        });
    }

    /**
     * Example: with mAppID left at -1 the id is 1025; with an appID of 7 given to the constructor
     * it is 7.
     */
    private int generateAppID() {
        int appID = this.mAppID;
        if(appID == -1){
            appID = 1025;
        }

        return appID;
    }

    /**
     * Drops every pending request record and both connection lists, closes the transmitter and
     * stops the pool. Pending timeout messages are not withdrawn, so when they fire they take the
     * "no match" branch. onActivityCreate must have run first, since mThreadPoolManager is created
     * there.
     */
    public void onActivityDestroy() {
        Log.e(TAG, "onActivityDestroy");
        mRequestCallBackMap.clear();

        synchronized (mDataUDTClientLists) {
            mDataUDTClientLists.clear();
        }
        synchronized (mCtrlUDTClientLists) {
            mCtrlUDTClientLists.clear();
        }

        if (mTransmitManager != null) {
            mTransmitManager.close();
        }

        mThreadPoolManager.stop();
    }

    public void onDiscoverManagerReady() {
    }

    @Override
    public void onTransmitManagerReady() {
    }

    /**
     * Hands out ids 0, 1, 2, ... in call order; callers then use the id for registerCallback,
     * subscribe and postCall.
     */
    public int getMilinkOperationManagerID() {
        synchronized (mLock) {
            int index = mgrIDIndex++;
            Log.i(TAG, "getMilinkOperationManagerID, mMgrIDIndex = " + index);
            return index;
        }
    }

    /**
     * Drops only the listener; subscriptions in mPushTopicList stay, and handleData returns -1 for
     * messages that match them.
     */
    public void unregisterMilinkOperationCallback(final int milinkOperationManagerID) {
        synchronized (mLock) {
            mPushCallbackTable.remove(milinkOperationManagerID);

        }
    }

    public interface MilinkOperationListener {
        public abstract void onReceiveMessage(String topic, boolean isCtrl, byte[] message);

        public abstract void onCommandResult(final int cmd, final int result);
    }

    /**
     * Routes an ack for a publish. The request id recorded by postCall gives "mgrID::topic", and
     * its id part selects the listener that receives PUBLISH with the given status. Exceptions
     * thrown by the listener are caught, so the entry is still removed. An unknown id, such as a
     * second ack for the same request, does nothing, and the return value is always 0.
     */
    public int onCommandResult(String msgID, int status) {
        synchronized (mLock) {
            String entry = mPushTopicMsgTable.get(msgID);
            if (entry != null) {
                String[] parts = entry.split(SPERATOR_2_COMMA);
                Log.e(TAG, "obj is " + entry);

                if (mPushCallbackTable.get(Integer.valueOf(parts[0])) != null) {
                    try {
                        Log.w(TAG, "onCommandResult for app: " + parts[0]);
                        mPushCallbackTable.get(Integer.valueOf(parts[0])).onCommandResult(
                                PUBLISH, status);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                mPushTopicMsgTable.remove(msgID);

            }
            return 0;
        }
    }

    /**
     * Delivers an incoming payload to the first subscription whose topic is a prefix of the given
     * topic. Example: with "3::news" registered, topic "news/sport" splits the entry into "3" and
     * "news", matches, and listener 3 gets the data. Returns 0 when the matched id is in
     * mPushCallbackTable, and -1 when nothing matched (mgrID stays -1) or the id has no listener.
     * The third argument is passed on as the listener's isCtrl flag.
     */
    public int handleData(String topic, byte[] PayloadData, boolean isReplied) {
        Log.e(TAG, "handleData, topic = " + topic + " data.length = " + PayloadData.length
                + " isCtrl = " + isReplied);
        synchronized (mLock) {
            Iterator<String> it = mPushTopicList.iterator();
            int mgrID = -1;
            while (it.hasNext()) {
                final String entry = it.next();
                Log.e(TAG, "str in pushTopic = " + entry);
                final String[] parts = entry.split(SPERATOR_2_COMMA);
                if (topic.startsWith(parts[1])) {
                    mgrID = Integer.valueOf(parts[0]);
                    Log.i(TAG, "mgrID in subscribe table is " + mgrID);
                    break;
                }
            }

            if (mPushCallbackTable.keySet().contains(mgrID)) {
                if (mPushCallbackTable.get(mgrID) != null) {
                    Log.e(TAG, "forward topic: " + topic + "to app: " + mgrID);
                    mPushCallbackTable.get(mgrID).onReceiveMessage(topic, isReplied, PayloadData);
                }
                return 0;
            }
            return -1;
        }
    }

    /**
     * Transmitter callback for a new connection: the connection is recorded in the control or data
     * list and the connect listener is told.
     */
    @Override
    public void onConnectionCreated(ConnectionId connection, boolean isCtrlConnection) {
        Log.i(TAG, "onConnectionCreated, inDstClient: " + connection + " isCtrlConnection: " + isCtrlConnection);
        Log.i(TAG, "mAppID = " + mAppID);

        addUdtClient(connection, isCtrlConnection);
    }

    @Override
    public void onConnectionRemoved(ConnectionId connection, boolean isCtrlConnection) {
        Log.i(TAG, "onConnectionRemoved, inDstClient: " + connection + " isCtrlConnection: " + isCtrlConnection);

        removeUdtClient(connection, isCtrlConnection);
    }

    public void onDeviceAdded(ParcelDeviceData data) {
        Log.i(TAG, "onDeviceAdded, ParcelDeviceData: " + data);
    }

    public void onDeviceRemoved(ParcelDeviceData data) {
        Log.i(TAG, "onDeviceRemoved, ParcelDeviceData: " + data);
    }

    @Override
    public void onSendDone(ConnectionId connection) {
    }

    @Override
    public void onRecvDone(ConnectionId connection) {
        Log.i(TAG, "onRecvDone, inDstClient:  " + connection);
    }

    /**
     * Data-path receive for method responses. A message without paging info is a complete
     * response. Otherwise page 1 allocates a buffer sized by its total, discarding any earlier
     * partial assembly; later pages are accepted only if isValidUDTMessage ties them to the page
     * before, and the last page (pageNo equal to total) triggers reassembly. A rejected page nulls
     * the buffer, so every later page of that response is rejected too.
     */
    @Override
    public void onRecvDataByTCP(final ConnectionId UDTClient, byte[] data, int inTotal) {
        final String inData = CodecUtils.bytesToString(data);

        Log.i(TAG, "onRecvDataByTCP, UDTClient: " + UDTClient + " inTotal size: " + inTotal
                + " inData: " + inData);
        UdtMessage receiveMessage = new UdtMessage(data);

        ControlMessage controlRegion = receiveMessage.getControl();
        String requestId = controlRegion.getRequestId();
        ProtocolMessage controller = controlRegion.getControl();

        // Messages whose control part is not a MethodMessage are ignored on this path.
        if (!(controlRegion.getControl() instanceof MethodMessage)) {
            Log.i(TAG, "not UDTMethodController,message ctrl region: " + receiveMessage.getControl().toJson().toString());
            return;
        }

        MethodMessage operationController = (MethodMessage) controller;
        final MethodMessage.DataChannel pagingData = operationController.getDataChannel();
        // Looked up before any completion path removes it, so progress can still be reported for
        // the final page.
        final TimeCallBack timeCallBack = mRequestCallBackMap.get(requestId);

        if (pagingData == null) {
            onReceviedDataDone(receiveMessage);
            return;
        }
        // Example: with total 3, page 1 fills slot 0, pages 2 and 3 fill slots 1 and 2, and page 3
        // completes the response; a total of 1 completes at once.
        if (pagingData.getPageNo() == 1) {
            if (pagingData.getTotal() < 1) {
                Log.e(TAG, "invalid page total: " + pagingData.getTotal() + ", cancel assemble");
                mReceviedDataUDTMessages = null;
            } else {
                mReceviedDataUDTMessages = new UdtMessage[pagingData.getTotal()];
                mReceviedDataUDTMessages[0] = receiveMessage;
                if (pagingData.getTotal() == 1) {
                    onReceviedDataDone();
                }
            }
        } else {
            if (isValidUDTMessage(receiveMessage)) {
                mReceviedDataUDTMessages[pagingData.getPageNo() - 1] = receiveMessage;
                if (pagingData.getPageNo() == pagingData.getTotal()) {
                    onReceviedDataDone();
                }
            } else {
                Log.e(TAG, "udt message is not valid, cancel assemble");
                mReceviedDataUDTMessages = null;
            }
        }

        // Posted for every paged message, including rejected ones. On the final page it is queued
        // after the completion post, so onProgressUpdate(total, total) runs after onSuccess or
        // onFailed. Unpaged messages return earlier and report no progress.
        mCallBackHandler.post(new Runnable() {
            @Override
            public void run() {
                if (timeCallBack != null && timeCallBack.callBack != null) {
                    timeCallBack.callBack.onProgressUpdate(pagingData.getPageNo(), pagingData.getTotal());
                }
            }

        });

    }

    /**
     * UDP data is only logged.
     */
    @Override
    public void onRecvDataByUDP(ConnectionId UDTClient, byte[] data, int inTotal) {
        byte[] inData = data;

        Log.i(TAG, "onRecvDataByUDP, UDTClient: " + UDTClient + " inData: " + inData
                + " inTotal size: " + inTotal);
    }

    /**
     * Control-path receive. A DataMessage that is a request with an id gets an immediate OK ack
     * before its payload goes to handleData; the ack is sent as a non-request carrying the same
     * request id and the sender's control flag, and it does not depend on whether any subscriber
     * matched. A non-request with an id is treated as an ack for one of this client's publishes
     * when its topic starts with OPERATION_ACK. Messages without a request id take neither branch.
     */
    @Override
    public void onRecvCtrlByTCP(ConnectionId UDTClient, byte[] data, int inTotal) {
        byte[] inData = data;
        String ctrlString = CodecUtils.bytesToString(inData);

        Log.i(TAG, "onRecvCtrlByTCP, UDTClient: " + UDTClient
                + " inData: " + ctrlString
                + " inTotal size: " + inTotal);

        UdtMessage receiveMessage = new UdtMessage(inData);
        ControlMessage controlRegion = receiveMessage.getControl();

        ProtocolMessage controller = controlRegion.getControl();
        String requestId = controlRegion.getRequestId();

        if (controller instanceof DataMessage) {
            Log.e(TAG, "udtController instanceof UDTOperationController, requestId = " + requestId + " ctrlRegion.isRequest() = " + controlRegion.isRequest());

            DataMessage operationController = (DataMessage) controller;
            Log.e(TAG, "udtController instanceof UDTOperationController, operationController.getTopic() = " + operationController.getTopic());

            if (controlRegion.isRequest() && !TextUtils.isEmpty(requestId)) {
                try {
                    Log.e(TAG, "request from remote");
                    //send ack for Operation/ACK
                    final UdtMessage udtMessage = buildUDTMessage(OPERATION_ACK, OPERATION_ACK_OK
                            .getBytes(), requestId
                            , operationController.isControlCmd(), false);
                    sendCtrlByTCP(udtMessage.getEncoded());

                    byte[] payloadData = operationController.getRawData();
                    handleData(operationController.getTopic(), payloadData, operationController.isControlCmd());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (!controlRegion.isRequest() && !TextUtils.isEmpty(requestId)) {
                final String topic = operationController.getTopic();
                if (topic.startsWith(OPERATION_ACK)) {
                    byte[] payloadData = operationController.getRawData();
                    String ackResult = new String(payloadData);
                    Log.e(TAG, "ackResult = " + ackResult);

                    // Example: payload "OK" gives SUCCESS; "FAIL" or an empty payload gives
                    // FAILURE.
                    int status = ackResult.startsWith(OPERATION_ACK_OK) ? SUCCESS : FAILURE;
                    onCommandResult(requestId, status);
                } else {
                    Log.e(TAG, "It is not Request and topic is useless: " + topic);
                }
            }
        } else {
            Log.e(TAG, "It is NOT operationController.");
        }
    }

    /**
     * Sends raw bytes to a single connection, on the control channel when isCtrl is set and on the
     * data channel otherwise.
     */
    private void handleData(final ConnectionId connection, final boolean isRequest, final boolean isCtrl, final byte[] data) {
        if (connection != null) {
            if (isCtrl) {
                mTransmitManager.sendControl(connection,data);
            }
            else
                mTransmitManager.sendData(connection, data);
        } else {
            Log.e(TAG, "client is null ,quit this handle");
        }
    }

    /**
     * True when at least one control connection is recorded.
     */
    public boolean isUdtCtrlConnect() {
        List<ConnectionId> currentUDTClientLists = getConnectCtrlUdtClients();
        return currentUDTClientLists != null && currentUDTClientLists.size() > 0;
    }

    public boolean isUdtDataConnect() {
        List<ConnectionId> currentUDTClientLists = getConnectDataUdtClients();
        return currentUDTClientLists != null && currentUDTClientLists.size() > 0;
    }

    /**
     * Publishes data on a topic for manager mgrID. The record keyed by the new random request id
     * is stored before sending, so an ack that comes back quickly can be routed. Control sends go
     * to every control connection and data sends to every data connection; if the chosen kind has
     * none, the listener gets PUBLISH with ERROR_INTERNAL_ERROR and nothing is recorded. The
     * listener must already be registered. The returned string only names the topic and does not
     * carry the request id.
     */
    public String postCall(int mgrID, String topic, byte[] data, boolean isCtrl, int timeout){
        Log.i(TAG, "postCall, mgrID = " + mgrID + " topic = " + " rawData.length = " + data.length + " useCtrlSend = " + isCtrl);
        String requestId = UUID.randomUUID().toString();
        Log.i(TAG, "requestId = " + requestId);

        UdtMessage message = buildUDTMessage(topic, data, requestId, isCtrl, true);
        if (message == null) {
            mPushCallbackTable.get(mgrID).onCommandResult(PUBLISH, ERROR_INVALID_PAYLOAD);
        } else {

                Log.d(TAG, "post udtmessage ctrl : " + message.getControl().toJson().toString());
                Log.i(TAG, "useCtrlSend = " + isCtrl + " isUdtCtrlConnect() = " + isUdtCtrlConnect() + " isUdtDataConnect() = " + isUdtDataConnect());
                if (isCtrl && isUdtCtrlConnect()) {
                    final String tmp = "" + mgrID + SPERATOR_2_COMMA + topic;
                    mPushTopicMsgTable.put(requestId, tmp);
                    sendCtrlByTCP(message.getEncoded());
                } else if (!isCtrl && isUdtDataConnect()) {
                    final String tmp = "" + mgrID + SPERATOR_2_COMMA + topic;
                    mPushTopicMsgTable.put(requestId, tmp);
                    sendDataByTCP(message.getEncoded());
                } else {
                    mPushCallbackTable.get(mgrID).onCommandResult(PUBLISH, ERROR_INTERNAL_ERROR);
                }
        }
        return "topic : " + topic + " task";
    }


    /**
     * Records the subscription once, then reports SUBSCRIBE to the manager's listener:
     * ERROR_SUBSCRIBE when neither connection list has an entry, SUCCESS otherwise. The
     * subscription stays recorded even after the error, so messages that arrive after a later
     * connect still reach it. The listener must already be registered, since it is dereferenced
     * here.
     */
    public void subscribe(int mgrID, String topic) {
        Log.w(TAG, "subscribe topic = " + topic);
        synchronized (mLock) {
            final String tmp = "" + mgrID + SPERATOR_2_COMMA + topic;
            if (!mPushTopicList.contains(tmp)) {
                mPushTopicList.add(tmp);
            }
            if (mCtrlUDTClientLists.size() <= 0 && mDataUDTClientLists.size() <= 0) {
                mPushCallbackTable.get(Integer.valueOf(mgrID)).onCommandResult(SUBSCRIBE,
                        ERROR_SUBSCRIBE);
                Log.w(TAG, "subscribe failed");
            } else {
                mPushCallbackTable.get(Integer.valueOf(mgrID)).onCommandResult(SUBSCRIBE, SUCCESS);
            }
        }

    }

    /**
     * Removes only the exact "mgrID::topic" string that subscribe created from the same arguments.
     */
    public void unsubscribe(int mgrID, String topic) {
        synchronized (mLock) {
            mPushTopicList.remove("" + mgrID + SPERATOR_2_COMMA + topic);
        }
    }


    public void sendRequest(String topic, UDTClientManagerImpl.UDTCallBack callBack) {
    }

    /**
     * The REGISTER result is reported outside mLock, on the caller's thread.
     */
    public void registerCallback(final int mgrID, MilinkOperationListener callback) {
        synchronized (mLock) {
            mPushCallbackTable.put(mgrID, callback);
            Log.i(TAG, "Regist call back in mPushCallbackTable success: " + mgrID);
        }
        callback.onCommandResult(REGISTER, SUCCESS);
    }

    /**
     * Queues one pool task that connects first the control channel, then the data channel, to the
     * given address on port 6093 with this client's app id; the resulting connections are recorded
     * later, in onConnectionCreated.
     */
    public void createConnections(final int ip) {
        mThreadPoolManager.addTask(new ThreadTask("createConnections for all") {
            @Override
            public String call() {
                ConnectionId connection = new ConnectionId(ip, 6093, generateAppID());

                mTransmitManager.connect(connection, true);
                mTransmitManager.connect(connection, false);

                return "create connecttion for all task is over";
            }
        });
    }

    /**
     * Same as the two-channel version, but opens only the channel selected by isCtrl.
     */
    public void createConnections(final int ip, final boolean isCtrl) {
        mThreadPoolManager.addTask(new ThreadTask("createConnections for single") {
            @Override
            public String call() {
                ConnectionId connection = new ConnectionId(ip, 6093, generateAppID());
                mTransmitManager.connect(connection, isCtrl);
                return "create connecttion(" + isCtrl + "," + ip + ") task is over";
            }
        });
    }

    /**
     * Queues a disconnect of one connection; the list entry is not removed here, since only
     * onConnectionRemoved removes entries for a single connection.
     */
    public void removeConnections(final ConnectionId client, final boolean isCtrl) {
        mThreadPoolManager.addTask(new ThreadTask("removeConnections") {
            @Override
            public String call() {
                synchronized (mDataUDTClientLists) {
                    mTransmitManager.disconnect(client, isCtrl);
                }
                return "remove removeCurrentDataConnections task is over";
            }
        });
    }

    /**
     * Queued on the pool; removeAllConnecttion does the work.
     */
    public void removeCurrentConnections() {
        mThreadPoolManager.addTask(new ThreadTask("removeCurrentConnections") {
            @Override
            public String call() {
                removeAllConnecttion();
                return "remove current connecttion task is over";
            }
        });
    }

    /**
     * Disconnects every control connection and clears the list in one locked step, so
     * sendCtrlByTCP, which takes the same lock, sees either the old list or an empty one.
     */
    public void removeCurrentCtrlConnections() {
        mThreadPoolManager.addTask(new ThreadTask("removeCurrentCtrlConnections") {
            @Override
            public String call() {
                synchronized (mCtrlUDTClientLists) {
                    Log.i(TAG, "removeCurrentCtrlConnections called ,remove ctrl list size: " + mCtrlUDTClientLists.size());
                    for (ConnectionId dataClient : mCtrlUDTClientLists) {
                        if(dataClient != null) {
                            mTransmitManager.disconnect(dataClient, true);
                        }
                    }
                    mCtrlUDTClientLists.clear();
                }

                return "remove removeCurrentCtrlConnections task is over";
            }
        });
    }

    /**
     * Data-channel counterpart of removeCurrentCtrlConnections, under the data list's lock.
     */
    public void removeCurrentDataConnections() {
        mThreadPoolManager.addTask(new ThreadTask("removeCurrentDataConnections") {
            @Override
            public String call() {
                synchronized (mDataUDTClientLists) {
                    Log.i(TAG, "removeCurrentDataConnections called ,remove data list size: " + mDataUDTClientLists.size());
                    for (ConnectionId dataClient : mDataUDTClientLists) {
                        if(dataClient != null) {
                            mTransmitManager.disconnect(dataClient, false);
                        }
                    }
                    mDataUDTClientLists.clear();
                }

                return "remove removeCurrentDataConnections task is over";
            }
        });
    }

    protected UDTClientListener getClientListener() {
        return mUdtClientListener;
    }

    /**
     * Registers the callback under the task's id before queueing the task, so a response that
     * arrives while the task is still running finds it; onReceviedDataDone matches this id against
     * the response's request id. A positive timeout, in milliseconds, schedules a CHECK_TIME_OUT
     * message carrying the same record; zero or less means the request waits for a response,
     * cancelInvoker or removeCallback. A null task is ignored.
     */
    protected void addRequest(final ThreadTask task,final UDTClientManagerImpl.UDTCallBack callBack , int timeout) {
        if(task == null) {
            return;
        }
        TimeCallBack timeCallBack = new TimeCallBack(timeout, callBack, task.getId());
        mRequestCallBackMap.put(task.getId(), timeCallBack);
        mThreadPoolManager.addTask(task);

        Log.i(TAG, "add request(" + task.getId() + ") with timeout,time:" + timeout);

        if (timeout > 0) {
            Message msg = Message.obtain();
            msg.obj = timeCallBack;
            msg.what = CHECK_TIME_OUT;
            mTimeoutHandler.sendMessageDelayed(msg, timeout);
        }
    }

    /**
     * Ends a request early: the record leaves the map, its callback is cleared so an already
     * posted result runnable skips it, the timeout message is withdrawn and the queued task is
     * removed from the pool.
     */
    public void cancelInvoker(String taskid) {
        if (taskid != null) {
            Log.i(TAG, "cancelInvoker success,taskid :" + taskid);
            TimeCallBack timeCallBack = mRequestCallBackMap.remove(taskid);
            if(timeCallBack != null) {
                timeCallBack.result = UDTResult.CANCEL;
                timeCallBack.callBack = null;
                mTimeoutHandler.removeMessages(CHECK_TIME_OUT, timeCallBack);
            }
            mThreadPoolManager.removeTask(taskid);
        }
    }


    /**
     * Like cancelInvoker but leaves the task in the pool; a response that still arrives finds no
     * record, so only a log entry results.
     */
    public void removeCallback(String taskid) {
        if (taskid != null) {
            Log.i(TAG, "removeCallback success taskid:" + taskid);
            TimeCallBack timeCallBack = mRequestCallBackMap.remove(taskid);
            if(timeCallBack != null) {
                timeCallBack.result = UDTResult.REMOVE;
                timeCallBack.callBack = null;
                mTimeoutHandler.removeMessages(CHECK_TIME_OUT, timeCallBack);
            }
        }
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<ConnectionId> getConnectCtrlUdtClients() {
        return mCtrlUDTClientLists;
    }

    public List<ConnectionId> getConnectDataUdtClients() {
        return mDataUDTClientLists;
    }

    /**
     * The control list is handled first under its own lock, then the data list under its lock; the
     * two locks are not held at the same time.
     */
    private void removeAllConnecttion() {
        synchronized (mCtrlUDTClientLists) {
            Log.i(TAG, "removeCurrentConnections called ,remove ctrl list size: " + mCtrlUDTClientLists.size()
            +",data list size: " + mDataUDTClientLists.size());
            for (ConnectionId ctrlClient : mCtrlUDTClientLists) {
                if(ctrlClient != null) {
                    mTransmitManager.disconnect(ctrlClient, true);
                }
            }
            mCtrlUDTClientLists.clear();
        }
        synchronized (mDataUDTClientLists) {
            for (ConnectionId dataClient : mDataUDTClientLists) {
                if(dataClient != null) {
                    mTransmitManager.disconnect(dataClient, false);
                }
            }
            mDataUDTClientLists.clear();
        }
    }

    /**
     * Two connections are the same when their group, session and connection ids all agree; a null
     * on either side never matches.
     */
    private boolean isMatch(ConnectionId current, ConnectionId old) {
        return old != null && current != null &&
                (current.getGroupId() == old.getGroupId())
                && (current.getSessionId() == old.getSessionId())
                && (current.getConnectionId() == old.getConnectionId());
    }

    /**
     * Removes the connection from the list of its kind, then tells the connect listener, passing
     * false and the connection's group id.
     */
    private void removeUdtClient(ConnectionId client,boolean isCtrl) {
        if (isCtrl ) {
            synchronized (mCtrlUDTClientLists) {
                removeUDTClient(mCtrlUDTClientLists, client);
            }
        } else {
            synchronized (mDataUDTClientLists) {
                removeUDTClient(mDataUDTClientLists, client);
            }
        }
        if (mUdtConnectListener != null) {
            mUdtConnectListener.onStatusChanged(isCtrl, false, client.getGroupId());
        }
    }

    /**
     * Adds the connection to the list of its kind, then notifies the listener with true even when
     * the connection was already listed.
     */
    private void addUdtClient(ConnectionId client,boolean isCtrl) {
        if (isCtrl) {
            synchronized (mCtrlUDTClientLists) {
                addUDTClient(mCtrlUDTClientLists, client);
            }
        } else {
            synchronized (mDataUDTClientLists) {
                addUDTClient(mDataUDTClientLists, client);
            }
        }
        if (mUdtConnectListener != null) {
            mUdtConnectListener.onStatusChanged(isCtrl, true, client.getGroupId());
        }
    }

    /**
     * Adds the client unless an isMatch-equal entry is present, so repeated create callbacks keep
     * a single entry; a null client is ignored.
     */
    private void addUDTClient(List<ConnectionId> list, ConnectionId client) {
        if(client == null) {
            return;
        }
        if (list.size() != 0) {
            boolean contains = false;
            for (ConnectionId inDstClient : list) {
                if(isMatch(inDstClient, client)) {
                    contains = true;
                    break;
                }
            }
            if(!contains) {
                Log.e(TAG, "add udtclien(id: " + client.getGroupId() + ",ip:" + client.getSessionId() + ",port :" + client
                        .getConnectionId() + ")");
                list.add(client);
            }
        } else {
            list.add(client);
            Log.e(TAG, "add udtclien(id: " + client.getGroupId() + ",ip:" + client.getSessionId() + ",port :" + client
                    .getConnectionId() + ")");
        }
    }

    /**
     * Removes only the first matching entry, skipping null slots.
     */
    private void removeUDTClient(List<ConnectionId> list, ConnectionId client) {
        if(client == null) {
            return;
        }
        if (list.size() != 0) {
            for (int i = 0; i < list.size(); i++) {
                ConnectionId inDstClient = list.get(i);
                if(inDstClient == null) {
                    continue;
                }
                if(isMatch(inDstClient, client)) {
                    list.remove(i);
                    return;
                }
            }
        }

    }

    public void setUdtConnectLister(UDTClientManagerImpl.UdtConnectListener listener) {
        mUdtConnectListener = listener;
    }

    /**
     * Joins the buffered pages into one message. A JSONException from assembly is only logged; no
     * callback is called, so the request stays in mRequestCallBackMap.
     */
    private void onReceviedDataDone() {
        try {
            onReceviedDataDone(UdtMessage.assemble(mReceviedDataUDTMessages));
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e(TAG, "packing sliced method message failed");
        }
    }

    /**
     * Completes a request. The record is removed and marked RESPONSE on the receiving thread, and
     * the result is delivered on mCallBackHandler: status 0 calls onSuccess with the result and
     * the body bytes, any other status calls onFailed with the result and the error text. callBack
     * is read when the runnable runs, so a cancel between the post and the run suppresses
     * delivery. The timeout message is not withdrawn here, so a later timeout for this request
     * only logs.
     */
    private void onReceviedDataDone(UdtMessage receiveMessage) {
        if (receiveMessage == null) {
            Log.e(TAG, "receiveMessage is null");
            return;
        }

        final BinaryPayload dataRegion = receiveMessage.getBody();

        final TimeCallBack timeCallBack = mRequestCallBackMap.remove(receiveMessage.getControl().getRequestId());

        if (timeCallBack != null) {
            timeCallBack.result = UDTResult.RESPONSE;
            Log.e(TAG, "remove callback (" + timeCallBack.requestId + ") for request datas over");
        } else {
            Log.e(TAG, "not find callback (" + receiveMessage.getControl().getRequestId() + ") for request datas over");
        }
        ProtocolMessage controller = receiveMessage.getControl().getControl();

        if (controller instanceof MethodMessage) {
            final MethodMessage.MethodReturn methodReturndata = ((MethodMessage) controller).getMethodReturn();
            mCallBackHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (timeCallBack == null || timeCallBack.callBack == null) {
                        return;
                    }

                    if (methodReturndata.getStatus() == 0) {
                        timeCallBack.callBack.onSuccess(methodReturndata.getResult(), dataRegion.getData());
                    } else {
                        timeCallBack.callBack.onFailed(methodReturndata.getResult(), methodReturndata.getErrorMsg());
                    }
                }

            });
        }
    }

    /**
     * Sends to every data connection in turn on the calling thread while holding the list lock, so
     * additions and removals wait until all sends return.
     */
    public void sendDataByTCP(final byte[] inData) {
        synchronized (mDataUDTClientLists) {
                if(mDataUDTClientLists.size() != 0) {
                    Log.i(TAG, "send data data for " + mDataUDTClientLists.size() + " clients");
                    for(final ConnectionId udtClient : mDataUDTClientLists) {
                        if(udtClient != null) {
                            mTransmitManager.sendData(udtClient, inData);
                        }

                    }
                }
        }
            }

    /**
     * Starts a new thread per control connection for each send, so the lock is held only while the
     * threads start and sends to different connections run in parallel; their order relative to
     * later sends is not fixed.
     */
    public void sendCtrlByTCP(final byte[] inData) {
        synchronized (mCtrlUDTClientLists) {
                if(mCtrlUDTClientLists.size() != 0) {
                    Log.i(TAG, "send ctrl data for " + mCtrlUDTClientLists.size() + " clients");
                    for(final ConnectionId udtClient : mCtrlUDTClientLists) {
                        if(udtClient != null) {
                            new Thread() {
                                public void run() {
                                    mTransmitManager.sendControl(udtClient, inData);
                                }
                            }.start();
                        }
                    }
                }
        }
            }

    /**
     * Accepts a page only when it continues the page stored just before it: same request id, same
     * method call id, page number one higher, and equal total and total size. Example: with a
     * buffer of length 3, page 2 is compared with slot 0 and page 3 with slot 1, while page 1 or
     * page 4 fails the range check (pageNo-2 >= 0 and pageNo-1 <= 2). A missing buffer, a
     * non-method control part or missing paging info also fail.
     */
    private boolean isValidUDTMessage(UdtMessage currentMessage) {
        if(mReceviedDataUDTMessages == null) {
            return false;
        }
        ControlMessage currentCtrlRegion = currentMessage.getControl();
        String currentRequestId = currentCtrlRegion.getRequestId();
        Log.e(TAG, "message ctrl region: " + currentMessage.getControl().toJson().toString());
        Log.e(TAG, "message ending region: " + currentMessage.getMeta().toJson().toString());

        if (!(currentCtrlRegion.getControl() instanceof MethodMessage)) {
            return false;
        }

        MethodMessage currentMethodController = (MethodMessage) currentCtrlRegion.getControl();
        MethodMessage.DataChannel currentPagingData = currentMethodController.getDataChannel();
        if (currentPagingData == null) {
            return false;
        }

        if(currentPagingData.getPageNo() -2 >= 0 && currentPagingData.getPageNo() -1 <= (mReceviedDataUDTMessages.length -1)) {
            UdtMessage lastMesage = mReceviedDataUDTMessages[currentPagingData.getPageNo() - 2];
            String lastRequestId = lastMesage.getControl().getRequestId();
            if(!currentRequestId.equals(lastRequestId)) {
                Log.e(TAG,"request id is not equal");
                return false;
            }
            if (!(lastMesage.getControl().getControl() instanceof MethodMessage)) {
                return false;
            }

            MethodMessage lastMethodController = (MethodMessage)lastMesage.getControl().getControl();

            if(lastMethodController.getMethodCallID() != currentMethodController.getMethodCallID()) {
                Log.e(TAG,"call id is not equal");
                return false;
            }

            MethodMessage.DataChannel lastPagingData = lastMethodController.getDataChannel();

            if(lastPagingData.getPageNo() +1 != currentPagingData.getPageNo()) {
                return false;
            }
            if(lastPagingData.getTotal() != currentPagingData.getTotal()) {
                return false;
            }
            if(lastPagingData.getTotalSize() != currentPagingData.getTotalSize()) {
                return false;
            }
        } else {
            Log.e(TAG, "pagingData.getPageNo(): "+currentPagingData.getPageNo()+" mReceviedDataUDTMessages.length :"+mReceviedDataUDTMessages.length);
            return false;
        }

        return true;
    }

    /**
     * Builds a message whose payload travels inside the control part's DataMessage, with the body
     * left empty. responseCtrl becomes the DataMessage's control flag, isRequest marks request
     * versus reply, and the meta part carries the request id. When TV authentication is in place,
     * the meta part is marked for encryption and carries this device's id from the client key
     * pair.
     */
    public UdtMessage buildUDTMessage(String topic, byte[] data, String requestId,
                                      boolean responseCtrl, boolean isRequest) {
        DataMessage controller = new DataMessage(topic, responseCtrl, data);

        ControlMessage ctrlRegion = new ControlMessage(0, isRequest, controller);
        ctrlRegion.setRequestId(requestId);

        BinaryPayload dataRegion = BinaryPayload.createEmpty();

        MessageMeta endingRegion = new MessageMeta(requestId);

        if(TvAuthManager.getInstance().isAuthed()){
            endingRegion.setEncrypt(true);
            endingRegion.setDeviceId(QuasanixClient.getClient().getKeyPair().getDeviceId());
        }

        UdtMessage UDTMessage = new UdtMessage(ctrlRegion, dataRegion, endingRegion);

        return UDTMessage;
    }
}
