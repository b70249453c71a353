/*
 * Relays photo-send events from any thread to a remote callback held by the service. Each of the
 * three send methods packs its values into a Bundle under fixed keys, tags the message with a what
 * code, and queues it. handleMessage then runs on this handler's Looper thread, reads the same
 * keys back and calls the matching callback method. The service's callback and running fields are
 * shared with the service, and this class reads and writes them.
 */
package com.evlerio.quasanix.photosend;

import android.os.Bundle;
import android.os.DeadObjectException;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;

import com.evlerio.quasanix.common.Logger;

public class PhotoSendHandler extends Handler {
    /**
     * Owning service; handleMessage updates its running flag and may clear its callback.
     */
    final PhotoSendService service;

    public PhotoSendHandler(PhotoSendService photoSendService) {
        // With no Looper argument, the handler binds to the Looper of the constructing thread, so
        // construction must happen on a thread that has one.
        super();

        service = photoSendService;
    }

    public void sendError(int error) {
        // The key names here must match the ones handleMessage reads, or the receiver gets the
        // Bundle default (0 or false).
        Message msg = this.obtainMessage();
        Bundle bundle = new Bundle();
        bundle.putInt("error", error);
        msg.setData(bundle);
        msg.what = MSG_REPORT_ERROR;
        sendMessage(msg);
    }

    public void sendConnectStatus(boolean status) {
        Message msg = this.obtainMessage();
        Bundle bundle = new Bundle();
        bundle.putBoolean("status", status);
        msg.setData(bundle);
        msg.what = MSG_SEND_CONNECTSTATUS;
        sendMessage(msg);
    }

    public void sendSendResult(boolean result, int handle) {
        Message msg = this.obtainMessage();
        Bundle bundle = new Bundle();
        bundle.putBoolean("result", result);
        bundle.putInt("handle", handle);
        msg.setData(bundle);
        msg.what = MSG_SEND_SENDRESULT;
        sendMessage(msg);
    }

    /**
     * These message codes select the branch in handleMessage; any other what value matches no case
     * and is dropped.
     */
    public static final int MSG_SEND_SENDRESULT = 1;
    public static final int MSG_SEND_CONNECTSTATUS = 2;
    public static final int MSG_REPORT_ERROR = 3;

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_SEND_CONNECTSTATUS:
            {
                Logger.d("PhotoSendService", "enter handleMessage set connstatus");
                boolean status = msg.getData().getBoolean("status");
                // The running flag is updated even when no callback is registered, so the service
                // state stays correct without a listener.
                this.service.running = status;
                if (this.service.callback != null) {
                    try {
                        this.service.callback.onReady(status);
                    } catch (DeadObjectException e) {
                        Logger.w("PhotoSendService", "mPhotoSendServiceCallback dead:" + e.toString());
                        this.service.callback = null;
                    } catch (RemoteException e2) {
                        // Other remote failures leave the callback registered, so the next message
                        // will try it again.
                        e2.printStackTrace();
                    }
                } else {
                    Logger.e("PhotoSendService", "photo send service call back not ready");
                }
                break;
            }
            case MSG_REPORT_ERROR:
            {
                Logger.d("PhotoSendService", "enter handleMessage for error report");
                int error = msg.getData().getInt("error");
                if (this.service.callback != null) {
                    try {
                        this.service.callback.onError(error);
                    } catch (DeadObjectException e3) {
                        Logger.w("PhotoSendService", "mPhotoSendServiceCallback dead:" + e3.toString());
                        this.service.callback = null;
                    } catch (RemoteException e4) {
                        e4.printStackTrace();
                    }
                } else {
                    Logger.e("PhotoSendService", "photo send service call back not ready");
                }
                break;
            }
            case MSG_SEND_SENDRESULT:
            {
                Logger.d("PhotoSendService", "enter handleMessage send result");
                boolean result = msg.getData().getBoolean("result");
                // The handle is passed through unchanged so the client can match this result to
                // its own send request.
                int handle = msg.getData().getInt("handle");
                if (this.service.callback != null) {
                    try {
                        this.service.callback.onStateChanged(result, handle);
                    } catch (DeadObjectException e5) {
                        Logger.w("PhotoSendService", "mPhotoSendServiceCallback dead:" + e5.toString());
                        this.service.callback = null;
                    } catch (RemoteException e6) {
                        e6.printStackTrace();
                    }
                } else {
                    Logger.e("PhotoSendService", "photo send service call back not ready");
                }
                break;
            }
        }

    }
}
