/*
 * Implements the RCClientServiceBase calls by routing each one either to the service's
 * RCClientThread or to an AdbCommander kept in service.discoveryThread. connectDirect picks the
 * route from the service type and records it in the shared RCClientService.active flag, which
 * sendKey and setMode then read to reach the same target. The registered listener is kept in a
 * field so that an AdbCommander created later still receives it. That field and discoveryThread
 * are read and written while synchronized on the service object. Several methods discard the
 * results of the thread calls and return 0.
 */
package com.evlerio.remotecontroller.phone;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.evlerio.quasanix.common.Logger;
import com.evlerio.quasanix.common.aidl.ParcelDeviceData;
import com.evlerio.quasanix.common.aidl.video.ParcelEvlerioVideoInfo;
import com.evlerio.quasanix.common.aidl.video.ParcelVideoBasicInfo;
import com.evlerio.remotecontroller.phone.adb.AdbCommander;
import com.evlerio.remotecontroller.phone.ipc.DeviceServiceCallback;
import com.evlerio.remotecontroller.phone.ipc.RCClientServiceBase;
import com.evlerio.remotecontroller.phone.ipc.RCEventListener;

import java.util.List;

public class RCClientServiceStub extends RCClientServiceBase {
    private static final String TAG = "RCClientService";
    final RCClientService service;
    /**
     * Last listener given to registerListener, or null after disconnect; connectDirect hands it to
     * a newly created AdbCommander.
     */
    private RCEventListener listener;

    public RCClientServiceStub(RCClientService service) {
        this.service = service;
    }

    @Override
    public int connect(String serverName, String key, String tag) {
        Logger.info(TAG, "connect enter");
        int rc = service.clientThread.connect(serverName, key, tag);
        Logger.debug(TAG, "called connect");

        return rc;
    }

    @Override
    public int connectDirect(String serverName, String key, String ip, int port, String type) {
        int rc = 0;
        // The ip is recorded in the device store before the route is chosen, so it is stored on
        // both paths.
        RCClientService.deviceStore.setCurrentIp(ip);
        Logger.info(TAG, "connect enter, ip: " + ip + " type: " + type + " port: " + port);
        // the ADB service type is handled by the ADB commander instead of the client thread
        if ("_adb._quasanix.".equalsIgnoreCase(type)) {
            // Setting active to true switches sendKey and setMode to the commander path.
            RCClientService.active.set(true);
            // The commander is created and started only once, lazily; locking on service keeps
            // this consistent with registerListener and disconnect, which use the same field and
            // listener.
            synchronized (service) {
                if (service.discoveryThread == null) {
                    service.discoveryThread = new AdbCommander();
                    if (listener != null) {
                        service.discoveryThread.registerCallback(listener);
                    }
                    Logger.debug(TAG, "start adb commander again.");
                    service.discoveryThread.start();
                }
            }
            // Outside the lock, the commander connects to the given ip on port 5555; the port
            // argument is not used on this path and rc stays 0.
            service.discoveryThread.connect(ip, 5555);
        } else {
            // Any other type clears active, so key and disconnect calls go to the client thread.
            RCClientService.active.set(false);
            rc = service.clientThread.connectDirect(serverName, key, ip, port);
            Logger.debug(TAG, "called connect");
        }

        return rc;
    }

    @Override
    public int setWindowBounds(int handle, int id, int width, int high) {
        service.clientThread.sendCommand(handle, id, width, high);
        return 0;
    }

    @Override
    public int sendMotionEvent(int handle, MotionEvent motionEvent, String extra) {
        service.clientThread.sendMotionEvent(handle, motionEvent, extra);
        return 0;
    }

    @Override
    public int sendMessage(String devieId, String data) {
        // Reuses connect with a null server name: devieId becomes the key and data the tag.
        return connect(null, devieId, data);
    }

    @Override
    public int sendRequest(String deviceName, String deviceId, int port, String data) {
        // Reuses connectDirect: deviceName becomes the key, deviceId the ip, and data the service
        // type, so a data value matching the ADB type takes the commander path.
        return connectDirect(null, deviceName, deviceId, port, data);
    }

