package rpc;

import callback.OperationCallback;

/**
 * One call to the TV, made when it is sent to a target. The callback runs on the main thread once,
 * with the reply or a failure (no target, send failed, time out, error status).
 */
public interface RemoteCall {
    void send(Object target, OperationCallback callback);

    void execute(Object target, OperationCallback callback);

    void executeWithTimeout(Object target, OperationCallback callback, int timeoutSeconds);

    /** Sends to the target of the service's TargetProvider. */
    void executeDefault(OperationCallback callback);
}
