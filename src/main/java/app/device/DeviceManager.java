/*
 * Keeps the list of bound devices, stores it as JSON in shared preferences, and tracks the SSID,
 * BSSID and key management of the connected Wi-Fi network. init must run first: it stores the
 * context and callback, registers the Wi-Fi receiver, and loads the stored list on a pool thread,
 * which then posts a DeviceListEvent. Adding, updating and removing devices, and setting connect
 * time or Bluetooth MAC, edit the list under the instance lock. Most of these also re-sort the
 * list, save it and post add, update or remove events on the EventBus. The Wi-Fi fields are
 * written by the broadcast receiver and read through the getters.
 */
package app.device;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Parcelable;
import android.text.TextUtils;

import com.evlerio.quasanix.common.aidl.ParcelDeviceData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.evlerio.quasanix.common.Logger;
import app.remote2.DeviceManager.ServiceCallback;
import app.util2.ThreadPools;

public class DeviceManager {

  private static String TAG = "BinderManager";

  /**
   * Created eagerly; it has no context until init supplies one.
   */
  private static DeviceManager INSTANCE = new DeviceManager();

  /**
   * Set by init; preference access and receiver registration both need it.
   */
  private Context context = null;

  /**
   * Null until first loaded or ensured. It is re-sorted with Collections.sort after loads, adds,
   * updates, removals and connect-time changes.
   */
  private List<BinderDevice> devices;

  /**
   * True while wifiReceiver is registered. It prevents a second registration and lets clearDevices
   * unregister just once.
   */
  private boolean registered;

  /**
   * Connected network name with its quotes stripped. It is null before the first broadcast and
   * empty after a disconnect.
   */
  private String currentSsid;

  /**
   * BSSID of the connected network; empty once cleared or when a null BSSID was reported to a
   * listener.
   */
  private String currentBssid;

  /**
   * String form of the allowedKeyManagement bit set of the configured network whose SSID matches
   * the connected one.
   */
  private String currentKeyset;

  /**
   * Callback from init. It receives device updates, and null data with a negative code when the
   * SSID is empty or the BSSID is missing.
   */
  private ServiceCallback listener;

  /**
   * Created when the class is initialised, so it binds to that thread's Looper; onDeviceConnected
   * posts listener notifications through it.
   */
  private Handler handler = new Handler();

  private DeviceManager() {

  }

  /**
   * Empty strings mark "no network"; getCurrentSsid turns an empty SSID into the fallback "wifi".
   */
  private void clearWifiInfo() {
    this.currentSsid = "";
    this.currentBssid = "";
    this.currentKeyset = "";
  }

  /**
   * Replaces the list wholesale. On a JSONException the list becomes empty rather than keeping
   * earlier entries.
   */
  private void parseDevices(String localDevicesStr) {
    try {
      JSONObject object = new JSONObject(localDevicesStr);
      JSONArray array = object.optJSONArray("devices");
      devices = new ArrayList<>();
      for (int i = 0; i < array.length(); ++i) {
        BinderDevice device = BinderDevice.fromJson(array.optJSONObject(i));
        devices.add(device);
      }
      // Sorting after the parse gives the list BinderDevice's ordering whatever order the stored
      // JSON had.
      Collections.sort(devices);
      Logger.debug(TAG, "parse   mLocalDevices:" + devices);
    } catch (JSONException e) {
      e.printStackTrace();
      Logger.error(TAG, "parse   err:" + e.getMessage());
      devices = new ArrayList<>();
    }

  }

