/*
 * Receives service events for a RemoteControlManager and hands most of them to task objects posted
 * on its own Handler. Their work then runs on that Handler's looper thread instead of the binder
 * thread the call arrives on. The manager links itself with setRemoteControl before registering
 * this listener and unlinks after the service disconnect. Successful authentication stores the
 * handle here and pushes it into the manager through setAuthResult.
 */
package com.evlerio.remotecontroller.phone.connection;

import android.os.Handler;
import android.os.Parcel;
import android.os.RemoteException;

import com.evlerio.quasanix.common.Logger;
import com.evlerio.remotecontroller.phone.ipc.RCEventListenerStub;

public class VideoSessionCallback extends RCEventListenerStub {
    private Handler handler = new Handler();
    /**
     * Copy of the last successful handle; the manager keeps its own copy through setAuthResult.
     */
    private int handle = 0;
    private boolean authenticated = false;
    /**
     * Stays null until setRemoteControl; onAuthResult checks it, but the posted tasks receive only
     * this object.
     */
    RemoteControlManager remoteControl = null;

    public VideoSessionCallback() {
    }

    @Override
    public void onDisconnected() {
        Logger.info("VSC", "disConnected");
        this.handler.post(
                new VideoStopTask(this));
    }

    @Override
    public void onPlayResponse(int sessionId, byte result, int messageId, String message) {
        Logger.debug("VSC", "play control response, code:" + result + " result:" + messageId + " msg:" + message);
    }

    @Override
    public void onAuthResult(int handle, int ret) {
        String msg = "Authentication Failed. Ret: " + ret;
        // On 0 the handle and flag are stored before the null check, so they are kept even with no
        // manager linked. In that case nothing is posted, and the method returns before the final
        // log.
        if (0 == ret) {
            msg = "Authentication Success. Handle: " + handle;
            this.handle = handle;
            this.authenticated = true;
            if(this.remoteControl == null) {
                Exception e = new Exception("Video Manager is not available - ");
                Logger.warn("VSC", e.getMessage() + e.getStackTrace()[0].toString());
                return;
            }

            this.remoteControl.setAuthResult(this.authenticated, handle);
            // Posted only after setAuthResult, so the success task runs with the manager's handle
            // already set.
            this.handler.post(
                    new AuthSuccessTask(this));
        } else if (-1 == ret) {
            // For -1 and -2 only the log message changes; no task is posted and the manager is not
            // told.
            msg = "Authentication Failed. Ret: " + ret;
        } else if (-2 == ret) {
            msg = "Authentication init Failed. Ret: " + ret;
        } else if (-3 == ret) {

                // -3, -4 and -5 each post a different task; any other nonzero ret keeps the
                // default failure message and posts nothing.
                this.handler.post(
                        new ConnectionErrorTask(this));

            msg = "Connection Error. Ret: " + ret;
        } else if (-4 == ret) {
            this.handler.post(
                    new ConnectFailedTask(this));

            msg = "Can not connect to TV. Ret: " + ret;
        } else if (-5 == ret) {
            this.handler.post(
                    new IpUnreachableTask(this));

            msg = "tv isn't reachable. Ret: " + ret;
        }

        Logger.info("VSC", "connect to tv result: " + msg);
    }

    @Override
    public void onRemoteEvent(int sessionId, String data) {
        // Every remote event is posted with its session id and data, whatever remoteControl holds.
        this.handler.post(
                new RcManagerUnavailableTask(this, sessionId, data));
    }

    public void setRemoteControl(RemoteControlManager remoteControl) {
        this.remoteControl = remoteControl;
    }

    @Override
    public void onRemoteError(String error) {
        Logger.warn("VSC", "RemoteError: " +  error);
        this.handler.post(
                new RemoteErrorTask(this, error));
    }

    @Override
    public void onReleased() {
        Logger.info("VSC", "released");
    }

    @Override
    public void onKeyResponse(int sessionId, byte result, int msgId, String message) {
        Logger.debug("VSC", "sendkey response, code:" + result + " result:" + msgId + " msg:" + message);
    }

    @Override
    public void onNetworkCongestion() {
        Logger.info("VSC", "network congestion");
    }

    /**
     * A RemoteException from super.onTransact is printed and res stays false. A RuntimeException
     * is logged and rethrown to the caller of onTransact.
     */
    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
        boolean res = false;

        try {
            try {
                res = super.onTransact(code, data, reply, flags);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } catch (RuntimeException e) {
            Logger.warn("VSC", "Unexpected remote exception" + e.toString());
            throw e;
        }

        return res;
    }
}
