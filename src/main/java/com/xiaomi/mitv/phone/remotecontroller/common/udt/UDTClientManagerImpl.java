/*
 * Keeps a set of UDT connections to a peer and runs a request and reply protocol over them. It
 * holds separate lists of control and data connection ids, sends bytes to every id in a list, and
 * matches incoming replies to pending requests by request id. Outgoing requests are registered
 * through addRequest, which stores a TimeCallBack in mRequestCallBackMap and may schedule a
 * timeout message; a reply, timeout, cancel or removal takes the entry out of the map, and a
 * progress message restarts its timeout. Incoming control requests are dispatched by reflection to
 * a UDTClientListener method named in the message. Paged data replies are collected until their
 * last page and then assembled. onActivityCreate must run before any method that queues pool tasks
 * or uses the transmitter, and onActivityDestroy stops both.
 */
package com.xiaomi.mitv.phone.remotecontroller.common.udt;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.evlerio.quasanix.common.aidl.ParcelDeviceData;
import com.xiaomi.milink.udt.api.ConnectionId;
import com.xiaomi.milink.udt.api.UdtApi;
import com.xiaomi.milink.udt.api.UdtTransmitter;
import com.xiaomi.milink.udt.api.UdtTransmitter.TransmitListener;
import com.xiaomi.mitv.socialtv.common.thread.ThreadPoolManager;
import com.xiaomi.mitv.socialtv.common.thread.ThreadTask;

import message.MethodMessage;
import message.MethodMessage.DataChannel;
import message.MethodMessage.MethodCall;
import message.MethodMessage.MethodReturn;
import message.ProgressMessage;
import message.ProtocolMessage;

import app.io.CodecUtils;

