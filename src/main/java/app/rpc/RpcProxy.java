/*
 * Implements the RPC client with a dynamic proxy. Calling a method on getTarget() yields a
 * MethodCall; invoking that call encodes the method name and args under a fresh request id, sends
 * them through the Transport, and parks a PendingCallback keyed by that id with a timeout. Bytes
 * passed to onReceive are parsed: results resolve the matching callback, while peer requests are
 * dispatched by reflection to the Transmitter with an injected RpcSender for replies. Sending,
 * receiving and opening or closing the transport run on the TaskExecutor, timeouts fire on the
 * TimeoutScheduler thread, and user callbacks are posted to the main thread. reset() starts the
 * timeout thread; until it runs, scheduled timeouts are dropped.
 */
package app.rpc;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import log.DebugLog;
import app.model3.ArgsItem;
import app.model3.DataResultItem;
import app.model3.VersionedItem;
import callback.OperationCallback;
import app.rpc.api.ParseResult;
import app.rpc.api.RemoteCall;
import app.rpc.api.RpcSender;
import app.rpc.api.TargetProvider;
import app.rpc.api.Transmitter;
import app.task.Task;
import app.task.TaskExecutor;
import com.xiaomi.mitv.social.request.core.udt.MessageBuilder;
import com.xiaomi.mitv.social.request.core.udt.MessageParser;
import java.lang.reflect.Array;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

final class RpcProxy<T> extends RpcClient {


    /**
     * Shared by all proxies; PendingCallback uses it to move user callbacks onto the main thread.
     */
    private static Handler mainHandler;
    /**
     * Maps request id to the callback awaiting a reply; it must be concurrent because entries are
     * added and removed on the task executor and also removed from the timeout thread.
     */
    private ConcurrentHashMap<String, PendingCallback> pendingCallbacks;


    private TimeoutScheduler timeoutScheduler;
    private TaskExecutor taskExecutor;


    static {
        mainHandler = new Handler(Looper.getMainLooper());
    }


    private T target;
    private int timeoutSeconds = 60;
    private Transport transport;
    private Transmitter transmitter;
    private TargetProvider targetProvider;

    /**
     * Rejects null and non-interface classes because Proxy can only implement interfaces. The
     * timeout, in seconds, becomes the default per call and is also published to TimeoutConfig.
     */
    RpcProxy(long timeout, Class<T> clazz, Transport callback) {
        if (clazz == null) {
            throw new IllegalArgumentException(" subject should be not null");
        }

        if (!clazz.isInterface()) {
            throw new IllegalArgumentException(clazz + " is not an interface");
        }

        this.target = (T) newProxy(clazz, new ProxyHandler());
        this.transport = callback;

        TimeoutConfig.setTimeout(timeout);
        this.timeoutSeconds = (int) timeout;
        timeoutScheduler = new TimeoutScheduler();
        pendingCallbacks = new ConcurrentHashMap<>();
        taskExecutor = TaskExecutor.create();
    }

    /**
     * The id is stored on the callback too, so that onTimeout can remove its own map entry.
     */
    private void putCallback(String requestId, PendingCallback callback) {
        callback.requestId = requestId;
        pendingCallbacks.put(requestId, callback);
    }

    /**
     * Converts seconds to milliseconds, e.g. 60 becomes 60000.
     */
    private void scheduleTimeout(PendingCallback callback, int timeout) {
        timeoutScheduler.schedule(callback, timeout * 1000);
    }

    private PendingCallback findCallback(String requestId) {
        return pendingCallbacks.get(requestId);
    }

