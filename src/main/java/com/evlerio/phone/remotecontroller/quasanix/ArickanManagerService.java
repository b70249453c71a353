/*
 * A bound Android service that follows discovered remote devices, tracks one connection, and
 * retries after disconnects. Discovery callbacks notify registered listeners and post messages to
 * the handler, which adds or removes entries in the devices list. Connection callbacks set the
 * static connected flag and rebuild UDT connections and the screen matrix, or queue a reconnect
 * message. reconnect picks its target from reconnectState, which holds the current device and its
 * attempt count. onCreate builds every manager and list, so the other members rely on it having
 * run, and onDestroy shuts them down.
 */
package com.evlerio.phone.remotecontroller.quasanix;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Matrix;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import app.remote2.ConnectError;
import app.remote2.DeviceManager;
import app.remote2.RemoteControlManager;
import com.evlerio.quasanix.common.QuasanixException;
import com.evlerio.quasanix.common.aidl.ParcelDeviceData;
import com.xiaomi.mitv.phone.remotecontroller.common.udt.UDTClientManager;
import device.DeviceDetails;

import java.util.ArrayList;
import java.util.List;

public class ArickanManagerService extends Service {
    private static final String TAG = ArickanManagerService.class.getSimpleName();
    /**
     * Static, so every instance of the service shares this flag; reconnect does nothing while it
     * is true.
     */
    private static boolean connected = false;
    private final IBinder binder = new ServiceBinder();
    private ParcelDeviceData connectedDevice;
    private DeviceManager deviceDiscovery;
    private RemoteControlManager connectionManager;
    private List<ParcelDeviceData> devices;
    private DeviceDetails screenInfo;
    /**
     * Maps local screen coordinates to remote ones; null when both resolutions match and no
     * mapping is needed.
     */
    private Matrix screenMatrix;
    private List<DeviceManager.DeviceManagerListener> deviceListeners;
    /**
     * Created without a Looper argument, so it runs on the looper of the thread that constructs
     * the service. A what of 3 means reconnect; a what of 1 means a device list change, where arg1
     * above zero is an add and anything else is a removal.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(final Message msg) {
            switch (msg.what) {
                case 3:
                    reconnect();
                    break;
                case 1: {
                    ParcelDeviceData data = (ParcelDeviceData) msg.obj;
                    boolean isAdd = msg.arg1 > 0 ? true : false;
                    changeDevice(data, isAdd);
                }
                break;
                default:
                    break;
            }
        }

    };
    private List<RemoteControlManager.VideoEventListener> connectListeners;
    private UDTClientManager udtClientManager;
    private ReconnectState reconnectState;

    /**
     * Devices are matched by trimmed name. An add appends only when no existing entry has that
     * name, and a removal deletes the first matching entry. Null data or a null entry never
     * matches.
     */
    private void changeDevice(ParcelDeviceData data, boolean isAdd) {
        if (isAdd) {
            boolean isfind = false;
            for (ParcelDeviceData device : this.devices) {
                if (data == null || device == null) {
                    continue;
                }
                if (data.name.trim().equals(device.name.trim())) {
                    isfind = true;
                    break;
                }
            }
            if (!isfind) {
                this.devices.add(data);
            }
        } else {
            int index = -1;
            boolean isfind = false;
            for (int i = 0; i < this.devices.size(); i++) {
                ParcelDeviceData device = this.devices.get(i);
                if (data == null || device == null) {
                    continue;
                }
                if (data.name.trim().equals(device.name.trim())) {
                    isfind = true;
                    index = i;
                    break;
                }
            }
            if (isfind) {
                // index is an int, so this calls remove(int) and drops the entry at that position
                // rather than matching an object.
                this.devices.remove(index);

            }

        }
    }


    /**
     * UDT cleanup and listener calls happen only if a device was connected, but a reconnect
     * message is queued on every call. Removing pending what-3 messages first keeps at most one
     * reconnect queued.
     */
    private void onDisconnected() {

        if (connectedDevice != null) {
            udtClientManager.removeCurrentConnections();
            connected = false;
            connectedDevice = null;
            for (RemoteControlManager.VideoEventListener l : connectListeners) {
                l.onDisconnected(null, null);
            }
        }
        Message msg = Message.obtain();
        msg.what = 3;
        handler.removeMessages(3);
        handler.sendMessage(msg);
    }

