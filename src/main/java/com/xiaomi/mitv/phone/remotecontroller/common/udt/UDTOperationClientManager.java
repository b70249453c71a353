/*
 * Builds outgoing UDT call messages and answers whether control or data connections exist for a
 * given group id, on top of the base manager's connection lists, connection creation and postCall.
 * assembleCallUDTMessage wraps the method name and arguments into a MethodMessage, can attach an
 * encrypted verification block, then wraps that in a ControlMessage with an empty binary payload
 * and a MessageMeta keyed by the request id. The connect and check methods delegate to the base
 * class with a boolean that selects the control (true) or data (false) variant. getVersionCode
 * caches the package version in mVersionCode, and MethodTask reads it to prefix task ids.
 */
package com.xiaomi.mitv.phone.remotecontroller.common.udt;

import android.content.Context;
import android.content.pm.PackageManager;

import com.xiaomi.milink.udt.api.AppManager;
import com.xiaomi.milink.udt.api.ConnectionId;
import com.xiaomi.mitv.socialtv.common.thread.ThreadTask;

import transport.message.BinaryPayload;
import transport.message.ControlMessage;
import transport.message.MessageMeta;
import transport.message.UdtMessage;

import message.MethodMessage;
import message.MethodMessage.MethodCall;

import app.io.CodecUtils;

import security.EncryptSettings;

import com.xiaomi.mitv.phone.tvassistant.service.AssistantDelegate;


