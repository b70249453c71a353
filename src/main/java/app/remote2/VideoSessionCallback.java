/*
 * Receives the remote service's callbacks on binder threads and forwards most of them to the
 * attached RemoteControlManager by posting to a Handler. That Handler is bound to the thread that
 * built this object, which is the manager's thread, since the manager creates it. The back
 * reference is set by registerCallback and cleared by removeCallback, so each posted task checks
 * it again when it runs; when the reference is null, the event only produces a log line.
 * Connection results, errors, IME messages, readiness, power flags, playback-state and channel
 * events become manager calls, often wrapped in a ConnectError. Key replies, onFinish and
 * onDisconnect are only logged.
 */
package app.remote2;

import android.os.Handler;
import android.os.Parcel;
import android.os.RemoteException;
import com.evlerio.quasanix.common.Logger;
import app.remote.callback.RemoteControlCallback;

public class VideoSessionCallback extends RemoteControlCallback.RemoteCallbackStub
{
    /**
     * Bound to the constructing thread's looper, so every forwarded event runs on that thread.
     */
    private Handler handler;
    /**
     * Takes the result of each successful onConnect; this field and authenticated are not cleared
     * on failure.
     */
    private int sessionId;
    private boolean authenticated;
    private RemoteControlManager remoteControl;

    public VideoSessionCallback()
    {
        handler = new Handler();
        sessionId = 0;
        authenticated = false;
        remoteControl = null;
    }

    /**
     * Code 0 means success: result becomes the session id and is passed to setState on the binder
     * thread, while notifyConnected is posted. Any other code builds a ConnectError from info and
     * code, marked authenticated when authFlag is true, and posts it to onError. On success with
     * no manager attached, the method returns early and skips the final log line.
     */
    @Override
    public void onConnect(int result, int code, String info, boolean authFlag)
    {
        if (code == 0)
        {
            sessionId = result;
            authenticated = true;

            if (remoteControl == null)
            {
                Exception e = new Exception("Video Manager is not available - ");
                Logger.warn("VSC", e.getMessage() + e.getStackTrace()[0].toString());
                return;
            }
            else
            {
                remoteControl.setState(true, result);
                handler.post(new Runnable() {
                    public void run() {
                        Logger.info("VSC", "handle authentication success");

                        // Checked again because removeCallback may clear the reference between
                        // posting and running.
                        if (remoteControl == null) {
                            Exception e = new Exception("Video Manager is not available - ");
                            Logger.warn("VSC", e.getMessage() + e.getStackTrace()[0].toString());
                        } else {
                            try {
                                remoteControl.notifyConnected();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }
                });
            }
        }

        if (code != 0) {
            final ConnectError error = new ConnectError(info, code);
            if (authFlag) {
                error.setAuthenticated(true);
            }

            handler.post(new Runnable() {
                public void run() {
                    if (remoteControl == null) {
                        Exception e = new Exception("Video Manager is not available - ");
                        Logger.warn("VSC", e.getMessage() + e.getStackTrace()[0].toString());
                    } else {
                        remoteControl.onError(error);
                    }
                }
            });
        }

        Logger.info("VSC", "connect to tv result: " + code + " msg:" + info);
    }

    @Override
    public void onKeyPress(int id, byte code, int result, String message) {
        Logger.debug("VSC", "play control response, code:" + code + " result:" + result + " msg:" + message);
    }

    @Override
    public void onKeyRelease(int id, byte code, int result, String message) {
        Logger.debug("VSC", "sendkey response, code:" + code + " result:" + result + " msg:" + message);
    }

    @Override
    public void onFinish() { Logger.info("VSC", "network congestion"); }

    /**
     * The message alone becomes a ConnectError, with no code.
     */
    @Override
    public void onError(final String message) {
        Logger.warn("VSC", "RemoteError: " + message);
        handler.post(new Runnable() {
            public void run() {
                if (remoteControl == null) {
                    Exception e = new Exception("Video Manager is not available - ");
                    Logger.warn("VSC", e.getMessage() + e.getStackTrace()[0].toString());
                } else {
                    remoteControl.onError(new ConnectError(message));
                }

            }
        });
    }

    /**
     * Routed to the manager's onConnecting.
     */
    @Override
    public void onReady() throws RemoteException {
        handler.post(new Runnable() {
            public void run() {
                if (remoteControl == null) {
                    Logger.error("VSC", "RCManager is not available");
                } else {
                    remoteControl.onConnecting();
                }

            }
        });
    }

    @Override
    public void onMessage(final int type, final String text) {
        handler.post(new Runnable() {
            public void run() {
                if (remoteControl == null) {
                    Logger.error("VSC", "RCManager is not available");
                } else {
                    remoteControl.onImeControl(type, text);
                }

            }
        });
    }

    /**
     * A RemoteException from the stub's dispatch is printed, and the transaction is reported as
     * not handled by returning false. Runtime exceptions are logged and rethrown to the binder.
     */
    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
        try {
            return super.onTransact(code, data, reply, flags);
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        } catch (RuntimeException e) {
            Logger.warn("VSC", "Unexpected remote exception" + e.toString());
            throw e;
        }
    }

    @Override
    public void onDisconnect() {
        Logger.info("VSC", "released");
    }

    /**
     * Both flags are forwarded to the manager's onCongestion.
     */
    @Override
    public void onPowerChanged(final boolean first, final boolean second) throws RemoteException
    {
        handler.post(new Runnable() {
            public void run() {
                if (remoteControl == null) {
                    Logger.error("VSC", "RCManager is not available");
                } else {
                    remoteControl.onCongestion(first, second);
                }
            }
        });
    }

    /**
     * id is ignored; code and message build the ConnectError passed with flag to
     * onPreConnectionCanceled.
     */
    @Override
    public void onPlaybackState(int id, final int code, final String message, final boolean flag) throws RemoteException {
        Logger.info("VSC", "onPreConnectionCalceled");
        handler.post(new Runnable() {
            public void run() {

                if (remoteControl == null) {
                    Exception e = new Exception("Video Manager is not available - ");
                    Logger.warn("VSC", e.getMessage() + e.getStackTrace()[0].toString());
                } else {
                    remoteControl.onPreConnectionCanceled(new ConnectError(message, code), flag);
                }

            }
        });
    }

    /**
     * id is ignored; code and message build the ConnectError passed to onNetworkDisconnected.
     */
    @Override
    public void onChannelChanged(int id, final int code, final String message)
    {
        Logger.info("VSC", "disConnected");
        handler.post(new Runnable() {
            public void run() {

                if (remoteControl == null) {
                    Exception e = new Exception("Video Manager is not available - ");
                    Logger.warn("VSC", e.getMessage() + e.getStackTrace()[0].toString());
                } else {
                    remoteControl.onNetworkDisconnected(new ConnectError(message, code));
                }
            }
        });
    }

    /**
     * Receives the manager from registerCallback and null from removeCallback.
     */
    public void setRemoteControl(RemoteControlManager remoteControl) {
        this.remoteControl = remoteControl;
    }
}
