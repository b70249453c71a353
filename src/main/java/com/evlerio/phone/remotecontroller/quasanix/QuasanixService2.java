/*
 * Declares the contract of a device-connection service. It covers the discovered and saved device
 * lists, the connected device, connection state, status and error code, commands, UDT connection
 * managers, and screen size. It also covers adding and removing several kinds of listeners and
 * callbacks. LocalBinder lets a bound client get the service instance from the binder it receives.
 * The nested interfaces report device list changes, progress values, state changes and each
 * connect attempt.
 */
package com.evlerio.phone.remotecontroller.quasanix;

import android.os.Binder;

import app.remote2.ConnectError;
import app.remote2.DeviceManager;
import app.remote2.RemoteControlManager;
import com.evlerio.quasanix.common.aidl.ParcelDeviceData;
import com.xiaomi.mitv.phone.remotecontroller.common.udt.UDTClientManager;
import com.xiaomi.mitv.phone.remotecontroller.common.udt.UDTClientManagerImpl;
import com.xiaomi.mitv.phone.remotecontroller.common.udt.UDTOperationClientManager;

import java.util.List;

public interface QuasanixService2 {

    List<ParcelDeviceData> getDiscoveredDevices();

    List<ParcelDeviceData> getSavedDevices();

    ParcelDeviceData getConnectedDevice();

    RemoteControlManager getConnectionManager();

    DeviceManager getDeviceDiscovery();

    void stopService();

    void startDiscovery();

    String getDeviceName();

    /**
     * Holds the instance given to its constructor, and getService returns that same reference, so
     * the result is null if null was passed in.
     */
    class LocalBinder extends Binder {
        QuasanixService2 service;

        public LocalBinder(QuasanixService2 service) {
            this.service = service;
        }

        public QuasanixService2 getService() {
            return service;
        }
    }

    /**
     * Both this interface and DeviceListListener receive a whole device list; this one also
     * receives single additions.
     */
    public interface DeviceListener {
        void onDevicesChanged(List<ParcelDeviceData> devices);

        void onDeviceAdded(ParcelDeviceData data);
    }

    public interface ProgressCallback {
        void onProgress(int progress);
    }

    public interface StateCallback {

        void onStateChange();

    }

    /**
     * onConnectStart reports each attempt with its reconnect count and whether it is the last
     * reconnect. onConnectEnd reports its outcome. onConnectDeviceChange passes the old device and
     * the new one.
     */
    public interface ConnectListener {

        public void onConnectStart(ParcelDeviceData device, int reconnectCount, boolean isLastReconnect);

        public void onConnectEnd(ParcelDeviceData device, boolean success, int reconnectCount, boolean isLastReconnect,
                ConnectError error);

        public void onConnectDeviceChange(ParcelDeviceData previousDevice, ParcelDeviceData newDevice);
    }

    public interface DeviceListListener {
        void onDeviceListChanged(List<ParcelDeviceData> devices);
    }


    UDTClientManager getUdtClientManager();

    void addDeviceListener(DeviceListener listener);

    void removeDeviceListener(DeviceListener listener);

    void resetConnection();

    void onAuthSuccess();

    void addUdtListener(UDTClientManagerImpl.UdtConnectListener listener);

    void removeUdtListener(UDTClientManagerImpl.UdtConnectListener listener);

    void addUdtConnectListener(UDTClientManagerImpl.UdtConnectListener listener);

    void removeUdtConnectListener(UDTClientManagerImpl.UdtConnectListener listener);

    void setAuthEnabled(String uuid, boolean enable);

    void setDeviceEnabled(String uuid, boolean enable);

    void updateDevice(ParcelDeviceData device, boolean isAdd);

    void addConnectListener(ConnectListener listener);

    void removeConnectListener(ConnectListener listener);

    void addDeviceListListener(DeviceListListener listener);
    void removeDeviceListListener(DeviceListListener listener);

    void addStateCallback(StateCallback callback);

    boolean isConnected();

    boolean isConnecting();

    void disconnect();

    void sendCommand(String cmd, long url, int cmdType, int offset, String name);

    UDTOperationClientManager getUdtOperationManager(int connectVersion);

    public int getStatus();

    public String getServerAddress();

    int getErrorCode();

    void addProgressCallback(ProgressCallback callback);

    void removeProgressCallback(ProgressCallback callback);

    void setScreenSize(int width, int height);

    void addConnectionListener(RemoteControlManager.VideoEventListener l);

    void removeConnectionListener(RemoteControlManager.VideoEventListener l);
}
