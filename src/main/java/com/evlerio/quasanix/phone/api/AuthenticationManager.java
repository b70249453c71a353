/*
 * Keeps one host name's authentication state and starts authentication through the client service
 * that DeviceManager has bound. connect records the chosen device in DeviceManager and sends a
 * request to that device's IP on port 6088. The remote connectDevice call is posted to the
 * handler's thread, so failures there are only logged. setAuthenticated is how
 * VideoServiceCallback stores the result and handle once the service reports progress 0.
 */
package com.evlerio.quasanix.phone.api;

import android.os.Handler;
import android.os.RemoteException;

import video.callback.aidl.QuasanixClientService;
import com.evlerio.quasanix.common.QuasanixException;
import com.evlerio.quasanix.common.aidl.ParcelDeviceData;
import com.evlerio.quasanix.common.Logger;

/**
 * Device authentication manager
 */
public class AuthenticationManager {
    protected final String serviceType = "_quasanix._tcp.local.";

    /**
     * Created with the constructing thread's Looper; constructing on a thread without one throws.
     */
    protected Handler handler = new Handler();

    /*
     * handle received from the video service callback on authentication success
     */
    protected int handle = 0;

    protected boolean authenticated = false;

    protected String hostName = null;

    protected DeviceManager deviceManager = null;

    private StateListener listener = null;

    protected boolean authenticating = false;

    public interface StateListener {
        void onDisconnected();

        void onReleased();
    }

    private AuthenticationManager(String name) {
        reset();
        hostName = name;
    }

    private void reset() {
        handle = 0;
        authenticated = false;
    }

    void connect(final ParcelDeviceData device) throws QuasanixException {
        selectDevice(device);
        sendAuthenticationRequest(device.ip, 6088);
    }

    void sendAuthenticationRequest(final String ip, final int port)
            throws QuasanixException {
        // Set before the checks below, so it stays true even when one of them throws.
        authenticating = true;
        if (deviceManager == null) {
            throw new QuasanixException("device manager is null");
        }
        final QuasanixClientService service = deviceManager.getVideoService();
        if (service == null) {
            Logger.w("ACM",
                    "Service not bounded, can not start authentication."
                            + "call DeviceManager.open() first and wait for onOpened().");
            throw new QuasanixException("Service not bounded, can not start authentication."
                    + "call DeviceManager.open() first and wait for onOpened().");
        }
        // Both checks above throw to the caller, but anything failing inside this runnable is
        // printed and never reaches it.
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // A return of 0 from connectDevice counts as a successfully sent request; any
                    // other value is only logged.
                    if (0 == service.connectDevice(hostName, ip, port)) {
                        Logger.i("ACM",
                                "send authentication request success.");
                    } else {
                        Logger.w("ACM", "send authentication request failed.");
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    void setAuthenticated(boolean auth, int handle) {
        this.authenticated = auth;
        this.handle = handle;
    }

    void selectDevice(ParcelDeviceData device) throws QuasanixException {
        if (deviceManager == null) {
            throw new QuasanixException("device manager is null");
        }
        deviceManager.setConnectDevice(device);
    }

    AuthenticationManager(String name, DeviceManager manager) {
        this(name);
        deviceManager = manager;
        // A null manager is only logged here; connect and selectDevice later throw
        // QuasanixException for it.
        if (null == manager) {
            Logger.w("ACM", "device manager is null");
        }
    }
}
