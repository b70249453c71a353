/*
 * Receives device-manager callbacks and turns them into work on the service. List and status
 * changes become tasks posted to the main or work handler. Errors are logged and passed straight
 * to the video event listeners on the calling thread. onStart marks the manager ready, notifies
 * ready listeners and scans devices; onLocalStatus stores the code and drives the binder refresh
 * and auto-add.
 */
package com.evlerio.phone.remotecontroller.quasanix;

import android.util.Log;

import com.evlerio.quasanix.common.aidl.ParcelDeviceData;
import com.evlerio.remotecontroller.phone.connection.DeviceHandler;
import com.evlerio.remotecontroller.phone.connection.VideoEventListener;

import java.util.Iterator;

class DeviceCallbackAdapter implements DeviceHandler {
    final QuasanixService service;
    /**
     * Token retries left; it starts at 3, drops by one for each retry started, and nothing here
     * refills it.
     */
    private int retryCount;

    public DeviceCallbackAdapter(QuasanixService quasanixService) {
        this.service = quasanixService;
        this.retryCount = 3;
    }

    /**
     * Runs the retry on its own new thread, off both handlers.
     */
    private void startTokenRetry() {
        new Thread(new TokenRetryTask(this)).start();
    }

    public void onStart() {
        Log.d("QuasanixService", "device opened");
        this.service.deviceManagerReady = true;
        // A post is skipped when its handler is null, but triggerCheck below still runs.
        if (this.service.mainHandler != null) {
            this.service.mainHandler.post(new DeviceListenerNotifier(this));
        }
        if (this.service.workHandler != null) {
            this.service.workHandler.post(new DeviceScanTask(this));
        }
        this.service.triggerCheck(ConnectTrigger.DEVICES_CHANGE);
    }

    public void onLocalStatus(int code) {
        Log.i("QuasanixService", "onLoadLocalBinderDone: " + code);
        this.service.lastStatus = code;
        if (this.service.mainHandler != null) {
            this.service.mainHandler.post(new BinderLoadedTask(this, code));
        }
        if (this.service.workHandler != null) {
            this.service.workHandler.post(new ServiceStopTask(this));
        }
        // Status 0 clears autoAddPending and any other code sets it, before autoAddBinder is
        // called.
        if (code == 0) {
            this.service.autoAddPending = false;
        } else {
            this.service.autoAddPending = true;
        }
        this.service.autoAddBinder();
    }

    public void onAddDevice(ParcelDeviceData parcelDeviceData) {
        if (this.service.workHandler != null) {
            this.service.workHandler.post(new DeviceAddedTask(this, parcelDeviceData));
        }
    }

    public void onUpdateDevice(ParcelDeviceData parcelDeviceData) {
    }

    public void onForwardMessage(String str, String str2, int i) {
        String errorMessage;
        switch (i) {
            case -3:
                errorMessage = "empty ssid";
                break;
            case -2:
                errorMessage = "empty bssid";
                break;
            case -1:
                errorMessage = "null bssid";
                break;
            // A retry starts only while retryCount is positive. From 3, the first three such
            // errors each start one (3 to 2, 2 to 1, 1 to 0); the fourth and later only log and
            // notify.
            case 18:
                errorMessage = "token is invalid, mRetrySetbindKeyTimes: " + this.retryCount;
                if (this.retryCount > 0) {
                    startTokenRetry();
                    this.retryCount--;
                    break;
                }
                break;
            default:
                errorMessage = "get error code: " + i;
                break;
        }
        Log.e("QuasanixService", "onError ,  message: " + errorMessage);
        // Listeners get the message for every code, including code 18 whether or not a retry
        // started.
        Iterator it = this.service.rcEventListeners.iterator();
        while (it.hasNext()) {
            ((VideoEventListener) it.next()).onError(errorMessage);
        }
    }

    public void onRemoveDevice(ParcelDeviceData parcelDeviceData) {
    }

    public void onResetDevice(ParcelDeviceData parcelDeviceData) {
        if (this.service.mainHandler != null) {
            this.service.mainHandler.post(new DeviceUpdateTask(this, parcelDeviceData));
        }
    }

    /**
     * Posts DeviceRemovedTask, so this report takes the device out of the device map and queues a
     * reconnect run.
     */
    public void onBindDevice(ParcelDeviceData parcelDeviceData) {
        if (this.service.workHandler != null) {
            this.service.workHandler.post(new DeviceRemovedTask(this, parcelDeviceData));
        }
    }

    /**
     * Posts DeviceOnlineTask, which calls updateDeviceState with true.
     */
    public void onDisconnectDevice(ParcelDeviceData parcelDeviceData) {
        if (this.service.workHandler != null) {
            this.service.workHandler.post(new DeviceOnlineTask(this, parcelDeviceData));
        }
    }

    /**
     * Posts DeviceOfflineTask, which calls updateDeviceState with false.
     */
    public void onRefreshDevice(ParcelDeviceData parcelDeviceData) {
        if (this.service.workHandler != null) {
            this.service.workHandler.post(new DeviceOfflineTask(this, parcelDeviceData));
        }
    }

    public boolean isRunning() {
        return this.service.supportBinder;
    }
}
