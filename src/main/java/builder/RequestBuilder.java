package builder;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.xiaomi.mitv.social.transmit.udt.ConnectListener;
import com.xiaomi.mitv.social.transmit.udt.DataListener;
import com.xiaomi.mitv.social.transmit.udt.UdtClient;
import com.xiaomi.mitv.social.transmit.udt.conn.UdtChannel;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

import callback.OperationCallback;
import connection.ConnectionCallback;
import message.MethodMessage;
import message.ProtocolMessage;
import rpc.RemoteCall;
import rpc.RemoteService;
import rpc.ResponseSender;
import rpc.TargetProvider;
import rpc.Transmitter;
import transport.message.BinaryPayload;
import transport.message.ControlMessage;
import transport.message.MessageMeta;
import transport.message.UdtMessage;

/**
 * Builds a {@link RemoteService}: every method of the interface becomes a {@link RemoteCall} that
 * sends a method message over a UDT channel and matches the reply by request id. Calls the TV makes
 * go to the executor's method of the same name.
 */
public class RequestBuilder {
    private static final String TAG = "RequestBuilder";
    private static final int DEFAULT_TIMEOUT_SECONDS = 10;

    private final long sessionId;
    private final int localAppId;
    private Transmitter executor;
    private TargetProvider targetProvider;
    private ConnectionCallback connectionCallback;

    public RequestBuilder(long sessionId, int localAppId) {
        this.sessionId = sessionId;
        this.localAppId = localAppId;
    }

    public RequestBuilder setExecutor(Transmitter executor) {
        this.executor = executor;
        return this;
    }

    public RequestBuilder setTargetProvider(TargetProvider targetProvider) {
        this.targetProvider = targetProvider;
        return this;
    }

    public RequestBuilder setConnectionCallback(ConnectionCallback connectionCallback) {
        this.connectionCallback = connectionCallback;
        return this;
    }

    public <T> RemoteService<T> build(Class<T> service) {
        return new Service<>(service, this);
    }

    private static final class Service<T> implements RemoteService<T>, DataListener, ConnectListener {
        private final Handler main = new Handler(Looper.getMainLooper());
        private final ExecutorService io = Executors.newSingleThreadExecutor();
        private final Map<String, Pending> pending = new ConcurrentHashMap<>();
        private final AtomicLong callIds;
        private final T proxy;
        private final UdtChannel channel;
        private final Transmitter executor;
        private final TargetProvider targetProvider;
        private final ConnectionCallback connectionCallback;

        Service(Class<T> service, RequestBuilder b) {
            this.executor = b.executor;
            this.targetProvider = b.targetProvider;
            this.connectionCallback = b.connectionCallback;
            this.callIds = new AtomicLong(b.sessionId);
            this.channel = new UdtChannel(this, this, b.localAppId);
            InvocationHandler handler = (Object o, Method method, Object[] args) ->
                    method.getDeclaringClass() == Object.class ? method.invoke(this, args) : new Call(method.getName(), args);
            this.proxy = service.cast(Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[]{service}, handler));
        }

        @Override
        public T getService() {
            return proxy;
        }

        @Override
        public void connect() {
            final Object target = targetProvider != null ? targetProvider.getRequestInfo() : null;
            if (target instanceof UdtClient && ((UdtClient) target).host != null) {
                io.execute(() -> channel.connect((UdtClient) target));
            }
        }

        @Override
        public void close() {
            io.execute(channel::close);
        }

        void send(String method, Object[] args, Object target, OperationCallback callback, int timeoutSeconds) {
            if (!(target instanceof UdtClient) || ((UdtClient) target).host == null) {
                fail(callback, 21103, "no target");
                return;
            }
            UdtClient to = (UdtClient) target;
            MethodMessage call = new MethodMessage(method, callIds.incrementAndGet(),
                    new MethodMessage.MethodCall(args != null ? args : new Object[0], false));
            ControlMessage control = new ControlMessage(0, true, call);
            String requestId = ControlMessage.newRequestId();
            control.setRequestId(requestId);
            byte[] bytes = new UdtMessage(control, BinaryPayload.createEmpty(), new MessageMeta(requestId)).getEncoded();
            final Pending p = new Pending(requestId, callback);
            pending.put(requestId, p);
            main.postDelayed(p, timeoutSeconds * 1000L);
            io.execute(() -> {
                if (!channel.send(to, bytes)) {
                    finish(requestId, 21103, "send failed", null, null);
                }
            });
        }

