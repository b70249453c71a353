/*
 * Wraps the remote-control client service held by a DeviceManager to start authentication, change
 * the connection mode and query connection status for one peer and app name. Every service access
 * goes through the manager's current binding. The manager must therefore be open, with onOpened
 * received, before authenticate or disconnect; both throw when the manager or its service is
 * missing. The status getters instead swallow those errors and return null or false. The state
 * stored by setState is the value disconnect later sends to setMode.
 */
package app.remote2;

import android.os.Handler;
import android.os.RemoteException;

import com.evlerio.quasanix.common.QuasanixException;
import com.evlerio.quasanix.common.aidl.ParcelDeviceData;

import app.remote.callback.IRCClientService;
import com.evlerio.quasanix.common.Logger;

public class ConnectionHelper {

    protected final String serviceType = "_rc._tcp.local.";
    protected final String deviceName = "BTSpeaker";
    protected String appName = null;
    protected String peerId = null;
    /**
     * Mode value that disconnect later passes to setMode. It is 0 after construction until
     * setState changes it.
     */
    protected int state = 0;
    protected boolean connected = false;
    protected DeviceManager deviceManager = null;
    protected Handler handler = new Handler();
    private ConnectListener listener = null;

    /**
     * Private, so instances come only through the package constructor that also takes the manager.
     */
    private ConnectionHelper(String peerId, String appName) {
        reset();
        this.appName = appName;
        this.peerId = peerId;
    }

    /**
     * A null manager is only logged here. Later calls then throw QuasanixException or return their
     * fallback value.
     */
    ConnectionHelper(String peerId, String appName, DeviceManager dm)  {
        this(peerId, appName);
        deviceManager = dm;
        if (dm == null) {
            Logger.error("ACM", "device manager is null");
        }
    }

    /**
     * Throws when there is no manager, but can still return null when the manager is not bound, so
     * callers also check for null.
     */
    private IRCClientService getService() throws QuasanixException {
        if (deviceManager == null) {
            throw new QuasanixException("device manager is null");
        }
        return deviceManager.getService();
    }

    private void reset(){
        state = 0;
        connected = false;
    }

    void authenticate(final String pinCode, final int type) throws QuasanixException {
        if (deviceManager == null) {
            throw new QuasanixException("device manager is null");
        }
        final IRCClientService service = deviceManager.getService();
        if (service == null) {
            Logger.error("ACM","Service not bounded, can not start authentication." +
                    "call DeviceManager.open() first and wait for onOpened().");
            throw new QuasanixException("Service not bounded, can not start authentication." +
                    "call DeviceManager.open() first and wait for onOpened().");
        }

        // The connect request runs later on the looper of the thread that constructed this helper.
        // authenticate therefore returns before the request is sent, and a remote failure is only
        // logged and never reaches the caller.
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    Logger.error("ACM","mAppName: " + appName + " connected device name: ");
                    // A return value of 0 is logged as the request being sent; any other value is
                    // logged as a failure.
                    if (service.connectDevice(peerId, appName, pinCode, type, null) == 0) {
                        Logger.info("ACM","send authentication request success2.");
                    } else {
                        Logger.error("ACM","send authentication request failed.");
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Sends the stored state through setMode. connected is cleared only when that call succeeds;
     * every failure is rethrown as QuasanixException.
     */
    void disconnect() throws QuasanixException {
        if (deviceManager == null) {
            throw new QuasanixException("device manager is null");
        }
        final IRCClientService service = deviceManager.getService();
        if (service == null) {
            Logger.error("ACM","disconnect, Service not bounded." +
                    "call DeviceManager.open() first and wait for onOpened().");
            throw new QuasanixException("disconnect, Service not bounded." +
                    "call DeviceManager.open() first and wait for onOpened().");
        }

        Logger.debug("ACM", "to disconnect");
        try {
            // Sends the stored state rather than a fixed value, so setState must already have run
            // with the intended mode. Without a prior call this sends 0.
            service.setMode(this.state);
        } catch (RemoteException e) {
            Logger.error("ACM","call disconnect error" + e.toString());
            throw new QuasanixException("call disconnect error" + e.toString());
        } catch (Exception e) {
            Logger.error("ACM","call disconnect error" + e.toString());
            throw new QuasanixException("call disconnect error" + e.toString());
        }

        this.connected = false;
    }

    /**
     * Returns the service's remote info string, or null when there is no manager, no bound service
     * or the remote call fails.
     */
    public String getConnectedDeviceName() {
        try {
            final IRCClientService service = getService();
            if (service != null) {
                return service.getRemoteInfo();
            }
        } catch (QuasanixException e) {
            e.printStackTrace();
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Asks the service rather than reading the local connected field, so the answer reflects the
     * remote side. Returns false on any failure.
     */
    public boolean isConnected() {
        try {
            final IRCClientService service = getService();
            if (service != null) {
                return service.isConnected();
            }
        } catch (QuasanixException e) {
            e.printStackTrace();
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * True only when the bound service reports ready; false when nothing is bound or the remote
     * call fails.
     */
    public boolean isAvailable() {
        try {
            final IRCClientService service = getService();
            if (service != null) {
                return service.isReady();
            }
        } catch (QuasanixException e) {
            e.printStackTrace();
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Records both values locally only; nothing reaches the service until disconnect sends the
     * state.
     */
    void setState(boolean connected, int state) {
        this.connected = connected;
        this.state = state;
    }

    /**
     * listener to receive connect results
     */
    public interface ConnectListener {
        void onReady();
        void onDisconnected(ConnectError error, ParcelDeviceData device);
        void onPreConnectionCanceled(ConnectError error, boolean initiatively, ParcelDeviceData device);
    }
}
