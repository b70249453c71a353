/*
 * Sends remote method calls from the phone to a TV over control or data channels held by
 * UDTClientManagerImpl, and tells which channels are open for an address id. Each MethodInvoker
 * method picks a remote method name, packs its arguments and hands them to postCall. postCall
 * prepends a millisecond call id, wraps the work in a MethodTask, registers it through addRequest
 * with the callback and a timeout, and returns the task id. When the task runs,
 * assembleCallUDTMessage builds the message, optionally adding an encrypted verification block.
 * The message is sent on the requested channel only if that channel lists a client; otherwise the
 * callback fails. Listener registration is forwarded to the object returned by getClientListener.
 */
package com.xiaomi.mitv.phone.remotecontroller.common.udt;

import android.content.Context;
import android.content.pm.PackageManager;

import com.xiaomi.milink.udt.api.AppManager;
import com.xiaomi.milink.udt.api.ConnectionId;
import com.xiaomi.mitv.socialtv.common.thread.ThreadTask;
import com.xiaomi.mitv.socialtv.common.udt.channel.datamodel.Filter;

import transport.message.BinaryPayload;
import transport.message.MessageMeta;
import transport.message.UdtMessage;
import transport.message.ControlMessage;

import message.MethodMessage;

import app.io.CodecUtils;

import quasanix.QuasanixClient;

