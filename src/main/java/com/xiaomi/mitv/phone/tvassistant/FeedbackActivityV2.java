/*
 * Runs a feedback screen that sends the user's text to a feedback server and can upload a short
 * logcat capture. onCreate builds the views, attaches the listeners, enables the log checkbox only
 * on Wi-Fi and reads the telephony device id. submitFeedback posts the text through HttpClient2
 * and turns the returned code into a toast via showSubmitResult. collectAndUploadLog records five
 * seconds of filtered logcat into a file under sdcard/MiTVA, gzips it and posts it as multipart
 * through postEntity. Both paths read deviceId or contentEdit, which onCreate sets, so they must
 * run after it.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evlerio.http.HttpClient2;
import com.xiaomi.mitv.assistantcommon.CheckConnectingMilinkActivity;
import com.xiaomi.mitv.phone.tvassistant.ui.widget.RCTitleBarV3;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.zip.GZIPOutputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackActivityV2 extends CheckConnectingMilinkActivity {
    
    /**
     * Filled from TelephonyManager in onCreate and sent as the deviceid header on log uploads.
     */
    String deviceId;
    
    /**
     * Holds the feedback text and also serves as the view whose post() puts result toasts and the
     * log-done callback on the UI thread.
     */
    EditText contentEdit;
    
    long lastSubmitTime = 0;
    
    boolean logChecked = false;
    
    private RCTitleBarV3 titleBar;

    @Override
    protected final String getLogTag() {
        return null;
    }
    
    /**
     * Turns a server result code into a string resource and shows it as a toast. 401, 402 and 500
     * all map to the same failure text, and 500 is also passed locally when no response arrives.
     * Codes not listed, such as 200, give no message and no toast.
     */
    private void showSubmitResult(int errno) {
        Log.d("FeedbackActivityV2", "submit feedback result: " + errno);
        String message = null;
        switch (errno) {
            case 0:
                message = getString(R.string.feedback_submit_ok);
                break;
            case 100:
                message = getString(R.string.feedback_submit_tooshort);
                break;
            case 401:
            case 402:
            case 500:
                message = getString(R.string.feedback_submit_failed);
                break;
            case 120:
                message = getString(R.string.feedback_submit_tooquick);
                break;
            case 300:
                message = getString(R.string.feedback_no_wifi);
                break;
            case 301:
                message = getString(R.string.feedback_log_upload_done);
                break;
            default:
                break;
        }
        if (null != message) {
            // View.post runs the toast on the UI thread, so callers on a worker thread can use
            // this method.
            contentEdit.post((new ShowToastRunnable(this, message)));
        }
    }
    
    // captures a few seconds of logcat output into a file, compresses it and uploads it
    static void collectAndUploadLog(FeedbackActivityV2 activity, String fileName) {
        // An empty name skips the whole capture and upload, and no completion callback is posted.
        if (!fileName.isEmpty()) {
            File dir = new File("sdcard/MiTVA");
            if (!dir.exists()) {
                dir.mkdir();
            }
            String logPath = null;
            boolean created = false;
            // An existing file is deleted and the loop runs again to create a fresh one, so a
            // normal run takes at most two passes. A failed delete or create returns before logcat
            // starts.
            while (!created) {
                logPath = "sdcard/MiTVA/" + fileName;
                File logFile = new File(logPath);
                if (!logFile.exists()) {
                    try {
                        logFile.createNewFile();
                        created = true;
                    } catch (IOException e) {
                        e.printStackTrace();
                        Log.e("FeedbackActivityV2", "createfile failed");
                        return;
                    }
                } else if (!logFile.delete()) {
                    Log.e("FeedbackActivityV2", "delete old file failed");
                    return;
                }
            }
            // The -s flag silences every tag not listed here, and each listed tag is kept at Debug
            // and above. The -f flag writes to logPath, and -v time prefixes each line with a
            // timestamp.
            String[] command = {"logcat", "-v", "time", "-s", "-f", logPath,
                    "com.evlerio.mdnssd.listener.discovery.UpnpDiscovery:D", "QuasanixService:D", "BinderManager:D",
                    "BinderInCloud:D", "MDNSSDLSrv:D", "SDPFindDevice:D", "MDNSSDPOOLING:D", "SDPClientThread:D",
                    "MDNSSDLSrv:D", "mDNSSDListener:D", "RCClientService:D", "RCClientThread:D", "RCCliThd-RECV:D",
                    "RCCliThd-SEND:D"};
            try {
                Log.e("FeedbackActivityV2", "log to file start");
                Process process = Runtime.getRuntime().exec(command);
                Log.e("FeedbackActivityV2", "log to file end");
                // Without -d, logcat dumps the existing buffer and then keeps following it. This
                // sleep sets the capture window at five seconds and blocks the calling thread,
                // after which destroy() ends the process.
                Thread.sleep(5000L);
                process.destroy();
            } catch (IOException e) {
                Log.e("FeedbackActivityV2", "logcat exception: " + e.toString());
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // The compressed copy sits beside the raw file, for example "sdcard/MiTVA/a.log"
            // becomes "sdcard/MiTVA/a.log.gz". If compression fails, nothing is uploaded.
            if (!gzipFile(logPath, logPath + ".gz")) {
                return;
            }
            MultipartEntity entity = new MultipartEntity();
            entity.addPart("file", new FileBody(new File(logPath + ".gz")));
            // The boolean from postEntity is not checked, so LogUploadDoneRunnable is posted
            // whether the server answered 200 or not.
            postEntity(activity.deviceId, "http://log.service.example/tvservice/phone/uploadlog", entity);
            Log.e("FeedbackActivityV2", "deviceid: " + activity.deviceId);
            activity.contentEdit.post(new LogUploadDoneRunnable(activity));
        }
    }
    
    /**
     * Copies src into a gzip stream one byte at a time through buffers. It returns true only after
     * both explicit closes succeed, and closing the GZIPOutputStream writes the gzip trailer. Any
     * exception returns false, and the finally block still releases both streams.
     */
    private static boolean gzipFile(String src, String dest) {
        BufferedInputStream in = null;
        BufferedOutputStream out = null;
        try {
            in = new BufferedInputStream(new FileInputStream(src));
            out = new BufferedOutputStream(new GZIPOutputStream(new FileOutputStream(dest)));
            int c;
            while ((c = in.read()) != -1) {
                out.write(c);
            }
            in.close();
            out.close();
            return true;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }

        return false;
    }

    /**
     * Skips null, which happens when a stream was never opened, and only prints an IOException on
     * close.
     */
    private static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * Sends the entity with the fixed header ptf=0 and the device id header. An exception from
     * execute leaves response null, which counts as status -1. The per-call client's connection
     * manager is shut down in either case. Only HTTP 200 returns true.
     */
    private static boolean postEntity(String deviceId, String url, HttpEntity request) {
        // Create a new HttpClient and Post Header
        HttpPost httppost = new HttpPost(url);
        httppost.setHeader("ptf", "0");
        httppost.setHeader("deviceid", deviceId);
        httppost.setEntity(request);

        // Execute HTTP Post Request
        HttpClient httpClient = new DefaultHttpClient();
        HttpResponse response = null;
        try {
            response = httpClient.execute(httppost);
        } catch (Exception e) {
            e.printStackTrace();
        }
        httpClient.getConnectionManager().shutdown();
        
        int status;
        if (response == null) {
            status = -1;
        } else {
            status = response.getStatusLine().getStatusCode();
        }
        Log.i("FeedbackActivityV2", "ResponseStatus: " + status);
        if (200 == status) {
            Log.i("FeedbackActivityV2", "Do http post success");
        } else {
            Log.i("FeedbackActivityV2", "Do http post failed!");
        }
        return 200 == status;
    }
    
    /**
     * Builds the query in the order client, did, sign, v=1.0, ts from the arguments, not from the
     * deviceId field. Being synchronized, it runs one submission at a time per activity and holds
     * the lock for the whole network round trip.
     */
    public final synchronized void submitFeedback(final String client, final String deviceId, final String content, final String timestamp, final String sign) {
        StringBuilder params = new StringBuilder("https://feedback.service.example/post_message");
        params.append("?client=").append(client);
        params.append("&did=").append(deviceId);
        params.append("&sign=").append(sign);
        params.append("&v=").append("1.0");
        params.append("&ts=").append(timestamp);
        
        // The feedback content goes as the request body. A null result maps to code 500, which
        // shows the failure toast.
        JSONObject response = HttpClient2.postJson(params.toString(), content);
        if (response != null) {
            Log.d("FeedbackActivityV2", "feedback submit result: " +  response.toString());
            try {
                // A response without an integer "code" raises JSONException. That is only printed,
                // so no toast appears.
                int result = response.getInt("code");
                showSubmitResult(result);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            showSubmitResult(500);
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.i("FeedbackActivityV2", "onCreate called");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback_v2);
        
        titleBar = (RCTitleBarV3)findViewById(R.id.feedback_title);
        titleBar.setLeftIcon(R.drawable.nav_back_v3);
        titleBar.showTitle();
        titleBar.setTitle(getString(R.string.management_feedback));
        titleBar.setLeftClickListener(new FeedbackBackClickListener(this));
        
        contentEdit = (EditText) findViewById(R.id.setting_feedback_content);
        
        ImageView logCheckbox = (ImageView) findViewById(R.id.feedback_log_checkbox);
        // A null NetworkInfo, meaning no active network, counts as not Wi-Fi and disables the
        // checkbox. This is checked once per creation, so a later network change does not update
        // it.
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        boolean isWifi = (null == ni ? false : (ConnectivityManager.TYPE_WIFI == ni.getType()));
        if (!isWifi) {
            logCheckbox.setEnabled(false);
        } else {
            logCheckbox.setEnabled(true);
        }
        // The unchecked image and logChecked=false are reset together so the picture and the flag
        // start out in step.
        logCheckbox.setImageResource(R.drawable.checkbox01);
        logChecked = false;
        logCheckbox.setOnClickListener(new FeedbackCheckboxListener(this));
        
        Button sendfeedbackButton = (Button) findViewById(R.id.submit_feedback_button);
        sendfeedbackButton.setOnClickListener(new FeedbackSubmitListener(this));

        TextView bbsText = (TextView) findViewById(R.id.feedback_channel_bbs);
        bbsText.setOnClickListener(new ForumLinkClickListener(this));
        
        // Reads the id from the application context's TelephonyManager and stores it for the log
        // upload header.
        TelephonyManager telephonyManager = (TelephonyManager) MiTVAssistantApplication.getInstance().getApplicationContext()
                .getSystemService(Context.TELEPHONY_SERVICE);
        this.deviceId = telephonyManager.getDeviceId();
    }
    
    @Override
    protected void onResume() {
        Log.d("FeedbackActivityV2", "onResume called");
        // Adds only a debug log line before the superclass handling.
        super.onResume();
    }

}
