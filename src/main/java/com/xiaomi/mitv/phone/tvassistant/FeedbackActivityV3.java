/*
 * Runs a feedback chat screen. Text typed by the user is sent through FeedbackManager, and a log
 * button sends a marker message and then uploads a collected log file as a multipart POST. Server
 * messages are fetched by ID, starting from a window 10 IDs below the last known ID. They build up
 * in loadedMessages (newer ones appended, older ones prepended), and a runnable posted to the UI
 * thread then copies them into displayedMessages, which the adapter renders. Two static
 * AtomicBoolean flags stop queries and uploads from overlapping. The last message ID is kept in
 * the "last_desire" SharedPreferences between launches.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.Time;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.xiaomi.mitv.phone.tvassistant.ui.widget.RCTitleBarV3;
import com.xiaomi.mitv.phone.tvassistant.ui.widget.RefreshListView;
import com.xiaomi.mitv.phone.tvassistant.util.FeedbackManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackActivityV3 extends Activity {
    /**
     * Tag used for the Log.e calls below.
     */
    private static String TAG = "FeedbackActivityV3";

    /**
     * These flags are static, so every instance of the activity shares them. isQuerying is set by
     * queryMessages and cleared when a query chain ends or fails; refreshMessages does nothing
     * while it is set.
     */
    private static volatile AtomicBoolean isQuerying = new AtomicBoolean(false);
    /**
     * Set when the log button starts an upload; cleared when the send fails or the log upload
     * finishes.
     */
    private static volatile AtomicBoolean isUploading = new AtomicBoolean(false);

    private RCTitleBarV3 titleBar;
    /**
     * Backs the adapter directly, so each change must be followed by notifyDataSetChanged on the
     * UI thread.
     */
    ArrayList<HashMap<String, Object>> displayedMessages = null;
    /**
     * Server messages in the order they were received: forward queries append and backward queries
     * prepend.
     */
    ArrayList<HashMap<String, Object>> loadedMessages = null;
    protected RefreshListView chatListView = null;
    protected Button sendButton = null;
    protected Button auxButton1 = null;
    protected Button auxButton2 = null;
    protected EditText inputEditText = null;
    protected MessageAdapter adapter = null;
    /**
     * keys name the map entries that getView shows. viewIds holds an (image, text) pair for side 0
     * ("me") and then for side 1, and itemLayouts is indexed by the same side.
     */
    String[] keys = new String[]{"image", "text"};
    int[] viewIds = new int[]{R.id.chatlist_image_me, R.id.chatlist_text_me, R.id.chatlist_image_other, R.id.chatlist_text_other};
    int[] itemLayouts = new int[]{R.layout.chat_listitem_me, R.layout.chat_listitem_other};
    /**
     * Highest server message ID known; it is saved as "lastMsgID".
     */
    private int lastMsgId = 0;
    /**
     * Start ID of the most recent backward query; addMessageFromJson uses it to cap how far above
     * it a kept message may be.
     */
    private int lastQueriedId;
    /**
     * Cursors for forward (latestId) and backward (oldestId) queries; each is moved to the ID of
     * the last message processed.
     */
    private int latestId = 0;
    private int oldestId = 0;
    private String deviceId = "";
    private Handler handler = new Handler();
    /**
     * Messages received over the whole refresh chain; refreshMessages resets it to 0.
     */
    private int receivedCount = 0;

    /**
     * Reads "_id" and "data" from one server item; "data" is itself a JSON string holding "msg"
     * and "user". A user equal to "me" (ignoring case) goes on side 0 and anyone else on side 1. A
     * JSONException here aborts the caller's loop.
     */
    private void addMessageFromJson(JSONObject jsonObject, boolean queryLatest) throws JSONException{
        int msgId = jsonObject.optInt("_id");

        // Example: with lastQueriedId 40, ID 50 is kept (50 - 40 = 10) and ID 51 is dropped (11).
        // Dropped items do not move the cursor.
        if (!queryLatest && (msgId - lastQueriedId > 10)) {
            return;
        }

        String data = jsonObject.optString("data");
        JSONObject msgJson = new JSONObject(data);
        String msg = msgJson.optString("msg");
        String user = msgJson.optString("user");

        new StringBuilder().append( " add msg id: ").append(msgId).append(" msg:").append(msg).append(" user: ").append(user);

        insertLoadedMessage(msg, "me".equalsIgnoreCase(user) ? 0 : 1, msgId, queryLatest);

        if (queryLatest) {
            latestId = msgId;
        } else {
            oldestId = msgId;
        }
    }

    /**
     * Blocking, so it must be called off the UI thread. It sends headers "ptf" = "0" and
     * "deviceid" and returns true only for HTTP 200. A fresh client is created for each call and
     * shut down afterwards.
     */
    public static boolean postMultipart(String deviceId, String url, HttpEntity data){
        HttpClient httpClient=null;

        HttpPost httpPost = new HttpPost(url);
        httpPost.setHeader("ptf", String.valueOf(0));
        httpPost.setHeader("deviceid", deviceId);
        httpPost.setEntity(data);
        httpClient=new DefaultHttpClient();

        HttpResponse response=null;
        try{
            response=httpClient.execute(httpPost);
        }catch(Exception e){
            e.printStackTrace();
        }
        httpClient.getConnectionManager().shutdown();
        // If execute threw, response is still null and -1 is used as the status, so the method
        // returns false.
        int responseCode = response == null ? -1 : response.getStatusLine().getStatusCode();

        new StringBuilder().append("ResponseStatus: ").append(responseCode);
        return HttpStatus.SC_OK == responseCode;
    }



    /**
     * Maps a server "code" (0, 100, 120, 401, 402, 406, 500) or a local status (300 to 305) to a
     * string resource. Codes not listed produce no toast. The toast is posted through the handler,
     * so this can be called from the upload thread.
     */
    private void showSubmitResult(int resultCode) {

        new StringBuilder().append("submit feedback result: ").append(resultCode);
        String info = null;
        switch (resultCode) {
            case 0: info = getString(R.string.feedback_submit_ok); break;
            case 100: info = getString(R.string.feedback_submit_tooshort); break;
            case 401:
            case 402:
            case 500: info = getString(R.string.feedback_submit_failed); break;
            case 120:
            case 406: info = getString(R.string.feedback_submit_tooquick); break;
            case 300: info = getString(R.string.feedback_no_wifi);break;
            case 301: info = getString(R.string.feedback_log_upload_done); break;
            case 302: info = getString(R.string.feedback_log_upload_failed); break;
            case 303: info = getString(R.string.feedback_log_upload_later); break;
            case 304: info = getString(R.string.feedback_submit_network_failed); break;
            case 305: info = getString(R.string.feedback_log_upload_too_frequently); break;
        }
        if (info != null) {
            final String text = info;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(MiTVAssistantApplication.getInstance().getApplicationContext(), text, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }


    /**
     * Shows the message at once on side 0 with ID -1 and scrolls to it, then sends it. On server
     * code 0 it stores the returned msg_id and calls uploadLog. A non-zero code, a network failure
     * or bad JSON shows a toast and clears isUploading.
     */
    private void sendMessage(String msg, final String fileName) {
        addDisplayMessage(msg, 0, -1);
        adapter.notifyDataSetChanged();
        chatListView.setSelection(displayedMessages.size() - 1);

        FeedbackManager.getInstance().sendFeedback(deviceId, fileName, msg, new FeedbackManager.FeedbackCallback() {
            @Override
            public void onResult(Bundle result) {
                if (result.containsKey("result") && result.getInt("result") == 1) {
                    String response = result.getString("jsonContent");
                    new StringBuilder().append("post message result: ").append(response);
                    try {
                        JSONObject responseJson = new JSONObject(response);
                        int code = responseJson.optInt("code");
                        if (code == 0) {
                            // A msg_id lower than the stored one is only logged and is not saved.
                            if (lastMsgId <=responseJson.optInt("msg_id")) {
                                lastMsgId = responseJson.optInt("msg_id");
                                SharedPreferences prefs = MiTVAssistantApplication.getInstance().getBaseContext().getSharedPreferences("last_desire", Context.MODE_PRIVATE);
                                prefs.edit().putInt("lastMsgID", lastMsgId).commit();
                            } else {
                                Log.e(TAG, "msg id error");
                            }
                            // Plain text messages pass an empty fileName, so this call only clears
                            // the flags.
                            uploadLog(fileName);
                        } else {
                            showSubmitResult(code);
                            isUploading.set(false);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // 304 shows the network failure text.
                        showSubmitResult(304);
                        isUploading.set(false);
                    }
                } else {
                    Log.e(TAG, "post message error");
                    showSubmitResult(304);
                    isUploading.set(false);
                }
            }
        });
    }


    /**
     * "data" is a string that holds a JSON array, and "total" is read next to it. A backward
     * response is walked from its end while each item is prepended, which keeps the array's own
     * order at the front of loadedMessages.
     */
    private void handleQueryResult(String response, final boolean queryLatest) {
        try {
            JSONObject responseJson = new JSONObject(response);
            int count = 0;
            if (responseJson.has("data")) {
                String dataContent = responseJson.getString("data");
                JSONArray msgDataJle = new JSONArray(dataContent);
                int total = responseJson.optInt("total");

                if (msgDataJle.length() > 0) {
                    int size = msgDataJle.length();
                    if (queryLatest) {
                        for (int i = 0; i < size; i++) {
                            addMessageFromJson((JSONObject) msgDataJle.get(i), queryLatest);
                        }

                    } else {
                        for (int i = size - 1; i >= 0; i--) {
                            addMessageFromJson((JSONObject) msgDataJle.get(i), queryLatest);
                        }
                    }
                    count = size;
                }
                receivedCount += count;

                // A forward query keeps chaining from the moved latestId while it returns items
                // and total is above 10. It stops at an empty page or when total is 10 or less,
                // and only then updates the UI and clears isQuerying.
                if (queryLatest && count > 0 && (total - 10) > 0) {
                    // still have room to query
                    queryMessages(queryLatest);
                } else {
                    // update to the UI thread
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (receivedCount > 0) {
                                // clear all messages and reset whole list
                                displayedMessages.clear();
                                for (HashMap<String, Object> item : loadedMessages) {
                                    displayedMessages.add(item);
                                }
                                adapter.notifyDataSetChanged();
                            }
                            if (queryLatest) {
                                // scroll to bottom.
                                chatListView.setSelection(displayedMessages.size() - 1);
                            } else {
                                chatListView.setSelection(0);
                            }
                        }
                    });

                    // After a forward chain, or a backward query that brought nothing, the stored
                    // new-message count is reset. Otherwise oldestId drops by one, so the next
                    // backward query starts 10 below that. Example: oldestId 30 becomes 29, and
                    // the next query ID is 19.
                    if (queryLatest || receivedCount <= 0) {
                        // reset the stored count of new messages
                        SharedPreferences prefs = MiTVAssistantApplication.getInstance().getBaseContext().getSharedPreferences("last_desire", Context.MODE_PRIVATE);
                        prefs.edit().putInt("newMsgCount", 0).commit();
                    } else {
                        oldestId--;
                    }
                    isQuerying.set(false);
                }

                // Runs on every forward response, including chained ones, and saves latestId as
                // lastMsgID for the next launch.
                if (queryLatest) {
                    lastMsgId = latestId;
                    new StringBuilder().append("queryID: ").append(latestId);
                    SharedPreferences prefs = MiTVAssistantApplication.getInstance().getBaseContext().getSharedPreferences("last_desire", Context.MODE_PRIVATE);
                    prefs.edit().putInt("lastMsgID", lastMsgId).commit();
                }
            } else {
                // A response without "data" ends the chain with no UI update.
                isQuerying.set(false);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            isQuerying.set(false);
        }
    }


    /**
     * A forward query starts at latestId. A backward query starts at oldestId - 10, clamped to 0,
     * and records that value in lastQueriedId. Example: oldestId 25 gives 15, and oldestId 5 gives
     * -5, which becomes 0. An oldestId of 0 means there is nothing older, so the query stops here.
     */
    private void queryMessages(final boolean queryLatest) {
        isQuerying.set(true);
        int queryId = latestId;
        if (!queryLatest) {
            if (oldestId > 0) {
                queryId = oldestId - 10;
                queryId = queryId < 0 ? 0 : queryId;
            } else {
                // cannot continue query old messages
                isQuerying.set(false);
                return;
            }
            lastQueriedId = queryId;
        }

        // A "result" of 1 means success, and "jsonContent" then holds the response body.
        FeedbackManager.getInstance().queryMessages(deviceId, queryId, new FeedbackManager.FeedbackCallback() {
            @Override
            public void onResult(Bundle result) {
                if (result.containsKey("result") && result.getInt("result") == 1) {
                    String response = result.getString("jsonContent");

                    handleQueryResult(response, queryLatest);
                } else {
                    Log.e(TAG, "query message error");
                    showSubmitResult(304);
                    isQuerying.set(false);
                }
            }
        });
    }


    /**
     * Ignored while a chain is running. Resetting receivedCount means the UI rebuild depends only
     * on this chain.
     */
    private void refreshMessages(boolean queryLatest) {
        if (isQuerying.get()) {
            return;
        }
        receivedCount = 0;
        queryMessages(queryLatest);
    }

    /**
     * Time of the last accepted log-button press, used for the two-minute limit.
     */
    private long lastUploadTime = 0l;

    /**
     * For a non-empty name, a background thread asks FeedbackManager for a log file path (null
     * gives 302). It posts the file as part "file" to a base URL taken from the system property
     * tvassistant.log.url, or its default, plus "tvservice/phone/uploadlog". The result is shown
     * as 301 or 302.
     */
    private void uploadLog(final String fileName) {
        if (!fileName.isEmpty()) {
            Thread thread = new Thread(
                    new Runnable() {
                        @Override
                        public void run() {
                            String filePath = FeedbackManager.getInstance().collectLogToFile(fileName);
                            if (filePath != null) {
                                try {
                                    MultipartEntity entity = new MultipartEntity();
                                    FileBody logFileBody = new FileBody(new File(filePath));
                                    entity.addPart("file", logFileBody);
                                    String url = System.getProperty("tvassistant.log.url", "http://log.example/") + "tvservice/phone/uploadlog";
                                    final boolean success = postMultipart(deviceId, url, entity);
                                    new StringBuilder().append("uploadlog: ").append(success);
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            showSubmitResult(success ? 301 : 302);
                                        }
                                    });
                                } catch (Exception ex) {
                                    showSubmitResult(302);
                                } finally {
                                    // Runs whether the POST succeeds or throws, so a later upload
                                    // is not blocked.
                                    isUploading.set(false);
                                }
                            } else {
                                isUploading.set(false);
                                showSubmitResult(302);
                            }
                        }
                    }
            );
            thread.start();
        } else {
            // Text-only messages end here and clear both flags.
            isQuerying.set(false);
            isUploading.set(false);
        }
    }

    /**
     * The window is set before the first query. Example: a stored lastMsgID of 37 gives latestId
     * and oldestId 27; a stored 6 gives 0, so backward paging stops at once.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_feedback_v3);

        displayedMessages = new ArrayList<HashMap<String, Object>>();
        loadedMessages = new ArrayList<HashMap<String, Object>>();
        titleBar = (RCTitleBarV3) findViewById(R.id.feedback_title);
        titleBar.setLeftImageViewResId(R.drawable.nav_back_v3);

        titleBar.setLeftTitleTextViewVisible(true);
        titleBar.setLeftTitle(getString(R.string.management_feedback));

        titleBar.setLeftImageViewOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        titleBar.setRightImageViewResId(R.drawable.pull_msg);
        titleBar.getRightImageView().setContentDescription(getString(R.string.refresh));

        titleBar.setRight2ImageViewResId(R.drawable.upload_log);
        titleBar.getRight2ImageView().setContentDescription(getString(R.string.upload_log));

        titleBar.setRightImageViewOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshMessages(true);
            }
        });

        titleBar.setRight2ImageViewOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toast 303 if an upload is running, or 305 if less than 120000 ms have passed
                // since the last accepted press. Otherwise the press is recorded and a log file
                // name is built from the current time.
                if (isUploading.get()) {
                    showSubmitResult(303);
                } else {
                    if (System.currentTimeMillis() - lastUploadTime < 2 * 60 * 1000) {
                        showSubmitResult(305);
                    } else {
                        lastUploadTime = System.currentTimeMillis();
                        isUploading.set(true);
                        Time t = new Time();
                        t.setToNow();
                        // Time.month counts from 0, so 1 is added to give the calendar month.
                        final String fileName = "log_" + (t.month + 1) + "_" + t.monthDay + "_" + t.hour + "_" + t.minute + "_" + t.second + ".txt";
                        // This marker message carries the file name, and sendMessage starts the
                        // upload once the server accepts it.
                        sendMessage("上传日志:" + fileName, fileName);
                    }
                }
            }
        });


        // The hint sits on side 1 with ID 0 until a refresh that receives messages replaces the
        // list.
        addDisplayMessage(getResources().getString(R.string.management_feedback_hint), 1, 0);

        sendButton = (Button) findViewById(R.id.chat_bottom_sendbutton);
        inputEditText = (EditText) findViewById(R.id.chat_bottom_edittext);
        chatListView = (RefreshListView) findViewById(R.id.chat_list);
        adapter = new MessageAdapter(this, displayedMessages, itemLayouts, keys, viewIds);

        SharedPreferences prefs = MiTVAssistantApplication.getInstance().getBaseContext().getSharedPreferences("last_desire", Context.MODE_PRIVATE);
        lastMsgId = prefs.getInt("lastMsgID", 0);
        latestId = lastMsgId - 10;
        latestId = latestId <= 0 ? 0 : latestId;
        oldestId = latestId;

        deviceId = FeedbackManager.getInstance().getDeviceId();
        // The flags are static and may still be set by an earlier instance, so they are cleared
        // here.
        isQuerying.set(false);
        isUploading.set(false);

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Concatenating with "" turns the Editable into a String; empty input is ignored.
                String sendText = "" + inputEditText.getText();
                if (sendText.length() == 0) {
                    return;
                }
                inputEditText.setText("");
                sendMessage(sendText, "");
            }
        });

        chatListView.setAdapter(adapter);
        chatListView.setonRefreshListener(new RefreshListView.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Pulling loads older messages. The indicator closes at once, and results arrive
                // later through the posted UI update.
                refreshMessages(false);
                chatListView.onRefreshComplete();
            }
        });
        // Initial forward load from the window set above.
        refreshMessages(true);


    }

    /**
     * Map keys are "person" (side), "image" (drawable chosen by side), "text" and "id". The caller
     * must notify the adapter.
     */
    protected void addDisplayMessage(String msg, int side, int id) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("person", side);
        map.put("image", side == 0 ? R.drawable.feedback_me : R.drawable.feedback_other);
        map.put("text", msg);
        map.put("id", id);
        displayedMessages.add(map);
    }

    /**
     * Same map shape as addDisplayMessage. latest appends to loadedMessages; otherwise the map
     * goes to index 0.
     */
    protected void insertLoadedMessage(String msg, int side, int id, boolean latest) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("person", side);
        map.put("image", side == 0 ? R.drawable.feedback_me : R.drawable.feedback_other);
        map.put("text", msg);
        map.put("id", id);
        if (latest) {
            loadedMessages.add(map);
        } else {
            loadedMessages.add(0, map);
        }
    }

    /**
     * Renders displayedMessages. It inflates a new row for every call without reusing convertView,
     * and getItem always returns null.
     */
    public class MessageAdapter extends BaseAdapter {
        Context context;
        ArrayList<HashMap<String, Object>> items;
        int[] layouts;
        String[] keys;
        int[] viewIds;

        public MessageAdapter(Context context, ArrayList<HashMap<String, Object>> items,
                              int[] layouts, String[] keys, int[] viewIds) {
            this.context = context;
            this.items = items;
            this.layouts = layouts;
            this.keys = keys;
            this.viewIds = viewIds;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            // The side (0 or 1) picks both the layout and the pair of view IDs.
            int whichGroup = (Integer) (items.get(i).get("person"));

            View view = null;
            LayoutInflater mInflater = LayoutInflater.from(context);
            if (whichGroup == 0) {
                // this is mine
                view = mInflater.inflate(layouts[0], null);
            } else {
                view = mInflater.inflate(layouts[1], null);
            }
            ViewHolder holder = new ViewHolder();
            // Example: side 1 reads viewIds[2] and viewIds[3], which are the other side's image
            // and text views.
            holder.icon = (ImageView) view.findViewById(viewIds[whichGroup * 2 + 0]);
            holder.text = (TextView) view.findViewById(viewIds[whichGroup * 2 + 1]);

            // The "image" value is a drawable resource ID, set as the icon's background.
            holder.icon.setBackgroundResource((Integer) items.get(i).get(keys[0]));
            holder.text.setText(items.get(i).get(keys[1]).toString());

            return view;
        }

        /**
         * Holds the looked-up views for a single getView call; it is not attached to the row.
         */
        class ViewHolder {
            public ImageView icon = null;
            public TextView text = null;
        }

    }
}
