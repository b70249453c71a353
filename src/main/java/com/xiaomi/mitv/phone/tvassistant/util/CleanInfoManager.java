/*
 * Checks a connected TV's cleanup state over its HTTP interface on port 6095 and reports it to a
 * callback. fetchMilinkInfo reads the connected device from the activity, then a new thread runs
 * requestSystemCleanInfo, readJsonResponse buffers the reply, and parseCleanInfo derives score and
 * size, calls the callback and stamps the device's MAC with the current time. Those per-MAC times
 * live in a static map shared by every instance: loadLastCleanTimes fills it from shared
 * preferences once, needsClean reads it, and saveLastCleanTime and saveLastCleanTimes write it
 * back. requestAppStart is a separate static call that asks the TV to launch a package.
 */
package com.xiaomi.mitv.phone.tvassistant.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.evlerio.quasanix.common.aidl.ParcelDeviceData;
import com.xiaomi.mitv.phone.remotecontroller.MilinkActivity;
import com.xiaomi.mitv.phone.tvassistant.MiTVAssistantApplication;

import app.tvauth.TvAuthManager;
import crypto.CipherUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CleanInfoManager {
    /**
     * Called on the worker thread started by fetchMilinkInfo, not on the UI thread; cleanSize
     * arrives already formatted by formatSize.
     */
    public interface CleanInfoCallback {
        void onCleanInfo(boolean isNeedClean, int scoreValue, int cleanCount, String cleanSize, String userMac);
    }

    /**
     * Filled by requestAppStart with the TV's IP and the package to start.
     */
    private static String controllerUrlFormat = "http://%s:6095/controller?action=startapp&&type=packagename&packagename=%s";
    private String milinkVersion;
    private String deviceMac;
    private CleanInfoCallback callback;
    private Activity activity;
    private static String systemCleanUrlFormat = "http://%s:6095/generalA?action=systemCleanInfo";

    /**
     * A score strictly below this makes isNeedClean true.
     */
    private int scoreThreshold = 80;
    /**
     * These fields hold the last parsed response; the defaults apply only until parseCleanInfo
     * runs.
     */
    private int score = 100;
    private int systemCache = 0;
    private int residualSize = 0;
    private int cacheSize = 0;
    private int advSize = 0;
    private int junkCount = 0;
    private int junkSize = 0;
    private int cleanCount = 0;
    /**
     * A long because it can be the sum of four int sizes.
     */
    private long cleanSize = 0;
    /**
     * Three days in milliseconds: 3*24*60*60*1000 = 259,200,000.
     */
    private static long cacheTtlMs = 3L*24L*60L*60L*1000L;
    /**
     * Last clean time per MAC in epoch milliseconds; static, so every instance reads and writes
     * the same map.
     */
    private static Map<String, Long> lastCleanTimes = new HashMap<String, Long>();
    /**
     * Set after the first loadLastCleanTimes call, even one that hit a JSON error, so later calls
     * skip reading preferences.
     */
    private static boolean lastCleanTimesLoaded = false;

    public CleanInfoManager(Activity activity, CleanInfoCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    /**
     * Only an HTTP 200 reaches parsing. Any exception is printed and swallowed, including the one
     * raised when readJsonResponse returns null and parseCleanInfo receives it, and in that case
     * the callback is not called.
     */
    private void requestSystemCleanInfo(String milinkSdpIp){
        String requestUrl= String.format(systemCleanUrlFormat, milinkSdpIp);

        JSONObject response = null;
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(requestUrl).openConnection();
            connection.setRequestMethod("GET");
            connection.setDoInput(true);
            connection.setDoOutput(false);
            // Allows 15 s to connect and 10 s for each read.
            connection.setReadTimeout(10000);
            connection.setConnectTimeout(15000);
            connection.connect();

            if (HttpURLConnection.HTTP_OK == connection.getResponseCode()) {
                response = readJsonResponse(connection);
                parseCleanInfo(response);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Needs request_result 200 and a request_result_string field, which holds JSON text that is
     * parsed a second time; otherwise the method only logs and the callback is not invoked.
     */
    private void parseCleanInfo(JSONObject jsonObject){
        int request_result = jsonObject.optInt("request_result");
        if(request_result ==200){
            if(jsonObject.has("request_result_string")){
                try {
                    JSONObject getCleanInfo = new JSONObject(jsonObject.optString("request_result_string"));
                    // optInt yields 0 for a missing key, so absent sizes count as zero.
                    score = getCleanInfo.optInt("score");
                    systemCache = getCleanInfo.optInt("systemcache");
                    residualSize = getCleanInfo.optInt("residual");
                    cacheSize = getCleanInfo.optInt("cache");
                    advSize = getCleanInfo.optInt("adv");
                    junkCount = getCleanInfo.optInt("count");
                    junkSize = getCleanInfo.optInt("size");

                    // When systemcache is present, the score drops by 10 and the size is the sum
                    // of four parts with a count of 0. Example: a score of 85 becomes 75, which is
                    // below 80, so isNeedClean is true. Otherwise count and size are taken as
                    // sent.
                    if(getCleanInfo.has("systemcache")){
                        score = score - 10;
                        cleanCount = 0;
                        cleanSize = systemCache + residualSize + cacheSize + advSize;
                    }else{
                        cleanCount = junkCount;
                        cleanSize = junkSize;
                    }

                    if(callback != null){
                        if(score < scoreThreshold){
                            callback.onCleanInfo(true, score, cleanCount, formatSize(cleanSize), deviceMac);
                        }else{
                            callback.onCleanInfo(false, score, cleanCount, formatSize(cleanSize),deviceMac);
                        }
                    }
                    // Stamped even when no callback is set, so needsClean reports false for this
                    // MAC for the next three days.
                    saveLastCleanTime(deviceMac, System.currentTimeMillis());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }else{
                Log.e("CleanInfoManager", "get clean info error: " + jsonObject.toString());
            }
        }else{
            Log.e("CleanInfoManager", "get clean info error: " + request_result);
        }
    }

    /**
     * Replaces the map's contents with the {mac, lct} objects stored as a JSON array in
     * preferences; after a JSONException, entries read before it remain. Needs the application
     * instance to exist.
     */
    public static void loadLastCleanTimes() {
        if (lastCleanTimesLoaded) {
            return;
        }
        lastCleanTimes.clear();
        try {
            SharedPreferences sharedPreferences = MiTVAssistantApplication.getInstance().getBaseContext()
                    .getSharedPreferences("MiTVAssistant", Context.MODE_PRIVATE);
            String lastCleanTimesStr = sharedPreferences.getString("lastCleanTimeArray", "");
            if (!lastCleanTimesStr.isEmpty()) {
                JSONArray json=new JSONArray(lastCleanTimesStr);
                for (int i=0; i < json.length(); i++) {
                    JSONObject obj = (JSONObject) json.get(i);
                    String mac = obj.getString("mac");
                    Long lct = obj.getLong("lct");
                    lastCleanTimes.put(mac, lct);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        lastCleanTimesLoaded = true;
    }

    /**
     * Consults only the in-memory map, so persisted times count only after loadLastCleanTimes has
     * run. Returns false for an empty or lower version, and true for an unknown MAC or one stamped
     * more than three days ago.
     */
    public static boolean needsClean(String deviceVersion, String mac) {
        if (deviceVersion==null || deviceVersion.isEmpty()) {
            return false;
        }
        // A non-numeric version string throws NumberFormatException here.
        int version = Integer.valueOf(deviceVersion);
        if (version<16777497) {
            return false;
        }

        if(!lastCleanTimes.keySet().contains(mac)){
            return true;
        }

        long lct = lastCleanTimes.get(mac);
        // abs also treats a stamp in the future as elapsed time: a stamp four days ahead counts as
        // stale.
        if(Math.abs(System.currentTimeMillis() - lct)  >  cacheTtlMs){
            return true;
        }

        return false;
    }

    /**
     * Copies the body in 1 KB chunks until read returns -1, then parses it as one JSON object
     * decoded with the platform default charset. On any failure the buffer is emptied and null is
     * returned.
     */
    private JSONObject readJsonResponse(HttpURLConnection conn) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ResettableOutputStream out = new ResettableOutputStream(baos);
        BufferedInputStream in = null;
        try {
            in = new BufferedInputStream(conn.getInputStream(), 8192);

            int r = 0;
            byte[] buffer = new byte[1024];
            do {
                r = in.read(buffer, 0, 1024);
                if(r > 0) {
                    out.write(buffer, 0, r);
                }
            } while (r > 0);

            return new JSONObject(baos.toString());
        } catch (Exception e) {
            e.printStackTrace();
            out.reset2();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
        }

        return null;
    }

    /**
     * Blocking GET that returns true only for status 200; a failed execute leaves the response
     * null and the status -1, which gives false. The connection manager is shut down in both
     * cases.
     */
    private static boolean sendHttpRequest(String url) {
        HttpGet httpGet = new HttpGet(url);
        HttpClient httpClient = new DefaultHttpClient();
        HttpResponse httpResponse = null;
        try {
            httpResponse = httpClient.execute(httpGet);
        } catch (Exception e) {
            e.printStackTrace();
        }
        httpClient.getConnectionManager().shutdown();

        int responseStatus = -1;
        if (httpResponse != null) {
            responseStatus = httpResponse.getStatusLine().getStatusCode();
        }

        return responseStatus == HttpURLConnection.HTTP_OK;
    }

    /**
     * Replaces the MAC's entry, then rewrites the whole stored array at once.
     */
    public static void saveLastCleanTime(String mac, long time){
        Set<String> keys = lastCleanTimes.keySet();
        if(keys != null){
            if(keys.contains(mac)){
                lastCleanTimes.remove(mac);
            }
        }
        lastCleanTimes.put(mac, time);
        saveLastCleanTimes();
    }

    /**
     * When TvAuthManager reports an authorized session, the query built by
     * CipherUtils.buildSignedQuery from the TV id is appended after "&". It blocks on the network,
     * and Android rejects network calls on the main thread.
     */
    public static boolean requestAppStart(String milinkSdpIp, String packageName) {
        String url = String.format(controllerUrlFormat, milinkSdpIp, packageName);

        if (TvAuthManager.getInstance().isAuthed()) {
            url += "&" + CipherUtils.buildSignedQuery(TvAuthManager.getInstance().getTvId(), "", false);
        }

        return sendHttpRequest(url);
    }

    /**
     * Stores every entry as a {mac, lct} object and saves with commit, which writes synchronously;
     * an entry whose put fails is stored only partly filled.
     */
    public static void saveLastCleanTimes(){
        JSONArray jsonArray = new JSONArray();
            Set<String> keys = lastCleanTimes.keySet();
            for(String key : keys){
                JSONObject obj = new JSONObject();
                try {
                    obj.put("mac", key);
                    obj.put("lct", lastCleanTimes.get(key));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                jsonArray.put(obj);
            }

        SharedPreferences sharedPreferences = MiTVAssistantApplication.getInstance().getBaseContext()
                .getSharedPreferences("MiTVAssistant", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("lastCleanTimeArray", jsonArray.toString());
        editor.commit();
    }

    /**
     * The activity given to the constructor must be a MilinkActivity, or the cast throws. With no
     * connected device nothing happens. deviceMac is set before the thread starts because
     * parseCleanInfo passes it to the callback and stamps it.
     */
    public void fetchMilinkInfo() {
        MilinkActivity milinkActivity = (MilinkActivity) activity;
        final ParcelDeviceData device = milinkActivity.getConnectedDeviceData();
        if (device==null) {
            return;
        }
        milinkVersion = device.milinkVersion;
        deviceMac = device.mac;

        new Thread() {
            @Override
            public void run() {
                requestSystemCleanInfo(device.ip);
            }
        }.start();
    }

    /**
     * 以字节, KB 或兆为单位返回表示文件容量（字节数）的字符串
     */
    public String formatSize(long size) {
        String fileSize = new String();
        // 不到1024Byte显示为n 字节
        if (size < 1024) {
            fileSize = size + " 字节";
        } else if (size < 1024 * 1024) {
            // 超过1K(1024Byte)显示为m KB
            fileSize = size / 1024 + " KB";
        }else{
            // Integer division truncates: 1,536 bytes shows as 1 KB and 5,767,168 as 5 兆.
            fileSize = size / (1024 * 1024) + " 兆";
        }
        return fileSize;
    }

    /**
     * Forwards every call to the wrapped stream; reset2 also requires that stream to be a
     * ByteArrayOutputStream, or it throws ClassCastException.
     */
    protected class ResettableOutputStream extends OutputStream {
        protected OutputStream out;

        public ResettableOutputStream(OutputStream out) {
            if (out==null) {
                throw new IllegalArgumentException("outputstream is null");
            }
            this.out = out;
        }

        public void reset2() {
            ((ByteArrayOutputStream)out).reset();
        }

        @Override
        public void close() throws IOException {
            out.close();
        }

        @Override
        public void flush() throws IOException {
            out.flush();
        }

        @Override
        public void write(byte[] buffer) throws IOException {
            out.write(buffer);
        }

        @Override
        public void write(byte[] buffer, int offset, int count) throws IOException {
            out.write(buffer, offset, count);
        }

        @Override
        public void write(int oneByte) throws IOException {
            out.write(oneByte);
        }
    }
}
