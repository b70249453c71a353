/*
 * Binds to the remote-control client service, keeps a local list of discovered devices matched by
 * mac, and forwards device events to a DeviceManagerListener on the handler's thread. open or
 * openDefault starts the binding. Once the service connects, onOpened is posted and the
 * DeviceInformCallback is registered, so service events flow back into addDeviceAndNotify,
 * removeDeviceById, removeDeviceAndNotify and addWolDevice. Longer-lived device records are
 * delegated to the shared stateStore, while mac strings are saved per bind key in shared
 * preferences. close unregisters the callback, unbinds and clears that store.
 */
package app.remote2;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.evlerio.quasanix.common.QuasanixException;
import com.evlerio.quasanix.common.aidl.ParcelDeviceData;

import java.util.ArrayList;
import java.util.List;

import app.remote.callback.IRCClientService;
import com.evlerio.remotecontroller.phone.util.IntentUtil;

public class DeviceManager {
    /**
     * implement this listener to receive device related events
     */
    @SuppressWarnings("unused")
    public interface DeviceManagerListener {
        /**
         * called when manager open complete and ready to use.
         */
        void onOpened();

        /**
         * called when scanned a local available device
         * @param device the device just scanned
         */
        void onDeviceAdded(ParcelDeviceData device);

        /**
         * called when a device is removed from list
         * @param device the device just removed
         */
        void onDeviceRemoved(ParcelDeviceData device);

        /**
         * called when a device is gone from the list
         * @param device the device gone
         */
         void onDeviceGone(ParcelDeviceData device);

        void onDeviceInfo(String macAddr, String sn, int type);

        /**
         * called when a device is updated.
         * @param device the device updated
         */
        void onDeviceUpdated(ParcelDeviceData device);

        /**
         * called when a known device(WoL entry point) added
         * @param device the device added
         */
        void onWolDeviceAdded(ParcelDeviceData device);
    }

    /**
     * Binder proxy set in onServiceConnected and cleared on service disconnect or close. It is
     * null whenever the service is not connected, which queryDevices turns into an exception.
     */
    private IRCClientService service = null;
    private Context context;
    private DeviceManagerListener listener = null;
    private Handler handler = new Handler();
    /**
     * bound tracks a live connection to the service, while serviceBound tracks whether bindService
     * succeeded. close uses the first to unregister and the second to unbind.
     */
    private boolean bound = false;
    private boolean serviceBound = false;
    private DeviceInformCallback callback = new DeviceInformCallback();
    /**
     * Holds the local device entries. Most access locks on the list itself; Java monitors are
     * re-entrant, so the find methods can be called while that lock is already held.
     */
    private List<ParcelDeviceData> deviceList = new ArrayList<ParcelDeviceData>();

    interface CloseListener {
        void onClose();
    }

    /**
     * Shared singleton that keeps device records outside this object. Only the two-argument
     * constructor initialises it with a ServiceCallback.
     */
    private app.device.DeviceManager stateStore = app.device.DeviceManager.getInstance();

    @Deprecated
    public void setVerbose(boolean verbose) {

    }

    /**
     * Lets the store report device info and updates back through this manager's listener. It calls
     * the listener directly, so the listener must not be null; only the two-argument constructor
     * sets it.
     */
    public class ServiceCallback {
        public void notifyDeviceInfo(String macAddr, String sn, int type) {
            listener.onDeviceInfo(macAddr, sn, type);
        }
        public void notifyDeviceUpdated(ParcelDeviceData device) {
            listener.onDeviceUpdated(device);
        }
    }

