/*
 * Keeps the app-wide list of known TV devices in step with device events posted on EventBus and
 * works out whether each one is online. Device list, add, update and remove events change the
 * cached entries. Each add or list replacement probes any entry whose state is UNKNOWN:
 * checkDeviceAsync moves to a worker thread, discoverDevice queries the device's IP,
 * checkReachable sets ON or OFF, and notifyDeviceStateAsync returns to the main thread to tell
 * each DeviceListener. Wi-Fi loss and MdnDeviceChangedEvent events set states directly, without
 * probing.
 */
package com.xiaomi.mitv.phone.assistant.deviceconnect.scan;

import android.app.Application;
import android.content.Context;

import com.evlerio.quasanix.common.aidl.ParcelDeviceData;
import com.xiaomi.mitv.phone.tvassistant.util.DeviceDiscovery;
import com.evlerio.phone.remotecontroller.quasanix.MdnDeviceChangedEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.device.DeviceAddedEvent;
import app.device.DeviceListEvent;
import app.device.DeviceRemovedEvent;
import app.device.DeviceUpdatedEvent;

import app.util2.ThreadPools;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;


import com.evlerio.quasanix.common.Logger;

import com.ixvivex.feature.wifi.WifiConnectManager;


public class DeviceCache {

    /**
     * Created eagerly when the class loads, so the EventBus registration in the constructor makes
     * every handler below live from first use, whether or not init has run.
     */
    private static DeviceCache instance = new DeviceCache();

    public static DeviceCache getInstance() {
        return instance;
    }

    private DeviceCache() {
        EventBus.getDefault().register(this);
    }

    private Context context;

    /**
     * Synchronized because the probe started by checkDeviceAsync runs on a worker thread, and
     * checkReachable, reached from the discovery callback, also searches this list.
     */
    private List<ScannedDevice> devices = Collections
            .synchronizedList(new ArrayList<ScannedDevice>());
    /**
     * Plain list; every shown loop that notifies listeners runs inside a main-thread handler or a
     * runOnMain task.
     */
    private List<DeviceListener> listeners = new ArrayList<DeviceListener>();

