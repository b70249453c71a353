/*
 * Sends requests to a remote push service over HTTPS for the signed-in account. Commands for a TV
 * device become UDT call messages, which are Base64-encoded, wrapped in a JSON envelope and posted
 * from a new thread; device lists are fetched synchronously. Each request passes through
 * doOpaqueServerAccess, which reads a service token, signs the path with buildSignedUrl, sends it
 * with doHttpsRequest and retries on token errors. The constructor creates the UDT client manager,
 * the Handler and the RemoteCommandSender. It must run on a thread with a Looper, because
 * Handler() binds to the current thread's looper.
 */
package com.xiaomi.mitv.phone.remotecontroller.common.remote;

import android.accounts.Account;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;

import com.evlerio.remotecontroller.phone.account.AccountHelper;
import com.fenrerex.assistant.util.UserNameEncoder;
import com.xiaomi.mitv.phone.remotecontroller.common.udt.UDTClientManager;
import com.xiaomi.mitv.socialtv.common.udt.channel.Header;
import com.xiaomi.mitv.socialtv.common.udt.channel.Payload;
import com.xiaomi.mitv.socialtv.common.udt.channel.RequestInfo;
import com.xiaomi.mitv.socialtv.common.udt.channel.UdtMessage;
import com.xiaomi.mitv.socialtv.common.udt.channel.call.CallArguments;
import com.xiaomi.mitv.socialtv.common.udt.channel.call.CallRequest;
import com.xiaomi.mitv.socialtv.common.util.CryptoUtils;