        @Override
        public void onData(UdtClient client, byte[] payload, int seqNum) {
            UdtMessage message;
            try {
                message = new UdtMessage(payload);
            } catch (IllegalArgumentException e) {
                Log.w(TAG, "bad message from " + client + ": " + e.getMessage());
                return;
            }
            ControlMessage control = message.getControl();
            ProtocolMessage body = control != null ? control.getControl() : null;
            if (!(body instanceof MethodMessage)) {
                return;
            }
            MethodMessage method = (MethodMessage) body;
            if (control.isRequest()) {
                serve(method);
                return;
            }
            MethodMessage.MethodReturn ret = method.getMethodReturn();
            byte[] block = message.getBody().getData();
            if (ret == null) {
                finish(control.getRequestId(), 21104, "no result", null, null);
            } else if (ret.getStatus() != 0) {
                finish(control.getRequestId(), ret.getStatus(), ret.getErrorMsg(), null, null);
            } else if ((ret.getResult() == null || ret.getResult().length() == 0) && block != null && block.length > 0) {
                // A block-data return (an empty result, e.g. getInstalledPackages): its text is the body.
                finish(control.getRequestId(), 0, null, new String(block, StandardCharsets.UTF_8), block);
            } else {
                finish(control.getRequestId(), 0, null,
                        ret.getResult() != null ? ret.getResult().toString() : "", message.getBody().getData());
            }
        }

        /** Runs the executor's method named like the call, with the call's args and a sender. */
        private void serve(final MethodMessage call) {
            if (executor == null || call.getMethodName() == null) {
                return;
            }
            final Object[] args = call.getMethodCall() != null && call.getMethodCall().getArgs() != null
                    ? call.getMethodCall().getArgs() : new Object[0];
            for (final Method m : executor.getClass().getMethods()) {
                Class<?>[] types = m.getParameterTypes();
                if (m.getName().equals(call.getMethodName()) && types.length == args.length + 1
                        && types[args.length] == ResponseSender.class) {
                    final Object[] full = new Object[args.length + 1];
                    System.arraycopy(args, 0, full, 0, args.length);
                    full[args.length] = new ResponseSender(call.getMethodName(), call.getMethodCallID());
                    main.post(() -> {
                        try {
                            m.invoke(executor, full);
                        } catch (Exception e) {
                            Log.w(TAG, "call " + call.getMethodName() + " failed: " + e);
                        }
                    });
                    return;
                }
            }
            Log.w(TAG, "no handler for " + call.getMethodName());
        }

        private void finish(String requestId, int code, String error, String result, byte[] data) {
            final Pending p = requestId != null ? pending.remove(requestId) : null;
            if (p == null) {
                return;
            }
            main.removeCallbacks(p);
            if (code == 0) {
                main.post(() -> p.callback.onSuccess(result, data));
            } else {
                fail(p.callback, code, error);
            }
        }

        private void fail(final OperationCallback callback, final int code, final String error) {
            if (callback != null) {
                main.post(() -> callback.onFailure(code, error));
            }
        }

        @Override
        public void onConnectCreated(int localApp, UdtClient client) {
            if (connectionCallback != null) {
                main.post(() -> connectionCallback.onServiceConnected(localApp, client));
            }
        }

        @Override
        public void onConnectRemoved(int localApp, UdtClient client) {
            for (String id : pending.keySet()) {
                finish(id, 21105, "connection lost", null, null);
            }
            if (connectionCallback != null) {
                main.post(() -> connectionCallback.onServiceLost(localApp, client));
            }
        }

        private final class Pending implements Runnable {
            final String requestId;
            final OperationCallback callback;

            Pending(String requestId, OperationCallback callback) {
                this.requestId = requestId;
                this.callback = callback != null ? callback : (data, raw) -> { };
            }

            @Override
            public void run() {
                finish(requestId, 21102, "time out", null, null);
            }
        }

        private final class Call implements RemoteCall {
            final String method;
            final Object[] args;

            Call(String method, Object[] args) {
                this.method = method;
                this.args = args;
            }

            @Override
            public void send(Object target, OperationCallback callback) {
                Service.this.send(method, args, target, callback, DEFAULT_TIMEOUT_SECONDS);
            }

            @Override
            public void execute(Object target, OperationCallback callback) {
                Service.this.send(method, args, target, callback, DEFAULT_TIMEOUT_SECONDS);
            }

            @Override
            public void executeWithTimeout(Object target, OperationCallback callback, int timeoutSeconds) {
                Service.this.send(method, args, target, callback, timeoutSeconds);
            }

            @Override
            public void executeDefault(OperationCallback callback) {
                Service.this.send(method, args, targetProvider != null ? targetProvider.getRequestInfo() : null,
                        callback, DEFAULT_TIMEOUT_SECONDS);
            }
        }
    }
}
