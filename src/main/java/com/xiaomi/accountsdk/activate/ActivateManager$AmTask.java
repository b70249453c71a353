package com.xiaomi.accountsdk.activate;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import java.io.IOException;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * One request to the phone's activation service: start() binds the service and runs doWork on it;
 * the service's answer on getResponse() completes the future. A phone without the service fails the
 * request at once, as does a service that goes away before it answers.
 */
abstract class ActivateManager$AmTask extends FutureTask<Bundle>
        implements ActivateManager$ActivateManagerFuture<Bundle>, ServiceConnection {
    private final ActivateManager manager;
    private final IActivateServiceResponse response;
    private IActivateService service;
    private boolean bound;

    ActivateManager$AmTask(ActivateManager manager) {
        super(new ActivateManager$AmTask$NeverCalledCallable(manager));
        this.manager = manager;
        this.response = new ActivateManager$AmTask$IActivateServiceResponseImpl(this);
    }

    protected abstract void doWork() throws RemoteException;

    protected final IActivateService getService() {
        return service;
    }

    protected final IActivateServiceResponse getResponse() {
        return response;
    }

    final ActivateManager$ActivateManagerFuture<Bundle> start() {
        Intent intent = new Intent(ActivateIntent.ACTION_ACTIVATE_PHONE);
        ActivateManager.checkAndFillHostPackage(intent);
        Context context = manager.mContext;
        if (context.getPackageManager().resolveService(intent, 0) == null) {
            setException(new CloudServiceFailureException(ActivateManager$ErrorCode.FAILED,
                    "no activation service on this phone"));
        } else {
            bound = context.bindService(intent, this, Context.BIND_AUTO_CREATE);
            if (!bound) {
                setException(new CloudServiceFailureException(ActivateManager$ErrorCode.FAILED,
                        "the activation service can't be bound"));
            }
        }
        return this;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        service = IActivateService.Stub.asInterface(binder);
        if (service == null) {
            setException(new CloudServiceFailureException(ActivateManager$ErrorCode.FAILED,
                    "the activation service gave no interface"));
            return;
        }
        try {
            doWork();
        } catch (RemoteException e) {
            Log.w(ActivateManager.TAG, "activation service call failed", e);
            setException(new IOException("activation service call failed", e));
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        setException(new CloudServiceFailureException(ActivateManager$ErrorCode.FAILED,
                "the activation service went away"));
    }

    @Override
    protected void done() {
        if (bound) {
            bound = false;
            manager.mContext.unbindService(this);
        }
    }

    @Override
    protected void set(Bundle result) {
        super.set(result);
    }

    @Override
    protected void setException(Throwable error) {
        super.setException(error);
    }

    Exception convertErrorCodeToException(int errorCode) {
        switch (errorCode) {
            case ActivateManager$ErrorCode.IO_ERROR:
                return new IOException("network error in the activation service");
            case ActivateManager$ErrorCode.INTERRUPTED:
                return new OperationCancelledException("the activation was interrupted");
            default:
                return new CloudServiceFailureException(errorCode, "activation service error " + errorCode);
        }
    }

    @Override
    public Bundle getResult() throws CloudServiceFailureException, OperationCancelledException, IOException {
        return getResult(0, null);
    }

    /**
     * Waits for the answer (for ever when unit is null); the failure comes out as the exception the
     * service's error code names.
     */
    @Override
    public Bundle getResult(long timeout, TimeUnit unit)
            throws CloudServiceFailureException, OperationCancelledException, IOException {
        try {
            return unit == null ? get() : get(timeout, unit);
        } catch (CancellationException | InterruptedException e) {
            throw new OperationCancelledException("the activation request was cancelled");
        } catch (TimeoutException e) {
            cancel(true);
            throw new OperationCancelledException("the activation service did not answer in time");
        } catch (ExecutionException e) {
            Throwable cause = e.getCause();
            if (cause instanceof IOException) {
                throw (IOException) cause;
            } else if (cause instanceof CloudServiceFailureException) {
                throw (CloudServiceFailureException) cause;
            } else if (cause instanceof OperationCancelledException) {
                throw (OperationCancelledException) cause;
            }
            throw new CloudServiceFailureException(ActivateManager$ErrorCode.FAILED, String.valueOf(cause));
        }
    }
}