  // Keeps the SSID, BSSID and key management of the connected Wi-Fi network up to date.
  private BroadcastReceiver wifiReceiver = new BroadcastReceiver() {

    @Override
    public void onReceive(Context context, Intent intent) {
      Logger.debug(TAG, "wifi receive BC.");
      WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
      // Without the Wi-Fi service, all three fields are reset, just as on a disconnect.
      if (null == wifiManager) {
        Logger.warn(TAG, "wifi manager is not ready, reinit service");
        currentSsid = "";
        currentBssid = "";
        currentKeyset = "";
        return;
      }
      int wifiState = wifiManager.getWifiState();
      // With Wi-Fi on, only network-state broadcasts are examined; with Wi-Fi off, any broadcast
      // clears the fields.
      if (WifiManager.WIFI_STATE_ENABLED == wifiState) {
        Logger.info(TAG, "wifi enabled");
        if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent.getAction())) {
          Parcelable parcelableExtra = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
          if (null != parcelableExtra) {
            NetworkInfo networkInfo = (NetworkInfo) parcelableExtra;
            NetworkInfo.State state = networkInfo.getState();
            if (state == NetworkInfo.State.CONNECTED) {
              Logger.info(TAG, "wifi network connected, reinit service");
              WifiInfo wifiInfo = wifiManager.getConnectionInfo();
              currentSsid = wifiInfo.getSSID();
              // getSSID returns the name wrapped in double quotes; the stored value drops them, so
              // a quoted Home becomes Home.
              currentSsid = currentSsid.replace("\"", "");
              // An empty name after stripping is reported with code -3, but only when a listener
              // is set.
              if (currentSsid.isEmpty() && null != listener) {
                Logger.warn(TAG, "wifi empty ssid");
                listener.notifyDeviceInfo(null, null, -3);
              }
              List<WifiConfiguration> ssidList = wifiManager.getConfiguredNetworks();
              currentBssid = wifiInfo.getBSSID();
              // A null BSSID becomes empty and is reported with code -1 only when a listener
              // exists; without one it stays null.
              if (null == currentBssid && null != listener) {
                currentBssid = "";
                listener.notifyDeviceInfo(null, null, -1);
              }
              // The raw SSID, quotes kept, is compared here against the quoted form stored in
              // WifiConfiguration.SSID.
              String ssid = wifiInfo.getSSID();
              if (ssidList != null) {
                for (WifiConfiguration config : ssidList) {
                  // If several configurations match, the last one's key management wins. If none
                  // match, the previous keyset is kept.
                  if (config != null && ssid != null && ssid.equals(config.SSID)) {
                    currentKeyset = config.allowedKeyManagement.toString();
                  }
                }
              }
            } else if (state == NetworkInfo.State.DISCONNECTED) {
              Logger.info(TAG, "wifi disconnected, offline all binders");
              clearWifiInfo();
            }
          }
        }

      } else {
        Logger.info(TAG, "wifi disabled, offline all binders");
        clearWifiInfo();
      }
    }
  };

  /**
   * A second call does not register the receiver again.
   */
  private void registerWifiReceiver() {
    if (registered) {
      return;
    }
    IntentFilter intentFilter = new IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION);
    context.registerReceiver(wifiReceiver, intentFilter);
    registered = true;
    Logger.debug(TAG, "registerWifiEvent Register wifi BCR success");

  }

  /**
   * Nothing is written when the list is null or serialising fails, so the stored copy stays as it
   * was.
   */
  private synchronized void saveDevicesToLocal() {
    Logger.debug(TAG, "saveDeviceToLocal ");
    SharedPreferences preferences = getLocalPreferences();
    if (null == preferences) {
      return;
    }
    String localJson = devicesToJson();
    Logger.debug(TAG, "saveDeviceToLocal json:" + localJson);
    if (TextUtils.isEmpty(localJson)) {
      return;
    }
    // apply updates the preferences in memory at once and writes them to disk in the background.
    preferences.edit().putString("all_device", localJson).apply();
  }

  /**
   * Copies the current list as ParcelDeviceData. If the list is still null, the event carries an
   * empty list.
   */
  private void postDevicesEvent() {
    DeviceListEvent listEvent = new DeviceListEvent();
    listEvent.devices = new ArrayList<>();
    queryDevices(listEvent.devices);
    EventBus.getDefault().post(listEvent);
  }


  /**
   * Builds an object with a "devices" array holding each device's toJson, the shape parseDevices
   * reads. Returns null when there is no list or a JSONException occurs.
   */
  private synchronized String devicesToJson() {
    Logger.debug(TAG, "devices2Json  localDevices:");

    if (null == devices) {
      return null;
    }

    JSONObject devicesObj = new JSONObject();
    JSONArray array = new JSONArray();
    try {
      devicesObj.put("devices", array);

      for (BinderDevice device : devices) {
        array.put(device.toJson());
        Logger.debug(TAG, "devices2Json ");
      }
      return devicesObj.toString();
    } catch (JSONException e) {
      e.printStackTrace();
    }

    return null;
  }

  /**
   * Debug logging only; every caller holds the instance lock while this iterates.
   */
  private void dumpDevices() {
    if (null == devices) {
      return;
    }
    for (BinderDevice device : devices) {
      Logger.debug(TAG, " dump " + device.getBinderName() + "  al:" + device.getAlias() + " wifi:" +
          device.getSsid() + "  time:" + device.getConnectTime());
    }
  }


  /**
   * Linear search by exact binder MAC. Returns null for an empty key or before the list exists.
   * Java monitors are reentrant, so callers that already hold the lock can call this.
   */
  private BinderDevice findDevice(String binderMac) {
    Logger.debug(TAG, "findDevice mac:" + binderMac);

    if (TextUtils.isEmpty(binderMac) || null == devices) {
      return null;
    }
    synchronized (this) {
      for (BinderDevice device : devices) {
        Logger.debug(TAG, "findDevice  device:" + device);
        if (binderMac.equals(device.getBinderMac())) {
          Logger.debug(TAG, "findDevice  found ");
          return device;
        }
      }
    }
    return null;
  }

  public static DeviceManager getInstance() {

    return INSTANCE;
  }

  /**
   * Private-mode preferences file holding the list under key all_device; it needs the context set
   * by init.
   */
  private SharedPreferences getLocalPreferences() {
    return context
        .getSharedPreferences("local_devices", Context.MODE_PRIVATE);
  }

  /**
   * Runs on a pool thread from init. Holding the lock across the read and the post keeps the
   * posted list matching what was read.
   */
  private void loadDevicesFromLocal() {
    synchronized (this) {
      readStoredDevices();
      postDevicesEvent();
    }
  }

  /**
   * Reads the stored devices into the list; with none stored, an empty list is made unless one
   * exists. Nothing is read while there are no preferences.
   */
  private synchronized void readStoredDevices() {
    SharedPreferences preferences = getLocalPreferences();
    if (preferences != null) {
      String devicesJson = preferences.getString("all_device", null);
      Logger.debug(TAG, "loadDeviceFromLocal   devicesJson:" + devicesJson);
      if (!TextUtils.isEmpty(devicesJson)) {
        parseDevices(devicesJson);
      } else if (null == devices) {
        devices = new ArrayList<>();
      }
    }
  }


  /**
   * The device is converted when the handler runs this, so the data reflects its state at that
   * moment.
   */
  private void notifyListener(final BinderDevice device) {
    if (null != listener) {
      listener.notifyDeviceUpdated(device.toParcelDeviceData());
    }
  }

  private void loadDevicesAsync() {
    ThreadPools.execute(this::loadDevicesFromLocal);
  }

  /**
   * Loads the stored devices now if the list has not been created yet.
   */
  private synchronized void ensureDevicesLoaded() {
    if (null != devices) {
      return;
    }
    readStoredDevices();
    if (null == devices) {
      devices = new ArrayList<>();
    }
  }

  /**
   * Appends to the caller's list. A null argument gets a local list that the caller never sees.
   * Nothing is added while the list is null.
   */
  public synchronized void queryDevices(List<ParcelDeviceData> devices) {
    Logger.debug(TAG, "queryDevices");

    if (null == this.devices) {
      Logger.debug(TAG, "queryDevices localdevice is empty");
      return;
    }
    if (null == devices) {
      devices = new ArrayList<ParcelDeviceData>();
    }
    for (BinderDevice device : this.devices) {
      Logger.debug(TAG, "queryDevices item:" + device);
      devices.add(device.toParcelDeviceData());
    }
  }

  /**
   * The key is matched against the binder MAC; an unknown key returns without saving or posting.
   */
  public void removeDevice(String deviceName) {
    Logger.debug(TAG, " removeDevice start");

    if (TextUtils.isEmpty(deviceName)) {
      return;
    }
    synchronized (this) {
      BinderDevice delItem = findDevice(deviceName);
      Logger.debug(TAG, "removeDevice device:" + delItem);
      if (null == delItem) {
        return;
      }
      devices.remove(delItem);
      Collections.sort(devices);
      saveDevicesToLocal();
      // The event carries the removed device's data, converted after it left the list.
      DeviceRemovedEvent removedEvent = new DeviceRemovedEvent(delItem.toParcelDeviceData());
      EventBus.getDefault().post(removedEvent);
    }
  }


  /**
   * A MAC not in the list is ignored. For a known one, the name becomes the alias, and the same
   * name is posted in a sticky Wi-Fi-on event.
   */
  public void onDeviceConnected(String binderMac, String binderName) {
    BinderDevice existed = findDevice(binderMac);
    if (existed != null) {
      synchronized (this) {
        existed.setAlias(binderName);
        existed.setAliasDone(true);
        // The version is compared as an integer; at or below the fixed threshold, the binder name
        // is left unchanged.
        if (Integer.valueOf(existed.getMilinkVer()) > 0x01000118) {
          existed.setBinderName(binderName);
        }
        DeviceUpdatedEvent event = new DeviceUpdatedEvent(existed.toParcelDeviceData());
        EventBus.getDefault().post(event);
        // updateDevice keeps the existing connect time, replaces the entry with a new
        // BinderDevice, saves, and posts a second DeviceUpdatedEvent.
        updateDevice(existed.toParcelDeviceData());
        WifiStateEvent stateEvent = new WifiStateEvent(true, binderName);
        // Sticky, so subscribers that register later still receive the latest Wi-Fi state.
        EventBus.getDefault().postSticky(stateEvent);
      }
      // The listener is notified on the handler's thread, outside the lock.
      handler.post(() -> notifyListener(existed));
      synchronized (this) {
        dumpDevices();
      }
    }
  }

  /**
   * Upserts by MAC. An existing entry is replaced by a new BinderDevice carrying the old connect
   * time; a new device gets the current time. The caller's object also receives that value as
   * lastConnectTimestamp; for example, an old connect time of 1000 goes to both.
   */
  public synchronized void updateDevice(ParcelDeviceData device) {
    Logger.debug(TAG, "updateDevice device:" + device);
    if (null == device) {
      return;
    }
    // Makes sure the list exists, reading the stored devices on this thread if the async load from
    // init has not yet created it.
    ensureDevicesLoaded();

    BinderDevice existed = findDevice(device.mac);
    BinderDevice newItem = new BinderDevice(device);
    if (existed != null) {
      device.lastConnectTimestamp = existed.getConnectTime();
      newItem.setConnectTime(existed.getConnectTime());
      devices.remove(existed);
      devices.add(newItem);
    } else {
      long nowTime = System.currentTimeMillis();
      newItem.setConnectTime(nowTime);
      device.lastConnectTimestamp = nowTime;
      devices.add(newItem);
    }
    Collections.sort(devices);
    saveDevicesToLocal();
    dumpDevices();
    DeviceUpdatedEvent deviceUpdatedEvent = new DeviceUpdatedEvent(newItem.toParcelDeviceData());
    EventBus.getDefault().post(deviceUpdatedEvent);
  }

  /**
   * The Bluetooth MAC is set only once. A device that already has one keeps it, and nothing is
   * saved or posted.
   */
  public synchronized void updateDeviceBtMac(String deviceId, String btMac) {
    Logger.info(TAG, "updateDevicebtmac deviceId:" + deviceId + " mac:" + btMac);
    BinderDevice item = findDevice(deviceId);
    if (item != null) {
      if (TextUtils.isEmpty(item.getBtMac())) {
        item.setBtMac(btMac);
        saveDevicesToLocal();
        DeviceUpdatedEvent event = new DeviceUpdatedEvent(item.toParcelDeviceData());
        EventBus.getDefault().post(event);

      }
    }

  }

  /**
   * Stamps the current time and re-sorts, which can change the device isFirstDevice reports. No
   * event is posted.
   */
  public void updateDeviceConnectTime(String binderMac) {
    Logger.info(TAG, " updateDeviceConnectInfo str " + binderMac);

    if (TextUtils.isEmpty(binderMac)) {
      return;
    }
    synchronized (this) {
      long now = System.currentTimeMillis();
      BinderDevice device = findDevice(binderMac);

      if (null == device) {
        return;
      }
      device.setConnectTime(now);
      Collections.sort(devices);
      saveDevicesToLocal();

    }
  }


  /**
   * Changes online state in memory only, with no save and no event. The key is matched against the
   * binder MAC.
   */
  public void setDeviceWifi(boolean connected, String deviceAlias) {
    if (TextUtils.isEmpty(deviceAlias)) {
      return;
    }
    BinderDevice wifiDevice = findDevice(deviceAlias);
    if (null != wifiDevice) {
      wifiDevice.setOnline(connected);
    }
  }

  /**
   * Same upsert as updateDevice, but it posts DeviceAddedEvent with the caller's own object, whose
   * lastConnectTimestamp has just been filled in.
   */
  public void addDevice(ParcelDeviceData device) {
    if (null == device) {
      return;
    }

    // Called before taking the lock; ensureDevicesLoaded is itself synchronized.
    ensureDevicesLoaded();
    Logger.debug(TAG, " addNewDevice device:" + device);
    synchronized (this) {

      BinderDevice existed = findDevice(device.mac);
      BinderDevice newItem = new BinderDevice(device);
      if (existed != null) {
        newItem.setConnectTime(existed.getConnectTime());
        device.lastConnectTimestamp = existed.getConnectTime();
        devices.remove(existed);
        devices.add(newItem);
      } else {
        long nowTime = System.currentTimeMillis();
        newItem.setConnectTime(nowTime);
        device.lastConnectTimestamp = newItem.getConnectTime();
        devices.add(newItem);
      }

      Collections.sort(devices);

      saveDevicesToLocal();
      dumpDevices();
      DeviceAddedEvent addedEvent = new DeviceAddedEvent(device);
      EventBus.getDefault().post(addedEvent);
    }
  }

  /**
   * Empties the list in memory only, leaving the saved copy. It also unregisters the receiver so a
   * later init can register it again.
   */
  public void clearDevices() {
    synchronized (this) {
      if (null != devices) {
        devices.clear();
      }
    }
    if (registered) {
      context.unregisterReceiver(wifiReceiver);
      registered = false;
    }
  }

  public boolean hasDevice(String bindMac) {
    return findDevice(bindMac) != null;
  }

  public String getCurrentBssid() {
    Logger.debug(TAG, " getCurrentBSSID current bssid: " + currentBssid);
    return currentBssid;
  }

  public String getCurrentKeyset() {
    Logger.debug(TAG, "getCurrentKeyset current keyset: " + currentKeyset);
    return currentKeyset;
  }

  public String getCurrentSsid() {
    // A null or empty SSID is reported as the literal fallback "wifi".
    return TextUtils.isEmpty(currentSsid) ? "wifi" : currentSsid;
  }


  /**
   * The context must be set before the receiver is registered and before the async load reads
   * preferences.
   */
  public void init(Context context, ServiceCallback listener) {
    this.context = context;
    this.listener = listener;
    registerWifiReceiver();
    loadDevicesAsync();
  }

  /**
   * True only when the MAC matches the first entry after sorting; false for an empty key or an
   * empty or null list. For example, if sorting puts B before A, B's MAC returns true and A's
   * returns false.
   */
  public synchronized boolean isFirstDevice(String binderMac) {

    Logger.info(TAG, "isFirstDevice mac " + binderMac);

    if (TextUtils.isEmpty(binderMac) || null == devices || devices.size() == 0) {
      return false;
    }
    Collections.sort(devices);
    dumpDevices();
    BinderDevice firstDevice = devices.get(0);
    Logger.debug(TAG, "isFirstDevice firstDevice:" + firstDevice);
    if (binderMac.equals(firstDevice.getBinderMac())) {
      return true;
    }

    return false;

  }
}