import transport.message.BinaryPayload;
import transport.message.ControlMessage;
import transport.message.UdtMessage;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UDTClientManagerImpl implements TransmitListener {

    /**
     * The only message code posted to mTimeoutHandler; each such message carries its TimeCallBack
     * as obj, so removeMessages with that object affects just one request.
     */
    private static final int CHECK_TIME_OUT = 0;
    private static final String TAG = "UDTClientManagerImpl";
    private UDTClientListener mUdtClientListener;
    /**
     * Ids of open control connections, kept without duplicates by isMatch; code here locks on the
     * list object itself before reading or changing it.
     */
    private List<ConnectionId> mCtrlUDTClientLists;
    /**
     * Ids of open data connections, locked on the list itself in the same way as the control list.
     */
    private List<ConnectionId> mDataUDTClientLists;
    private Context mContext;
    private UdtTransmitter mTransmitManager;
    private UdtApi mDiscoverManager;
    /**
     * A no-argument Handler binds to the looper of the thread that constructs this object; it
     * becomes the callback handler when none is given.
     */
    private Handler mMainThreadHandler = new Handler();
    private Handler mCallBackHandler = null;
    private ThreadPoolManager mThreadPoolManager;
    /**
     * Pending requests keyed by the ThreadTask id passed to addRequest. An entry exists only while
     * its reply is still awaited.
     */
    private ConcurrentHashMap<String, TimeCallBack> mRequestCallBackMap = new ConcurrentHashMap<String, TimeCallBack>();
    private UdtConnectListener mUdtConnectListener;
    /**
     * Pages of the sliced data reply being assembled, indexed by page number minus one; null when
     * no assembly is running or after an invalid page.
     */
    private UdtMessage[] mReceviedDataUDTMessages;

    /**
     * Also bound to the constructing thread's looper. A timeout reports onFailed only if the
     * request is still in the map; if a reply, cancel or removal came first, the entry is gone and
     * the message only logs.
     */
    private Handler mTimeoutHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            if(msg.what == CHECK_TIME_OUT){
                TimeCallBack tmp = (TimeCallBack) msg.obj;
                // The task is removed from the pool before the callback is failed, so a request
                // that has not yet run is not sent after it timed out.
                if(tmp!=null&&tmp.requestId!=null &&mRequestCallBackMap.containsKey(tmp.requestId)){
                    mThreadPoolManager.removeTask(tmp.requestId);
                    UDTCallBack callBack = tmp.callBack;
                    mRequestCallBackMap.remove(tmp.requestId);
                    tmp.result = UDTResult.TIMEOUT;
                    Log.d(TAG,"remove callback ("+tmp.requestId+") for request time out");
                    if(callBack!=null){
                        callBack.onFailed(null, "time out");
                    }
                }else if(tmp!=null){
                    // No matching entry: the request already ended some other way, or the map was
                    // cleared.
                    Log.d(TAG,"timecallback invalid,no match callback for key:"+tmp.requestId+",resulttype:"+tmp.result.name());
                    // A result still at INIT means the entry left the map without being resolved,
                    // for example through onActivityDestroy, so the remaining keys are logged.
                    if(tmp.result == UDTResult.INIT){
                        for(String id:mRequestCallBackMap.keySet()){
                            Log.d(TAG,"has key:"+id);
                        }
                    }
                }
            }
        };
    };

    public UDTClientManagerImpl(Context context) {
        this(context, null);
    }

    /**
     * callBackHandler decides which thread runs the UDTCallBack methods; null falls back to
     * mMainThreadHandler.
     */
    public UDTClientManagerImpl(Context context,Handler callBackHandler) {
        mContext = context;
        mUdtClientListener = new UDTClientListener();
        mCtrlUDTClientLists = new ArrayList<ConnectionId>();
        mDataUDTClientLists = new ArrayList<ConnectionId>();
        if(callBackHandler == null) {
            mCallBackHandler = mMainThreadHandler;
        }else{
            mCallBackHandler = callBackHandler;
        }
    }

    @Override
    public void onTransmitManagerReady() {
    }

    public void onDiscoverManagerReady() {
    }

    @Override
    public void onConnectionCreated(ConnectionId inDstClient, boolean isCtrlConnection) {
        Log.d(TAG, "onConnectionCreated, inDstClient: "
                + inDstClient + " isCtrlConnection: " + isCtrlConnection);
        addUdtClient(inDstClient, isCtrlConnection);
    }

    @Override
    public void onConnectionRemoved(ConnectionId inDstClient, boolean isCtrlConnection) {
        Log.d(TAG, "onConnectionRemoved, inDstClient: "
                + inDstClient + " isCtrlConnection: " + isCtrlConnection);
        removeUdtClient(inDstClient, isCtrlConnection);
    }

    @Override
    public void onRecvDataByUDP(ConnectionId client, byte[] inData, int intotal) {
        Log.d(TAG, "onRecvDataByUDP, UDTClient: "
                + client + " inData: " + inData + " inTotal size: " + intotal);
    }

    @Override
    public void onRecvDataByTCP(final ConnectionId client, byte[] inData, int intotal) {
        String dataStr = CodecUtils.bytesToString(inData);
        Log.d(TAG, "onRecvDataByTCP, UDTClient: "
                + client + " inTotal size: " + intotal + " inData: " + dataStr);
        final UdtMessage message = new UdtMessage(inData);
        final ControlMessage control = message.getControl();
        String requestId = control.getRequestId();
        ProtocolMessage protocal = control.getControl();
        if(!(control.getControl() instanceof MethodMessage)){
            Log.d(TAG,"not UDTMethodController,message ctrl region: "+message.getControl().toJson().toString());
            return ;
        }
        final DataChannel pagingData = ((MethodMessage)protocal).getDataChannel();
        // Looked up without removing it, only for progress reporting; onReceviedDataDone removes
        // the entry.
        final TimeCallBack timeCallBack =  mRequestCallBackMap.get(requestId);
        if (pagingData == null) {
            onReceviedDataDone(message);
            return;
        } else if (pagingData.getPageNo() == 1) { //data start
            // A page count below 1 abandons the assembly instead of allocating an array.
            if (pagingData.getTotal() < 1) {
                Log.e(TAG, "invalid page total: " + pagingData.getTotal() + ", cancel assemble");
                mReceviedDataUDTMessages = null;
            } else {
                mReceviedDataUDTMessages = new UdtMessage[pagingData.getTotal()];
                mReceviedDataUDTMessages[0] = message;
                // A single-page reply is complete as soon as its first page arrives.
                if(pagingData.getTotal() == 1){
                    onReceviedDataDone();
                }
            }
        } else if (isValidUDTMessage(message))  {
            // The slot index is the page number minus one.
            mReceviedDataUDTMessages[pagingData.getPageNo() - 1] = message;

            if(pagingData.getPageNo() == pagingData.getTotal()) {
                onReceviedDataDone();
            }
        }else{
            Log.e(TAG, "udt message is not valid, cancel assemble");
            mReceviedDataUDTMessages = null;
        }

        //send progress for each page
        mCallBackHandler.post(new Runnable() {
            
            @Override
            public void run() {
                if(timeCallBack!=null&&timeCallBack.callBack!=null){
                    timeCallBack.callBack.onProgressUpdate(pagingData.getPageNo(), pagingData.getTotal());
                }
            }
        });
    }

    /**
     * Joins the stored pages with UdtMessage.assemble and hands the result on; a JSONException is
     * logged and the pending entry stays in the map.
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
     * Completes a whole data reply: removes the pending entry for its request id, marks it
     * RESPONSE and posts onSuccess when the MethodReturn status is 0, or onFailed otherwise. The
     * scheduled timeout message is left queued here, but it later finds no map entry and only
     * logs.
     */
    private void onReceviedDataDone(final UdtMessage receiveMessage) {
        if(receiveMessage == null) {
            Log.e(TAG, "receiveMessage is null");
            return ;
        }
        
        final BinaryPayload dataRegion = receiveMessage.getBody();
        // Once removed, a later timeout or control reply for the same id finds no entry and
        // reports nothing.
        TimeCallBack timeCallBack = mRequestCallBackMap.remove(receiveMessage.getControl().getRequestId());
        final TimeCallBack callBack = timeCallBack;
        if (timeCallBack != null) {
            timeCallBack.result = UDTResult.RESPONSE;
            Log.d(TAG,"remove callback ("+timeCallBack.requestId+") for request datas over");
        }else{
            Log.d(TAG,"not find callback ("+receiveMessage.getControl().getRequestId()+") for request datas over");
        }
        if(receiveMessage.getControl().getControl() instanceof MethodMessage) {
            final MethodReturn methodReturn = ((MethodMessage)receiveMessage.getControl().getControl()).getMethodReturn();
            mCallBackHandler.post(new Runnable() {
                
                @Override
                public void run() {
                    if(callBack!=null&&callBack.callBack!=null){
                        // Status 0 means success, and the body bytes are passed as the binary
                        // result.
                        if (methodReturn.getStatus() == 0) {
                            timeCallBack.callBack.onSuccess(methodReturn.getResult(), dataRegion.getData());
                        } else {
                            timeCallBack.callBack.onFailed(methodReturn.getResult(), methodReturn.getErrorMsg());
                        }
                    }
                }
            });
            
        }
    }

    @Override
    public void onSendDone(ConnectionId client) {

    }

    @Override
    public void onRecvDone(ConnectionId client) {
        Log.d(TAG, "onRecvDone, inDstClient:  " + client);
    }

    @Override
    public void onRecvCtrlByTCP(final ConnectionId inDstClient, final byte[] inData, final int inTotalSize) {

        mThreadPoolManager.addTask(new ThreadTask("onRecvCtrlByTCP") {
            @Override
            public String call() {

                String dataStr = CodecUtils.bytesToString(inData);
                Log.d(TAG, "onRecvCtrlByTCP, UDTClient: "
                        + inDstClient + " inData: " + dataStr + " inTotal size: " + inTotalSize);
                UdtMessage message = new UdtMessage(inData);
                ControlMessage control = message.getControl();
                if(control == null) {
                    return "ctrl region is null";
                }
                ProtocolMessage content = control.getControl();
                if(control.isRequest()){
                    if(content instanceof MethodMessage){
                        MethodMessage methodMessage = (MethodMessage) content;
                        String methodName = methodMessage.getMethodName();
                        MethodCall methodCall = methodMessage.getMethodCall();
                        // The request id is added as a last argument, so the listener method for a
                        // call with N arguments takes N+1 parameters ending in a String; two
                        // arguments of types Integer and String lead to a lookup of name(Integer,
                        // String, String).
                        Object[] objects = Arrays.copyOf(methodCall.getArgs(), methodCall.getArgs().length+1);
                        objects[objects.length - 1] = control.getRequestId();
                        // Parameter types are the runtime classes of the arguments, and getMethod
                        // matches them exactly, so a listener method must declare wrapper types
                        // such as Integer rather than primitives.
                        Class[] classes = new Class[objects.length];
                        for(int i = 0; i<objects.length;i++){
                            Object tmp = objects[i];
                            if(tmp instanceof JSONArray){
                                // A JSONArray argument is turned into an Object[] holding its
                                // elements and matched against an Object[] parameter.
                                classes[i] = Object[].class;
                                JSONArray array = (JSONArray) tmp;
                                objects[i] = new Object[array.length()];
                                for(int j = 0; j< array.length();j++){
                                    try {
                                        ((Object[])objects[i])[j] = array.get(j);
                                    } catch (JSONException e) {
                                        // An element that cannot be read is logged and stays null
                                        // in the array.
                                        e.printStackTrace();
                                    }
                                }
                            }else{
                                classes[i] = tmp.getClass();
                            }
                        }
                        Log.d(TAG, "method name: " + methodName + " classes: " + classes);
                        try {
                            // getMethod finds only public methods. Lookup and invocation failures
                            // are logged, and the task still returns normally.
                            Method m = UDTClientListener.class.getMethod(methodName, classes);
                            Log.e(TAG, "method: " + m);
                            m.invoke(mUdtClientListener, objects);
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
                }else{
                    // A reply from the peer: it is matched to the pending request by its request
                    // id.
                    String requestId = control.getRequestId();
                    TimeCallBack timeCallBack =  mRequestCallBackMap.get(requestId);
                    if(timeCallBack == null){
                        Log.e(TAG,"timeCallback is null,for requestid:"+requestId);
                        return "callback invalid ";
                    }
                    final TimeCallBack callBack = timeCallBack;
                    final UDTCallBack udtCallBack = callBack.callBack;

                    if(udtCallBack == null){
                        Log.e(TAG,"callback is null,for requestid:"+requestId+",callresult is :"+callBack.result.name());
                        return "callback is null ";
                    }
                    if(content instanceof MethodMessage){
                        Log.d(TAG,"remove callback ("+requestId+") for requset over");
                        // The entry is removed and its callback cleared before anything is posted,
                        // so a duplicate reply or the timeout finds nothing; the callback was
                        // already saved in udtCallBack.
                        mRequestCallBackMap.remove(requestId);
                        callBack.result = UDTResult.RESPONSE;
                        callBack.callBack = null;
                        final MethodReturn methodReturn = ((MethodMessage)content).getMethodReturn();
                        // Removes only this request's timeout, because the message object must
                        // match callBack.
                        mTimeoutHandler.removeMessages(CHECK_TIME_OUT, callBack);
                        mCallBackHandler.post(new Runnable() {

                            @Override
                            public void run() {
                                if(methodReturn!=null){
                                    Log.d(TAG,"method return getStatus: "+methodReturn.getStatus());
                                    if(methodReturn.getStatus() == 0) {
                                        BinaryPayload body = message.getBody();
                                        // A reply without a body still succeeds, with an empty
                                        // byte array instead of null.
                                        if (body == null) {
                                            udtCallBack.onSuccess(methodReturn.getResult(), new byte[0]);
                                        } else {
                                            udtCallBack.onSuccess(methodReturn.getResult(), body.getData());
                                        }
                                    } else {
                                        udtCallBack.onFailed(methodReturn.getResult(), methodReturn.getErrorMsg());
                                    }
                                }
                            };
                        });

                    }else if(content instanceof ProgressMessage){

                        // Progress keeps a request alive: it is forwarded and the timeout
                        // restarts, so a request fails only after timeout milliseconds pass with
                        // no progress or reply.
                        ProgressMessage progressMessage = (ProgressMessage) content;
                        final int total = progressMessage.getTotal();
                        final int progress = progressMessage.getProgress();
                        final TimeCallBack timeC = mRequestCallBackMap.get(requestId);
                        if(timeC!=null&&timeC.callBack!=null){
                            mCallBackHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // callBack is read when the runnable runs, so a cancel or
                                    // removal that happens in between suppresses the update.
                                    UDTCallBack progressCallBack = timeC.callBack;
                                    if(progressCallBack!=null){
                                        progressCallBack.onProgressUpdate(progress, total);
                                    }
                                }
                            });

                            //reset timeout time
                            mTimeoutHandler.removeMessages(CHECK_TIME_OUT,timeC);
                            // A timeout of zero or less means no timeout message is scheduled at
                            // all.
                            if(timeC.timeout>0) {
                                android.os.Message tMsg = android.os.Message.obtain();
                                tMsg.obj = timeC;
                                tMsg.what = CHECK_TIME_OUT;
                                mTimeoutHandler.sendMessageDelayed(tMsg, timeC.timeout);
                            }
                        }

                    }

                }
                return "onRecvCtrlByTCP over";
            }
        });
    }

    /**
     * Opens both the control (true) and data (false) channel to the address, using the same fixed
     * ConnectionId numbers as the single-channel overload.
     */
    public void createConnections(int inAddress){
        mThreadPoolManager.addTask(new ThreadTask("createConnections for all") {

            @Override
            public String call() {
                final ConnectionId dstClient = new ConnectionId(inAddress, 6093, 1025);
                // This task does not touch the lists; an id is added only when onConnectionCreated
                // reports that connection.
                mTransmitManager.connect(dstClient, true);
                mTransmitManager.connect(dstClient, false);
                return "create connecttion for all task is over";
            }
        });
    }

    /**
     * Accepts a page only while an assembly is running and the page directly follows the one
     * stored in the slot before it: same request id, same method call id, page number one higher,
     * and equal page count and total size. For example, page 3 is checked against slot 1, which
     * must hold page 2.
     */
    private boolean isValidUDTMessage(UdtMessage udtMessage){
        if(mReceviedDataUDTMessages == null){
            return false;
        }
        ControlMessage message = udtMessage.getControl();
        String requestId = message.getRequestId();
        Log.e(TAG, "message ctrl region: " + message.toJson().toString());
        Log.e(TAG, "message ending region: " + udtMessage.getMeta().toJson().toString());
        ProtocolMessage controlMessage = message.getControl();
        if (!(controlMessage instanceof MethodMessage)) {
            return false;
        }
        MethodMessage methodMessage = (MethodMessage)controlMessage;
        DataChannel pagingData = methodMessage.getDataChannel();
        // Rejects page numbers below 2 and those whose previous slot would lie past the end of the
        // array.
        if((pagingData.getPageNo()-2)<0||(pagingData.getPageNo()-2)>mReceviedDataUDTMessages.length-1){
            Log.e(TAG,"pagingData.getPageNo(): "+pagingData.getPageNo()+" mReceviedDataUDTMessages.length :"+mReceviedDataUDTMessages.length);
            return false;
        }
        UdtMessage preUdtMsg = mReceviedDataUDTMessages[pagingData.getPageNo()-2];
        String preReqId = preUdtMsg.getControl().getRequestId();
        if(!requestId.equals(preReqId)){
            Log.e(TAG, "request id is not equal");
            return false;
        }
        ProtocolMessage preControlMsg = preUdtMsg.getControl().getControl();
        if(!(preControlMsg instanceof MethodMessage)){
            return false;
        }
        MethodMessage premethodMsg = (MethodMessage) preControlMsg;
        if(premethodMsg.getMethodCallID() != methodMessage.getMethodCallID()){
            Log.e(TAG, "call id is not equal");
            return false;
        }
        DataChannel preDataMsg = premethodMsg.getDataChannel();
        if(preDataMsg.getPageNo() + 1 != pagingData.getPageNo()){
            return false;
        }
        if(preDataMsg.getTotal() != pagingData.getTotal()){
            return false;
        }
        if(preDataMsg.getTotalSize() != pagingData.getTotalSize()){
            return false;
        }
        return true;
    }

    /**
     * The listener is called from addUdtClient and removeUdtClient, on the thread that delivers
     * connection callbacks.
     */
    public void setUdtConnectLister(UdtConnectListener listener){
        mUdtConnectListener = listener;
    }

    //invoke
    protected void addRequest(ThreadTask task, UDTCallBack callBack, int timeout){
        if(task == null){
            return;
        }
        TimeCallBack tmp = new TimeCallBack(timeout, callBack, task.getId());
        mRequestCallBackMap.put(task.getId(), tmp);
        mThreadPoolManager.addTask(task);
        Log.d(TAG,"add request("+task.getId()+") with timeout,time:"+timeout);
        if(timeout > 0) {
            android.os.Message msg = android.os.Message.obtain();
            msg.obj = tmp;
            msg.what = CHECK_TIME_OUT;
            // The delay is in milliseconds; with a timeout of 5000 the request fails five seconds
            // after this call unless a reply, progress message, cancel or removal comes first.
            mTimeoutHandler.sendMessageDelayed(msg, timeout);
        }

    }

    /**
     * Drops the pending entry, marks it CANCEL, clears its callback so nothing is reported and
     * removes its timeout. The task is dequeued from the pool even when no entry was found.
     */
    public void cancelInvoker(String reqId){
        if(reqId != null){
            Log.d(TAG, "cancelInvoker success,taskid :"+reqId);
            TimeCallBack tmp = mRequestCallBackMap.remove(reqId);
            if(tmp!=null) {
                tmp.result = UDTResult.CANCEL;
                tmp.callBack = null;
                // a null object would remove the timeouts of all pending requests
                mTimeoutHandler.removeMessages(CHECK_TIME_OUT,tmp);
            }
            mThreadPoolManager.removeTask(reqId);
        }
    }

    /**
     * Unlike cancelInvoker, the queued task is not removed; only the callback and its timeout are
     * discarded.
     */
    public void removeCallback(String reqId) {
        if(reqId != null) {
            Log.d(TAG, "removeCallback success taskid:" + reqId);
            TimeCallBack tmp = mRequestCallBackMap.remove(reqId);
            if (tmp != null) {
                tmp.result = UDTResult.REMOVE;
                tmp.callBack = null;
                mTimeoutHandler.removeMessages(CHECK_TIME_OUT, tmp);
            }
        }
    }

    /**
     * Clears pending entries without calling their callbacks and empties both lists without
     * disconnecting each id, then closes the transmitter and stops the pool. Timeout messages
     * already queued later find no entry and only log.
     */
    public void onActivityDestroy() {
        Log.e(TAG, "onActivityDestroy");
        if(mRequestCallBackMap != null) {
            mRequestCallBackMap.clear();
        }

        if(mDataUDTClientLists != null) {
            synchronized (mDataUDTClientLists) {
                mDataUDTClientLists.clear();
            }
        }

        if(mCtrlUDTClientLists != null) {
            synchronized (mCtrlUDTClientLists) {
                mCtrlUDTClientLists.clear();
            }
        }

        if(mTransmitManager != null) {
            mTransmitManager.close();
        }

        if(mThreadPoolManager != null) {
            mThreadPoolManager.stop();
        }
    }

    /**
     * Returns the live list rather than a copy; code that iterates it should hold its lock, as the
     * methods here do.
     */
    public List<ConnectionId> getConnectDataUdtClients() {
        return mDataUDTClientLists;
    }

    /**
     * Returns the live control list; the same locking rule applies.
     */
    public List<ConnectionId> getConnectCtrlUdtClients() {
        return mCtrlUDTClientLists;
    }

    /**
     * Creates mThreadPoolManager, which every queuing method needs. The transmitter is built and
     * started inside a pool task with this object as its listener, so mTransmitManager is set only
     * once that task has run.
     */
    public void onActivityCreate() {
        mThreadPoolManager = new ThreadPoolManager();
        mThreadPoolManager.start();
        mThreadPoolManager.addTask(new ThreadTask("open TransmitManager") {

            @Override
            public String call() {
                mTransmitManager = new UdtTransmitter(new ConnectionId(1025),
                        mContext, UDTClientManagerImpl.this);
                mTransmitManager.start();
                return "open transmitmanage task";
            }
        });
    }

    /**
     * Disconnects and forgets every control connection, then every data connection, holding each
     * list's lock only while that list is processed. Removal callbacks that follow find the ids
     * already gone.
     */
    private void removeAllConnecttion() {
        synchronized (mCtrlUDTClientLists) {
            Log.d(TAG, "removeCurrentConnections called ,remove ctrl list size: " + mCtrlUDTClientLists.size()
                    + ",data list size: " + mDataUDTClientLists.size());
            for(ConnectionId id : mCtrlUDTClientLists){
                if(id!=null){
                    mTransmitManager.disconnect(id, true);
                }
            }
            mCtrlUDTClientLists.clear();
        }
        synchronized (mDataUDTClientLists) {
            for(ConnectionId id : mDataUDTClientLists){
                if(id!=null){
                    mTransmitManager.disconnect(id, false);
                }
            }
            mDataUDTClientLists.clear();
        }
    }

    public void removeCurrentConnections() {
        // Runs removeAllConnecttion on the pool thread instead of the caller's thread.
        mThreadPoolManager.addTask(new ThreadTask("removeCurrentConnections") {

            @Override
            public String call() {
                removeAllConnecttion();
                return "remove current connecttion task is over";
            }
        });
    }

    /**
     * Disconnects one connection, true for control and false for data; its list entry is removed
     * later by onConnectionRemoved.
     */
    public void removeConnections(final ConnectionId inDstClient, final boolean channelId){

        mThreadPoolManager.addTask(new ThreadTask("removeConnections") {

            @Override
            public String call() {
                synchronized (mDataUDTClientLists) {
                    mTransmitManager.disconnect(inDstClient,channelId);
                }
                return "remove removeCurrentDataConnections task is over";
            }
        });
    }

    public void removeCurrentCtrlConnections() {
        // Disconnects every control connection on the pool thread and empties the control list.
        mThreadPoolManager.addTask(new ThreadTask("removeCurrentCtrlConnections") {

            @Override
            public String call() {
                synchronized (mCtrlUDTClientLists) {
                    Log.d(TAG,"removeCurrentCtrlConnections called ,remove ctrl list size: "+mCtrlUDTClientLists.size());
                    for(ConnectionId id : mCtrlUDTClientLists){
                        if(id!=null){
                            mTransmitManager.disconnect(id, true);
                        }
                    }
                    mCtrlUDTClientLists.clear();
                }
                return "remove removeCurrentCtrlConnections task is over";
            }
        });
    }

    public void removeCurrentDataConnections() {
        // Disconnects every data connection on the pool thread and empties the data list.
        mThreadPoolManager.addTask(new ThreadTask("removeCurrentDataConnections") {

            @Override
            public String call() {
                synchronized (mDataUDTClientLists) {
                    Log.d(TAG,"removeCurrentDataConnections called ,remove data list size: "+mDataUDTClientLists.size());

                    for(ConnectionId id : mDataUDTClientLists){
                        if(id!=null){
                            mTransmitManager.disconnect(id, false);
                        }
                    }

                    mDataUDTClientLists.clear();
                }
                return "remove removeCurrentDataConnections task is over";
            }
        });
    }

    /**
     * Opens a single channel to the address, true for control and false for data.
     */
    public void createConnections(int inAddress,final boolean channelId){
        mThreadPoolManager.addTask(new ThreadTask("createConnections for single") {

            @Override
            public String call() {
                final ConnectionId dstClient = new ConnectionId(inAddress, 6093, 1025);
                mTransmitManager.connect(dstClient, channelId);
                return "create connecttion("+channelId+","+inAddress+") task is over";
            }
        });
    }

    /**
     * Sends the same bytes on every known control connection while holding the list lock; with no
     * connections, nothing is sent and no error is reported.
     */
    public void sendCtrlByTCP(final byte[] data) {
        synchronized (mCtrlUDTClientLists) {
        if(mCtrlUDTClientLists.size() != 0) {
            Log.d(TAG, "send ctrl data for " + mCtrlUDTClientLists.size() + " clients");

            for(ConnectionId dstClient : mCtrlUDTClientLists) {
                if(dstClient!=null){
                    mTransmitManager.sendControl(dstClient, data);
                }
            }
        }
        }
    }

    /**
     * Sends the same bytes on every known data connection under the list lock; an empty list sends
     * nothing.
     */
    public void sendDataByTCP(final byte[] data) {
        synchronized (mDataUDTClientLists) {
        if(mDataUDTClientLists.size() != 0) {
            Log.d(TAG, "send data data for " + mDataUDTClientLists.size() + " clients");
            for(ConnectionId dstClient : mDataUDTClientLists) {
                if(dstClient!=null){
                    mTransmitManager.sendData(dstClient, data);
                }
            }
        }
        }
    }

    /**
     * Returns the listener object that incoming control requests are invoked on.
     */
    protected UDTClientListener getClientListener(){
        return mUdtClientListener;
    }

    /**
     * Adds the client unless an entry with equal group, session and connection ids already exists;
     * callers hold the list's lock.
     */
    private void addUDTClient(List<ConnectionId> lists, ConnectionId client) {
        if(client == null) {
            return;
        }
        if(lists.size() != 0) {
            boolean find = false;
            for(ConnectionId id : lists) {
                if (isMatch(id, client)) {
                    find = true;
                    break;
                }
            }
            if(!find) {
                Log.d(TAG, "add udtclien(id: " + client.getGroupId()
                        +",ip:"+client.getSessionId()
                        +",port :"+client.getConnectionId()+")");
                lists.add(client);
            }
        }else{
                lists.add(client);
            Log.d(TAG, "add udtclien(id: " + client.getGroupId()
                    +",ip:"+client.getSessionId()
                    +",port :"+client.getConnectionId()+")");
        }
    }

    /**
     * Removes only the first matching entry; the caller holds the list's lock.
     */
    private void removeUDTClient(List<ConnectionId> lists, ConnectionId id) {
        if(id == null) {
            return;
        }
        if(lists.size() != 0) {
            for(int i = 0; i < lists.size(); i++) {
                ConnectionId client = lists.get(i);
                if(client != null
                        && isMatch(client, id)) {
                    lists.remove(i);
                    break;
                }
            }
        }
    }

    /**
     * Ids are compared by their three numeric fields, not by reference, so separately created
     * ConnectionId objects can match.
     */
    private boolean isMatch(ConnectionId srcClient, ConnectionId dstClient) {
        return (dstClient != null) && (srcClient != null) &&
                srcClient.getGroupId() == dstClient.getGroupId() &&
                srcClient.getSessionId() == dstClient.getSessionId() &&
                srcClient.getConnectionId() == dstClient.getConnectionId();
    }

    /**
     * The connect listener is notified even when the id was already in the list; the group id is
     * passed as the ip value.
     */
    private void addUdtClient(ConnectionId client, boolean isCtrlConnection) {
        if(isCtrlConnection) {
            synchronized (mCtrlUDTClientLists) {
                addUDTClient(mCtrlUDTClientLists, client);
            }
        } else {
            synchronized (mDataUDTClientLists) {
                addUDTClient(mDataUDTClientLists, client);
            }
        }
        
        if(mUdtConnectListener!=null){
            
            mUdtConnectListener.onStatusChanged(isCtrlConnection,true,client.getGroupId());
        }
    }

    /**
     * Removes the id from the matching list and notifies the listener, even if the id was not
     * listed.
     */
    private void removeUdtClient(ConnectionId client, boolean isCtrlConnection) {
        if(isCtrlConnection) {
            synchronized (mCtrlUDTClientLists) {
                removeUDTClient(mCtrlUDTClientLists, client);
            }
        } else {
            synchronized (mDataUDTClientLists) {
                removeUDTClient(mDataUDTClientLists, client);
            }
        }
        if(mUdtConnectListener!=null){
            mUdtConnectListener.onStatusChanged(isCtrlConnection,false,client.getGroupId());
        }
    }

    public void onDeviceAdded(ParcelDeviceData deviceData) {
        Log.d(TAG, "onDeviceAdded, ParcelDeviceData: " + deviceData);
    }

    public void onDeviceRemoved(ParcelDeviceData deviceData) {
        Log.d(TAG, "onDeviceRemoved, ParcelDeviceData: " + deviceData);
    }

    /**
     * State for one pending request, shared by the timeout handler and the reply paths. result
     * starts at INIT and is set to the way the request ended; callBack is cleared on cancel,
     * removal and control replies, so later paths report nothing.
     */
    private static class TimeCallBack{
        int timeout;
        UDTCallBack callBack;
        UDTResult result;
        String requestId;

        public TimeCallBack(int timeout, UDTCallBack callBack,String reqId) {
            result = UDTResult.INIT;
            this.timeout = timeout;
            this.callBack = callBack;
            requestId = reqId;
        }

    }

    private  enum UDTResult{
        RESPONSE,REMOVE,CANCEL,TIMEOUT,INIT
    }

    /**
     * Methods run on the callback handler's thread. onSuccess receives the result JSON and the
     * body bytes; onFailed receives the result and error text, or null and "time out" when the
     * request times out.
     */
    public static interface UDTCallBack{
        void onSuccess(JSONObject result,byte[] binary);

        void onFailed(JSONObject result,String erroMessage);

        void onProgressUpdate(int page,int total);
    }

    /**
     * ip receives the group id of the connection whose status changed.
     */
    public interface UdtConnectListener{
        void onStatusChanged(boolean isCtrl,boolean isConneted,int ip);
    }
}