import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adds string-id overloads to the base manager; each converts the id with CodecUtils.toInt and
 * reuses the int path, where it is matched against connection group ids (the TV's address).
 */
public class UDTOperationClientManager extends UDTOperationClientManagerImpl {
    private static final String TAG = "UDTOperationClientManager";
    private static final String CONTROLLER_APPID = "YOUR_CONTROLLER_APPID";
    private static final String TVASSISTANT_APPID = "YOUR_TVASSISTANT_APPID";
    /**
     * Passed to postCall by sendControl; sendData passes eight times this value, 120000.
     */
    private static final int DEFAULT_TIME_OUT = 15000;
    private Context mContext;
    /**
     * -1 means not yet read; getVersionCode fills it on first use and returns the cached value
     * afterwards.
     */
    private int mVersionCode = -1;

    public UDTOperationClientManager(Context context, int displayOrientation) {
        super(context, displayOrientation);
        mContext = context;
    }

    /**
     * 拼接UDT消息体
     */
    public UdtMessage assembleCallUDTMessage(String method, Object[] content,
                                             long sessionId, String inputConnectionId, boolean needReturn,
                                             boolean needEncrypt, String deviceId) {
        // sessionId serves both as the message session id and, when encrypting, as the Timestamp
        // field of the signed block.
        MethodCall call = new MethodCall(content, needReturn);
        MethodMessage methodMessage = new MethodMessage(method, sessionId, call);
        if (needEncrypt) {
            try {
                // The signed block repeats the call's own "args" array, so the verified arguments
                // are the same ones the MethodCall sends, together with sessionId and deviceId.
                JSONObject json_source = new JSONObject();
                json_source.put("Timestamp", sessionId);
                json_source.put("SecretData", deviceId);
                json_source.put("Args", call.toJSONObject().getJSONArray("args"));
                AppManager.CryptResult cryptReturn = AppManager.encryptToBase64(mContext, json_source
                        .toString());
                // Any encryption result code other than 1 aborts with null, as does a
                // JSONException, so callers must handle a null message.
                if (cryptReturn.code != 1) {
                    return null;
                }
                methodMessage.setInvokerAndVerify(TVASSISTANT_APPID, cryptReturn.message);
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        }
        ControlMessage ctrlMessage = new ControlMessage(0, true, methodMessage);
        // The request id and the meta key below both use inputConnectionId, which ties the message
        // to one connection.
        ctrlMessage.setRequestId(inputConnectionId);
        BinaryPayload binPayload = BinaryPayload.createEmpty();
        // header meta
        MessageMeta binPayloadMeta = new MessageMeta(inputConnectionId);
        // This global switch is separate from needEncrypt and only marks the meta; when it is on,
        // a current device must already be set on AssistantDelegate to supply the device id.
        if (EncryptSettings.getInstance().isEncryptEnabled()) {
            binPayloadMeta.setEncrypt(true);
            binPayloadMeta.setDeviceId(AssistantDelegate.getInstance().getCurrentDevice().getDeviceId());
        }
        return new UdtMessage(ctrlMessage, binPayload, binPayloadMeta);
    }

    /**
     * 普通UDT操作唯一入口
     */
    public void createConnections(String deviceId) {
        createConnections(CodecUtils.toInt(deviceId));
    }

    /**
     * 搜控相关UDT操作唯一入口
     */
    public void createCtrlConnections(int displayOrientation) {
        // Passes true to the base createConnections; createDataConnections passes false for the
        // streaming side.
        createConnections(displayOrientation, true);
    }

    /**
     * 推流相关UDT操作唯一入口
     */
    public void createDataConnections(int displayOrientation) {
        createConnections(displayOrientation, false);
    }

    /**
     * 获取versionCode
     */
    public int getVersionCode() {
        // Reads the package info only while the cached value is negative; later calls return the
        // stored number.
        if (mVersionCode < 0) {
            PackageManager pm = mContext.getPackageManager();
            try {
                mVersionCode = pm.getPackageInfo(mContext.getPackageName(), 0).versionCode;
                // Raises low versions to a floor of 31: versionCode 12 gives 31 and 45 stays 45; a
                // missing package also gives 31, so the result is never below 31.
                if (mVersionCode <= 30) {
                    mVersionCode = 31;
                }
            } catch (PackageManager.NameNotFoundException e) {
                mVersionCode = 31;
            }
        }
        return mVersionCode;
    }

    /**
     * 判断udt是否连接
     */
    public boolean isUdtConnect(int displayOrientation) {
        // True when either a control or a data connection carries this group id.
        return isUdtCtrlConnect(displayOrientation) || isUdtDataConnect(displayOrientation);
    }

    public boolean isUdtCtrlConnect(int displayOrientation) {
        List<ConnectionId> connectionIds = getConnectCtrlUdtClients();
        // A null list, an empty list or null entries all give false; a match needs a group id
        // equal to the given int.
        if (null != connectionIds && connectionIds.size() > 0) {
            for (int i = 0; i < connectionIds.size(); i++) {
                ConnectionId id = connectionIds.get(i);
                if (null != id && id.getGroupId() == displayOrientation) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean isUdtDataConnect(int displayOrientation) {
        // Same rule as isUdtCtrlConnect, but over the data connection list.
        List<ConnectionId> connectionIds = getConnectDataUdtClients();
        if (null != connectionIds && connectionIds.size() > 0) {
            for (int i = 0; i < connectionIds.size(); i++) {
                ConnectionId id = connectionIds.get(i);
                if (null != id && id.getGroupId() == displayOrientation) {
                    return true;
                }
            }
        }
        return false;
    }

    public String sendControl(int displayOrientation, String method, byte[] content) {
        return postCall(displayOrientation, method, content, true, DEFAULT_TIME_OUT);
    }

    public String sendData(int displayOrientation, String method, byte[] content) {
        // Data calls pass false and wait eight times as long as control calls.
        return postCall(displayOrientation, method, content, false, DEFAULT_TIME_OUT * 8);
    }

    /**
     * 搜控相关UDT操作唯一入口
     */
    public void createCtrlConnections(String deviceId) {
        // String overloads convert with CodecUtils.toInt and reuse the int path, so they match the
        // same group ids.
        createCtrlConnections(CodecUtils.toInt(deviceId));
    }

    /**
     * 推流相关UDT操作唯一入口
     */
    public void createDataConnections(String deviceId) {
        createDataConnections(CodecUtils.toInt(deviceId));
    }

    public boolean isUdtCtrlConnect(String deviceId) {
        return isUdtCtrlConnect(CodecUtils.toInt(deviceId));
    }

    public boolean isUdtDataConnect(String deviceId) {
        return isUdtDataConnect(CodecUtils.toInt(deviceId));
    }

    private abstract class MethodTask extends ThreadTask {
        public MethodTask(String id) {
            super(id);
            // Prefixes the id with the app version, e.g. version 45 and id "abc" give "45:abc";
            // constructing the first task triggers the PackageManager lookup.
            this.id = getVersionCode() + ":" + this.id;
        }
    }

}