import app.tvauth.TvAuthManager;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UDTClientManager extends UDTClientManagerImpl
{
    private static final String CONTROLLER_APPID = "YOUR_CONTROLLER_APP_ID";
    /**
     * Used by most invoker calls, and substituted by postCall for any negative timeout.
     */
    private static final int DEFAULT_TIME_OUT = 15000;
    private static final String TAG = "UDTClientManager";
    private static final String TVASSISTANT_APPID = "YOUR_TVASSISTANT_APP_ID";
    private Context mContext;
    /**
     * Created once in the constructor and shared through getMethodInvoker, so all calls go through
     * this one invoker.
     */
    private MethodInvoker mMethodInvoker;
    /**
     * -1 means not yet read. Only getVersionCode assigns this field, always with a value of at
     * least 31, so after the first call it is never negative again.
     */
    private int mVersionCode = -1;

    public UDTClientManager(Context context)
    {
        super(context);
        this.mContext = context;
        this.mMethodInvoker = new MethodInvoker();
    }

    public void createConnections(String address)
    {
        // The address is reduced to an id by CodecUtils.parseConnectionId, and the int overload
        // does the rest.
        int id = CodecUtils.parseConnectionId(address);
        createConnections(id);
    }

    public void createCtrlConnections(int id)
    {
        // Passes true to createConnections(id, boolean), while createDataConnections passes false
        // for the same id.
        createConnections(id, true);
    }

    public void createCtrlConnections(String address)
    {
        int id = CodecUtils.parseConnectionId(address);
        createCtrlConnections(id);
    }

    public void createDataConnections(int id)
    {
        createConnections(id, false);
    }

    public void createDataConnections(String address)
    {
        int id = CodecUtils.parseConnectionId(address);
        createDataConnections(id);
    }

    public MethodInvoker getMethodInvoker()
    {
        return this.mMethodInvoker;
    }

    public int getVersionCode()
    {
        // The package lookup runs only on the first call; later calls return the cached value.
        if (this.mVersionCode < 0)
        {
            PackageManager packageManager = this.mContext.getPackageManager();
            try
            {
                this.mVersionCode = packageManager.getPackageInfo(this.mContext.getPackageName(), 0).versionCode;
                // Values of 30 or below are raised to 31: for example 25 becomes 31, while 40
                // stays 40.
                if (this.mVersionCode <= 30)
                    this.mVersionCode = 31;
            }
            catch (PackageManager.NameNotFoundException e)
            {
                // A failed lookup also caches 31, so the package manager is not asked again.
                this.mVersionCode = 31;
                new StringBuilder("get version failed :").append(e.getMessage());
            }
        }
        return this.mVersionCode;
    }

    /**
     * True if either the control or the data channel holds this address id.
     */
    public boolean isUdtConnect(int id)
    {
        return (isUdtCtrlConnect(id)) || (isUdtDataConnect(id));
    }

    public boolean isUdtCtrlConnect()
    {
        // True when any control client is listed, whatever its address. postCall uses this form to
        // decide whether it can send.
        return (getConnectCtrlUdtClients() != null) && (getConnectCtrlUdtClients().size() > 0);
    }

    /**
     * Matches on ConnectionId.getGroupId(), the TV's address. Null entries in the client list are skipped.
     */
    public boolean isUdtCtrlConnect(int id)
    {
        List clients = getConnectCtrlUdtClients();
        if ((clients != null) && (clients.size() > 0))
            for (int i = 0; i < clients.size(); i++)
            {
                ConnectionId connectionId = (ConnectionId)clients.get(i);
                if ((connectionId != null) && (connectionId.getGroupId() == id))
                    return true;
            }
        return false;
    }

    public boolean isUdtCtrlConnect(String address)
    {
        int id = CodecUtils.parseConnectionId(address);
        return isUdtCtrlConnect(id);
    }

    public boolean isUdtDataConnect()
    {
        // True when any data client is listed, whatever its address. postCall uses this form for
        // calls that send on the data channel.
        return (getConnectDataUdtClients() != null) && (getConnectDataUdtClients().size() > 0);
    }

    public boolean isUdtDataConnect(int id)
    {
        // The same scan as isUdtCtrlConnect(int), run over the data client list: null entries are
        // skipped and the first matching group id wins.
        List clients = getConnectDataUdtClients();
        if ((clients != null) && (clients.size() > 0))
            for (int i = 0; i < clients.size(); i++)
            {
                ConnectionId connectionId = (ConnectionId)clients.get(i);
                if ((connectionId != null) && (connectionId.getGroupId() == id))
                    return true;
            }
        return false;
    }

    /**
     * The address is reduced to an address id first, so two addresses that parse to the same id
     * give the same answer.
     */
    public boolean isUdtDataConnect(String address)
    {
        int id = CodecUtils.parseConnectionId(address);
        return isUdtDataConnect(id);
    }

    // Task whose id is prefixed with the app version code.
    private abstract class MethodTask extends ThreadTask
    {
        public MethodTask(String name)
        {
            super(name);
            // Rewrites the inherited id, so a code of 31 and an id "abc" give "31:abc". This
            // prefixed id is what postCall returns and what the failure paths pass to
            // removeCallback. It also means the first task triggers the version lookup if nothing
            // called it earlier.
            id = UDTClientManager.this.getVersionCode() + ":" + id;
        }
    }

    public class MethodInvoker
    {
        public static final String NON_SYSTEM_ONLY = "nonsystem";
        public static final String SYSTEM_ONLY = "system";

        public MethodInvoker()
        {
        }

        /**
         * Fails through the callback with an empty JSONObject and registers or sends nothing.
         * Callers then return the string "invalid arguments" in place of a task id.
         */
        private void onArgumentsIllegal(UDTClientManager.UDTCallBack callBack)
        {
            if (callBack != null)
                callBack.onFailed(new JSONObject(), "invalid arguments");
        }

        private String postCall(String methodName, Object[] args, boolean useCtrl, UDTClientManager.UDTCallBack callBack, boolean sendByCtrl, int timeout)
        {
            // The no-verification form: needVerify is false and secretData is null.
            return postCall(methodName, args, useCtrl, callBack, sendByCtrl, false, null, timeout);
        }

        private String postCall(final String methodName, final Object[] args, final boolean useCtrl, final UDTClientManager.UDTCallBack callBack, boolean sendByCtrl, final boolean needVerify, final String secretData, int timeout)
        {
            final long callId = System.currentTimeMillis();
            // the call id is sent as the first argument
            final Object[] newArgs;
            // For example, args {"pkg"} becomes {callId, "pkg"}, and null args becomes {callId}
            // alone. The caller's array is copied, not changed.
            if (args == null)
                newArgs = new Object[] { Long.valueOf(callId) };
            else
            {
                newArgs = new Object[args.length + 1];
                newArgs[0] = Long.valueOf(callId);
                for (int i = 0; i < args.length; i++)
                    newArgs[(1 + i)] = args[i];
            }
            // sendByCtrl decides the channel the message goes out on. useCtrl only goes into the
            // MethodCall payload, and the two can differ: getShareAppInfo and screenshot pass
            // false for one and true for the other.
            final boolean useCtrlSend = sendByCtrl;
            MethodTask task = new MethodTask(methodName)
            {
                @Override
                public String call()
                {
                    // The message is built when the task runs, but its call id and Timestamp are
                    // the time postCall was entered.
                    UdtMessage udtMessage = UDTClientManager.MethodInvoker.this.assembleCallUDTMessage(methodName, newArgs, callId, getId(), useCtrl, needVerify, secretData);
                    new StringBuilder("message : ").append(udtMessage);
                    if (udtMessage == null)
                    {
                        // A null message means verification failed. The entry that addRequest
                        // registered under this task id is removed before onFailed is called.
                        UDTClientManager.this.removeCallback(getId());
                        if (callBack != null)
                            callBack.onFailed(null, "create vertified code failed");
                    }
                    else if ((useCtrlSend) && (UDTClientManager.this.isUdtCtrlConnect()))
                    {
                        UDTClientManager.this.sendCtrlByTCP(udtMessage.getEncoded());
                    }
                    else if ((!useCtrlSend) && (UDTClientManager.this.isUdtDataConnect()))
                    {
                        UDTClientManager.this.sendDataByTCP(udtMessage.getEncoded());
                    }
                    else
                    {
                        UDTClientManager.this.removeCallback(getId());
                        if (callBack != null)
                            callBack.onFailed(null, "udt is not connectting");
                    }
                    // The returned text only names the task; the call outcome arrives through the
                    // callback.
                    return "call method : " + methodName + " task";
                }
            };
            // A negative timeout becomes DEFAULT_TIME_OUT, while zero is passed on unchanged.
            if (timeout < 0)
                timeout = DEFAULT_TIME_OUT;
            UDTClientManager.this.addRequest(task, callBack, timeout);
            // The returned id is the version-prefixed id set by MethodTask.
            return task.getId();
        }

        private JSONArray toJSONArray(String[] values)
        {
            // values must not be null, because its length is read. The element order is kept in
            // the array.
            JSONArray array = new JSONArray();
            int count = values.length;
            for (int i = 0; i < count; i++)
            {
                String value = values[i];
                array.put(value);
            }
            return array;
        }

        private JSONArray toJSONArray(Integer[] values)
        {
            JSONArray array = new JSONArray();
            int count = values.length;
            for (int i = 0; i < count; i++)
            {
                Integer value = values[i];
                array.put(value);
            }
            return array;
        }

        /**
         * Returns null only when verification is requested and building the JSON or encrypting it
         * fails. Otherwise it always returns a message.
         */
        public UdtMessage assembleCallUDTMessage(String methodName, Object[] args, long callId, String requestId, boolean useCtrl, boolean needVerify, String secretData)
        {
            MethodMessage.MethodCall methodCall = new MethodMessage.MethodCall(args, useCtrl);
            MethodMessage methodMessage = new MethodMessage(methodName, callId, methodCall);
            if (needVerify)
            {
                try
                {
                    // The block is {"Timestamp": callId, "SecretData": secretData, "Args": the
                    // "args" array of the MethodCall's JSON form}. AppManager encrypts it to
                    // Base64, and any result code other than 1 aborts the call.
                    JSONObject source = new JSONObject();
                    source.put("Timestamp", callId);
                    source.put("SecretData", secretData);
                    source.put("Args", methodCall.toJSONObject().getJSONArray("args"));
                    AppManager.CryptResult cryptReturn = AppManager.encryptToBase64(UDTClientManager.this.mContext, source.toString());
                    if (cryptReturn.code != 1)
                    {
                        return null;
                    }
                    methodMessage.setInvokerAndVerify("YOUR_TVASSISTANT_APP_ID", cryptReturn.message);
                    new StringBuilder("cryptReturn.mResult:").append(cryptReturn.code).append(",surce:").append(source.toString()).append(",result:").append(cryptReturn.message);
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                    return null;
                }
            }
            // The task id is set as the request id on both the ControlMessage and the MessageMeta,
            // and the binary payload is empty.
            ControlMessage controlMessage = new ControlMessage(0, true, methodMessage);
            controlMessage.setRequestId(requestId);
            BinaryPayload payload = BinaryPayload.createEmpty();
            MessageMeta meta = new MessageMeta(requestId);
            // The meta is flagged for encryption, and given the device id from the Quasanix key
            // pair, only when TvAuthManager reports an authed session.
            if (TvAuthManager.getInstance().isAuthed())
            {
                meta.setEncrypt(true);
                meta.setDeviceId(QuasanixClient.getClient().getKeyPair().getDeviceId());
            }
            return new UdtMessage(controlMessage, payload, meta);
        }

        public String clearAppCache(UDTClientManager.UDTCallBack callBack, String packageName)
        {
            Object[] args = new Object[1];
            args[0] = packageName;
            // A single-argument call sent on the control channel with the default timeout. Most of
            // the simple methods below follow this same pattern.
            return postCall("clearAppCache", args, true, callBack, true, DEFAULT_TIME_OUT);
        }

        public String clearAppCache(UDTClientManager.UDTCallBack callBack, String packageName, boolean needVerify, String secretData)
        {
            Object[] args = new Object[1];
            args[0] = packageName;
            return postCall("clearAppCache", args, true, callBack, true, needVerify, secretData, DEFAULT_TIME_OUT);
        }

        public String clearMemory(UDTClientManager.UDTCallBack callBack)
        {
            return postCall("clearMemory", null, true, callBack, true, DEFAULT_TIME_OUT);
        }

        public String getAppStatus(UDTClientManager.UDTCallBack callBack, String packageName)
        {
            Object[] args = new Object[1];
            args[0] = packageName;
            return postCall("getAppStatus", args, true, callBack, true, DEFAULT_TIME_OUT);
        }

        /**
         * The three values go out in this order after the call id. Null version or extra is not
         * checked here.
         */
        public String getAppStatus(UDTClientManager.UDTCallBack callBack, String packageName, String version, String extra)
        {
            Object[] args = new Object[3];
            args[0] = packageName;
            args[1] = version;
            args[2] = extra;
            return postCall("getAppStatus", args, true, callBack, true, DEFAULT_TIME_OUT);
        }

        public String getAuthInfo(UDTClientManager.UDTCallBack callBack)
        {
            return postCall("getAuthInfo", null, true, callBack, true, DEFAULT_TIME_OUT);
        }

        /**
         * The caller picks the timeout; a negative value falls back to DEFAULT_TIME_OUT.
         */
        public String getBulletMedia(UDTClientManager.UDTCallBack callBack, int timeout)
        {
            return postCall("getBulletMedia", null, true, callBack, true, timeout);
        }

        public String getBulletStatus(UDTClientManager.UDTCallBack callBack, int timeout)
        {
            return postCall("getBulletStatus", null, true, callBack, true, timeout);
        }

        public String getDiskInfo(UDTClientManager.UDTCallBack callBack)
        {
            return postCall("getDiskInfo", null, true, callBack, true, DEFAULT_TIME_OUT);
        }

        public String getFreeMemory(UDTClientManager.UDTCallBack callBack)
        {
            return postCall("getFreeMemory", null, true, callBack, true, DEFAULT_TIME_OUT);
        }

        public String getIdentity(UDTClientManager.UDTCallBack callBack)
        {
            return postCall("getIdentity", null, true, callBack, true, DEFAULT_TIME_OUT);
        }

        public String getIdentityInfo(UDTClientManager.UDTCallBack callBack)
        {
            return postCall("getIdentityInfo", null, true, callBack, true, DEFAULT_TIME_OUT);
        }

        public String getInstalledPackages(UDTClientManager.UDTCallBack callBack)
        {
            // Package listing flags the payload for data and sends on the data channel, with
            // 120000 in place of the default timeout.
            return postCall("getInstalledPackages", null, false, callBack, false, 120000);
        }

        public String getInstalledPackages(UDTClientManager.UDTCallBack callBack, Integer format, Integer[] formatArgs)
        {
            // The call is sent only when Filter.checkFormat accepts the pair; formatArgs goes out
            // as a JSONArray after format.
            if (Filter.checkFormat(format, formatArgs))
                return postCall("getInstalledPackages", new Object[] { format, toJSONArray(formatArgs) }, false, callBack, false, 120000);
            onArgumentsIllegal(callBack);
            return "invalid arguments";
        }

        public String getInstalledPackages(UDTClientManager.UDTCallBack callBack, String[] filters)
        {
            // A null or empty filter list is rejected. For example, {"a","b"} goes out as one
            // JSONArray argument after the call id.
            if ((filters == null) || (filters.length <= 0))
            {
                onArgumentsIllegal(callBack);
                return "invalid arguments";
            }
            return postCall("getInstalledPackages", new Object[] { toJSONArray(filters) }, false, callBack, false, 120000);
        }

        public String getInstalledPackages(UDTClientManager.UDTCallBack callBack, String[] filters, Integer format, Integer[] formatArgs)
        {
            // Every check must pass before anything is sent; one failed check reports through the
            // callback and returns "invalid arguments".
            if ((filters == null) || (filters.length <= 0) || (!Filter.checkFormat(format, formatArgs)))
            {
                onArgumentsIllegal(callBack);
                return "invalid arguments";
            }
            return postCall("getInstalledPackages", new Object[] { toJSONArray(filters), format, toJSONArray(formatArgs) }, false, callBack, false, 120000);
        }

        public String getInstalledPackages(UDTClientManager.UDTCallBack callBack, String[] filters, boolean needVerify, String secretData)
        {
            if ((filters == null) || (filters.length <= 0))
            {
                onArgumentsIllegal(callBack);
                return "invalid arguments";
            }
            return postCall("getInstalledPackages", new Object[] { toJSONArray(filters) }, false, callBack, false, needVerify, secretData, 120000);
        }

        public String getInstalledPackages(UDTClientManager.UDTCallBack callBack, String[] filters, boolean needVerify, String secretData, int timeout)
        {
            if ((filters == null) || (filters.length <= 0))
            {
                onArgumentsIllegal(callBack);
                return "invalid arguments";
            }
            // The caller's timeout is passed through, and a negative value becomes
            // DEFAULT_TIME_OUT.
            return postCall("getInstalledPackages", new Object[] { toJSONArray(filters) }, false, callBack, false, needVerify, secretData, timeout);
        }

        public String getInstalledPackages(UDTClientManager.UDTCallBack callBack, String[] filters, Integer format, Integer[] formatArgs, boolean needVerify, String secretData)
        {
            if ((filters == null) || (filters.length <= 0) || (!Filter.checkFormat(format, formatArgs)))
            {
                onArgumentsIllegal(callBack);
                return "invalid arguments";
            }
            return postCall("getInstalledPackages", new Object[] { toJSONArray(filters), format, toJSONArray(formatArgs) }, false, callBack, false, needVerify, secretData, 120000);
        }

        public String getInstalledPackages(UDTClientManager.UDTCallBack callBack, boolean needVerify, String secretData)
        {
            return postCall("getInstalledPackages", null, false, callBack, false, needVerify, secretData, 120000);
        }

        public String getInstalledPackages(UDTClientManager.UDTCallBack callBack, boolean needVerify, String secretData, int timeout)
        {
            return postCall("getInstalledPackages", null, false, callBack, false, needVerify, secretData, timeout);
        }

        public String getMitvAccount(UDTClientManager.UDTCallBack callBack)
        {
            return postCall("getMitvAccount", null, true, callBack, true, DEFAULT_TIME_OUT);
        }

        public String getPackageInfo(UDTClientManager.UDTCallBack callBack, String packageName)
        {
            // Only null is rejected here; an empty name is sent as it stands.
            if (packageName == null)
            {
                onArgumentsIllegal(callBack);
                return "invalid arguments";
            }
            return postCall("getPackageInfo", new Object[] { packageName }, true, callBack, true, DEFAULT_TIME_OUT);
        }

        public String getPackageInfo(UDTClientManager.UDTCallBack callBack, String packageName, Integer format, Integer[] formatArgs)
        {
            if ((packageName == null) || (!Filter.checkFormat(format, formatArgs)))
            {
                onArgumentsIllegal(callBack);
                return "invalid arguments";
            }
            return postCall("getPackageInfo", new Object[] { packageName, format, toJSONArray(formatArgs) }, true, callBack, true, DEFAULT_TIME_OUT);
        }

        public String getPlayingMediaInfo(UDTClientManager.UDTCallBack callBack)
        {
            return postCall("getPlayingMediaInfo", null, true, callBack, true, DEFAULT_TIME_OUT);
        }

        public String getSecretData(UDTClientManager.UDTCallBack callBack)
        {
            return postCall("getSecretData", null, true, callBack, true, DEFAULT_TIME_OUT);
        }

        public String getShareAppInfo(UDTClientManager.UDTCallBack callBack)
        {
            // The payload is flagged for data while the message itself is sent on the control
            // channel.
            return postCall("getShareAppInfo", null, false, callBack, true, DEFAULT_TIME_OUT);
        }

        public String getShareInfo(UDTClientManager.UDTCallBack callBack)
        {
            return postCall("getShareInfo", null, true, callBack, true, DEFAULT_TIME_OUT);
        }

        public String getTVBrandByHDMICEC(UDTClientManager.UDTCallBack callBack)
        {
            return postCall("getTVBrandByHDMICEC", null, true, callBack, true, DEFAULT_TIME_OUT);
        }

        public String getTopExecutingPackageName(UDTClientManager.UDTCallBack callBack)
        {
            return postCall("getTopExecutingPackageName", null, true, callBack, true, DEFAULT_TIME_OUT);
        }

        public String installAppstoreApp(UDTClientManager.UDTCallBack callBack, String packageName, int timeout)
        {
            Object[] args = new Object[1];
            args[0] = packageName;
            return postCall("installAppstoreApp", args, true, callBack, true, timeout);
        }

        public String installAppstoreApp(UDTClientManager.UDTCallBack callBack, String packageName, boolean flag)
        {
            // The flag is boxed, and sent as the second argument after packageName.
            return postCall("installAppstoreApp", new Object[] { packageName, Boolean.valueOf(flag) }, true, callBack, true, DEFAULT_TIME_OUT);
        }

        public String installAppstoreApp(UDTClientManager.UDTCallBack callBack, String packageName, boolean needVerify, String secretData, int timeout)
        {
            return postCall("installAppstoreApp", new Object[] { packageName }, true, callBack, true, needVerify, secretData, timeout);
        }

        public String installAppstoreApp(UDTClientManager.UDTCallBack callBack, String packageName, boolean flag, double value, boolean needVerify, String secretData)
        {
            // Uses DEFAULT_TIME_OUT; the seven-argument form is called with the same other values.
            return installAppstoreApp(callBack, packageName, flag, value, needVerify, secretData, DEFAULT_TIME_OUT);
        }

        public String installAppstoreApp(UDTClientManager.UDTCallBack callBack, String packageName, boolean flag, double value, boolean needVerify, String secretData, int timeout)
        {
            return postCall("installAppstoreApp", new Object[] { packageName, Boolean.valueOf(flag), Double.valueOf(value) }, true, callBack, true, needVerify, secretData, timeout);
        }

        public String installAppstoreApp(UDTClientManager.UDTCallBack callBack, String packageName, boolean flag, boolean needVerify, String secretData, int timeout)
        {
            return postCall("installAppstoreApp", new Object[] { packageName, Boolean.valueOf(flag) }, true, callBack, true, needVerify, secretData, timeout);
        }

        public String installUrlApp(UDTClientManager.UDTCallBack callBack, String url, int timeout)
        {
            Object[] args = new Object[1];
            args[0] = url;
            return postCall("installUrlApp", args, true, callBack, true, timeout);
        }

        public String installUrlApp(UDTClientManager.UDTCallBack callBack, String url, boolean needVerify, String secretData, int timeout)
        {
            Object[] args = new Object[1];
            args[0] = url;
            return postCall("installUrlApp", args, true, callBack, true, needVerify, secretData, timeout);
        }

        public String longPressHome(UDTClientManager.UDTCallBack callBack)
        {
            return postCall("longPressHome", null, true, callBack, true, DEFAULT_TIME_OUT);
        }

        public String longPressPower(UDTClientManager.UDTCallBack callBack)
        {
            return postCall("longPressPower", null, true, callBack, true, DEFAULT_TIME_OUT);
        }

        public String openApp(UDTClientManager.UDTCallBack callBack, String packageName)
        {
            Object[] args = new Object[1];
            args[0] = packageName;
            return postCall("openApp", args, true, callBack, true, DEFAULT_TIME_OUT);
        }

        public String openApp(UDTClientManager.UDTCallBack callBack, String packageName, boolean needVerify, String secretData)
        {
            Object[] args = new Object[1];
            args[0] = packageName;
            return postCall("openApp", args, true, callBack, true, needVerify, secretData, DEFAULT_TIME_OUT);
        }

        public String openAppWithParams(UDTClientManager.UDTCallBack callBack, String packageName, String params, int flags, boolean needVerify, String secretData)
        {
            // Calls the remote "openApp" method with three arguments, unlike the one-argument
            // openApp above.
            return postCall("openApp", new Object[] { packageName, params, Integer.valueOf(flags) }, true, callBack, true, needVerify, secretData, DEFAULT_TIME_OUT);
        }

        public String playMedia(UDTClientManager.UDTCallBack callBack, String media, String source, Integer type, Integer index, Integer position, String title, String extra)
        {
            return postCall("playMedia", new Object[] { media, source, type, index, position, title, extra }, true, callBack, true, DEFAULT_TIME_OUT);
        }

        public String reboot(UDTClientManager.UDTCallBack callBack)
        {
            return postCall("reboot", null, true, callBack, true, DEFAULT_TIME_OUT);
        }

        public void registerBulletChangeListener(UDTClientListener.OnBulletStatusChangeListener listener)
        {
            // The listener joins the shared lists, so it receives every dispatch from that
            // listener object, not only replies to this invoker's calls.
            UDTClientManager.this.getClientListener().registerBulletChangerListener(listener);
        }

        public void registerPosterChangeListener(UDTClientListener.OnPosterChangeListener listener)
        {
            UDTClientManager.this.getClientListener().registerPosterChangeListener(listener);
        }

        public String removeAppInstallProgress(UDTClientManager.UDTCallBack callBack, String packageName)
        {
            Object[] args = new Object[1];
            args[0] = packageName;
            return postCall("removeAppInstallProgress", args, true, callBack, true, DEFAULT_TIME_OUT);
        }

        public String screenshot(UDTClientManager.UDTCallBack callBack)
        {
            // Calls the remote "getScreenshotBitmap" method. The payload is flagged for data, but
            // the message is sent on the control channel.
            return postCall("getScreenshotBitmap", null, false, callBack, true, DEFAULT_TIME_OUT);
        }

        public String sendIntent(UDTClientManager.UDTCallBack callBack, String intent)
        {
            Object[] args = new Object[1];
            args[0] = intent;
            return postCall("sendIntent", args, true, callBack, true, DEFAULT_TIME_OUT);
        }

        public String sendIntent(UDTClientManager.UDTCallBack callBack, String intent, int flags, String extra, boolean needVerify, String secretData)
        {
            // The arguments go out as intent, extra, flags, which differs from the parameter
            // order.
            Object[] args = new Object[3];
            args[0] = intent;
            args[1] = extra;
            args[2] = Integer.valueOf(flags);
            return postCall("sendIntent", args, true, callBack, true, needVerify, secretData, DEFAULT_TIME_OUT);
        }

        public void unRegisterBulletChangeListener(UDTClientListener.OnBulletStatusChangeListener listener)
        {
            // Removes the listener from the shared bullet list; the listener is no longer called
            // for bullet events.
            UDTClientManager.this.getClientListener().unRegisterBulletChangerListener(listener);
        }

        public void unRegisterPosterChangeListener(UDTClientListener.OnPosterChangeListener listener)
        {
            UDTClientManager.this.getClientListener().unRegisterPosterChangeListener(listener);
        }

        public String uninstallApp(UDTClientManager.UDTCallBack callBack, String packageName)
        {
            Object[] args = new Object[1];
            args[0] = packageName;
            return postCall("uninstallApp", args, true, callBack, true, DEFAULT_TIME_OUT);
        }

        public String uninstallApp(UDTClientManager.UDTCallBack callBack, String packageName, boolean needVerify, String secretData)
        {
            Object[] args = new Object[1];
            args[0] = packageName;
            return postCall("uninstallApp", args, true, callBack, true, needVerify, secretData, DEFAULT_TIME_OUT);
        }

        public String updateBullet(UDTClientManager.UDTCallBack callBack, String media, String content, String extra)
        {
            // The three strings are sent as they stand with the default timeout; nulls are not
            // checked.
            return postCall("updateBullet", new Object[] { media, content, extra }, true, callBack, true, DEFAULT_TIME_OUT);
        }
    }
}