    /**
     * Handles a request from the peer. A null key is answered with error 21104. Otherwise the args
     * are passed with the RpcSender appended last, and parameter types are taken from the runtime
     * classes, with Object used for a null arg: args ("a", 5) give types {String, Integer,
     * RpcSender}. The method runs on the transmitter, while target is only where the reply goes.
     */
    private void invokeRequest(Object target, ArgsItem request) {
        ResponseSender sender = new ResponseSender(request, request.getKey(), target);

        if (request.getKey() == null) {
            sender.sendError(21104, " invalid request");
            return;
        }

        final int paramCount = request.getArgs() != null ? request.getArgs().length : 0;
        final Object[] params = new Object[paramCount + 1];
        final Class<?>[] paramTypes = new Class[paramCount + 1];

        for (int i = 0; i < paramCount; i++) {
            params[i] = request.getArgs()[i];
            paramTypes[i] = request.getArgs()[i] != null ? request.getArgs()[i].getClass() : Object.class;
        }

        // inject response sender
        params[paramCount] = sender;
        paramTypes[paramCount] = RpcSender.class;

        try {
            Method method = findMethod(request.getKey(), paramTypes);
            method.setAccessible(true);
            method.invoke(transmitter, params);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            DebugLog.debug("param :" + Arrays.toString(request.getArgs()));
            sender.sendError(21104, "not support");
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            sender.sendError(21104, "illegal args");
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            sender.sendError(21104, "access failed");
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            sender.sendError(21104, "execute failed");
        }
    }

    /**
     * Tries an exact getMethod first. On failure it scans public methods with the same name and
     * arity, boxing primitive parameter types so that an Integer arg matches an int parameter. The
     * first match in getMethods order wins; if none matches, the original exception is rethrown.
     */
    private Method findMethod(String name, Class<?>[] paramTypes) throws NoSuchMethodException {
        try {
            return transmitter.getClass().getMethod(name, paramTypes);
        } catch (NoSuchMethodException e) {
            for (Method m : transmitter.getClass().getMethods()) {
                Class<?>[] types = m.getParameterTypes();
                if (!m.getName().equals(name) || types.length != paramTypes.length) {
                    continue;
                }
                boolean match = true;
                for (int i = 0; i < types.length && match; i++) {
                    // The element of a one-element primitive array is a boxed default, e.g. int
                    // gives Integer 0, so its getClass() yields the wrapper type.
                    Class<?> t = types[i].isPrimitive() ? Array.get(Array.newInstance(types[i], 1), 0).getClass() : types[i];
                    match = t.isAssignableFrom(paramTypes[i]);
                }
                if (match) {
                    return m;
                }
            }
            throw e;
        }
    }

    private void sendRequest(Object to, String method, Object[] params, PendingCallback callback, boolean time, int timeout) {

        if (TextUtils.isEmpty(method)) {
            notifyFailed(callback, 21103, "method error");
            return;
        }

        // The provider's default target is used only when no explicit target was given.
        if (to == null && targetProvider != null) {
            to = targetProvider.getDefaultTarget();
        }

        if (to == null) {
            notifyFailed(callback, 21103, "no target");
            return;
        }

        String requestId = RequestIdGenerator.generate();
        // Transmits before checking the callback, so a null callback still sends the request
        // without tracking anything.
        boolean available = transmit(to, MessageBuilder.buildCallBytes(requestId, method, params));
        if (callback == null) {
            DebugLog.debug("no callback");
            return;
        }

        if (!available) {
            notifyFailed(callback, 21103, "send failed");
            return;
        }

        // Registered before the timeout is scheduled so that onTimeout can find and remove the
        // entry.
        putCallback(requestId, callback);

        // notify timeout if response message not received before due
        if (time) {
            scheduleTimeout(callback, timeout);
        }

        DebugLog.debug("create request (%s,%s,%s)", requestId, method, Arrays.toString(params));
    }

    private static Object newProxy(Class<?> clazz, InvocationHandler handler) {
        return Proxy.newProxyInstance(clazz.getClassLoader(), new Class[]{clazz}, handler);
    }


    /**
     * Every call on the proxy returns a MethodCall without sending anything; interface methods
     * therefore need a return type that accepts RemoteCall.
     */
    private class ProxyHandler implements InvocationHandler {

        @Override
        public RemoteCall invoke(Object o, Method method, Object[] args) throws Throwable {
            return new MethodCall(method, args);
        }
    }

    /**
     * The four variants differ only in an explicit versus null target (null falls back to the
     * TargetProvider) and an explicit versus default timeout.
     */
    private class MethodCall implements RemoteCall {

