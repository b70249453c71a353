/*
 * Keeps the list of bound devices (BinderRecord) in memory, saves it to a private JSON file, and
 * keeps it in step with a cloud service and a DeviceRelay. Records come from local discovery
 * through addNewBinder and updateBinder, and from the cloud through mergeBinders. Each change is
 * written back to the file, directly or on a background thread, and is passed to the relay.
 * Records of bind type 2 are backed by the cloud: their state string ("new", "modified" or
 * "removed") marks what still has to reach the server, while type 1 records stay local. Static
 * fields such as binderKey, bssid, isMac and cloudQuerying are shared with the helper tasks and
 * callbacks. refreshWifiInfo fills ssid, bssid and keyset, and addNewBinder copies them into each
 * new record.
 */
package com.evlerio.remotecontroller.phone.binder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;

import com.evlerio.quasanix.common.Logger;
import com.evlerio.quasanix.common.aidl.ParcelDeviceData;
import com.evlerio.network.NetworkUtils;
import com.evlerio.remotecontroller.phone.connection.DeviceRelay;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BinderManager {
    static String TAG = "BinderManager";
    static String BINDERS_FILE = "binders";
    private static int syncRetries = 3;
    private static volatile AtomicBoolean asyncLoad = new AtomicBoolean(false);
    /**
     * Picks the binding mode: when true, addNewBinder creates local type 1 records and
     * quickAliveCheck pings locally; when false, new records go to the cloud and alive checks
     * become cloud queries.
     */
    public static volatile AtomicBoolean isMac = new AtomicBoolean(false);
    /**
     * Set to true by queryCloudBinders before a request is sent; while it stays true, further
     * calls to queryCloudBinders are skipped.
     */
    public static volatile AtomicBoolean cloudQuerying = new AtomicBoolean(false);
    public static String binderKey = "";
    public static String bssid = "";
    /**
     * Set to "sdLoading" when a load or save thread is started, and to "sdLoaded" after the file
     * has been read or written.
     */
    static String loadState;
    /**
     * Guarded by its own monitor in most methods; several synchronized methods touch it while
     * holding only the manager's monitor.
     */
    ArrayList<BinderRecord> binders = new ArrayList();
    public DeviceRelay relay = null;
    Context context = null;
    BinderPinger pinger = null;
    CloudBinderClient client = null;
    private boolean receiverRegistered = false;
    String ssid = "";
    String keyset = "";
    Handler handler = new Handler();
    /**
     * Set by BinderSyncTask. Together with a matching key and matching credentials, it lets
     * setBinderKey skip a repeat sync.
     */
    boolean synced = false;
    private BroadcastReceiver wifiReceiver = new WifiStateReceiver(this);

    public BinderManager(Context context, DeviceRelay relay) {
        this.context = context;
        this.relay = relay;
        this.pinger = new BinderPinger(context, relay);
        this.client = new CloudBinderClient(context);
    }

    /**
     * Applies markBound with the same arguments to every record while holding the list lock.
     */
    void markRecordsBound(boolean bound, String binderKey) {
        synchronized (binders) {
            int binderCount = binders.size();
            for (int i = 0; i < binderCount; i++) {
                binders.get(i).markBound(bound, binderKey);
            }
        }
    }

    /**
     * Expects a response shaped like {"data":[{"tv_data":"<json>","cell_data":"..."}]}. Each entry
     * becomes a type 2 record stamped with the current time, and these records are then reconciled
     * with the stored list.
     */
    final synchronized void mergeBinders(String jsonString) {
        JSONObject json;
        try {
            ArrayList<BinderRecord> binders = new ArrayList();
            int binderCount = 0;
            json = new JSONObject(jsonString);
            JSONArray jsonData = new JSONArray();
            if (json != null) {
                jsonData = json.getJSONArray("data");
            }
            binderCount = jsonData.length();
            for (int i = 0; i < binderCount; i++) {
                json = (JSONObject) jsonData.get(i);
                BinderRecord binder = new BinderRecord();
                binder.updateFromJson(new JSONObject(json.getString("tv_data")));
                binder.applyExtraJson(json.getString("cell_data"));
                binder.setTimestamp(System.currentTimeMillis());
                binder.setBindType(2);
                binders.add(binder);
            }
            binderCount = binders.size();
            // The response is fully parsed before the list is locked, so a JSONException during
            // parsing leaves the stored list untouched.
            synchronized (this.binders) {
                // Cloud binders no longer reported by the server are dropped, unless still pending as new
                for (int j = this.binders.size() - 1; j >= 0; j--) {
                    if (this.binders.get(j).getBindType() == 2) {
                        // A record still in the "new" state counts as found at once, so it
                        // survives even when the server does not list it yet.
                        boolean found = "new".equals(this.binders.get(j).getState());
                        for (int k = 0; k < binderCount; k++) {
                            if (this.binders.get(j).getBinderMac().equalsIgnoreCase(((BinderRecord) binders.get(k)).getBinderMac()) || "new".equals(this.binders.get(j).getState())) {
                                found = true;
                                break;
                            }
                        }
                        if (!found) {
                            // The relay is told through updateDevice before the record leaves the
                            // list, and the file is rewritten after each removal.
                            this.relay.updateDevice(this.binders.get(j).toParcel());
                            this.binders.remove(j);
                            writeBinders();
                            Logger.verbose(TAG, "remove existing binder for merge");
                        }
                    }
                }
                for (int m = 0; m < binderCount; m++) {
                    // findByMac ignores records in the "removed" state, so a match found here is a
                    // live record.
                    BinderRecord exist = findByMac(((BinderRecord) binders.get(m)).getBinderMac());
                    if (exist != null) {
                        if ("removed".equals(exist.getState())) {
                            break;
                        }
                        // A server rid of "-1" is replaced by the rid already known locally. The
                        // local and connect flags are carried over so that merging does not reset
                        // the device's live status.
                        if ("-1".equals(((BinderRecord) binders.get(m)).getRid())) {
                            ((BinderRecord) binders.get(m)).setRid(exist.getRid());
                        }
                        ((BinderRecord) binders.get(m)).setLocalFlag(exist.isLocalBinder() ? 1 : 0);
                        ((BinderRecord) binders.get(m)).setConnectFlag(exist.getFlag());
                        // The old record is removed so that the merged copy replaces it instead of
                        // adding a duplicate.
                        this.binders.remove(exist);
                    }
                    this.binders.add(binders.get(m));
                    Logger.debug(TAG, "test binder added 3,size: " + this.binders.size());
                    this.relay.addDevice(((BinderRecord) binders.get(m)).toParcel());
                    // Every merged record is announced to the relay, pinged, and persisted.
                    this.pinger.pingBinder((BinderRecord) binders.get(m));
                    writeBinders();
                    Logger.verbose(TAG, "add or update binder for merge");
                }
                // When more than ten records are held after the merge, the relay gets a "merge"
                // message with code 16.
                if (this.binders.size() > 10) {
                    this.relay.forwardMessage(null, "merge", 16);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Matches the MAC without regard to case and returns the first record that is not "removed".
     * It returns null when the MAC is null or when nothing matches.
     */
    final synchronized BinderRecord findByMac(String binderMac) {
        BinderRecord binderRecord = null;
        synchronized (this) {
            if (binderMac != null) {
                int binderCount = this.binders.size();
                for (int i = 0; i < binderCount; i++) {
                    if (!"removed".equalsIgnoreCase(this.binders.get(i).getState()) && binderMac.equalsIgnoreCase(this.binders.get(i).getBinderMac())) {
                        binderRecord = this.binders.get(i);
                        break;
                    }
                }
            }
        }
        return binderRecord;
    }

    /**
     * Same match as findByMac, but records in the "removed" state are also returned.
     */
    final synchronized BinderRecord findByMacAny(String binderMac) {
        BinderRecord binderRecord = null;
        synchronized (this) {
            if (binderMac != null) {
                int binderCount = this.binders.size();
                for (int i = 0; i < binderCount; i++) {
                    if (binderMac.equalsIgnoreCase(this.binders.get(i).getBinderMac())) {
                        binderRecord = this.binders.get(i);
                        break;
                    }
                }
            }
        }
        return binderRecord;
    }

    final void queryCloudBinders() {
        if (cloudQuerying.get()) {
            Logger.info(TAG, "queryCloudBinders running, skip");
        } else {
            Logger.verbose(TAG, "enter queryCloudBinders");
            // The flag is raised before the request is sent; QueryBinderCallback handles the
            // result.
            cloudQuerying.set(true);
            QueryBinderCallback callback = new QueryBinderCallback(this);
            this.client.queryBinders(callback);
        }
    }

    final void startServiceDelayed() {
        // Runs ServiceStarter on the handler thread 3000 ms from now.
        this.handler.postDelayed(new ServiceStarter(this), 3000);
    }

    final void loadBinders() {
        // A null BSSID is reported to the relay as -1 and an empty one as -2. Loading from the
        // file goes ahead in both cases.
        bssid = NetworkUtils.getWifiBssid(this.context);
        if (bssid == null) {
            bssid = "";
            Logger.debug(TAG, "get bssid error, null");
            this.relay.forwardMessage(null, null, -1);
        } else if (bssid.isEmpty()) {
            Logger.debug(TAG, "get bssid error, empty");
            this.relay.forwardMessage(null, null, -2);
        }
        String fileName = BINDERS_FILE;
        File desFile = new File(this.context.getFilesDir().getAbsolutePath() + "/" + fileName);
        // When the file is missing or empty, the list, binderKey and isMac keep their current
        // values.
        if (desFile.exists() && desFile.length() != 0) {
            try {
                FileInputStream fis = this.context.openFileInput(fileName);
                // The whole file is read in one call, into a buffer sized to the file's length.
                int length = (int) desFile.length();
                byte[] arrayOfByte = new byte[length];
                fis.read(arrayOfByte);
                fis.close();
                JSONObject bindKeyJson = new JSONObject(new String(arrayOfByte));
                // The file holds {"isMac": bool, "binderKey": string, "jarray": [records]}, which
                // is the layout writeBinders produces.
                isMac.set(bindKeyJson.getBoolean("isMac"));
                binderKey = bindKeyJson.getString("binderKey");
                JSONArray jsonBinders = bindKeyJson.getJSONArray("jarray");
                int binderCount = jsonBinders.length();
                JSONObject jo = null;
                synchronized (this.binders) {
                    this.binders.clear();
                    for (int i = 0; i < binderCount; i++) {
                        jo = jsonBinders.getJSONObject(i);
                        BinderRecord tb = new BinderRecord(jo);
                        // A record is dropped when its MAC or IP is missing or empty, or when its
                        // state is "removed", so removed records do not come back after a reload.
                        if (!(tb.getBinderMac() == null || tb.getBinderMac().isEmpty() || tb.getIp() == null || tb.getIp().isEmpty() || tb.getState().equalsIgnoreCase("removed"))) {
                            this.binders.add(tb);
                            Logger.debug(TAG, "test binder added 4,size: " + this.binders.size());
                            Logger.verbose(TAG, "loadBinders done, add one binder");
                        }
                    }
                }
                Logger.verbose(TAG, "loadbindersSync done, old isMacKey? " + isMac + " : " + binderKey);
                loadState = "sdLoaded";
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (JSONException e2) {
                e2.printStackTrace();
            } catch (IOException e3) {
                e3.printStackTrace();
            }
        }
    }

    /**
     * Serialises a snapshot of the list under its lock. The file is written after the lock is
     * released, so slow I/O does not block other users of the list.
     */
    final void writeBinders() {
        Logger.verbose(TAG, "enter writeBinders");
        JSONArray jsonBinders = new JSONArray();
        synchronized (this.binders) {
            int binderCount = this.binders.size();
            for (int i = 0; i < binderCount; i++) {
                JSONObject jo = this.binders.get(i).toJson();
                // A record whose toJson returns null is left out of the file.
                if (jo != null) {
                    jsonBinders.put(jo);
                }
            }
        }
        JSONObject bindKeyJson = new JSONObject();
        try {
            bindKeyJson.put("isMac", isMac.get());
            bindKeyJson.put("binderKey", binderKey);
            bindKeyJson.put("jarray", jsonBinders);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            // Mode 0 is Context.MODE_PRIVATE, so each call replaces the whole file.
            FileOutputStream fos = this.context.openFileOutput(BINDERS_FILE, 0);
            fos.write(bindKeyJson.toString().getBytes());
            fos.close();
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        loadState = "sdLoaded";
        Logger.verbose(TAG, "writeBinders done");
    }

    private void startLoadThread() {
        // The state is marked before the thread starts, so readers see "sdLoading" while the load
        // is still running.
        loadState = "sdLoading";
        new LoadBindersThread(this).start();
    }

    final void startSaveThread() {
        loadState = "sdLoading";
        new SaveBindersThread(this).start();
    }

    final void refreshWifiInfo() {
        // If a system service is missing, or any step throws, ssid, bssid and keyset are all
        // cleared. If Wi-Fi is not enabled or not connected, they keep their old values.
        WifiManager wifiManager = (WifiManager) this.context.getSystemService("wifi");
        if (wifiManager == null) {
            Logger.error(TAG, "wifi manager is not ready, reinit service");
            this.ssid = "";
            bssid = "";
            this.keyset = "";
            return;
        }
        try {
            // 3 is WifiManager.WIFI_STATE_ENABLED, and network type 1 below is
            // ConnectivityManager.TYPE_WIFI.
            if (3 == wifiManager.getWifiState()) {
                Logger.info(TAG, "wifi enabled");
                ConnectivityManager conManager = (ConnectivityManager) this.context.getSystemService("connectivity");
                if (conManager == null) {
                    Logger.error(TAG, "connectivity manager is not ready, reinit service");
                    this.ssid = "";
                    bssid = "";
                    this.keyset = "";
                } else {
                    NetworkInfo netInfo = conManager.getNetworkInfo(1);
                    if (netInfo != null && netInfo.isConnected()) {
                        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                        this.ssid = wifiInfo.getSSID();
                        // The SSID is stripped of the quotes that the platform wraps around it.
                        this.ssid = this.ssid.replace("\"", "");
                        if (this.ssid.isEmpty()) {
                            Logger.error(TAG, "empty ssid2");
                            // An empty SSID is reported to the relay with code -3 and a null BSSID
                            // with code -1. Both cases go on with empty values.
                            this.relay.forwardMessage(null, null, -3);
                        }
                        List<WifiConfiguration> wifiConfiguration = wifiManager.getConfiguredNetworks();
                        bssid = wifiInfo.getBSSID();
                        if (bssid == null) {
                            bssid = "";
                            this.relay.forwardMessage(null, null, -1);
                        }
                        for (WifiConfiguration wfc : wifiConfiguration) {
                            // Saved networks may store the SSID with or without quotes, so both
                            // forms are compared. keyset takes the allowed key management bit set
                            // of the last match, and keeps its previous value when no network
                            // matches.
                            if (("\"" + this.ssid + "\"").equals(wfc.SSID) || this.ssid.equals(wfc.SSID)) {
                                this.keyset = wfc.allowedKeyManagement.toString();
                            }
                        }
                        Logger.info(TAG, "in CheckSSID: " + this.ssid);
                        Logger.info(TAG, "BSSID: " + bssid);
                        Logger.info(TAG, "keyset: " + this.keyset);
                    }
                }
            }
        } catch (Exception e) {
            this.ssid = "";
            bssid = "";
            this.keyset = "";
            e.printStackTrace();
        }
    }

    final void registerWifiReceiver() {
        // Listens for the platform's network state change broadcast; receiverRegistered lets
        // release unregister the receiver only once.
        IntentFilter filter = new IntentFilter("android.net.wifi.STATE_CHANGE");
        this.context.registerReceiver(this.wifiReceiver, filter);
        Logger.verbose(TAG, "Register wifi BCR success");
        this.receiverRegistered = true;
    }

    final void postClearBinders() {
        // ClearBindersTask runs on the handler's thread, not on the caller's.
        this.handler.post(new ClearBindersTask(this));
    }

    /**
     * Empties the list at once, then reloads it from the file on a background thread.
     */
    public synchronized void reset() {
        synchronized (this.binders) {
            this.binders.clear();
        }
        startLoadThread();
    }

    public void updateAlias(String mac, String alias) {
        BinderRecord br = findByMac(mac);
        if (br != null) {
            br.setAlias(alias);
            br.setAliasDone(true);
            // For records whose milink version is above the given number, the alias also replaces
            // the record's name.
            if (Integer.valueOf(br.getMilinkVersion()).intValue() > 16777496) {
                br.setName(alias);
            }
            startSaveThread();
            this.handler.post(new ConnectedNotifier(this, br));
            // Cloud-backed records send the new alias to the server; the true argument sets this
            // call apart from the ordinary add and update calls.
            if (br.getBindType() == 2) {
                AliasSyncCallback callback = new AliasSyncCallback(this);
                this.client.addBinder(br, callback, true);
            }
        }
    }

    /**
     * Adds a ParcelDeviceData for each record that is not "removed", taken while the list is
     * locked.
     */
    public void fillDeviceList(List<ParcelDeviceData> list) {
        synchronized (this.binders) {
            int binderCount = this.binders.size();
            Logger.info(TAG, "test binder added 11,size: " + binderCount);
            if (binderCount > 0) {
                for (int i = 0; i < binderCount; i++) {
                    BinderRecord tb = (BinderRecord) this.binders.get(i);
                    if (!tb.getState().equalsIgnoreCase("removed")) {
                        Logger.info(TAG, "binder ip: " + tb.getIp() + " isLocal: " + tb.isLocalBinder() + " rid:" + tb.getRid() + " milinkVer: " + tb.getMilinkVersion());
                        list.add(new ParcelDeviceData(tb.toParcel()));
                    }
                }
            }
        }
    }

    public synchronized void setBinderKey(boolean mode, String newKey, String clientId, String seckey) {
        Logger.info(TAG, "enter setbinderkey");
        // A new sync is skipped only when one has already run with the same key (compared without
        // regard to case) and credentials that the client reports as matching. Otherwise
        // BinderSyncTask runs on a new thread.
        if (this.synced && binderKey != null && binderKey.equalsIgnoreCase(newKey) && this.client.matchesCredentials(clientId, seckey)) {
            Logger.verbose(TAG, "duplicate setBinderKey, skip");
        } else {
            new Thread(new BinderSyncTask(this, mode, newKey, clientId, seckey)).start();
        }
    }

    public synchronized boolean hasBinder(ParcelDeviceData device) {
        // The device's secret field carries the binder MAC used for matching.
        return findByMac(device.secret) != null;
    }

    public synchronized boolean hasBinder(String binderMac) {
        return findByMac(binderMac) != null;
    }

    public synchronized void quickAliveCheck() {
        // In MAC mode, each record not in the "removed" state gets a quick local check; otherwise
        // the list is refreshed from the cloud.
        if (isMac.get()) {
            int binderCount = this.binders.size();
            Logger.info(TAG, "enter quick alive check, size: " + binderCount);
            if (this.pinger != null && binderCount > 0) {
                for (int i = 0; i < binderCount; i++) {
                    BinderRecord tb = (BinderRecord) this.binders.get(i);
                    if (!tb.getState().equalsIgnoreCase("removed")) {
                        this.pinger.quickCheck(tb);
                    }
                }
            }
        } else {
            queryCloudBinders();
        }
    }

    public synchronized void updateBinder(ParcelDeviceData device) {
        if (device != null) {
            try {
                Logger.info(TAG, "updateBinder extra: " + device.extra);
                Logger.debug(TAG, "test binder added 7,size: " + this.binders.size());
                BinderRecord exist = findByMac(device.secret);
                Logger.info(TAG, "b's rid: " + exist.getRid() + " nb's rid: " + device.status);
                if (exist != null) {
                    // The incoming device is filled with the stored bind type, and with the alias
                    // when one has been set, or else its own deviceId.
                    device.mode = exist.getBindType();
                    if (exist.isAliasDone()) {
                        device.pin = exist.getAlias();
                    } else {
                        device.pin = device.deviceId;
                    }
                    // When every field matches the stored record, that record is only marked local
                    // and connected; nothing is saved and nothing is sent to the cloud.
                    if (exist.getIp().equals(device.address) && exist.getBinderName().equalsIgnoreCase(device.deviceId) && exist.getSsid().equals(this.ssid) && exist.getWifiKey().equalsIgnoreCase(this.keyset) && exist.getRid().equalsIgnoreCase(device.status) && exist.getTvApMac().equalsIgnoreCase(device.deviceInfo) && exist.getOperator() == device.channel && exist.getWol() == device.slot && exist.getMiVersion().equalsIgnoreCase(device.publicKey) && exist.getActiveMac().equalsIgnoreCase(device.signature) && exist.getMilinkVersion().equalsIgnoreCase(device.appKey) && exist.getVc() == device.flagBits) {
                        exist.setLocalFlag(1);
                        exist.setConnectFlag(1);
                    } else {
                        BinderRecord updateRecord = new BinderRecord(device);
                        updateRecord.setBindType(exist.getBindType());
                        updateRecord.setAliasDone(exist.isAliasDone());
                        updateRecord.setLocalFlag(1);
                        updateRecord.setConnectFlag(1);
                        // A replacement record keeps the "new" state if the old one had it, and is
                        // otherwise "modified".
                        if (exist.getState().equalsIgnoreCase("new")) {
                            updateRecord.setState("new");
                        } else {
                            updateRecord.setState("modified");
                        }
                        // For example, when the stored rid is "-1" and the device now reports a
                        // real rid, the record becomes a "new" type 2 record and is sent to the
                        // cloud below.
                        if (exist.getRid().equalsIgnoreCase("-1") && !updateRecord.getRid().equalsIgnoreCase("-1")) {
                            updateRecord.setState("new");
                            updateRecord.setBindType(2);
                        }
                        // A device rid of "-1" never overwrites a known rid.
                        if (updateRecord.getRid().equalsIgnoreCase("-1")) {
                            updateRecord.setRid(exist.getRid());
                        }
                        synchronized (this.binders) {
                            this.binders.remove(exist);
                            this.binders.add(updateRecord);
                        }
                        Logger.debug(TAG, "test binder added 6,size: " + this.binders.size());
                        startSaveThread();
                        if (updateRecord.getBindType() == 2) {
                            AddBinderCallback callback = new AddBinderCallback(this, updateRecord);
                            this.client.addBinder(updateRecord, callback, false);
                        }
                    }
                }
            } catch (Exception e) {
                Logger.debug(TAG, e.toString());
            }
        }
    }

    public synchronized void removeBinder(String mac) {
        Logger.verbose(TAG, "enter removeBinder");
        BinderRecord found = findByMac(mac);
        if (found != null) {
            // The disconnect notice is posted before the record is handled by type.
            this.handler.post(new DisconnectedNotifier(this, found));
            // A cloud record stays in the list, marked "removed" and saved, while the server
            // unbind is sent. A local record is dropped at once.
            if (found.getBindType() == 2) {
                found.setState("removed");
                startSaveThread();
                RemoveBinderCallback callback = new RemoveBinderCallback(this, mac);
                this.client.unbindBinder(found, callback);
            } else {
                this.binders.remove(found);
                startSaveThread();
                Logger.info(TAG, "normal binder is removed: " + mac);
            }
        }
    }

    public String getSsid() {
        return this.ssid;
    }

    public synchronized void addNewBinder(ParcelDeviceData dd) {
        Logger.verbose(TAG, "enter addNew: ip: " + dd.address + " cp: " + dd.channel);
        // The device's alias, uuid and location fields carry the current SSID, BSSID and keyset
        // into the new record.
        dd.alias = getSsid();
        dd.uuid = getBssid();
        dd.location = getKeyset();
        BinderRecord nb = new BinderRecord(dd);
        String extRid = nb.getRid();
        if (isMac.get()) {
            nb.setBindType(1);
            nb.setState("normal");
        } else {
            nb.setBindType(2);
            nb.setState("new");
        }
        // A rid of "-1", or of any length other than 32, forces a local record. For example, with
        // isMac false and a rid of "abc", the record becomes type 1 "normal" and no cloud call is
        // made.
        if (extRid.equalsIgnoreCase("-1") || extRid.length() != 32) {
            nb.setBindType(1);
            nb.setState("normal");
        }
        synchronized (this.binders) {
            this.binders.add(nb);
        }
        Logger.debug(TAG, "test binder added 2,size: " + this.binders.size());
        startSaveThread();
        // Only records left in the "new" state are sent to the cloud.
        if (nb.getState().equalsIgnoreCase("new")) {
            AddBinderCallback callback = new AddBinderCallback(this, nb);
            this.client.addBinder(nb, callback, false);
        }
        Logger.verbose(TAG, "addNew done");
    }

    public String getBssid() {
        Logger.verbose(TAG, "current bssid: " + bssid);
        return bssid;
    }

    public String getKeyset() {
        Logger.verbose(TAG, "current keyset: " + this.keyset);
        return this.keyset;
    }

    /**
     * Empties the list and unregisters the Wi-Fi receiver if it was registered.
     */
    public void release() {
        synchronized (this.binders) {
            this.binders.clear();
        }
        if (this.receiverRegistered) {
            this.context.unregisterReceiver(this.wifiReceiver);
            this.receiverRegistered = false;
        }
    }
}
