/*
 * Holds connection state for one remote device and turns its connect and authenticate requests
 * into tasks posted on its own Handler. The remote auth calls therefore run later on that
 * Handler's looper thread, and each request method returns at once. connectDevice records the
 * device id with the manager and then posts an AuthRequestTask. connect records the address and
 * then posts an AuthRequestWithTokenTask. Results come back through setAuthResult, which stores
 * the handle that later sends and disconnect pass to the service.
 */
package com.evlerio.remotecontroller.phone.connection;

import android.os.Handler;
import android.os.RemoteException;

import com.evlerio.quasanix.common.QuasanixException;
import com.evlerio.quasanix.common.Logger;
import com.evlerio.remotecontroller.phone.ipc.RCClientService;

/**
 * Per-device connection state: the session handle from authentication, whether it is
 * authenticated, and whether a connect is in progress. Every operation needs a non-null
 * deviceManager with a bound service and throws QuasanixException otherwise.
 */
public class DeviceConnector {
    /**
     * Created without a Looper argument, so it binds to the looper of the thread that constructs
     * this object, and that thread must have one.
     */
    protected Handler handler = new Handler();
    /**
     * Stays 0 until setAuthResult stores the handle from a successful authentication; resetState
     * sets it back to 0.
     */
    protected int handle = 0;
    protected boolean authenticated = false;
    protected DeviceManager deviceManager = null;
    private Callback listener = null;
    /**
     * Same literal that RemoteControlManager.connectDevice compares device display names against.
     */
    protected final String serviceType = "_rc._tcp.local.";
    protected final String deviceName = "BTSpeaker";
    /**
     * Set true before any check in startAuthentication and connect, so it stays true even when
     * they throw; RemoteControlManager.onConnected clears it.
     */
    protected boolean connecting = false;
    protected String deviceId = null;
    protected String ipAddress = null;

    private DeviceConnector(String ipAddress, String deviceId) {
        // Runs before the address and id are stored and only resets handle and authenticated to
        // their defaults.
        this.resetState();
        this.deviceId = deviceId;
        this.ipAddress = ipAddress;
    }

    DeviceConnector(String ipAddress, String deviceId, DeviceManager deviceManager) {
        this(ipAddress, deviceId);
        this.deviceManager = deviceManager;
        // A null manager is only logged here; each later call that needs it throws QuasanixException
        // instead.
        if (this.deviceManager == null) {
            Logger.error("ACM", "device manager is null");
        }

    }

    private void resetState() {
        this.handle = 0;
        this.authenticated = false;
    }

    void startAuthentication() throws QuasanixException {
        this.connecting = true;
        if (this.deviceManager == null) {
            throw new QuasanixException("device manager is null");
        } else {
            RCClientService service = this.deviceManager.getService();
            if (service == null) {
                Logger.error("ACM", "Service not bounded, can not start authentication.call DeviceManager.open() first and wait for onOpened().");
                throw new QuasanixException("Service not bounded, can not start authentication.call DeviceManager.open() first and wait for onOpened().");
            } else {
                // The auth request runs later on handler's thread, and its outcome arrives through
                // setAuthResult rather than as a return value.
                this.handler.post(
                new AuthRequestTask(this, service));
            }
        }
    }

    void bindDevice(String deviceId) throws QuasanixException {
        if (this.deviceManager == null) {
            throw new QuasanixException("device manager is null");
        } else {
            this.deviceManager.setConnectDeviceById(deviceId);
        }
    }

    void connect(String newIp, final int timeout) throws QuasanixException {
        this.connecting = true;
        if (this.deviceManager == null) {
            throw new QuasanixException("device manager is null");
        } else {
            // The new address goes to the manager before the service check, so it stays recorded
            // even when the service is unbound and this throws.
            this.unbindDevice(newIp);
            final RCClientService service = this.deviceManager.getService();
            if (service == null) {
                Logger.error("ACM", "Service not bounded, can not start authentication.call DeviceManager.open() first and wait for onOpened().");
                throw new QuasanixException("Service not bounded, can not start authentication.call DeviceManager.open() first and wait for onOpened().");
            } else {
                // timeout is passed through unchanged to the posted task.
                this.handler.post(
                new AuthRequestWithTokenTask(this, service, newIp, timeout));
            }
        }
    }

    /**
     * VideoSessionCallback.onAuthResult calls this on success with true and the handle the service
     * returned.
     */
    void setAuthResult(boolean authenticated, int handle) {
        this.authenticated = authenticated;
        this.handle = handle;
    }

    /**
     * authenticated is cleared only after setMode(handle) returns normally; any failure is
     * rethrown as QuasanixException and leaves both flag and handle as they were.
     */
    void disconnect() throws QuasanixException {
        if (this.deviceManager == null) {
            throw new QuasanixException("device manager is null");
        } else {
            final RCClientService service = this.deviceManager.getService();
            if (service == null) {
                Logger.error("ACM", "disconnect, Service not bounded.call DeviceManager.open() first and wait for onOpened().");
                throw new QuasanixException("disconnect, Service not bounded.call DeviceManager.open() first and wait for onOpened().");
            } else {
                Logger.info("ACM", "to disconnect");

                try {
                    // Sends the stored handle as it is, which is still 0 if no authentication has
                    // succeeded.
                    service.setMode(this.handle);
                } catch (RemoteException e) {
                    Logger.error("ACM", "call disconnect error" +  e.toString());
                    throw new QuasanixException("call disconnect error" +  e.toString());
                } catch (Exception e) {
                    Logger.error("ACM", "call disconnect error" +  e.toString());
                    throw new QuasanixException("call disconnect error" +  e.toString());
                }

                this.authenticated = false;
            }
        }
    }

    void unbindDevice(String address) throws QuasanixException {
        if (this.deviceManager == null) {
            throw new QuasanixException("device manager is null");
        } else {
            this.deviceManager.setConnectDeviceByAddress(address);
        }
    }

    /**
     * RemoteControlManager overrides this to notify its VideoEventListener instead.
     */
    void notifyDisconnected() {
        if(this.listener != null) {
            this.listener.disconnect();
        }
    }

    /**
     * The id is handed to the manager first; with a null manager bindDevice throws before
     * connecting is set.
     */
    void connectDevice(String deviceId) throws QuasanixException {
        this.bindDevice(deviceId);
        this.startAuthentication();
    }

}
