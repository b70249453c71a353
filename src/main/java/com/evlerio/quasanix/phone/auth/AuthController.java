/*
 * Holds the authentication state (success flag and result code) for one named device and passes
 * device data and authentication requests on to a DeviceManager. startAuthentication requires the
 * manager's video service to be bound, then queues an AuthRequestTask on the Handler instead of
 * running it inline. authenticate forwards the data before it records any result. Listener
 * callbacks are skipped when no listener is set.
 */
package com.evlerio.quasanix.phone.auth;

import android.os.Handler;

import com.evlerio.quasanix.common.QuasanixException;
import com.evlerio.quasanix.common.Logger;
import com.evlerio.quasanix.common.aidl.ParcelDeviceData;
import com.evlerio.quasanix.phone.aidl.IQuasanixDeviceService;

public class AuthController {
    protected final String serviceType = "_quasanix._tcp.local.";
    /**
     * The no-argument Handler binds to the Looper of the thread that builds this controller, so
     * posted tasks run on that thread.
     */
    protected Handler handler = new Handler();
    protected int code = 0;
    protected boolean authenticated = false;
    protected boolean started = false;
    protected String deviceName = null;
    protected DeviceManager deviceManager = null;
    private StateListener listener = null;

    /**
     * reset runs first so a new controller starts unauthenticated with code 0.
     */
    private AuthController(String deviceName) {
        reset();
        this.deviceName = deviceName;
    }

    AuthController(String deviceName, DeviceManager manager) {
        this(deviceName);
        deviceManager = manager;
        if (null == deviceManager) {
            Logger.log("ACM", "device manager is null");
        }
    }

    private void reset() {
        code = 0;
        authenticated = false;
    }

    void notifyStart() {
        if (null != listener) {
            listener.onDisconnected();
        }
    }

    void forwardData(ParcelDeviceData data) throws QuasanixException {
        if (deviceManager == null) {
            throw new QuasanixException("device manager is null");
        }
        deviceManager.setConnectDevice(data);
    }

    void startAuthentication(String peerAddress, int sendPort) throws QuasanixException {
        // The flag is set before the checks, so it stays true even when this method throws.
        started = true;
        if (deviceManager == null) {
            throw new QuasanixException("device manager is null");
        }
        IQuasanixDeviceService service = deviceManager.getVideoService();
        if (service == null) {
            Logger.log("ACM", "Service not bounded, can not start authentication." +
                    "call DeviceManager.open() first and wait for onOpened().");
            throw new QuasanixException(
                    "Service not bounded, can not start authentication." +
                            "call DeviceManager.open() first and wait for onOpened()."
            );
        }
        // Posting returns at once; the request runs later on the handler's thread.
        handler.post(new AuthRequestTask(this, service, peerAddress, sendPort));
    }

    void setAuthState(boolean success, int resultCode) {
        authenticated = success;
        code = resultCode;
    }

    void notifyStop() {
        if (null != listener) {
            listener.onReleased();
        }
    }

    void authenticate(ParcelDeviceData data) throws QuasanixException {
        // If forwarding throws, setAuthState is never reached and the previous state is kept.
        forwardData(data);
        // Success comes from the data's own flag, while the code is the same fixed value whether
        // or not it succeeded.
        setAuthState(data.authenticated, 6088);
    }
}
