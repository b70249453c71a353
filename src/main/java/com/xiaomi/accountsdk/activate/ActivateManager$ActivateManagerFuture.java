/*
 * Handle returned by ActivateManager's task-based calls: service failures, cancellation and I/O
 * problems come back as checked exceptions from getResult, with an optional time limit.
 */
package com.xiaomi.accountsdk.activate;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

public interface ActivateManager$ActivateManagerFuture<V> {
    public V getResult() throws CloudServiceFailureException,
        OperationCancelledException, IOException;
    public V getResult(long timeout, TimeUnit unit) throws CloudServiceFailureException,
        OperationCancelledException, IOException;
    public boolean cancel(boolean mayInterruptIfRunning);
    public boolean isCancelled();
    public boolean isDone();
}