    public DeviceManager(Context context, DeviceManagerListener listener) {
        this(context);
        this.listener = listener;
        stateStore.init(context, new ServiceCallback());
    }

    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Wraps the raw binder and sets bound before posting, so code that runs later on the
            // handler finds a usable service.
            DeviceManager.this.service = IRCClientService.Stub.asInterface(service);
            bound = true;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // notifyOpened posts yet another task, so registerCallback, called right after
                    // it in this task, has already run by the time onOpened fires.
                    notifyOpened();
                    registerCallback();
                }
            });
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    unregisterCallback();
                }
            });
            DeviceManager.this.service = null;
            bound = false;
        }
    };

    public DeviceManager(Context context) {
        init();
        this.context = context;
    }

    /**
     * Any exception from the remote call is logged and swallowed, so callers such as the finally
     * block in queryDevices never fail because of it.
     */
    private void registerCallback() {
        try {
            if (service != null) {
                service.setDeviceCallback(callback);
            } else {
                Log.e("ADM", "Service not bounded.");
            }
        } catch (Exception e) {
            Log.e("ADM", "register callback error. " + e.toString());
            e.printStackTrace();
        }
    }

    private void unregisterCallback() {
        try {
            if (service != null) {
                service.unregisterCallback();
            } else {
                Log.e("ADM", "Service not bounded.");
            }
        } catch (Exception e) {
            Log.e("ADM", "Remove callback error. " + e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Fills only empty ssid, bssid and key-set fields from the store's current network values.
     * Non-empty values are kept, and a null device is ignored.
     */
    private void fillDefaultInfo(ParcelDeviceData device) {
        if (device != null) {
            if (TextUtils.isEmpty(device.ssid)) {
                device.ssid = stateStore.getCurrentSsid();
            }

            if (TextUtils.isEmpty(device.bssid)) {
                device.bssid = stateStore.getCurrentBssid();
            }

            if (TextUtils.isEmpty(device.wifiKeySet)) {
                device.wifiKeySet = stateStore.getCurrentKeyset();
            }
        }
    }

    /**
     * Example: bind key "AA:BB:CC" is lower-cased to "aa:bb:cc" and stripped of colons to
     * "aabbcc", giving "mConnectDeviceManageraabbcc".
     */
    private String prefKey(String bindkey) {
        if (bindkey == null) {
            return "";
        } else {
            return "mConnectDeviceManager" + bindkey.toLowerCase().replace(":", "");
        }
    }

    /**
     * Resets both binding flags and fills the manufacturer name table that getLocalDeviceName
     * reads.
     */
    private void init() {
        bound = false;
        serviceBound = false;
        Log.w("ADM", "Remote Controller version: 2013-2-22");
        DeviceNames.registerModels();
    }

    private void notifyOpened() {
        if (listener != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onOpened();
                }
            });
        }
    }

    @SuppressWarnings("unused")
    public boolean open(String serviceName) {
        // A null or empty name fails before any callback is wired or binding is attempted.
        if (serviceName == null || serviceName.isEmpty()) {
            return false;
        }

        // The callback must have this manager before service events arrive, so it is set even when
        // the service is already bound.
        callback.setDeviceManager(this);
        if (!bound) {
            Intent intent = new Intent(serviceName);
            // The action is resolved to an explicit intent first. If resolution gives null, no
            // bind is attempted and serviceBound becomes false.
            Intent byEnd = IntentUtil.resolveExplicitIntent(context, intent);
            if (byEnd != null) {
                serviceBound = context.bindService(byEnd, serviceConnection, Context.BIND_AUTO_CREATE);
            } else {
                serviceBound = false;
            }
            if (!serviceBound) {
                Log.e("ADM", "bind IRCClientService failed.");
            }
        }
        // When the service is already bound, this returns the earlier bind result unchanged.
        return serviceBound;
    }

    /**
     * Marks each given device online 1 if its mac is in the local list and 0 otherwise, after the
     * store has processed the same list. Example: with mac aa in the list, input [aa, bb] gets
     * online 1 and 0.
     */
    public void updateDeviceStates(List<ParcelDeviceData> devices) {
        stateStore.queryDevices(devices);
        int count = devices.size();
        if (count > 0) {
            synchronized(deviceList) {
                for (int i = 0; i < count; i++) {
                    ParcelDeviceData e = findDeviceByMac(devices.get(i).mac);
                    if (e != null) {
                        devices.get(i).online = 1;
                    } else {
                        devices.get(i).online = 0;
                    }
                }
            }
        }
    }

    /**
     * Fills devices from the service and adds entries for macs not yet listed. The callback is
     * registered again in finally, whether or not the query succeeded. Errors are wrapped as
     * QuasanixException.
     */
    public void queryDevices(List<ParcelDeviceData> devices) throws QuasanixException {
        if (service == null) {
            Log.e("ADM", "Service not bounded.");
            throw new QuasanixException("service not bounded");
        }

        try {
            // The service fills the caller's list in place. Defaults are then written into the
            // caller's own objects, and only macs not yet in the local list are added; existing
            // entries are left as they are.
            service.getDeviceList(devices);
            new StringBuilder().append("total devices:").append(devices.size());
            synchronized (deviceList) {
                for (ParcelDeviceData device : devices) {
                    fillDefaultInfo(device);
                    if (findDeviceByMac(device.mac) == null) {
                        ParcelDeviceData copy = new ParcelDeviceData(device);
                        deviceList.add(copy);
                    }
                }
            }
        } catch (RemoteException e) {
            Log.e("ADM", "queryDevices error:" + e.toString());
            throw new QuasanixException("queryDevices error:" + e.toString());
        } catch (Exception e) {
            Log.e("ADM", "queryDevices error:" + e.toString());
            throw new QuasanixException("queryDevices error:" + e.toString());
        }
        finally {
            registerCallback();
        }
    }

    /**
     * Removes the listed entry that matches by mac. Then, only if a listener exists, a task on the
     * handler marks the passed device local 0 and online 0, reports it gone and clears its wifi
     * flag in the store. Without a listener the store is not updated.
     */
    void removeDeviceAndNotify(final ParcelDeviceData device) {
        final ParcelDeviceData src = findDeviceByMac(device.mac);
        if (src != null) {
            synchronized (deviceList) {
                deviceList.remove(src);
            }
        }

        if (listener != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    device.local = 0;
                    device.online = 0;
                    listener.onDeviceGone(device);
                    stateStore.setDeviceWifi(false, device.mac);
                }
            });
        }
    }

    public void updateDeviceId(String macAddr) {
        stateStore.removeDevice(macAddr);
    }

    /**
     * Matches by name rather than mac. Unlike removeDeviceAndNotify, it leaves the device's flags
     * and the store unchanged.
     */
    void removeDeviceById(final ParcelDeviceData device) {
        final ParcelDeviceData src = findDeviceById(device.name);
        if (src != null) {
            synchronized (deviceList) {
                deviceList.remove(src);
            }
        }

        if (listener != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onDeviceRemoved(device);
                }
            });
        }
    }

    /**
     * Asks the RC client service for its device list again; that query also restarts its lookup of
     * TVs that discovery has not announced.
     */
    public void startDiscovery() {
        try {
            queryDevices(new ArrayList<ParcelDeviceData>());
        } catch (QuasanixException e) {
            Log.e("ADM", "startDiscovery error:" + e.toString());
        }
    }

    public void stopScan() {
        if (service != null) {
            try {
                service.getStatus();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * @param macAddr   mac字符串,为空或非法时，函数直接返回,什么都不做
     */
    public void saveDeviceMac(String bindkey, String macAddr) {
        // Nothing is stored for a null or empty bind key, and nothing for the mac cases listed in
        // the parameter comment, including either of the two fixed addresses.
        if (bindkey == null || bindkey.isEmpty()) {
            return;
        }

        if (macAddr == null || macAddr.isEmpty() || macAddr.equals("02:00:00:00:00:00") || macAddr.equals("00:00:00:00:00:00")) {
            return;
        }

        SharedPreferences sp = context.getSharedPreferences("DeviceManager", Context.MODE_PRIVATE);
        String key = prefKey(bindkey);
        // commit writes synchronously, so the mac is persisted before the store is told about it.
        sp.edit().putString(key, macAddr).commit();
        stateStore.updateDeviceBtMac(bindkey, macAddr);
    }

    public void setDeviceInfo(String sn, String macAddr) {
        stateStore.onDeviceConnected(sn, macAddr);
    }

    @SuppressWarnings("unused")
    void setCloseListener(CloseListener listener) {
        closeListener = listener;
    }

    private CloseListener closeListener = null;

    public void updateConnectInfo(String mac) {
        new StringBuilder().append("updateDeviceConnectInfo mac").append(mac);
        if (TextUtils.isEmpty(mac)) {
            return;
        }

        stateStore.updateDeviceConnectTime(mac);
    }

    /**
     * Returns -2 for null. Returns 1 when the store already holds the mac; the store entry is then
     * updated from the passed device. Otherwise the listed entry is marked online, local and bind
     * type 1, added to the store, and 0 is returned. A device missing from the local list is
     * copied in first in either case.
     */
    public int addDevice(ParcelDeviceData device) {
        if(device == null){
            return -2;
        }

        ParcelDeviceData listDevice = findDeviceByMac(device.mac);
        if (listDevice == null) {
            Log.w("ADM", "the add device is not in local list, try to add it!");
            listDevice = new ParcelDeviceData(device);
            deviceList.add(listDevice);
        }

        if(stateStore.hasDevice(device.mac)){
            new StringBuilder().append("this mac is already a binder, update it: ").append(device.mac);
            stateStore.updateDevice(device);
            return 1;
        } else{
            listDevice.online = 1;
            listDevice.local = 1;
            listDevice.bindType = 1;
            stateStore.addDevice(listDevice);
            return 0;
        }
    }

    /**
     * Unlike addDevice, returns -1 instead of creating an entry when the mac is not in the local
     * list. Returns -2 for an empty mac and 1 when the store already has the mac.
     */
    public int addDeviceByMac(String mac){
        if(TextUtils.isEmpty(mac)){
            return -2;
        }

        boolean isBinder = stateStore.hasDevice(mac);
        if(isBinder){
            new StringBuilder().append("this mac is already a binder1: ").append(mac);
            return 1;
        }

        ParcelDeviceData listDevice = findDeviceByMac(mac);
        if (listDevice != null) {
            listDevice.online = 1;
            listDevice.local = 1;
            listDevice.bindType = 1;
            stateStore.addDevice(listDevice);
            return 0;
        } else {
            Log.e("ADM", "the add device is not in local list, failed!");
            return -1;
        }
    }

    public int addDeviceWithInfo(String mac, String host, String sn){
        if(TextUtils.isEmpty(mac)){
            return -2;
        }

        boolean isBinder = stateStore.hasDevice(mac);
        if(isBinder){
            new StringBuilder().append("this mac is already a binder2: ").append(mac);
            return 1;
        }

        ParcelDeviceData listDevice = findDeviceByMac(mac);
        if (listDevice == null) {
            Log.w("ADM", "the add device is not in local list, try to add it!");
            // Builds a new entry from the given values with the "_rc._tcp.local." type and
            // platform id 602. This entry goes to the store but is not added to the local list.
            listDevice = new ParcelDeviceData(sn, "_rc._tcp.local.", host, "", 602, mac, "-1", "");
        }

        {
            listDevice.online = 1;
            listDevice.local = 1;
            listDevice.bindType = 1;
            stateStore.addDevice(listDevice);
            return 0;
        }
    }

    /**
     * Replaces the entry with the same mac by a fresh copy, so this path keeps one entry per mac.
     * The flags on the passed device are set only inside the posted task.
     */
    void addDeviceAndNotify(final ParcelDeviceData device, boolean isManualAdded) {
        //fill default info before add to list
        new StringBuilder().append("add device, mac: ").append(device.mac);
        fillDefaultInfo(device);
        final ParcelDeviceData copy = new ParcelDeviceData(device);
        ParcelDeviceData src = findDeviceByMac(device.mac);
        if (src == null) {
            //not in device list, add it
            synchronized(deviceList) {
                deviceList.add(copy);
            }
        } else {
            //already in list, update device data
            synchronized(deviceList) {
                deviceList.remove(src);
                deviceList.add(copy);
            }
        }

        if (listener != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    device.local = 1;
                    device.online = 1;
                    // The store is marked wifi-connected before the listener hears of the device.
                    stateStore.setDeviceWifi(true, device.mac);

                    listener.onDeviceAdded(device);
                }
            });
        }
    }

    void addWolDevice(final ParcelDeviceData device) {
        // Appended without a mac lookup, unlike addDeviceAndNotify, which replaces an existing
        // entry.
        final ParcelDeviceData copy = new ParcelDeviceData(device);
            synchronized (deviceList) {
                deviceList.add(copy);
            }

        if (listener != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onWolDeviceAdded(device);
                }
            });
        }
    }

    /**
     * Runs the close listener first, then unregisters while the service reference still exists,
     * then unbinds, then clears the store. Both flags are reset, so open can bind again
     * afterwards.
     */
    public void close() {
        if (closeListener != null) {
            closeListener.onClose();
        }

        if (bound) {
            unregisterCallback();
            bound = false;
            service = null;
        } else {
            Log.w("ADM", "IRCClientService not bound.");
        }

        if (serviceBound) {
            context.unbindService(serviceConnection);
            serviceBound = false;
        }

        stateStore.clearDevices();
    }

    /**
     * Case-insensitive name match. An entry whose name is null throws inside the loop; the
     * exception is printed and the entry is skipped.
     */
    ParcelDeviceData findDeviceById(String deviceName) {
        new StringBuilder().append("findDevice ").append(deviceName);
        synchronized (deviceList) {
            for (ParcelDeviceData device : deviceList) {
                try {
                    if (device.name.equalsIgnoreCase(deviceName)) {
                        return device;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return null;
    }

    /**
     * Case-insensitive mac match that returns the first hit. Entries without a mac are logged and
     * skipped, and a null argument matches nothing.
     */
    ParcelDeviceData findDeviceByMac(String macAddr) {
        synchronized (deviceList) {
            for (ParcelDeviceData device : deviceList) {
                try {
                    String mac = device.mac;
                    if (mac == null) {
                        Log.e("ADM", "find by mac, mac is null: " + device.extraText);
                        continue;
                    }
                    if (mac.equalsIgnoreCase(macAddr)) {
                        return device;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        new StringBuilder().append("findDeviceByMac return null: ").append(macAddr).append(" device list size: ").append(deviceList.size());
        return null;
    }

    /**
     * Reads what saveDeviceMac wrote under the same derived key; returns null when nothing was
     * saved.
     */
    public String loadSavedMac(String bindkey) {
        SharedPreferences sp = context.getSharedPreferences("DeviceManager", Context.MODE_PRIVATE);
        String key = prefKey(bindkey);
        return sp.getString(key, null);
    }

    String getLocalDeviceName() {
        return DeviceNames.resolveDeviceName();
    }

    IRCClientService getService() { return service; }

    /**
     * Platform ids below 600 are always supported. Higher ids need a version of at least 1.3.6:
     * for example, "1.3.5" fails and "1.4" passes.
     */
    public boolean isVersionSupported(int platformId, String version) {
        if (platformId < 600) return true;
        return versionAtLeast(version, new Integer[] { 1, 3, 6 });
    }

    public boolean checkSupport(String deviceVersion) {
        return stateStore.isFirstDevice(deviceVersion);
    }

    /**
     * Compares dot-separated numbers left to right against allowed and decides at the first
     * difference. Equal prefixes, a shorter version such as "1.3" against 1.3.6, a null version
     * and a non-numeric part all return true.
     */
    protected boolean versionAtLeast(String version, Integer[] allowed) {
        if(version == null) return true;

        try {
            String [] current = version.split("\\.");
            for (int i = 0; i < current.length && i < allowed.length; i++) {
                int number = Integer.parseInt(current[i]);
                if (number > allowed[i]) return true;
                if (number < allowed[i]) return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return true;
    }


    /**
     * 连接默认的服务
     */
    public boolean openDefault() {
        // Like open, this resolves the intent to an explicit one before binding.
        String serviceName = "com.evlerio.remotecontroller.phone.aidl.IRCClientService.tvassistant";
        // Same binding steps as open, but with a fixed action name.
        callback.setDeviceManager(this);
        if (!bound) {
            Intent intent = new Intent(serviceName);
            Intent byEnd = IntentUtil.resolveExplicitIntent(context, intent);
            if (byEnd != null) {
                serviceBound = context.bindService(byEnd, serviceConnection, Context.BIND_AUTO_CREATE);
            } else {
                serviceBound = false;
            }
            if (!serviceBound) {
                Log.e("ADM", "bind IRCClientService failed.");
            }
        }
        return serviceBound;
    }
}