    public void init(Application context) {
        this.context = context;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receive(final DeviceAddedEvent event) {

        Logger.info("ConnectedDeviceCache", "receive addEvent:" + event);
        if (event == null || event.deviceData == null) {
            return;
        }

        // Matching is by device id, so a repeated add for a known device is ignored: its data is
        // not refreshed and it is not probed again.
        boolean exist = findDevice(event.deviceData) != null;
        if (!exist) {
            // Listeners are not told here; they hear about the new entry only if the probe started
            // by checkDeviceStates reaches notifyDeviceState.
            devices.add(new ScannedDevice(4, event.deviceData));
            checkDeviceStates();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receive(final DeviceListEvent event) {
        Logger.info("ConnectedDeviceCache", "receive devicesEvent");

        if (event == null || event.devices == null) {
            return;
        }

        // The incoming list replaces the cache wholesale. Entries that drop out get no
        // onDeviceRemoved call, and earlier states are discarded.
        devices.clear();

        for (int i = 0; i < event.devices.size(); i++) {
            final ParcelDeviceData data = event.devices.get(i);
            devices.add(new ScannedDevice(4, data));
        }

        checkDeviceStates();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receive(final DeviceRemovedEvent removedEvent) {

        Logger.info("ConnectedDeviceCache", "receive removedEvent:" + removedEvent);
        if (removedEvent == null || removedEvent.deviceData == null) {
            return;
        }

        for (int i = 0; i < devices.size(); i++) {
            final ScannedDevice item = devices.get(i);
            Logger.info("ConnectedDeviceCache", "receive item:" + item);
            if (item != null
                    && ParcelDeviceData.isSameDeviceId(removedEvent.deviceData,
                            item.realDevice)) {

                // Only the first entry with a matching id is removed. Returning straight after
                // keeps the index loop from running on over the shortened list.
                devices.remove(item);
                for (int j = 0; j < listeners.size(); j++) {
                    final DeviceListener listener = listeners.get(j);
                    if (listener != null) {
                        listener.onDeviceRemoved(item);
                    }
                }
                return;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receive(final DeviceUpdatedEvent event) {
        Logger.info("ConnectedDeviceCache", "receive event:" + event);
        if (event == null || event.deviceData == null) {
            return;
        }

        final ScannedDevice device = findDevice(event.deviceData);
        if (device == null) {
            return;
        }

        // Only the device data is swapped; the entry keeps its current state and no new probe is
        // started.
        device.realDevice = event.deviceData;
        for (int i = 0; i < listeners.size(); i++) {
            final DeviceListener listener = listeners.get(i);
            if (listener != null) {
                listener.onDeviceChanged(device);
            }
        }
    }

    /**
     * Id-based lookup used by the add and update handlers; findScannedDevice relies on
     * ScannedDevice.equals instead.
     */
    private ScannedDevice findDevice(ParcelDeviceData data) {
        for (int i = 0; i < devices.size(); i++) {
            final ScannedDevice item = devices.get(i);
            if (ParcelDeviceData.isSameDeviceId(item.realDevice, data)) {
                return item;
            }
        }
        return null;
    }

    private void checkDeviceStates() {

        Logger.info("ConnectedDeviceCache", "checkDeviceState");
        // For example, with three cached entries of which two are UNKNOWN, two worker probes are
        // queued; an entry already ON or OFF is not probed again.
        for (int i = 0; i < devices.size(); i++) {
            final ScannedDevice device = devices.get(i);
            if (device != null
                    && device.getState() == ScannedDevice.DeviceState.UNKNOWN) {
                checkDeviceAsync(device);
            }
        }
    }

    // 关闭wifi，所有设备状态设为离线
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void wifiState(final WifiConnectManager.ConnectionEvent wifiStatus) {
        Logger.info("ConnectedDeviceCache", "receive wifistatus");

        // A connect event changes nothing here; entries stay OFF until a later event replaces or
        // updates them.
        if (wifiStatus.connected)
            return;

        for (int i = 0; i < devices.size(); i++) {
            final ScannedDevice device = devices.get(i);
            // Each listener gets one onDeviceChanged call per cached device, so N devices and M
            // listeners give N×M calls.
            device.setState(ScannedDevice.DeviceState.OFF);

            for (int j = 0; j < listeners.size(); j++) {
                final DeviceListener listener = listeners.get(j);
                if (listener != null) {
                    listener.onDeviceChanged(device);
                }
            }
        }

    }

    // 监听设备的变化，发现设备说明在线，消失则标记为离线
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveDeviceChangeEvent(
            final MdnDeviceChangedEvent deviceChangeEvent) {
        Logger.info("ConnectedDeviceCache", "receiveDeviceChangeEvent event:"
                + deviceChangeEvent);
        if (null == deviceChangeEvent.device) {
            return;
        }
        // The wrapper is built first to look up the cached entry through equals; it becomes the
        // cache entry only on an add.
        ScannedDevice receivedDevice = new ScannedDevice(
                1, deviceChangeEvent.device);
        ScannedDevice scannedDevice = findScannedDevice(receivedDevice);
        // Events for devices that are not already cached are dropped, so this handler never adds a
        // new device.
        if (scannedDevice == null) {
            return;
        }

        if (deviceChangeEvent.added) {
            receivedDevice.setState(ScannedDevice.DeviceState.ON);
            // The cached object is swapped for the new one, which moves the device to the end of
            // the list. References to the old object held elsewhere keep its old state.
            devices.remove(scannedDevice);
            devices.add(receivedDevice);

            for (int i = 0; i < listeners.size(); i++) {
                final DeviceListener listener = listeners.get(i);
                if (listener != null) {
                    listener.onDeviceChanged(receivedDevice);
                }
            }
        } else {
            // A vanished device stays in the cache and is only marked OFF.
            scannedDevice.setState(ScannedDevice.DeviceState.OFF);
            for (int i = 0; i < listeners.size(); i++) {
                final DeviceListener listener = listeners.get(i);
                if (listener != null) {
                    listener.onDeviceChanged(scannedDevice);
                }
            }
        }
    }

    ScannedDevice findScannedDevice(ScannedDevice device) {
        for (int i = 0; i < devices.size(); i++) {
            final ScannedDevice item = devices.get(i);
            if (item.equals(device)) {
                return item;
            }
        }
        return null;
    }

    /**
     * Copies the given state onto the matching cached entry, but never changes an entry that is
     * already ON.
     */
    void updateDeviceState(ScannedDevice device) {
        ScannedDevice findDevice = findScannedDevice(device);
        if (findDevice == null
                || findDevice.getState() == ScannedDevice.DeviceState.ON) {
            return;
        }

        findDevice.setState(device.getState());
    }

    private void checkDeviceAsync(final ScannedDevice inputDevice) {
        Logger.info("ConnectedDeviceCache", "startCheck device:" + inputDevice);
        // Keeps discovery off the main thread; the result returns to the main thread through
        // notifyDeviceStateAsync.
        ThreadPools.runOnWorker(new Runnable() {

            @Override
            public void run() {
                probeDevice(inputDevice);
            }
        });
    }

    private void notifyDeviceStateAsync(final ScannedDevice scannedDevice) {

        ThreadPools.runOnMain(new Runnable() {

            @Override
            public void run() {
                notifyDeviceState(scannedDevice);
            }
        });
    }

    private void probeDevice(final ScannedDevice scannedDevice) {

        discoverDevice(scannedDevice.realDevice.ip,
                new DeviceDataCallback() {

                    @Override
                    public void onDataReceived(ParcelDeviceData data) {
                        checkReachable(scannedDevice, data);
                    }
                });
    }

    private void checkReachable(final ScannedDevice scannedDevice,
            ParcelDeviceData data) {

        // Counts as reachable only when discovery answered with the same device id. A failure
        // (null) or a different device answering on that IP counts as OFF.
        boolean reachable = (data != null && ParcelDeviceData.isSameDeviceId(
                scannedDevice.realDevice, data));

        Logger.info("ConnectedDeviceCache", "startCheck device:" + scannedDevice
                + " reachable:" + reachable);

        ScannedDevice findDevice = findScannedDevice(scannedDevice);
        Logger.info("ConnectedDeviceCache", "startCheck scannedDevice:"
                + findDevice);
        // The entry may have been removed, or the list replaced, while the probe ran; a result for
        // a device no longer cached is dropped.
        if (findDevice == null) {
            return;
        }

        // A device already marked ON, for example by an MdnDeviceChangedEvent during the probe, is
        // not downgraded by a late probe result.
        if (findDevice.getState() == ScannedDevice.DeviceState.ON) {
            return;
        }

        // The state is set on the probed object itself, and listeners are then notified on the
        // main thread.
        scannedDevice.setState(reachable ? ScannedDevice.DeviceState.ON
                : ScannedDevice.DeviceState.OFF);
        notifyDeviceStateAsync(scannedDevice);
    }

    private void notifyDeviceState(final ScannedDevice device) {
        Logger.info("ConnectedDeviceCache", "notifyDeviceState device:" + device);
        for (int i = 0; i < listeners.size(); i++) {
            final DeviceListener listener = listeners.get(i);
            if (listener != null) {
                listener.onDeviceChanged(device);
            }
        }

    }

    public void addListener(DeviceListener listener) {

        // Duplicate registrations are ignored, so each listener gets each notification once.
        if (listeners.contains(listener)) {
            return;
        }

        listeners.add(listener);
    }

    public void removeListener(DeviceListener listener) {
        listeners.remove(listener);
    }

    public boolean isEmpty() {
        return devices.size() == 0;
    }

    public List<ScannedDevice> getDevices() {
        // Builds a new list holding a new ScannedDevice made from each entry, so callers can
        // change the returned list without touching the cache.
        List<ScannedDevice> devicesCopy = new ArrayList<ScannedDevice>(
                devices.size());

        for (int i = 0; i < devices.size(); i++) {
            final ScannedDevice device = devices.get(i);
            devicesCopy.add(new ScannedDevice(device));
        }

        return devicesCopy;
    }

    public interface DeviceListener {
        void onDeviceChanged(ScannedDevice device);

        void onDeviceRemoved(ScannedDevice device);
    }

    /**
     * Runs DeviceDiscovery against one IP and hands the result to the callback. On error the
     * callback gets null; otherwise it gets the found device, with online and local first set to
     * 1. A null callback means neither result is passed on.
     */
    public static void discoverDevice(final String ip,
            final DeviceDataCallback callback) {
        DeviceDiscovery.startDiscovery(ip, new DeviceDiscovery.DiscoveryListener() {

            @Override
            public void onError(int errorCode) {

                new StringBuilder().append("get new devide fail:  ip:").append(ip);

                if (callback != null) {
                    callback.onDataReceived(null);
                }
            }

            @Override
            public void onDeviceFound(ParcelDeviceData device) {
                new StringBuilder().append("get new devide:  ip:").append(ip);

                if (callback != null) {
                    device.online = 1;
                    device.local = 1;
                    callback.onDataReceived(device);
                }
            }
        });
    }

    interface DeviceDataCallback {
        void onDataReceived(ParcelDeviceData data);
    }
}