        Method method;
        Object[] args;

        MethodCall(Method method, Object[] args) {
            this.method = method;
            this.args = args;
        }

        @Override
        public void invoke(Object to, OperationCallback callback) {
            dispatchRequest(to, method != null ? method.getName() : null, args, timeoutSeconds, callback);
        }

        @Override
        public void invokeWithTimeout(Object to, OperationCallback callback, int timeout) {
            dispatchRequest(to, method != null ? method.getName() : null, args, timeout, callback);
        }

        @Override
        public void invokeStatic(OperationCallback callback) {
            dispatchRequest(null, method != null ? method.getName() : null, args, timeoutSeconds, callback);
        }

        @Override
        public void invokeStaticWithTimeout(OperationCallback callback, int timeout) {
            dispatchRequest(null, method != null ? method.getName() : null, args, timeout, callback);
        }

    }

    /**
     * Always wraps the user callback in a PendingCallback and always enables the timeout; the send
     * itself is queued on the task executor.
     */
    private void dispatchRequest(Object to, final String method, final Object[] args, final int timeout, OperationCallback callback) {

        PendingCallback pending = new PendingCallback(callback);

        taskExecutor.execute(new Task() {
            @Override
            public void run() {
                sendRequest(to, method, args, pending, true, timeout);
            }
        });

    }

    private void notifyFailed(PendingCallback callback, int errorCode, String tips) {
        DebugLog.debug("on failed ,callback(%s : %s)", callback != null, callback != null && callback.callback != null);
        if (callback != null) {
            callback.onFailure(errorCode, tips);
        }
    }

    private void notifySuccess(PendingCallback callback, String result, byte[] data) {
        DebugLog.debug("on success ,callback(%s : %s)", callback != null, callback != null && callback.callback != null);
        if (callback != null) {
            callback.onSuccess(result, data);
        }
    }

    /**
     * Parses the bytes and ignores messages that fail to parse or lack an id. Any callback
     * registered for that id has its timeout cancelled before the message type is examined. An
     * ArgsItem is a request from the peer; a DataResultItem is a reply to one of our requests.
     */
    private void handleResponse(Object from, byte[] data) {

        ParseResult<? extends VersionedItem> result = MessageParser.parse(data);
        VersionedItem message = result.getItem();

        if (message == null) {
            DebugLog.debug("message is null,error % ", result.getError());
            return;
        }

        String requestId = message.getId();

        DebugLog.debug("parse request id is : %s", requestId);
        if (requestId == null) {
            return;
        }

        cancelTimeout(findCallback(requestId));

        if (message instanceof ArgsItem) {
            if (result.getCode() != 0) {
                DebugLog.debug("parse req failed : %s", result.getError());
                return;
            }

            if (transmitter == null) {
                DebugLog.debug("request not enabled");
                return;
            }

            invokeRequest(from, (ArgsItem) message);
        } else if (message instanceof DataResultItem) {
            if (result.getCode() != 0) {
                notifyFailed(removeCallback(requestId), result.getCode(), result.getError());
                return;
            }

            DataResultItem res = (DataResultItem) message;

            DebugLog.debug("response finish %s", res.isReady());

            // A ready result removes the callback. A not-ready result leaves it registered for
            // further parts, but its timeout was already cancelled above, so later parts wait
            // without one.
            if (res.isReady()) {
                notifySuccess(removeCallback(requestId), res.getResult(), res.getData());
            } else {
                notifySuccess(findCallback(requestId), res.getResult(), res.getData());
            }
        } else {
            DebugLog.error("not support result");
        }
    }

    private PendingCallback removeCallback(String requestId) {
        return pendingCallbacks.remove(requestId);
    }

    private void cancelTimeout(PendingCallback callback) {
        if (callback != null) {
            timeoutScheduler.cancel(callback);
        }
    }


    /**
     * Returns false when no transport is set, and sendRequest reports that as "send failed".
     */
    private boolean transmit(Object to, byte[] data) {
        if (transport == null) {
            DebugLog.debug("no transmit delegate ");
            return false;
        }

        return transport.send(to, data);
    }


