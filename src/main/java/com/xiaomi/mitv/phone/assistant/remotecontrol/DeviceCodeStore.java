/*
 * Keeps one cached device code for the whole process. queryDeviceCode asks LanteTorRemoteService
 * for the remote-control info of a serial and reads tvAssistRcInfo.deviceCode from the JSON reply.
 * The lookup is asynchronous, so getDeviceCode returns null until a query succeeds. The caller's
 * callback, if one is given, runs only after the cached value has been updated.
 */
package com.xiaomi.mitv.phone.assistant.remotecontrol;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.xiaomi.mitv.phone.assistant.tools.lantetor.LanteTorRemoteService;

import callback.OperationCallback;
import com.evlerio.quasanix.common.Logger;

public class DeviceCodeStore {
    private String deviceCode;
    /**
     * Created eagerly when the class loads, so every caller of getInstance shares the same cached
     * code.
     */
    private static final DeviceCodeStore instance=new DeviceCodeStore();

    public static DeviceCodeStore getInstance(){
        return instance;
    }

    private DeviceCodeStore(){
    }

    public String getDeviceCode(){
        return deviceCode;
    }

    public void queryDeviceCode(Context context,String sn,OperationCallback callback){
        Logger.info("DeviceCodeStoreRoom","craft remote");
        LanteTorRemoteService.INSTANCE.queryRemoteControlInfo(context, sn, new OperationCallback() {
            @Override
            public void onFailed(int code, String msg) {
                // A failure resets the cache, so a code from an earlier query is not kept after a
                // failed one.
                deviceCode=null;
                Logger.info("DeviceCodeStoreRoom","craft onFailed"+code+msg);
                if (callback!=null){
                    callback.onFailed(code,msg);
                }
            }

            @Override
            public void onSuccess(String content, byte[] bytes) {
                Logger.info("DeviceCodeStoreRoom","craft onSuccess"+content);
                JSONObject obj = JSON.parseObject(content);
                JSONObject rcInfoObj = obj.getJSONObject("tvAssistRcInfo");
                deviceCode = rcInfoObj.getString("deviceCode");
                if (callback!=null){
                    callback.onSuccess(content,bytes);
                }
            }
        });
    }

}
