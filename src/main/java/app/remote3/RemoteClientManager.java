/*
 * Packs remote-control commands into Base64 text and hands them to pushCommand inside a JSON
 * envelope addressed to device ids. Play and key commands go through the inner CommandSender,
 * which keeps the target set by setTarget and builds an argument array headed by a millisecond
 * request id; sendUdtCommand has the UDT client's method invoker assemble the message. queryStatus
 * assembles its message directly from control, payload and meta parts. pushCommand builds the
 * envelope and then, on a new thread, reports code -1 with an empty JSON object to the callback.
 */
package app.remote3;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;

import com.xiaomi.mitv.phone.remotecontroller.common.udt.UDTClientManager;

import quasanix.QuasanixClient;
import app.tvauth.TvAuthManager;

import message.MethodMessage;

import transport.message.BinaryPayload;
import transport.message.ControlMessage;
import transport.message.MessageMeta;
import transport.message.UdtMessage;

import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RemoteClientManager {
    private static final byte[] buffer = new byte[1024];
    private UDTClientManager udtClient;
    private Context context;
    private RemoteClientManager.CommandSender commandSender;

    private android.os.Handler handler = new Handler() ;

    public RemoteClientManager(Context context) {
        this.context = context;
        this.udtClient = new UDTClientManager(context);
        this.commandSender = new RemoteClientManager.CommandSender();
    }

    /**
     * Produces {data:{action, params:{content, intent, title, topic, package, account, timeStamp,
     * device}}, meta:[{id:deviceId}, ...]}, one meta entry per target id in list order; an empty
     * list yields an empty meta array.
     */
    private JSONObject buildCommandJson(String action, List<String> targetDeviceIds, String content) throws JSONException {
        JSONObject result = new JSONObject();
        JSONObject data = new JSONObject();
        JSONArray meta = new JSONArray();

        result.put("data", data);
        result.put("meta", meta);

        //Configure data part
        data.put("action", action);
        // The fixed intent, title and topic strings go with every command; timeStamp is the
        // current time in milliseconds as a string, and device is the phone model from
        // Build.MODEL.
        JSONObject params = new JSONObject();
        //params property: content
        params.put("content", content);
        //params property: intent
        params.put("intent", "com.xiaomi.mitv.remotecontroller.service");
        //params property: title
        params.put("title", "epg");
        //params property: topic
        params.put("topic", "topic");
        //params property: package
        params.put("package", context.getApplicationContext().getPackageName());
        //params property: account
        params.put("account", "");
        //params property: timestamp
        params.put("timeStamp", "" + System.currentTimeMillis());
        //params property: device
        params.put("device", Build.MODEL);
        //finish define property, then add to data instance
        data.put("params", params);

        //Configure meta part. meta is JSONArray, define each deviceId
        for (String deviceId : targetDeviceIds) {
            JSONObject target = new JSONObject();
            target.put("id", deviceId);
            meta.put(target);
        }

        return result;
    }

    /**
     * Every command built here, key events included, is pushed under the action playmedia to a
     * single target id; only the method name inside the encoded message tells them apart.
     */
    private void sendUdtCommand(Activity activity, String targetId, String methodName, long requestId, Object[] argList, RemoteClientManager.ResultCallback callback) {
        String multiKey = "";
        boolean multiMedia = false;
        boolean multiArgs = true;

        // multiKey, multiArgs, multiMedia and the trailing empty string are the same for every
        // call; the argument array and request id come from CommandSender.
        UdtMessage message = udtClient.getMethodInvoker().assembleCallUDTMessage(methodName, argList, requestId, multiKey, multiArgs, multiMedia, "");
        byte[] content = message.getEncoded();

        //Message is wrapped by base64 algorithm.
        Log.e("RemoteClientManager","content: " + content.toString());
        // Base64.DEFAULT inserts newline characters into the output, so the content string can
        // contain line breaks.
        String msg = Base64.encodeToString(content, Base64.DEFAULT);
        Log.e("RemoteClientManager","msg: " + msg);

        List<String> ids = new ArrayList<>();
        ids.add(targetId);
        pushCommand(activity, "playmedia", msg, ids, callback);
    }

    /**
     * Builds the envelope for the given action and targets, then reports to the callback from a
     * new thread, so the callback never runs on the caller's thread; a null callback is allowed.
     */
    private void pushCommand(Activity activity,
                             final String action, final String content,
                             final List<String> targetDeviceIds,
                             final RemoteClientManager.ResultCallback callback) {
        JSONObject msg = null;
        try {
            msg = buildCommandJson(action, targetDeviceIds, content);
            Log.e("RemoteClientManager","push commend, result: " + msg);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        final String data = msg.toString();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The callback receives code -1 and an empty object, which
                // RemoteAccessUtils.queryStatus does not decode because it handles only code 0.
                JSONObject result = new JSONObject();
                if (callback != null) {
                    callback.onResult(-1, result);
                }
            }
        }).start();
    }

    public RemoteClientManager.CommandSender getCommandSender() {
        return commandSender;
    }

    /**
     * Returns a new empty JSONObject without any remote call, so fetchInfo's callback receives {}.
     */
    public JSONObject getInfoJson(Context context) {
        return new JSONObject();
    }

    /**
     * Builds the status request by hand instead of through the method invoker: a MethodCall whose
     * only argument is the request id, wrapped in a control message with an empty request id and
     * an empty binary payload.
     */
    public void queryStatus(Activity activity, String targetId, RemoteClientManager.ResultCallback callback) {
        List<String> ids = new ArrayList<>();
        ids.add(targetId);
        // 调用远端服务
        String multiKey = "";
        // The request id is the current time in milliseconds, so two requests in the same
        // millisecond share an id; CommandSender derives its ids the same way.
        long requestId = System.currentTimeMillis();
        Object[] args = {requestId};
        MethodMessage.MethodCall methodCall = new MethodMessage.MethodCall(args, true);
        MethodMessage methodDispatcher = new MethodMessage("dummyCommand", requestId, methodCall);
        ControlMessage call = new ControlMessage(0, false, methodDispatcher);
        call.setRequestId("");
        BinaryPayload payload = BinaryPayload.createEmpty();
        MessageMeta meta = new MessageMeta(multiKey);
        // With an authenticated session the meta is flagged for encryption and carries the device
        // id from the client's key pair; otherwise it holds only the empty multiKey.
        if(TvAuthManager.getInstance().isAuthed()) {
            meta.setEncrypt(true);
            meta.setDeviceId(QuasanixClient.getClient().getKeyPair().getDeviceId());
        }
        UdtMessage message = new UdtMessage(call, payload, meta);
        byte[] content = message.getEncoded();
        String msg = Base64.encodeToString(content, Base64.DEFAULT);
        Log.e("RemoteClientManager","msg: " + msg);
        pushCommand(activity, "querystatus", msg, ids, callback);
    }

    public interface ResultCallback {
        void onResult(int result, JSONObject data);
    }

    /**
     * An inner class, so it can call the enclosing manager's sendUdtCommand; its target fields
     * apply to every command sent until setTarget changes them.
     */
    public class CommandSender {
        private String deviceId;
        private Activity activity;

        /**
         * Returns this so target and command can be chained; without a prior call, deviceId and
         * activity are null.
         */
        public RemoteClientManager.CommandSender setTarget(String deviceId, Activity activity) {
            this.deviceId = deviceId;
            this.activity = activity;
            return this;
        }

        public void playCPMedia(final String urlPath,
                                final String mediaTitle,
                                final Integer albumId,
                                final Integer playlistId,
                                final Integer positionInPlaylist,
                                final String coverUrl,
                                final String imageUrl,
                                final String artist,
                                final String album,
                                final RemoteClientManager.ResultCallback callback) {
            long requestId = System.currentTimeMillis();
            // The request id comes first, then the parameters in signature order; the same id is
            // also passed separately to the message assembler.
            Object[] args = {requestId, urlPath, mediaTitle, albumId, playlistId, positionInPlaylist, coverUrl, imageUrl, artist, album};
            sendUdtCommand(activity, deviceId, "playCPMedia", requestId, args, callback);
        }
        public void playMedia(final String time,
                              final String tvId,
                              final Integer albumId,
                              final Integer episode,
                              final Integer episodeCi,
                              final String title,
                              final String episodeName,
                              final RemoteClientManager.ResultCallback callback) {
            // 调用远端服务
            long requestId = System.currentTimeMillis();
            Object[] args = {requestId, time, tvId, albumId, episode, episodeCi, title, episodeName};
            sendUdtCommand(activity, deviceId, "playMedia", requestId, args, callback);
        }
        public void playMediaNew(final String time,
                                 final String tvId,
                                 final Integer albumId,
                                 final Integer episode,
                                 final Integer episodeCi,
                                 final String path,
                                 final String playStringId,
                                 final String title,
                                 final String episodeName,
                                 final String episodeDes,
                                 final RemoteClientManager.ResultCallback callback) {
            long requestId = System.currentTimeMillis();
            Object[] args = {requestId, time, tvId, albumId, episode, episodeCi, path, playStringId, title, episodeName, episodeDes};
            sendUdtCommand(activity, deviceId, "playMediaNew", requestId, args, callback);
        }

        /**
         * Sends one call named sendKeyEventDownAndUp whose argument array holds the request id and
         * the key code.
         */
        public void sendKeyEventDownAndUp(final Integer keyCode,
                                          final RemoteClientManager.ResultCallback callback) {
            // 调用远端服务
            long requestId = System.currentTimeMillis();
            Object[] args = {requestId, keyCode};
            sendUdtCommand(activity, deviceId, "sendKeyEventDownAndUp", requestId, args, callback);
        }
    }

    private static HostnameVerifier hostnameVerifier = new HostnameVerifier() {

        @Override
        public boolean verify(String hostname, SSLSession session) {
            final String method = "HostnameVerifier, MyHostnameVerifier::verify, ";

            new StringBuilder().append(method + "hostname = ").append(hostname);

            HostnameVerifier hv = HttpsURLConnection.getDefaultHostnameVerifier();
            return hv.verify(hostname, session);
        }
    };
}