import java.io.BufferedInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.security.InvalidKeyException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import org.apache.http.util.ByteArrayBuffer;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RemoteClientManager
{
    private UDTClientManager udtClientManager;
    private Context context;

    /**
     * Bound to the constructing thread's looper; CommandSendTask posts results to it from its
     * worker thread.
     */
    Handler handler = new Handler();

    public RemoteClientManager(Context context)
    {
        this.context = context;
        udtClientManager = new UDTClientManager(this.context);
        this.commandSender = new RemoteCommandSender(this);

    }

    /**
     * Platform default verifier, read once when the class loads and set on every connection in
     * doHttpsRequest.
     */
    private static HostnameVerifier hostnameVerifier = HttpsURLConnection.getDefaultHostnameVerifier();

    private RemoteCommandSender commandSender;

    /**
     * Returns the single sender created in the constructor; callers share it and choose its target
     * with setTarget.
     */
    public RemoteCommandSender getCommandSender()
    {
        return this.commandSender;
    }

    //read stream
    private static final byte readBuffer[] = new byte[1024];

    // Drops the query part, which carries the service token
    private static String stripQuery(String url)
    {
        if (url == null)
            return null;
        // For example "/remote/cmd?user=a&token=t" logs as "/remote/cmd"; a string with no '?' is
        // returned whole.
        int index = url.indexOf('?');
        return index >= 0 ? url.substring(0, index) : url;
    }

    /**
     * Appends the token to a path that already ends in '?' or '&', then signs the result.
     * extTokenStr must hold at least two comma-separated parts: the token first and the signing
     * secret second. For the path "/remote/cmd?user=u&", the signed text is
     * "/remote/cmd?user=u&token=T". The return value is that text plus "&opaque=" and the
     * signature. The server URL is prepended later by doOpaqueServerAccess, so the host is not
     * part of what is signed.
     */
    private String buildSignedUrl(String url, String extTokenStr)
    {
        String[] arr = extTokenStr.split(",");

        String stoken = arr[0];
        String ssecurity = arr[1];
        String url1 =  url + "token=" + stoken;
        Log.e("RemoteClientManager", "url1: " + stripQuery(url1));
        String opaque = null;
        String signedUrl = null;
        try {
            // On either exception only a log line is written, and opaque is still null when
            // concatenated below, giving "opaque=null" in the URL.
            opaque = CryptoUtils.sign(url1.getBytes(), ssecurity.getBytes());
        } catch (InvalidKeyException invalidKeyException2) {
            Log.e("InvalidKeyException", "InvalidKeyException");
        } catch (NoSuchAlgorithmException e) {
            Log.e("NoSuchAlgorithmException", "NoSuchAlgorithmException");
        }

        signedUrl = new String(url1 + "&opaque=" + opaque);
        return signedUrl;
    }

    /**
     * Reads chunks of up to 1024 bytes until read reports end of stream or zero bytes, then
     * decodes all collected bytes as UTF-8. Returns null on any IOException.
     */
    public static String readStream(InputStream inputStream)
    {
        java.lang.String ret;
        byte readBuffer[] = new byte[1024];
        try
        {
            ByteArrayBuffer byteArrayBuffer = null;
            BufferedInputStream bufferedInputStream =
                    new BufferedInputStream(inputStream);
            byteArrayBuffer = new ByteArrayBuffer(1024);
            int readCount = 0;
            do {
                readCount = bufferedInputStream.read(readBuffer, 0, readBuffer.length);
                if(readCount <= 0 )
                    break;
                byteArrayBuffer.append(readBuffer, 0, readCount);
            } while (true);
            java.lang.String s;
            if(bufferedInputStream != null)
                bufferedInputStream.close();
            s = new String(byteArrayBuffer.toByteArray(), "UTF-8");
            ret = s;
        }
        catch (IOException e)
        {
            ret = null;
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Sends one HTTPS request and parses the body of a 200 response as a JSON object. It returns
     * null on any other response code, and also on I/O, TLS setup or JSON parse errors. The input
     * stream, once opened, is closed in finally.
     */
    public static JSONObject doHttpsRequest(String url, String method, String postText)
    {

        InputStream inputStream = null;
        JSONObject resultObject = null;
        Log.e("RemoteClientManager", "url : "+ stripQuery(url));
        try
        {
            URL httpurl = new URL(url);
            HttpsURLConnection httpsConnection = (HttpsURLConnection) httpurl
                        .openConnection();
            // Both connect and read give up after 30 seconds.
            httpsConnection.setReadTimeout(30000);
            httpsConnection.setConnectTimeout(30000);

            Log.e("RemoteClientManager", "request method: "+ method );
            httpsConnection.setRequestMethod(method);
            if(method == "GET")
            {
                httpsConnection.setDoInput(true);
                httpsConnection.setDoOutput(false);
            }else if( method == "POST")
            {
                httpsConnection.setDoOutput(true);
            }
            SSLContext sc = SSLContext.getInstance("TLS");
            Log.i("RemoteClientManager", (new StringBuilder()).append("BaseConnectDKServerTask, key store is null").toString());
            // Null key and trust managers make the context use the installed defaults; a fresh
            // context is built for every request.
            sc.init(null, (TrustManager[]) null, new SecureRandom());
            httpsConnection.setSSLSocketFactory(sc.getSocketFactory());
            // 设置hostname验证策略
            httpsConnection.setHostnameVerifier(hostnameVerifier);
            // A body is written only for POST with non-empty text; GET callers such as
            // queryDeviceList pass "" and send none.
            if(method.equals("POST") && (postText != null) && (!postText.equals("")))
            {
                DataOutputStream wr = new DataOutputStream(httpsConnection.getOutputStream());
                Log.e("RemoteClientManager", "body :"+ postText );
                // The body is sent as UTF-8 bytes.
                wr.write(postText.getBytes("UTF-8"));
            }

            Log.i("RemoteClientManager", (new StringBuilder()).append("doHttpsOperation, response code: ").append(httpsConnection.getResponseCode()).toString());
            // Only 200 is accepted; any other code disconnects and yields null without reading the
            // body.
            if(httpsConnection.getResponseCode() != 200)
            {
                httpsConnection.disconnect();
                return null;
            }

            inputStream = httpsConnection.getInputStream();
            // Read the whole stream
            String resultString = readStream(inputStream);
            Log.i("RemoteClientManager", (new StringBuilder()).append("resultString: ").append(resultString).toString());
            if(resultString != null)
                resultObject = new JSONObject(resultString);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return resultObject;
    }

        /**
         * Never returns null. It returns the response only when its "status" is 0, and an empty
         * JSONObject otherwise. Status 19 or 23 invalidates the service token and repeats the
         * request, with at most three requests in total: retrytime goes 0, 1, 2, and the loop
         * stops when it reaches 3. A null token, a null HTTP result or any other status ends the
         * loop at once. A response without a readable status also ends it, unless an earlier try
         * set the retry flag.
         */
        public JSONObject doOpaqueServerAccess(Context context, String serverUrl, String path, String method, String body)
        {
            String serviceName = "mitv_assist";
            int retrytime = 0;
            int status = -1;
            boolean flag = false;
            JSONObject resultObject = null;
            do {
                String extTokenStr = AccountHelper.getServiceToken(this.context, serviceName);
                Log.e("doOpaqueServerAccess", "retry time: " + retrytime);
                if (extTokenStr == null) {
                    Log.e("doOpaqueServerAccess", "extTokenStr is null");
                    break;
                }

                // Full form: serverUrl + path + "token=<token>&opaque=<signature>".
                String url = serverUrl + buildSignedUrl(path, extTokenStr);
                resultObject = doHttpsRequest(url, method, body);
                if (resultObject != null) {
                    Log.i("RemoteClientManager", (new StringBuilder())
                            .append("doOpaqueServerAccess, request url ")
                            .append(stripQuery(url)).toString());
                    try {
                        status = resultObject.getInt("status");
                        if (status == 0) {
                            return resultObject;
                        }

                        if(status == 19 || status == 23)
                        {
                            flag = true;
                            AccountHelper.getServiceToken(this.context, serviceName);
                            // The auth token of the current ext service token is invalidated
                            // before the next try reads the token again at the top of the loop.
                            AccountHelper.invalidateServiceToken(this.context,
                                    AccountHelper.getExtServiceToken(this.context, serviceName).getAuthToken());
                            Log.e("doOpaqueServerAccess", "status msg : " + status +" invalid token");
                        }
                        else
                        {
                            break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }else {
                    Log.e("RemoteClientManager", "server result is null");
                    // A failed request, including a non-200 reply, is not retried.
                    return new JSONObject();
                }
            } while (++retrytime < 3 && flag == true);
            return new JSONObject();
        }

    /**
     * Synchronous GET of the account's devices from /remote/querydevice with user=<encoded name>.
     * It runs on the calling thread, so it blocks through the request and any retries. It returns
     * an empty JSONObject when there is no account or the account name is empty.
     */
    public JSONObject queryDeviceList(Context context)
    {
        String serverUrl = "https://remote-push.example";
        String path = "/remote/querydevice?";
        String method = "GET";
        String postText = "";
        JSONObject result = null;
        if(AccountHelper.getActiveAccount(context) == null)
        {
            return new JSONObject();
        }
        Account account = AccountHelper.getActiveAccount(context);

        if(account == null || account.name == null || account.name .isEmpty())
        {
            return new JSONObject();
        }
        else
        {
            path = path + "user=" + UserNameEncoder.encode(account.name) + "&";
        }
        result = doOpaqueServerAccess(context,serverUrl, path,method,postText);
        Log.e("RemoteClientManager", "doOpaqueServerAccess result : " + result.toString());
        return result;
    }

    /**
     * Builds {"data":{"action":..,"params":{..}},"meta":[{"id":..},..]} with one meta entry per
     * target, in iteration order. For targets ["abc"], meta is [{"id":"abc"}]; an empty list gives
     * an empty meta array. With no active account, "account" is the empty string.
     */
    private JSONObject buildCommandJson(String action, List<String> targets, String content ) throws JSONException
    {
        JSONObject resultObject = new JSONObject();

        JSONObject data = new JSONObject();
        JSONArray meta = new JSONArray();

        resultObject.put("data", data);
        resultObject.put("meta", meta);
        data.put("action", action);
        JSONObject params = new JSONObject();

        params.put("content", content);
        params.put("intent", "com.xiaomi.mitv.remotecontroller.service");
        params.put("title", "epg");
        params.put("topic","topic");
        params.put("package", context.getApplicationContext().getPackageName());
        Account account = AccountHelper.getActiveAccount(context);
        String username = "";
        if(account == null)
        {
            username = "";
        }else {
            username = account.name;
        }
        params.put("account",username );
        // The timestamp is stored as a decimal string of milliseconds, and the device as the
        // phone's model name.
        params.put("timeStamp", ""+System.currentTimeMillis());
        params.put("device", Build.MODEL);
        data.put("params", params);
        Iterator<String> iterator = targets.iterator();
        JSONObject targetJson = null;
        while (iterator.hasNext()) {
            targetJson = new JSONObject();
            targetJson.put("id", (String) iterator.next());
            meta.put(targetJson);
        }
        return resultObject;
    }

    /**
     * Serializes a named method call with its arguments as a raw UDT message, Base64-encodes it
     * and pushes it to the single given device.
     */
    final void sendUdtCommand(Activity activity, String deviceId, String methodName, long timestamp, Object[] args, ResponseCallback callback)
    {
        byte msgArr[] = this.udtClientManager.getMethodInvoker().assembleCallUDTMessage(methodName, args, timestamp, "", true, false, "").getRaw();
        Log.e("RemoteClientManager", "content: " + msgArr.toString());
        // Base64.DEFAULT inserts line breaks into long output, and these become part of the
        // "content" parameter.
        String msg = Base64.encodeToString(msgArr, Base64.DEFAULT);
        Log.e("RemoteClientManager", "msg: " + msg);
        List<String> divices =  new ArrayList<>();
        divices.add(deviceId);
        // The action is "playmedia" for every method sent this way, including key events and
        // renames.
        pushCommand(activity,"playmedia", msg, divices ,callback);
    }


    /**
     * Builds the envelope on the caller's thread, then starts a new thread per command running
     * CommandSendTask. It returns at once, and the callback fires later on that thread.
     */
    private void pushCommand(final Activity activity ,final String action, final String postContentUDT, final List<String> divices, final ResponseCallback callback)
    {
        JSONObject result = null;
        try {
            result = buildCommandJson(action,divices, postContentUDT);
            Log.e("RemoteClientManager", "push commend, result: " + result);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final String strJson = result.toString();
        Thread pushCommand = new Thread(new CommandSendTask(this, activity, callback, strJson));
        pushCommand.start();
    }

    /**
     * Assembles the UDT message by hand rather than through the method invoker. It calls
     * "dummyCommand" with [timestamp], sets a header that asks for no response, and uses an empty
     * request id, empty payload and empty request info. The message is pushed under action
     * "querystatus".
     */
    public void queryDeviceStatus(final Activity activity, String deviceId, final ResponseCallback callback) {
        List<String> divices =  new ArrayList<>();
        divices.add(deviceId);
        long timestamp = System.currentTimeMillis();
        Object args[] = {timestamp};
        CallArguments callArguments = new CallArguments(args, true);
        String methodName = "dummyCommand";
        CallRequest callRequest = new CallRequest(methodName, timestamp, callArguments);
        boolean shouldResponse = false;
        Header header = new Header(0, shouldResponse, callRequest);
        header.setRequestId("");
        Payload payload = Payload.empty();
        RequestInfo requestInfo = new RequestInfo("");
        UdtMessage udtMessage = new UdtMessage(header, payload, requestInfo);
        byte msgArr[] = udtMessage.getRaw();
        String msg = Base64.encodeToString(msgArr, Base64.DEFAULT);
        Log.e("RemoteClientManager", "msg: " + msg);
        pushCommand(activity,"querystatus", msg, divices ,callback);
    }

}