    @Override
    public int sendCommand(int handle, int id, String value) {
        service.clientThread.sendStringCommand(handle, id, value);
        return 0;
    }
    @Override
    public int play(int sessionId, ParcelVideoBasicInfo videoParcelInfo, ParcelEvlerioVideoInfo parcelEvlerioVideoInfo) {
        Logger.debug(TAG, "play enter");
        service.clientThread.playVideo(sessionId, videoParcelInfo, parcelEvlerioVideoInfo);
        Logger.debug(TAG, "called play");
        return 0;
    }

    @Override
    public int sendKey(int sessionId, KeyEvent event, String extra) {
        // A null event returns -1 before either path is touched.
        if (event == null) {
            return -1;
        }

        if (RCClientService.active.get()) {
            if (service.discoveryThread != null) {
                // On the commander path only key-up events are sent, and the commander's result is
                // returned; key-down events, or a missing commander, fall through to return 0.
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    return service.discoveryThread.sendKey(event.getKeyCode(), extra);
                }
            }
        } else {
            service.clientThread.sendKey(sessionId, event, extra);
        }
        Logger.info(TAG, "called sendKey, adb? " + RCClientService.active.get());
        return 0;
    }

    @Override
    public int queryDevices(List<ParcelDeviceData> servicelist) {
        Logger.debug(TAG, "queryDevices");
        ParcelDeviceData[] nameList = RCClientService.deviceStore.getDevices();

        Logger.debug(TAG, "queryDevices, name list: ");
        // Each stored device is appended to the caller's list; the list is not cleared first, so
        // entries already in it stay.
        for (int i = 0; i < nameList.length; i++) {
            Logger.debug(TAG, nameList[i].deviceId);
            servicelist.add(nameList[i]);
        }

        // After the devices are reported, discovery is refreshed and, if autoStart is set, the
        // worker is started.
        service.refreshSdp();

        if (RCClientService.autoStart) {
            service.startWorker();
        }

        return 0;
    }

    @Override
    public int queryValue(int sessionId, int type, String key) {
        service.clientThread.sendCustomCommand(sessionId, type, key);
        return 0;
    }

    @Override
    public void removeEntry(String serverName, String key) {
        // A null key only logs an error; otherwise serverName and key go to launchWorker.
        if (key == null) {
            Logger.error(TAG, "Using mac is null, wakeup failed!");
        } else {
            service.launchWorker(serverName, key);
        }
    }

    @Override
    public int getStatus() {
        // Only starts the worker; the status value is always 0.
        service.startWorker();
        return 0;
    }

    @Override
    public void connect() {
        // This no-argument connect clears the shared device callback under callbackLock, the same
        // lock registerCallback uses to set it.
        synchronized (RCClientService.callbackLock) {
            RCClientService.deviceCallback = null;
        }
    }

    @Override
    public void registerCallback(DeviceServiceCallback cb) {
        synchronized (RCClientService.callbackLock) {
            RCClientService.deviceCallback = cb;
        }
    }

    @Override
    public void registerListener(RCEventListener cb) {
        // The client thread keeps the listener in its static videoCallback; this call happens
        // outside the service lock.
        service.clientThread.registerCallback(cb);
        // A commander that already exists gets the listener now; one created later by
        // connectDirect gets it when created.
        synchronized (service) {
            listener = cb;
            if (service.discoveryThread != null) {
                service.discoveryThread.registerCallback(cb);
            }
        }
    }

    @Override
    public void disconnect() {
        // Clears the listener from the client thread and from any commander; the connection itself
        // is left as is.
        service.clientThread.clearCallback();
        synchronized (service) {
            listener = null;
            if (service.discoveryThread != null) {
                service.discoveryThread.clearCallback();
            }
        }
    }

    @Override
    public void setMode(int appId) {
        Logger.info(TAG, "disConnect enter");
        // appId is not used; whichever target active points to is disconnected.
        if (RCClientService.active.get()) {
            if (service.discoveryThread != null) {
                service.discoveryThread.disconnect();
            }
        } else {
            service.clientThread.disconnect();
            Logger.debug(TAG, "called disConnect");
        }
    }
}
