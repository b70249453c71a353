/*
 * Talks to a feedback server and gathers logs for it. sendFeedback and queryMessages build the
 * request URL, and sendFeedback also builds a signed JSON body; both then run a FeedbackTask on
 * the AsyncTask thread pool. The task hands the callback a Bundle on the main thread with result 1
 * and the raw response text, or result 0, plus the task's action. collectLogToFile captures logcat
 * output to a file and compresses it with gzipFile, and a single lazily created instance holds the
 * application context.
 */
package com.xiaomi.mitv.phone.tvassistant.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.fenrerex.assistant.net.ServerErrorException;
import com.fenrerex.assistant.net.TimeoutException;
import com.xiaomi.mitv.phone.tvassistant.MiTVAssistantApplication;

import app.io.DeviceIdHelper;
import app.response.ContentStream;
import app.response.HttpClient;
import app.response.Message2;
import oaid.OaidHelper;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Hashtable;
import java.util.UUID;
import java.util.zip.GZIPOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackManager {
    public interface FeedbackCallback {
        void onResult(Bundle data);
    }

    static String TAG = "FeedbackManager";

    private Context context;

    private long lastSyncTime = 0;

    private String cachedLogName = null;
    private String cachedLogPath = null;

    private static FeedbackManager instance=null;

    private FeedbackManager() {
        context = MiTVAssistantApplication.getInstance().getApplicationContext();
    }

    public static String newFeedbackAction = "com.xiaomi.mitv.phone.tvassistant.action.NEW_FEEDBACK_MSG";

    /**
     * logName must not be null, and an empty one leaves out logname. The task keeps its default
     * empty action, so the action in the Bundle tells a send apart from a query.
     */
    public FeedbackTask sendFeedback(String did, String logName, String message, FeedbackCallback callback) {
        long ts = System.currentTimeMillis();
        String tsStr = String.valueOf(ts);

        Context ctx = MiTVAssistantApplication.getInstance().getApplicationContext();
        String packageName = ctx.getApplicationInfo().packageName;
        // The same string is signed and sent as v, so the two stay equal.
        String clientVersion = "1.0";

        JSONObject body = new JSONObject();
        try {
            body.put("msg", message);
            body.put("user", "me");
			body.put("ver", 2);

            if (!logName.isEmpty()) {
                body.put("logname", logName + ".gz");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The signed payload is version, package, body JSON, then the last five digits of the
        // timestamp: a timestamp ending in 98765 adds "98765", while the URL carries every digit
        // as ts. The body sent is the same toString() output that was signed.
        String signData =  clientVersion + packageName + body.toString() + tsStr.substring(tsStr.length() - 5);
        String sign = DeviceIdHelper.sign(signData);

        String url = String.format(serverUrl() + "post_message?client=%s&did=%s&sign=%s&v=%s&ts=%s",
                packageName, did, sign, clientVersion, tsStr);

        FeedbackTask task = new FeedbackTask(callback);
        task.setUrl(url);
        task.setBody(body.toString().getBytes());

        // Uses the shared pool rather than the default serial executor, so a send does not wait
        // behind other AsyncTasks.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        return task;
    }

    /**
     * Fetches one page from max_id, always with start 1 and page_size 10. No body is set, so
     * FeedbackTask passes true as execute's second argument.
     */
    public FeedbackTask queryMessages(String did, int maxid, FeedbackCallback callback) {
        Context ctx = MiTVAssistantApplication.getInstance().getApplicationContext();
        String packageName = ctx.getApplicationInfo().packageName;

        FeedbackTask task = new FeedbackTask(callback);
        task.action = "queryMessage";
        task.setUrl(String.format(serverUrl() + "get_message_list?did=%s&client=%s&max_id=%d&start=%d&page_size=%d",
                did, packageName, maxid, 1, 10));

        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        return task;
    }

    /**
     * A null value is hashed as the empty string.
     */
    private String hashString(String value) {
        if (value==null) {
            value="";
        }
        return DeviceIdHelper.md5(value);
    }

    /** The feedback server; the system property "tvassistant.feedback.url" points it elsewhere. */
    public static String serverUrl() {
        // The default ends with "/" and request paths are appended directly, so a replacement URL
        // needs a trailing slash too.
        return System.getProperty("tvassistant.feedback.url", "https://feedback.service.example/");
    }

    /**
     * Created on the first call; the constructor needs the application instance to exist already.
     */
    public static FeedbackManager getInstance() {
        if (instance==null){
            instance=new FeedbackManager();
        }
        return instance;
    }

    /*
     * 从命令行中获取日志，并写入文件
     * */
    public String collectLogToFile(String filename) {
        // Returns the .gz path, or null for an empty name, a file that cannot be created, or a
        // failed gzip.
        if (filename.isEmpty()) {
            return null;
        }
        // A relative path; mkdir creates only the last directory level.
        String dirname = "sdcard/MiTVA";
        File dir = new File(dirname);
        if (!dir.exists()) {
            dir.mkdir();
        }

        String filePath = null;
        boolean fileCreated = false;
        // Every branch either sets fileCreated or returns, so the loop runs once, and an existing
        // file is reused.
        while (!fileCreated) {
            filePath = dirname + "/" + filename;
            File file = new File(filePath);
            if (!file.exists()) {
                try {
                    file.createNewFile();
                    fileCreated = true;
                } catch (IOException e) {
                    e.printStackTrace();
                    Log.e(TAG, "createfile failed");
                    return null;
                }
            } else {
                fileCreated = true;
            }
        }

        // -s silences every tag not listed, each listed tag is kept at debug level and above, and
        // -f writes to filePath instead of stdout.
        String[] cmd = {"logcat", "-v", "time", "-s", "-f", filePath,
                "com.evlerio.mdnssd.listener.discovery.UpnpDiscovery:D",
                "QuasanixService:D",
                "BinderManager:D",
                "BinderInCloud:D",
                "MDNSSDLSrv:D",
                "SDPFindDevice:D",
                "MDNSSDPOOLING:D",
                "SDPClientThread:D",
                "MDNSSDLSrv:D",
                "mDNSSDListener:D",
                "RCClientService:D",
                "RCClientThread:D",
                "RCCliThd-RECV:D",
                "RCCliThd-SEND:D",
                "NoConnectedDevicePopup:D",
                "ScanningDeviceActivityV42:D"};
        try {
            Log.e(TAG, "log to file start");
            Process process = Runtime.getRuntime().exec(cmd);
            Log.e(TAG, "log to file end");
            // logcat keeps running until stopped, so it is destroyed after five seconds; the
            // calling thread blocks that long.
            Thread.sleep(5000);
            process.destroy();
        } catch (IOException e) {
            Log.e(TAG, "logcat exception: " + e.toString());
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // Also reached when logcat failed to start; gzip then compresses whatever the file holds.
        if (gzipFile(filePath, filePath+".gz")) {
            return filePath + ".gz";
        } else {
            return null;
        }
    }

    /**
     * Copies byte by byte through buffered streams; any I/O error returns false, and the gzip file
     * may be left partly written.
     */
    public static boolean gzipFile(String path, String gzipPath) {
        try {
            BufferedInputStream bin=new BufferedInputStream(new FileInputStream(path));
            BufferedOutputStream bout=new BufferedOutputStream(
                    new GZIPOutputStream(new FileOutputStream(gzipPath)));
            int temp;
            while((temp = bin.read()) != -1){
                bout.write(temp);
            }
            bin.close();
            bout.close();
        } catch (UnsupportedEncodingException uee) {
            uee.printStackTrace();
            return false;
        } catch (FileNotFoundException fnfe) {
            fnfe.printStackTrace();
            return false;
        } catch (IOException ioe) {
            ioe.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Tries the stored value first, then the MD5 of the OAID, then a value made from the current
     * time. Only the last is saved, so while nothing is stored the hashed OAID is computed again
     * on each call.
     */
    public String getDeviceId() {
        Context ctx = MiTVAssistantApplication.getInstance().getBaseContext();
        SharedPreferences sharedPreferences = ctx.getSharedPreferences(
                "last_desire", Context.MODE_PRIVATE);
        String deviceId = sharedPreferences.getString("deviceid", "");
        if (deviceId.isEmpty()) {
            String oaid = OaidHelper.getOaid();
            deviceId = hashString(oaid);
            if (deviceId == null || deviceId.isEmpty()) {
                deviceId = UUID.fromString(String.valueOf(System.currentTimeMillis())).toString();
                ctx.getSharedPreferences(
                        "last_desire", Context.MODE_PRIVATE)
                        .edit().putString("deviceid", deviceId).commit();
            }
        }
        return deviceId;
    }

    /**
     * A one-shot request: url and body are set before execute, and clear drops them after the
     * result is delivered.
     */
    public class FeedbackTask extends AsyncTask<Void, Void, Bundle> {
        private String url;
        private final FeedbackCallback callback;
        private byte[] body = null;
        /**
         * Copied into every result Bundle: "queryMessage" for queries and empty for sends.
         */
        private String action = "";

        public FeedbackTask(FeedbackCallback callback) {
            this.callback = callback;
        }

        @Override
        protected Bundle doInBackground(Void... params) {
            return doRequest();
        }


        /**
         * Runs on a worker thread. A completed read gives result 1 with the whole response decoded
         * by the platform default charset. Any exception, caught at either level, gives result 0
         * with no jsonContent. The stream is closed in finally.
         */
        protected Bundle doRequest() {
            Message2 msg = null;
            ContentStream contentStream = null;

            Bundle data = new Bundle();
            try{
                Hashtable<String, String> headers = new Hashtable<String, String>();
                byte[] byteData = null;
                msg = new Message2();
                msg.setName(url);
                msg.setHeaders(headers);
                msg.setBody(body);
                HttpClient http = new HttpClient();
                try {
                    // The flag is true only when there is no body and no headers, and headers is
                    // always empty here.
                    contentStream = http.execute(msg, body==null && headers.size()==0);

                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    int r = 0;
                    byte[] buffer = new byte[8192];
                    do {
                        // Reads 8 KB at a time until read returns -1.
                        r = contentStream.getStream().read(buffer, 0, 8192);
                        if(r > 0) {
                            baos.write(buffer, 0, r);
                        }
                    } while (r > 0);
                    byteData = baos.toByteArray();

                    String jsonStr = new String(byteData);

                    data.putInt("result", 1);
                    data.putString("jsonContent",jsonStr);
                    data.putString("action", this.action);
                } catch (TimeoutException te) {
                    data.putInt("result", 0);
                    data.putString("action", this.action);
                } catch (ServerErrorException se) {
                    data.putInt("result", 0);
                    data.putString("action", this.action);
                } catch (IOException ioe) {
                    data.putInt("result", 0);
                    data.putString("action", this.action);
                } catch (Exception e) {
                    data.putInt("result", 0);
                    data.putString("action", this.action);
                } finally {
                    if (contentStream != null) {
                        try {
                            contentStream.getStream().close();
                        } catch (Exception ignored) {
                        }
                    }
                }
            }catch(Exception e){
                data.putInt("result", 0);
                data.putString("action", this.action);
            }

            return data;
        }

        void clear() {
            body = null;
            url = null;
        }

        @Override
        protected void onCancelled (final Bundle data){
            callback.onResult(data);
        }

        @Override
        protected void onPostExecute(Bundle s) {

            callback.onResult(s);

            clear();
        }

        public void setBody(byte[] body) {
            this.body = body;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
