/*
 * Declares the controller contract for devices, connections and playback state. It has add and
 * remove methods for connection-change, device-list, device-update, progress, UDT-connection and
 * remote-control listeners, and getters for device lists, the selected device, address, port and
 * managers. Nested interfaces define the callbacks. LocalBinder wraps a controller in an Android
 * Binder so that whoever holds the binder can get the controller back.
 */
package com.evlerio.phone.remotecontroller.quasanix;

import android.os.Binder;

import com.evlerio.quasanix.common.aidl.ParcelDeviceData;
import com.evlerio.remotecontroller.phone.connect.ConnectErr;
import com.evlerio.remotecontroller.phone.connect.DeviceManager;
import com.evlerio.remotecontroller.phone.connect.RemoteControlManager;
import com.xiaomi.mitv.phone.remotecontroller.common.udt.UDTClientManager;
import com.xiaomi.mitv.phone.remotecontroller.common.udt.UDTClientManagerImpl;
import com.xiaomi.mitv.phone.remotecontroller.common.udt.UDTOperationClientManager;

import java.util.List;

public interface QuasanixController {
    /**
     * Takes the same device-and-flag pair that DeviceChangedEvent carries.
     */
    void changeDevice(ParcelDeviceData device, boolean isAdd);

    interface ProgressListener {
        void onProgress(int progress);
    }

    void addUdtConnectListener(UDTClientManagerImpl.UdtConnectListener udtConnectListener);

    void addRemoteControlListener(RemoteControlManager.RemoteControlListener connectCallback);

    void sendRequest(String text, long number, int arg1, int arg2, String text2);

    void connect(String name, boolean flag);

    RemoteControlManager getRemoteControlManager();

    void disconnect(String name, boolean flag);

    void removeUdtConnectListener(UDTClientManagerImpl.UdtConnectListener connectListener);

    void removeRemoteControlListener(RemoteControlManager.RemoteControlListener connectCallback);

    UDTClientManager getUdtClientManager();

    void registerUdtConnectListener(UDTClientManagerImpl.UdtConnectListener connectListener);

    void unregisterUdtConnectListener(UDTClientManagerImpl.UdtConnectListener connectListener);

    void addActionListener(ActionListener actionListener);

    void addConnectChangeListener(ConnectChangeListener connectChangeListener);

    void addDeviceListListener(DeviceListListener deviceListListener);

    void addDeviceUpdateListener(DeviceUpdateListener deviceUpdateListener);

    void addProgressListener(ProgressListener progressListener);

    String getAddress();

    String getName2();

    int getPort();

    int getWidth();

    /**
     * Returns a UDT operation manager chosen by the int type argument.
     */
    UDTOperationClientManager getUdtOperationManager(int type);

    boolean isConnected();

    boolean isPlaying();

    void pause();

    void release();

    void removeConnectChangeListener(ConnectChangeListener connectChangeListener);

    void removeDeviceListListener(DeviceListListener deviceListListener);

    void removeDeviceUpdateListener(DeviceUpdateListener deviceUpdateListener);

    void removeProgressListener(ProgressListener progressListener);

    void resume();

    void start();

    List<ParcelDeviceData> getDevices();

    DeviceManager getDeviceManager();

    List<ParcelDeviceData> getRemoteDevices();

    ParcelDeviceData getSelectedDevice();

    void updateSize(int width, int height);

    /**
     * Gets a start callback with a retry flag, an end callback with success, code, retry and a
     * ConnectErr, and a notice when the connected device changes from the old device to the new
     * one.
     */
    public interface ConnectChangeListener {
        void onConnectDeviceChange(ParcelDeviceData oldDevice, ParcelDeviceData newDevice);

        void onConnectEnd(ParcelDeviceData device, boolean success, int code, boolean retry, ConnectErr connectErr);

        void onConnectStart(ParcelDeviceData device, int code, boolean retry);
    }

    /**
     * Receives a full device listing. DeviceUpdateListener, by contrast, receives either the
     * updated list or a single changed device.
     */
    public interface DeviceListListener {
        void onDevicesListed(List<ParcelDeviceData> list);
    }

    public interface DeviceUpdateListener {
        void onDeviceListUpdated(List<ParcelDeviceData> list);

        void onDeviceUpdated(ParcelDeviceData device);
    }

    public interface ActionListener {
        void onAction();
    }

    /**
     * getController returns the exact instance passed to the constructor; it stores no other
     * state.
     */
    class LocalBinder extends Binder {
        QuasanixController controller;

        public LocalBinder(QuasanixController quasanixController) {
            this.controller = quasanixController;
        }

        public QuasanixController getController() {
            return this.controller;
        }
    }


}
