/*
 * Finds devices on the local subnet by fetching a device list over HTTPS, then visits them one at
 * a time through an SdpClientThread. The services each device reports become web-service added and
 * removed messages. askForDevice starts a background thread that resets state, signs a request
 * built from the MAC address, fetches JSON and calls processResult. parseDevices fills
 * foundDevices with host:port strings, and connectLatestDevice connects to the last one.
 * onServicesReceived merges each device's service list through compareDevices, and connectNextOne
 * drops the visited device and connects to the next until none remain. The working flag blocks a
 * second search while one runs and is cleared on failure or when the list empties.
 */
package com.evlerio.mdnssd.listener;

import android.content.Context;

import com.evlerio.quasanix.common.Logger;
import com.evlerio.quasanix.common.aidl.ParcelService;
import com.evlerio.dknet.DKHttpsConstants;
import com.evlerio.dknet.DKHttpsConstants.DKHTTPSResult;
import com.evlerio.dknet.HttpJsonUtil;
import com.evlerio.dknet.LocalNetworkInfo;
import sdp.client.SdpClientThread;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SDPFindDevice {
    /**
     * Adds no members to ParcelService.
     */
    public static class WOLDevice extends ParcelService {
    }

    private static String TAG = "SDPFindDevice";
    /**
     * Holds host:port strings in the order they were found. The last element is the device being
     * visited.
     */
    private static List<String> foundDevices = new ArrayList<String>();
    /**
     * Keyed by MAC plus service type. Holds the services already announced, so later replies can
     * be compared against them.
     */
    private static Map<String, ParcelService> knownServices = new HashMap<String, ParcelService>();
    /**
     * Holds the services parsed from the latest reply and is cleared after each comparison.
     */
    private static Map<String, ParcelService> pendingServices = new HashMap<String, ParcelService>();
    /**
     * Suffix counter for findUniqueName. Callers set it just before a call, and findUniqueName
     * resets it to 1 when it returns.
     */
    private static int nameCounter = 1;
    private static SdpClientThread client = null;
    /**
     * True from the moment askForDevice starts its thread until the search ends or fails.
     */
    private static volatile AtomicBoolean working = new AtomicBoolean(false);

    private static String localIp = null;
    /**
     * Holds the first two octets of the local IPv4 address plus the remainder, from a split
     * limited to three parts.
     */
    private static String[] localIpParts = null;
    private static String macAddress = null;

    /**
     * Refreshes the local IP, its split parts and the MAC address. With no IP, localIpParts
     * becomes null and isSameSubnet then rejects every address.
     */
    private static void loadLocalInfo(Context context) {
        localIp = LocalNetworkInfo.getLocalIpAddress(context);
        if (localIp != null)
            localIpParts = localIp.split("\\.", 3);
        else {
            localIpParts = null;
            Logger.error(TAG, "there is no local ip");
        }
        macAddress = LocalNetworkInfo.getMacAddress(context);
    }

    public synchronized static void askForDevice(final Context context) {
        Logger.debug(TAG, "enter askForDevice");
        // A search that is already running makes this call do nothing.
        if (working.get()) {
            return;
        } else {
            working.set(false);
        }

        if (!LocalNetworkInfo.isNetworkConnected(context)) {
            return;
        }
        // Network work runs off the calling thread, and every early return inside it clears
        // working.
        Thread thread = new Thread() {
            @Override
            public void run() {
                // Clears all earlier results so a new search starts from an empty device list.
                SDPFindDevice.reset();
                loadLocalInfo(context);
                List<BasicNameValuePair> paramsLst = new ArrayList<BasicNameValuePair>();
                paramsLst.add(new BasicNameValuePair("mac_address", macAddress));
                String requestPathAndQuery = null;
                try {
                    requestPathAndQuery = "" + macAddress;
                } catch (Exception e) {
                    e.printStackTrace();
                    working.set(false);
                    requestPathAndQuery = null;
                }
                // signature of the request query
                String opaque = null;
                try {
                    opaque = HttpJsonUtil.sign((requestPathAndQuery + "").getBytes(), "".getBytes());
                } catch (InvalidKeyException e) {
                    Logger.error("InvalidKeyException", "InvalidKeyException");
                    working.set(false);
                    return;
                } catch (NoSuchAlgorithmException e) {
                    Logger.error("NoSuchAlgorithmException", "NoSuchAlgorithmException");
                    working.set(false);
                    return;
                }

                // The query carries the signature as its opaque parameter.
                String url = "https://devices.example" + requestPathAndQuery + "&opaque=" + opaque;
                Logger.debug(TAG, url);
                // The network is checked again because it may have dropped while the request was
                // being signed.
                if (!LocalNetworkInfo.isNetworkConnected(context)) {
                    working.set(false);
                    return;
                }
                JSONObject jObj = HttpJsonUtil.getJson(url);
                if (jObj == null) {
                    working.set(false);
                    return;
                }
                processResult(jObj, context);
            }

        };
        // Set before start so that a second askForDevice during the run returns at once.
        working.set(true);
        thread.start();
    }

    /**
     * Only a successful parse goes on to connecting. A JSON error clears working instead.
     */
    private static DKHTTPSResult processResult(JSONObject obj, Context context) {
        DKHTTPSResult result = DKHttpsConstants.DKHTTPSResult.Result_error;
        result = parseDevices(obj);
        if (result == DKHTTPSResult.Result_ok) {
            result = connectLatestDevice(context);
        } else {
            working.set(false);
        }

        return result;
    }

    private static boolean isSameSubnet(String ip) {
        if (localIp == null || ip == null
                || localIp.isEmpty() || ip.isEmpty()
                || localIpParts == null || localIpParts.length == 0)
            return false;
        String[] otherIp = ip.split("\\.", 3);
        return localIpParts[0].equalsIgnoreCase(otherIp[0]) &&
                localIpParts[1].equalsIgnoreCase(otherIp[1]);
    }

    private static DKHTTPSResult parseDevices(JSONObject obj) {
        DKHTTPSResult result = DKHttpsConstants.DKHTTPSResult.Result_error;
        try {
            JSONArray devices = obj.getJSONArray("data");
            int size = devices.length();
            for (int i = 0; i < size; ++i) {
                JSONObject device = devices.getJSONObject(i);
                String address = device.getString("");
                if (!isSameSubnet(address))
                    continue;
                String checkPort = device.getString("checkPort");
                String addressStr = null;
                if (address != null && !address.isEmpty()) {
                    if (checkPort != null && !checkPort.isEmpty())
                        addressStr = address + ":" + checkPort;
                    else
                        addressStr = address + ":" + "6087";
                    if (foundDevices.contains(addressStr) == false) {
                        foundDevices.add(addressStr);
                        Logger.info(TAG, "received device: " + addressStr);
                    }
                }
            }
            result = DKHTTPSResult.Result_ok;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    private static DKHTTPSResult connectLatestDevice(Context context) {
        DKHTTPSResult result = DKHTTPSResult.Result_ok;
        int size = 0;
        try {
            size = foundDevices.size();
            Logger.debug(TAG, "received size: " + size);
            // Any earlier client is told to disconnect and is polled every 100 ms. Once the
            // counter passes 50, about five seconds, the search ends with Result_error.
            if (client != null) {
                client.disconnect();

                int timeout = 0;
                do {
                    if (client == null || client.isSending() == false)
                        break;
                    else {
                        try {
                            Thread.sleep(100);
                        } catch (InterruptedException e) {
                            working.set(false);
                            e.printStackTrace();
                        }
                        ++timeout;
                    }
                    if (timeout > 50) {
                        working.set(false);
                        return DKHTTPSResult.Result_error;
                    }
                } while (true);
            }
            // A client is created only if none exists, and it is then connected to the last found
            // device after splitting host:port.
            if (size > 0) {
                startClient(context);
                if (client != null) {
                    String[] parts = foundDevices.get(size - 1).split(":");
                    Logger.debug(TAG, "" + parts[0] + " : " + parts[1]);
                    client.connect(parts[0], Integer.parseInt(parts[1]));
                } else {
                    working.set(false);
                }
            } else {
                working.set(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
            working.set(false);
            result = DKHTTPSResult.Result_error;
        }
        return result;
    }

    /**
     * A pending key absent from knownServices gets a unique name and is stored. For a known key
     * whose host or name changed, the old record is announced as removed, renamed if needed, and
     * given the new host. Every pending service is then announced as added, the pending map is
     * cleared and the next device is visited.
     */
    private synchronized static DKHTTPSResult compareDevices() {
        DKHTTPSResult result = DKHttpsConstants.DKHTTPSResult.Result_ok;
        Logger.debug(TAG, "enter compareDevices");

        for (String n : pendingServices.keySet()) {
            if (knownServices.containsKey(n)
                    == false) {
                // Starting at 1 makes the first clash suffix (2), because findUniqueName
                // increments the counter before using it.
                nameCounter = 1;
                String serviceName = findUniqueName(pendingServices.get(n).serviceName,
                        pendingServices.get(n).serviceType);
                pendingServices.get(n).serviceName = serviceName;
                knownServices.put(n, pendingServices.get(n));
            } else if (knownServices.get(n).getLastHost().equalsIgnoreCase
                    (pendingServices.get(n).getLastHost()) == false ||
                    (knownServices.get(n).serviceName.equalsIgnoreCase(pendingServices.get(n).serviceName)) == false) {
                MessageDispatcher.postWebServiceRemoved(knownServices.get(n));
                if ((knownServices.get(n).serviceName.equalsIgnoreCase(pendingServices.get(n).serviceName)) == false) {
                    // Starting at 0 makes the first clash suffix (1) when an existing service is
                    // renamed.
                    nameCounter = 0;
                    String serviceName = findUniqueName(pendingServices.get(n).serviceName,
                            pendingServices.get(n).serviceType);
                    knownServices.get(n).serviceName = serviceName;
                    Logger.info(TAG, "edit existing service: " + n + "new name: " + serviceName);
                }
                // Only the first host slot of the stored record is updated.
                knownServices.get(n).hosts[0] = pendingServices.get(n).getLastHost();
            }
            MessageDispatcher.postWebServiceAdded(knownServices.get(n));
            Logger.info(TAG, "add device from web: " + n + " name: " + knownServices.get(n).serviceName);
        }
        pendingServices.clear();
        connectNextOne();
        return result;
    }

    /**
     * Drops the device just visited. If devices remain, waits up to about five seconds for the
     * client to stop sending, then connects to the new last entry. Example: with three devices,
     * index 2 is removed and index 1 is contacted; with one device, none remain and working is
     * cleared.
     */
    private static DKHTTPSResult connectNextOne() {
        Logger.info(TAG, "connectNextOne is called");
        DKHTTPSResult result = DKHttpsConstants.DKHTTPSResult.Result_ok;
        int size = foundDevices.size();
        if (size > 0)
            foundDevices.remove(size - 1);
        if (size - 1 > 0) {
            int timeout = 0;
            do {
                if (client == null || client.isSending() == false)
                    break;
                else {
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    ++timeout;
                }
                if (timeout > 50) {
                    Logger.error(TAG, "client connection is not releaed");
                    working.set(false);
                    return DKHTTPSResult.Result_error;
                }
            } while (true);

            if (client != null) {
                // size - 2 is the last index after the removal above.
                String[] parts = foundDevices.get(size - 2).split(":");
                Logger.debug(TAG, "" + parts[0] + " : " + parts[1]);
                client.connect(parts[0], Integer.parseInt(parts[1]));
            } else {
                working.set(false);
            }
        } else {
            working.set(false);
        }
        Logger.info(TAG, "connectNextOne is called end, isworking? " + working.get());
        return result;
    }

    /**
     * Looks for a known service with the same name and type, ignoring case. On a clash it bumps
     * the counter and tries again, either replacing whatever follows '(' with the counter or
     * appending "(counter)". Example with the counter at 1: TV clashes and becomes TV(2), and if
     * TV(2) also clashes it becomes TV(3).
     */
    private static String findUniqueName(String name, String type) {
        Logger.debug(TAG, "enter find unique Name: " + name + " type: " + type);
        ++nameCounter;
        for (String n : knownServices.keySet()) {
            Logger.debug(TAG, "existing name: " + knownServices.get(n).serviceName + " type: " + knownServices.get(n).serviceType);
            if (knownServices.get(n).serviceName.equalsIgnoreCase(name) == false ||
                    knownServices.get(n).serviceType.equalsIgnoreCase(type) == false)
                continue;
            else {
                String newName = null;
                if (name.indexOf('(') > -1 && name.indexOf(')') > -1) {
                    newName = name.substring(0, name.indexOf('(') + 1) +
                            nameCounter + ")";
                } else {
                    newName = name + "(" + nameCounter + ")";
                }
                Logger.debug(TAG, "change name to: " + newName);
                return findUniqueName(newName, type);
            }
        }
        // Reset so that the next caller starts from 1 unless it sets a different value.
        nameCounter = 1;
        return name;
    }

    public synchronized static boolean isWorking() {
        return working.get();
    }

    /**
     * Clears all three collections but leaves the client thread and the working flag as they are.
     */
    public static void reset() {
        knownServices.clear();
        foundDevices.clear();
        pendingServices.clear();
    }

    /**
     * Creates and starts a client only if none exists, then pauses 100 ms before returning.
     */
    public static void startClient(Context context) {
        if (client == null) {
            client = new SdpClientThread(context);
            client.start();
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        } else {
            Logger.error(TAG, "SDP client thread already exist");
        }
    }

    /**
     * Stops and joins the client thread, then sets it to null so startClient can create a new one.
     */
    public static void stopClient() {
        if (client != null) {
            client.stopThread();
            Logger.info(TAG, "client thread stopped1");
            try {
                client.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            client = null;
        }

        Logger.info(TAG, "client thread stopped");
    }

    /**
     * Disconnects from the current device first, and a null or empty reply moves straight to the
     * next device. Each array element becomes a pending service keyed by its mac value plus its
     * type, so one device reporting two types yields two keys.
     */
    public synchronized static void onServicesReceived(String jsonStr) {
        if (client != null)
            client.disconnect();
        Logger.info(TAG, "received SDP services: " + jsonStr);
        if (jsonStr == null || jsonStr.length() == 0) {
            connectNextOne();
            return;
        }
        String mac = null;
        String name = null;
        try {
            JSONArray serviceArray = new JSONArray(jsonStr);
            if (serviceArray.length() > 0) {
                for (int i = 0; i < serviceArray.length(); ++i) {
                    ParcelService one = new ParcelService();
                    one.serviceName = serviceArray.getJSONObject(i).getString("name");
                    one.serviceType = serviceArray.getJSONObject(i).getString("type");
                    one.port = serviceArray.getJSONObject(i).getInt("port");
                    one.txtRecord = serviceArray.getJSONObject(i).getString("extraText");
                    one.hosts = new String[1];
                    one.hosts[0] = serviceArray.getJSONObject(i).getString("");
                    mac = serviceArray.getJSONObject(i).getString("mac");
                    name = mac + one.serviceType;
                    pendingServices.put(name, one);
                }
            }
        } catch (JSONException e) {
            // A malformed reply clears working, but whatever was parsed before the error is still
            // compared.
            working.set(false);
            e.printStackTrace();
        }

        compareDevices();
    }

    /**
     * Drops the current device's partial results and moves on to the next one.
     */
    public synchronized static void restartSearch() {
        if (client != null)
            client.disconnect();
        pendingServices.clear();
        connectNextOne();
    }
}