    /**
     * The reconnect target becomes the connected device, and pending reconnects are cancelled even
     * when that device is null. UDT connections to the device's ip are rebuilt before listeners
     * are told, and the screen matrix is refreshed last.
     */
    private void onConnected() {
        connectedDevice = reconnectState.device;
        handler.removeMessages(3);
        if (connectedDevice != null) {
            connected = true;
            udtClientManager.removeCurrentConnections();
            udtClientManager.createConnections(connectedDevice.ip);
            for (RemoteControlManager.VideoEventListener l : connectListeners) {
                l.onConnected();
            }
            updateScreenMatrix();
        }
    }

    private void updateScreenMatrix() {
        if (connectedDevice == null)
            return;

        // The remote width and height are parsed from the device's extraText.
        DeviceDetails desc = new DeviceDetails();

        desc.parse(connectedDevice.extraText);
        int devHeight = desc.getHeight();
        int devWidth = desc.getWidth();

        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);

        if (devWidth == displayMetrics.widthPixels && devHeight == displayMetrics.heightPixels) {
            screenMatrix = null;
        } else {
            // Remote width is divided by local height, and remote height by local width, because
            // the rotation swaps the axes. Example: a 1080x1920 phone and a 1920x1080 remote give
            // rates of 1.0 and 1.0. Local (0,0) is shifted to (-540,-960), rotated to (-960,540),
            // shifted to (0,1080), then scaled unchanged.
            float xDisplayRate = (float) devWidth / (float) displayMetrics.heightPixels;
            float yDisplayRate = (float) devHeight / (float) displayMetrics.widthPixels;

            // Rotate around the local screen centre, then scale to the remote resolution
            screenMatrix = new Matrix();
            screenMatrix.preTranslate(-displayMetrics.widthPixels / 2,
                    -displayMetrics.heightPixels / 2);
            screenMatrix.postRotate(-90.0f);
            screenMatrix.postTranslate(displayMetrics.heightPixels / 2,
                    displayMetrics.widthPixels / 2);
            screenMatrix.postScale(xDisplayRate, yDisplayRate);
        }
    }

    /**
     * Called only from the handler, and only acts while disconnected. It refreshes devices and
     * keeps the current target while that target is still listed and its count is at most 3.
     * Otherwise it moves to the first non-null device whose exact name differs, or to the first
     * entry when there is no target. Example: listed target A starting at count 1 is kept three
     * times, until the count reaches 4. The next call moves to B if B is listed; if only A
     * remains, A is retried until its count passes 15.
     */
    private void reconnect() {

        if (!connected) {
            ParcelDeviceData device = reconnectState.device;
            devices = queryDevices();
            // Keep the current device while it is still known and has not been retried too often
            if (containsDevice(device)
                    && reconnectState.count <= 3) {

            } else if (devices != null && devices.size() > 0) {
                if (device != null) {
                    for (ParcelDeviceData data : devices) {
                        if (data == null) {
                            continue;
                        }
                        if (!data.name.equals(device.name)) {
                            device = data;
                            break;
                        }
                    }
                } else {
                    device = devices.get(0);
                }

            }
            // A reference comparison: a different object resets the count to 1, and the same
            // target adds one to it.
            if (device != reconnectState.device) {
                reconnectState.device = device;
                reconnectState.count = 1;
            } else {
                reconnectState.count++;
            }
            // Past 15 attempts on one target, no connect is made and nothing here queues another
            // reconnect.
            if (reconnectState.count > 15) {
                return;
            }
            if (device != null) {
                connectToDevice(device.name);
            }
        }
    }

    public void connectToDevice(String deviceName) {
        Log.e(TAG, "connect to device : " + deviceName);
    }

    /**
     * If disconnect throws, onDisconnected runs directly, so listeners are still told and a
     * reconnect is queued.
     */
    public void stopConnection() {
        if (connectionManager == null) {
            return;
        }
        try {
            connectionManager.disconnect();
        } catch (QuasanixException e) {
            onDisconnected();
            e.printStackTrace();
        }

    }

    /**
     * Returns a new list each call and never null. If the query throws, anything it added before
     * failing is still used. Nulls are dropped, and duplicates are removed with List.contains,
     * which uses ParcelDeviceData.equals.
     */
    public List<ParcelDeviceData> queryDevices() {
        List<ParcelDeviceData> newDevices = new ArrayList<ParcelDeviceData>();
        List<ParcelDeviceData> srcDevices = new ArrayList<ParcelDeviceData>();
        try {
            deviceDiscovery.queryDevices(srcDevices);

        } catch (QuasanixException e) {
            e.printStackTrace();
        }
        StringBuilder sb = new StringBuilder();
        for (ParcelDeviceData data : srcDevices) {
            if (data == null || newDevices.contains(data)) {
                continue;
            }
            newDevices.add(data);
            sb.append(data.name).append(",");
        }
        return newDevices;
    }


    @Override
    public IBinder onBind(Intent arg0) {
        return binder;
    }

    @Override
    public void onCreate() {
        devices = new ArrayList<ParcelDeviceData>();
        screenInfo = new DeviceDetails();
        // The DeviceManager needs these callbacks and the RemoteControlManager is given the
        // DeviceManager, so each is built after what it uses.
        DeviceCallbacks deviceCallbacks = new DeviceCallbacks();
        deviceDiscovery = new DeviceManager(ArickanManagerService.this, deviceCallbacks);
        deviceDiscovery.openDefault();

        ConnectCallbacks connectCallbacks = new ConnectCallbacks();
        connectionManager = new RemoteControlManager(null, getPackageName(), deviceDiscovery);
        connectionManager.setVideoListener(connectCallbacks);
        deviceListeners = new ArrayList<DeviceManager.DeviceManagerListener>();
        connectListeners = new ArrayList<RemoteControlManager.VideoEventListener>();
        udtClientManager = new UDTClientManager(ArickanManagerService.this);
        udtClientManager.onActivityCreate();
        reconnectState = new ReconnectState();
    }


    @Override
    public void onDestroy() {
        // Shutdown runs in the reverse of onCreate's order: UDT first, then the connection, then
        // discovery.
        udtClientManager.onActivityDestroy();
        stopConnection();
        deviceDiscovery.close();
    }

    /**
     * Only connect and disconnect events act here; failure, error and connecting events are
     * ignored.
     */
    class ConnectCallbacks implements RemoteControlManager.VideoEventListener {

        @Override
        public void onConnected() {
            ArickanManagerService.this.onConnected();
        }

        @Override
        public void onDisconnected(ConnectError err, ParcelDeviceData device) {
            ArickanManagerService.this.onDisconnected();
        }

        @Override
        public void onConnectFailed(ConnectError err, boolean fatal, ParcelDeviceData data) {
        }

        @Override
        public void onError(ConnectError error) {

        }


        @Override
        public void onConnecting() {
        }
    }


    /**
     * Add and gone events notify registered listeners at once, but the devices list change is
     * posted to the handler so it runs on the handler's thread.
     */
    class DeviceCallbacks implements DeviceManager.DeviceManagerListener {

        @Override
        public void onDeviceInfo(String deviceID, String info, int infoType) {
        }

        @Override
        public void onDeviceAdded(ParcelDeviceData device) {
            for (DeviceManager.DeviceManagerListener l : deviceListeners) {
                l.onDeviceAdded(device);
            }

            // While disconnected, each newly found device is tried at once and becomes the
            // reconnect target, with its count reset when it differs from the old target.
            if (!connected) {
                connectToDevice(device.name);

                setReconnectDevice(device);
            }
            Message msg = Message.obtain();
            msg.obj = device;
            msg.arg1 = 1;
            msg.what = 1;
            handler.sendMessage(msg);
        }

        @Override
        public void onDeviceUpdated(ParcelDeviceData device) {
        }

        @Override
        public void onDeviceRemoved(ParcelDeviceData device) {
        }

        @Override
        public void onDeviceGone(ParcelDeviceData device) {
            for (DeviceManager.DeviceManagerListener l : deviceListeners) {
                l.onDeviceGone(device);
            }

            Message msg = Message.obtain();
            msg.obj = device;
            msg.arg1 = -1;
            msg.what = 1;
            handler.sendMessage(msg);
        }

        @Override
        public void onWolDeviceAdded(ParcelDeviceData device) {
        }

        @Override
        public void onOpened() {
            for (DeviceManager.DeviceManagerListener l : deviceListeners) {
                l.onOpened();
            }
        }
    }


    /**
     * Has no methods; onBind returns this same instance to every client.
     */
    public class ServiceBinder extends Binder {


    }

    /**
     * A reference comparison, so passing the current target again keeps its attempt count.
     */
    public void setReconnectDevice(ParcelDeviceData device) {
        if (device != reconnectState.device) {
            reconnectState.count = 1;
        }
        reconnectState.device = device;
    }

    /**
     * Matches by trimmed name, as changeDevice does, unlike the exact-name comparison in
     * reconnect.
     */
    boolean containsDevice(ParcelDeviceData data) {
        if (data == null)
            return false;
        boolean isfind = false;
        if (devices != null && devices.size() > 0) {
            for (ParcelDeviceData device : this.devices) {
                if (device.name.trim().equals(data.name.trim())) {
                    isfind = true;
                    break;
                }
            }
        }
        return isfind;
    }


    /**
     * The attempt count starts at 1, the same value used when the target changes.
     */
    private class ReconnectState {
        ParcelDeviceData device;
        int count = 1;
    }
}