    /**
     * Ids are the current millis, a colon, then a random double in [0,1); ids created in the same
     * millisecond differ only by the random part.
     */
    private static class RequestIdGenerator {

        static Random random = new Random();

        /**
         * 由当前时间戳和随机数生成请求 ID
         */
        static String generate() {
            return System.currentTimeMillis() + ":" + random.nextDouble();
        }
    }


    private class PendingCallback implements TimeoutScheduler.TimeoutCallback {

        private OperationCallback callback;
        private String requestId;

        public PendingCallback(OperationCallback callback) {
            this.callback = callback;
        }

        /**
         * Runs on the timeout thread. The two-argument remove drops the entry only if the map
         * still holds this instance, then the failure is reported with code 21102.
         */
        @Override
        public void onTimeout() {
            if (requestId != null) {
                pendingCallbacks.remove(requestId, this);
            }
            onFailure(21102, "time out");
        }

        /**
         * Off the main thread the callback is posted through mainHandler; on the main thread it
         * runs directly.
         */
        public void onFailure(final int errorCode, final String tips) {
            if (callback != null) {
                if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailure(errorCode, tips);
                        }
                    });
                } else {
                    callback.onFailure(errorCode, tips);
                }
            }
        }

        public void onSuccess(final String result, final byte[] data) {
            if (callback != null) {
                if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(result, data);
                        }
                    });
                } else {
                    callback.onSuccess(result, data);
                }
            }
        }
    }

    /**
     * Reply channel for a request from the peer, injected as the last argument of the invoked
     * transmitter method; replies go back to the sender of that request.
     */
    private class ResponseSender implements RpcSender {

        ArgsItem request;
        String requestId;
        Object target;

        public ResponseSender(ArgsItem request, String requestId, Object target) {
            this.request = request;
            this.requestId = requestId;
            this.target = target;
        }

        /**
         * Requests with version 1 or above get the newer reply format, which carries the message
         * text.
         */
        private boolean isNewProtocol() {
            return request.getVersion() >= 1;
        }

        /**
         * Sending is queued on the task executor, and the transmit result is ignored.
         */
        private void sendBytes(final Object target, final byte[] data) {
            taskExecutor.execute(new Task() {
                @Override
                public void run() {
                    transmit(target, data);
                }
            });
        }

        @Override
        public void sendError(int err, String msg) {

            if (isNewProtocol()) {
                sendBytes(target, MessageBuilder.buildSendBytes(requestId, err, msg, request.getId()));
            } else {
                sendBytes(target, MessageBuilder.buildResultBytes(err, requestId, request.getId()));
            }
        }

    }


    /**
     * A fresh executor is created because close shuts the previous one down; start only spawns a
     * thread when none is running, and opening the transport is queued behind it.
     */
    @Override
    public void reset() {
        this.taskExecutor = TaskExecutor.create();
        this.timeoutScheduler.start();
        if (transport != null) {
            taskExecutor.execute(new Task() {
                @Override
                public void run() {
                    transport.onOpen();
                }
            });
        }
    }

    @Override
    public T getTarget() {
        return target;
    }

    /**
     * Parsing and dispatch are moved off the caller's thread onto the task executor.
     */
    @Override
    public void onReceive(final Object sender, final byte[] raw) {
        taskExecutor.execute(new Task() {
            @Override
            public void run() {
                handleResponse(sender, raw);
            }
        });
    }

    /**
     * Pending callbacks are cleared without being notified, so outstanding requests get neither
     * success nor failure.
     */
    @Override
    public void close() {
        if (transport != null) {
            taskExecutor.execute(new Task() {
                @Override
                public void run() {
                    transport.close();
                }
            });
        }

        timeoutScheduler.quit();
        taskExecutor.shutdown();
        pendingCallbacks.clear();
    }

    /**
     * Package-private setters called by Builder.create right after construction.
     */
    void setTransmitter(Transmitter transmitter) {
        this.transmitter = transmitter;
    }

    void setTargetProvider(TargetProvider targetProvider) {
        this.targetProvider = targetProvider;
    }
}
