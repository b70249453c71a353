/*
 * Decides whether to offer an upgrade of this app or of the connected TV, and shows one popup for
 * both. The constructor loads from the "MiTVAssistant" preferences the per-TV popup history, keyed
 * by MAC, and the app's popup history, and reads the installed version. checkNewVersion starts
 * CheckVersionThread, which fills serverAppInfo and serverDeviceInfo off the UI thread. It then
 * calls shouldShowUpgradePopup, showUpgradeDialog and savePopupState, in that order, on the UI
 * thread. Each version is offered at most twice, with more than thirty minutes between offers,
 * unless popupEnabled is false.
 */
package com.xiaomi.mitv.phone.tvassistant.util;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.xiaomi.mitv.phone.tvassistant.ui.widget.UpgradePopupWindow;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UpgradeManager {

    final static String TAG = UpgradeManager.class.getCanonicalName();
    /**
     * The TV's pending upgrade from the latest check, or null when the TV reported none or could
     * not be reached; written by CheckVersionThread.
     */
    VersionInfo serverDeviceInfo;
    /**
     * The newest app version from the server; it is compared with localAppInfo by versionCode
     * only.
     */
    VersionInfo serverAppInfo;
    Activity activity;
    /**
     * The installed app's version, or null if the package lookup failed; with null, no app upgrade
     * is ever offered.
     */
    VersionInfo localAppInfo;
    /**
     * Popup history for each TV MAC address, loaded from "DeviceInfo" and rewritten in full by
     * savePopupState; ConcurrentHashMap rejects null keys, so only records with a MAC are stored.
     */
    private Map<String, VersionInfo> deviceInfoMap = new ConcurrentHashMap<String, VersionInfo>();
    /**
     * App popup history loaded from "AppInfo"; it is replaced by serverAppInfo each time an app
     * popup is saved, and stays null if nothing is stored or the text is malformed.
     */
    private VersionInfo cachedAppInfo;
    /**
     * When false, shouldShowAppPopup and shouldShowDevicePopup skip the count and time limits, so
     * any found upgrade pops up.
     */
    private boolean popupEnabled;
    /** The package URL waiting for the storage permission (request code 609) before it downloads. */
    public static String defaultTag;
    /** The downloaded package's file name in the public Downloads folder. */
    public static final String downloadFileName = "MitvAssistant.apk";

    public UpgradeManager(Activity context, boolean popupEnabled) {

        this.activity = context;
        this.popupEnabled = popupEnabled;
        // With no saved value the default "" makes parseDeviceInfoList return an empty map.
        String deviceInfoString = context.getBaseContext().getSharedPreferences("MiTVAssistant",
                Context.MODE_PRIVATE)
                .getString("DeviceInfo", "");
        Log.d(TAG, "deviceInfoString: " + deviceInfoString);
        deviceInfoMap.putAll(parseDeviceInfoList(deviceInfoString));
        String appInfoString = context.getBaseContext()
                .getSharedPreferences("MiTVAssistant", Context.MODE_PRIVATE).getString("AppInfo", "");
        Log.d(TAG, "appInfoString: " + appInfoString);
        cachedAppInfo = parseAppInfo(appInfoString);
        if (cachedAppInfo != null) {
            // parseVersionInfo tags every record as type 1, so the app record is retagged to 2 to
            // match localAppInfo and serverAppInfo.
            cachedAppInfo.type = 2;
        }

        PackageInfo packageInfo = null;
        try {
            packageInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
            if (packageInfo != null) {
                com.fenrerex.assistant.video.model.UpgradeVersion versionModel = new com.fenrerex.assistant.video.model.UpgradeVersion();

                // Only the version name and code are set, so the local record has no release note
                // or extra info.
                versionModel.setVersionName(packageInfo.versionName);
                versionModel.setVersionCode(packageInfo.versionCode);
                localAppInfo = new VersionInfo(this, 2, versionModel);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

    }

    /**
     * Calls requestUpgradeInfo up to retryTimes times and sleeps one second after each miss,
     * including the last. For example, with retryTimes 2 and two failures, it makes two requests,
     * sleeps about two seconds and returns null. A retryTimes of 0 or less returns null without
     * any request. An interrupt during the sleep is logged and the loop goes on.
     */
    com.fenrerex.assistant.video.model.UpgradeVersion fetchUpgradeInfo(String ip, int retryTimes) {
        com.fenrerex.assistant.video.model.UpgradeVersion upV = null;
        for (int i = 0; i < retryTimes; i++) {
            upV = requestUpgradeInfo(ip);
            if (upV != null) {
                break;
            }
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        return upV;
    }

    /**
     * The opt getters turn missing keys into "", 0 or 0L instead of throwing, so a record without
     * "mac" gets an empty MAC, which parseDeviceInfoList then drops.
     */
    private VersionInfo parseVersionInfo(JSONObject json) {
        com.fenrerex.assistant.video.model.UpgradeVersion versionModel = new com.fenrerex.assistant.video.model.UpgradeVersion();
        versionModel.setVersionName(json.optString("versionName"));
        versionModel.setVersionCode(json.optInt("versionCode"));

        VersionInfo info = new VersionInfo(this, 1, versionModel);
        info.macAddress = json.optString("mac");
        info.popupCount = json.optInt("popupCount");
        info.popupLastTime = json.optLong("popupLastTime");
        return info;
    }

    /**
     * Copies the whole body into a byte array through CaptureOutputStream and parses it as one
     * JSON object. Any read or parse failure empties the buffer and returns null; the input stream
     * is closed in every case.
     */
    private JSONObject readResponse(HttpURLConnection conn) {

        BufferedInputStream inputStream = null;
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        CaptureOutputStream captureOutputStream = new CaptureOutputStream(byteArrayOutputStream);
        try {
            inputStream = new BufferedInputStream(conn.getInputStream(), 8192);
            byte[] buffer = new byte[1024];
            int len = 0;
            // read returns -1 at end of stream, which ends the loop.
            while ((len = inputStream.read(buffer, 0, 1024)) > 0) {
                captureOutputStream.write(buffer, 0, len);
            }
            // toString decodes the bytes with the platform's default charset.
            return new JSONObject(byteArrayOutputStream.toString());
        } catch (Exception e) {
            e.printStackTrace();
            captureOutputStream.resetBuffer();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;

    }

    /**
     * Queues the package download with the system DownloadManager, over Wi-Fi only and not while
     * roaming, into the public Downloads folder under downloadFileName. The returned id is stored
     * as "DownloadID" in the same preferences. If building or queuing the request throws, for
     * example when there is no external storage, a short toast is shown instead.
     */
    public static void downloadApk(Context context, String downloadUrl) {
        Log.d(TAG, "downloadUrl: " + downloadUrl);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(downloadUrl));
        try {
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI).setAllowedOverRoaming(false)
                    .setTitle("更新投屏神器").setDescription("下载apk")
                    .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS,
                            downloadFileName);

            DownloadManager downloadManager = (DownloadManager) context
                    .getSystemService(Context.DOWNLOAD_SERVICE);
            long downloadID = downloadManager.enqueue(request);
            // commit writes the id to disk before returning.
            context.getSharedPreferences("MiTVAssistant", Context.MODE_PRIVATE).edit()
                    .putLong("DownloadID", downloadID).commit();
            Log.d(TAG, "download id: " + downloadID);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, "请插入SD卡以便升级投屏神器", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Adds the app entry only when the server versionCode is higher, and the TV entry whenever one
     * was found, so one popup can list both. When the activity is finishing, nothing is shown, but
     * PostCheckTask still saves the popup state afterwards.
     */
    void showUpgradeDialog(UpgradeCallback callback) {
        final UpgradePopupWindow popupWindow = new UpgradePopupWindow(activity);
        popupWindow.setOnDismissListener(new DismissListener(this, callback));
        if (serverAppInfo != null && localAppInfo != null
                && serverAppInfo.versionCode > localAppInfo.versionCode) {
            popupWindow.addUpgradeVersion(serverAppInfo);
        }
        if (serverDeviceInfo != null) {
            popupWindow.addUpgradeVersion(serverDeviceInfo);
        }

        if (activity.isFinishing() == false) {
            popupWindow.showPopup(activity.getWindow().getDecorView());
        }
    }

    /**
     * Sends one GET asking the TV at serverAddress to start its upgrade. The response code is only
     * logged and every exception is caught, so callers get no sign of success. It can block for up
     * to 15 s while connecting and 10 s per read, so it must run off the main thread, where
     * Android forbids network calls.
     */
    public static void startRemoteUpgrade(String serverAddress) {
        String uriString = "http://" + serverAddress + ":6095/remoteUpgradeRequest?action=startUpgrade";
        Log.d(TAG, "startUpgrate: " + uriString);
        HttpURLConnection httpURLConnection = null;
        try {

            URL url = new URL(uriString);
            httpURLConnection = (HttpURLConnection) url.openConnection();
            httpURLConnection.setRequestMethod("GET");
            httpURLConnection.setDoInput(true);
            httpURLConnection.setDoOutput(false);
            httpURLConnection.setReadTimeout(10000);
            httpURLConnection.setConnectTimeout(15000);
            Log.d(TAG, "connect**********");
            httpURLConnection.connect();
            Log.d(TAG, "connect end**********");
            if (HttpURLConnection.HTTP_OK == httpURLConnection.getResponseCode()) {
                Log.d(TAG, "startUpgrate responseCode OK");
            } else {
                Log.d(TAG, "startUpgrate responseCode is not ok: "
                        + httpURLConnection.getResponseCode());
            }
        } catch (Exception e) {
            Log.e(TAG, "Exception*********");
            e.printStackTrace();
        } finally {
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
        }
    }

    /**
     * Returns a model only when upgrade_status is 1, with new_version as the name and
     * new_release_note as the notes; versionCode is not set here. Any other status or a missing
     * key gives null.
     */
    private com.fenrerex.assistant.video.model.UpgradeVersion parseUpgradeInfo(JSONObject mainObject) {
        Log.d(TAG, "getDeviceVersionInfoFromResponse mainObject: " + mainObject.toString());

        try {
            if (mainObject.getInt("upgrade_status") == 1) {
                com.fenrerex.assistant.video.model.UpgradeVersion versionModel = new com.fenrerex.assistant.video.model.UpgradeVersion();
                versionModel.setVersionName(mainObject.getString("new_version"));
                versionModel.setReleaseNote(mainObject.getString("new_release_note"));
                return versionModel;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Parses a JSON array of saved records into a map keyed by MAC. Records with an empty MAC are
     * skipped, and when a MAC repeats the last record wins. A parse error part way keeps the
     * records read so far. Empty input gives an empty map.
     */
    private Map<String, VersionInfo> parseDeviceInfoList(String infoString) {
        Map<String, VersionInfo> versionMap = new ConcurrentHashMap<String, VersionInfo>();
        if (!TextUtils.isEmpty(infoString)) {
            try {
                JSONArray array = new JSONArray(infoString);
                for (int i = 0; i < array.length(); i++) {
                    VersionInfo info = parseVersionInfo(array.getJSONObject(i));
                    if (info.macAddress != null && !TextUtils.isEmpty(info.macAddress)) {
                        versionMap.put(info.macAddress, info);
                    }

                }
            } catch (JSONException e) {
                Log.d(TAG, "error!!! can not get versionInfoList from String");
                e.printStackTrace();

            }
        }

        return versionMap;
    }

    /**
     * Gives null for empty or malformed text, which shouldShowAppPopup treats as no previous
     * popup.
     */
    private VersionInfo parseAppInfo(String infoString) {
        VersionInfo info = null;
        if (!TextUtils.isEmpty(infoString)) {
            JSONObject object;
            try {
                object = new JSONObject(infoString);
                info = parseVersionInfo(object);
            } catch (JSONException e) {
                Log.d(TAG, "error!!! can not get getVersionInfo from String");
                e.printStackTrace();
            }
        }
        return info;
    }

    /**
     * The || stops early, so the device history is not consulted when an app popup is due;
     * showUpgradeDialog still lists a TV upgrade in that popup.
     */
    final boolean shouldShowUpgradePopup() {
        return shouldShowAppPopup() || shouldShowDevicePopup();
    }

    /**
     * Uses the same GET setup as startRemoteUpgrade, with action getUpgradeInfo. Only a 200 reply
     * is read and parsed. Other codes, network errors and bodies that cannot be parsed all end in
     * null, which makes fetchUpgradeInfo retry.
     */
    private com.fenrerex.assistant.video.model.UpgradeVersion requestUpgradeInfo(String serverAddress) {
        String uriString = "http://" + serverAddress + ":6095/remoteUpgradeRequest?action=getUpgradeInfo";
        Log.d(TAG, "getUpgradeInfo: " + uriString);
        HttpURLConnection httpURLConnection = null;
        try {
            URL url = new URL(uriString);
            httpURLConnection = (HttpURLConnection) url.openConnection();
            httpURLConnection.setRequestMethod("GET");
            httpURLConnection.setDoInput(true);
            httpURLConnection.setDoOutput(false);
            httpURLConnection.setReadTimeout(10000);
            httpURLConnection.setConnectTimeout(15000);
            httpURLConnection.connect();
            if (HttpURLConnection.HTTP_OK == httpURLConnection.getResponseCode()) {
                JSONObject responseObject = readResponse(httpURLConnection);
                return parseUpgradeInfo(responseObject);
            } else {
                Log.d(TAG, "getUpgradeInfo responseCode is not ok: "
                        + httpURLConnection.getResponseCode());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
        }
        return null;

    }

    /**
     * Requires both versions and a strictly higher server versionCode. History for the same
     * versionCode allows a second popup only after more than thirty minutes, and none once
     * popupCount reaches 2. For example, count 1 shown 20 minutes ago gives false, 40 minutes ago
     * gives true, and count 2 gives false. A server version different from the cached one starts
     * afresh.
     */
    private boolean shouldShowAppPopup() {
        if (serverAppInfo == null) {
            return false;
        }
        if (localAppInfo == null) {
            return false;
        }
        if (serverAppInfo.versionCode > localAppInfo.versionCode) {
            if (!popupEnabled) {
                return true;
            }

            boolean shouldPopup = true;
            if (cachedAppInfo != null) {
                if (serverAppInfo.versionCode == cachedAppInfo.versionCode) {
                    if (cachedAppInfo.popupCount < 2) {
                        long currTime = System.currentTimeMillis();
                        // 30 minutes
                        if (currTime - cachedAppInfo.popupLastTime <= 1800000L) {
                            shouldPopup = false;
                            Log.d(TAG, "app time is less than 30 min");
                        }

                    } else {
                        Log.d(TAG, "app pop count is more than 2");
                        shouldPopup = false;
                    }
                } else {
                    shouldPopup = true;
                }
            }

            return shouldPopup;

        }
        return false;
    }

    /**
     * Makes no version comparison, because a TV record exists only when the TV reported
     * upgrade_status 1. A missing MAC, no history, or a different cached versionName (ignoring
     * case) means show. For the same version, it shows again only when fewer than two popups were
     * made and more than thirty minutes have passed.
     */
    private boolean shouldShowDevicePopup() {
        if (serverDeviceInfo == null) {
            Log.d(TAG, "server device info is null");
            return false;
        }

        if (!popupEnabled) {
            return true;
        }

        VersionInfo cachedDeviceInfo = null;
        if (serverDeviceInfo.macAddress != null) {
            cachedDeviceInfo = deviceInfoMap.get(serverDeviceInfo.macAddress);
        }

        if (cachedDeviceInfo != null) {
            String assistantVersion = cachedDeviceInfo.versionName;
            if (serverDeviceInfo.versionName.equalsIgnoreCase(assistantVersion)) {
                if (cachedDeviceInfo.popupCount < 2) {
                    long currTime = System.currentTimeMillis();
                    // 30 minutes
                    if (currTime - cachedDeviceInfo.popupLastTime > 1800000L) {
                        return true;
                    } else {
                        Log.d(TAG, "device time is less than 30 min");
                        return false;
                    }
                } else {
                    Log.d(TAG, "device pop count is more than 2");
                    return false;
                }
            }
            return true;
        }
        return true;
    }

    /**
     * Records that a popup was just shown. Both parts run whenever their data is present,
     * whichever check caused the popup, so a TV entry listed next to an app upgrade also counts as
     * shown. The count becomes 1, or the stored count plus one when the stored record has the same
     * version. For example, a stored count of 1 becomes 2, which blocks further popups for that
     * version.
     */
    final void savePopupState() {

        SharedPreferences prefs = activity.getBaseContext().getSharedPreferences("MiTVAssistant",
                Context.MODE_PRIVATE);
        if (serverDeviceInfo != null && serverDeviceInfo.macAddress != null
                && serverDeviceInfo.versionName != null) {
            VersionInfo oldInfo = deviceInfoMap.get(serverDeviceInfo.macAddress);
            // The TV record carries only the popup fields and the keys toJson writes; the whole
            // map is then written back to "DeviceInfo", replacing the stored array.
            serverDeviceInfo.popupCount = 1;
            serverDeviceInfo.popupLastTime = System.currentTimeMillis();
            if (oldInfo != null) {
                if (oldInfo.versionName.equalsIgnoreCase(serverDeviceInfo.versionName)) {
                    serverDeviceInfo.popupCount = oldInfo.popupCount + 1;
                }
            }
            deviceInfoMap.put(serverDeviceInfo.macAddress, serverDeviceInfo);
            JSONArray deviceInfoArray = new JSONArray();
            for (VersionInfo versionInfo : deviceInfoMap.values()) {
                deviceInfoArray.put(versionInfo.toJson());
            }
            prefs.edit().putString("DeviceInfo", deviceInfoArray.toString()).commit();
        }

        // Uses the same newer-version test as shouldShowAppPopup and showUpgradeDialog, so the app
        // history changes only when an app upgrade was offered.
        if (serverAppInfo != null && localAppInfo != null
                && serverAppInfo.versionCode > localAppInfo.versionCode) {
            serverAppInfo.popupCount = 1;
            if (cachedAppInfo != null) {
                if (serverAppInfo.versionCode == cachedAppInfo.versionCode) {
                    serverAppInfo.popupCount = cachedAppInfo.popupCount + 1;
                }
            }

            serverAppInfo.popupLastTime = System.currentTimeMillis();

            // From here on, shouldShowAppPopup compares against this record until the next save or
            // restart.
            cachedAppInfo = serverAppInfo;
            prefs.edit().putString("AppInfo", cachedAppInfo.toJson().toString()).commit();
        }
    }

    /**
     * Null when the installed package could not be read in the constructor.
     */
    public String getAppVersionName() {
        if (localAppInfo == null) {
            return null;
        }
        return localAppInfo.versionName;
    }

    /**
     * Returns at once; the callback methods run later on the UI thread through PostCheckTask. Each
     * call starts its own thread, so overlapping calls write the same server fields.
     */
    public void checkNewVersion(UpgradeCallback callback, boolean checkDevice) {
        new CheckVersionThread(this, checkDevice, callback).start();
    }
}
