/*
 * Keeps a history of remote-controlled devices in a shared-preferences file named
 * RC_HISTORY_LIST_MANAGER_NAME, with one JSON string per device id, and rebuilds an ordered map
 * from that file. saveDevice stamps the bean with the current time, keeps it as the last saved
 * bean and writes it under its device id. loadDevices reads every stored entry back into a fresh
 * bean and reorders the map newest first. Each loadDevices call clears and refills the same map
 * instance and returns it, so a map a caller got earlier changes under it. One instance is created
 * lazily through the holder class.
 */
package com.xiaomi.mitv.phone.assistant.tools.remotecontrol.device.select;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ixvivex.feature.base.api.DataProtocol;
import com.xiaomi.mitv.phone.tvassistant.MiTVAssistantApplication;

import app.util2.SpUtils;
import com.evlerio.quasanix.common.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RCHistoryListManager {

    /**
     * Reused by every loadDevices call and returned directly, so callers share and can change this
     * map.
     */
    private LinkedHashMap<String, RCListBaseBean> cachedDevices = new LinkedHashMap<>();

    /**
     * Held only in memory and set only by saveDevice; loadDevices does not restore it, so it is
     * null until something is saved in this process.
     */
    private RCListBaseBean lastBean;

    private RCHistoryListManager() {
    }

    public static final RCHistoryListManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * The arguments are compared in reverse so the larger timestamp sorts first: o1 at 100 and o2
     * at 200 gives Long.compare(200, 100) = 1, which puts o2 ahead.
     */
    private static final int compareByTimestamp(Map.Entry o1, Map.Entry o2) {
        return Long.compare(((RCListBaseBean) o2.getValue()).getTimestamp(), ((RCListBaseBean) o1.getValue()).getTimestamp());
    }

    public void saveDevice(RCListBaseBean bean) {
        // Logs the device code together with the caller's stack trace.
        Logger.logWithTag("RCHis", bean.getDeviceCode() + "，路径=" + Log.getStackTraceString(new Throwable()));
        // setTimestamp returns the same bean, so lastBean is the caller's object, now carrying the
        // new timestamp.
        lastBean = bean.setTimestamp(System.currentTimeMillis());
        // The preference key is the device id, so saving the same id again replaces the older
        // entry instead of adding a second one.
        SpUtils.putString(MiTVAssistantApplication.getSharedApplication(), "RC_HISTORY_LIST_MANAGER_NAME", bean.getDeviceId(), JSON.toJSONString(bean));
    }

    public LinkedHashMap<String, RCListBaseBean> loadDevices() {
        cachedDevices.clear();
        Map<String, ?> data = SpUtils.getPrefs(MiTVAssistantApplication.getSharedApplication(), "RC_HISTORY_LIST_MANAGER_NAME")
                .getAll();
        for (String deviceId : data.keySet()) {
            // Every value in this preference file is cast to String and parsed as JSON; an entry
            // that parses to an empty object is skipped.
            JSONObject jsonObject = JSON.parseObject((String) data.get(deviceId));
            if (!jsonObject.isEmpty()) {
                RCListBaseBean bean = new RCListBaseBean();
                bean.setDeviceId(jsonObject.getString("deviceId"));
                bean.setDeviceName(jsonObject.getString("deviceName"));
                bean.setDeviceType(jsonObject.getInteger("deviceType"));
                bean.setDeviceCode(jsonObject.getString("deviceCode"));
                // getLongValue yields 0 when the key is absent, so such an entry sorts last.
                bean.setTimestamp(jsonObject.getLongValue("timestamp"));
                // The map key comes from the deviceId inside the JSON, not from the preference
                // key.
                cachedDevices.put(bean.getDeviceId(), bean);
            }
        }
        // A LinkedHashMap cannot be sorted in place, so the entries are copied, sorted, and then
        // reinserted in order into the cleared map to fix the iteration order.
        List<Map.Entry<String, RCListBaseBean>> list = new ArrayList<>(cachedDevices.entrySet());
        // 通过比较器来实现排序
        Collections.sort(list, (o1, o2) -> compareByTimestamp(o1, o2));
        cachedDevices.clear();
        for (Map.Entry<String, RCListBaseBean> mapping : list) {
            cachedDevices.put(mapping.getKey(), mapping.getValue());
        }
        return cachedDevices;
    }

    public RCListBaseBean getLastBean() {
        return lastBean;
    }

    private static class InstanceHolder {
        private static final RCHistoryListManager instance = new RCHistoryListManager();
    }

    /**
     * Serialized with JSON.toJSONString in saveDevice and rebuilt field by field in loadDevices.
     * deviceType holds one of the DEVICE_* constants.
     */
    public static class RCListBaseBean implements DataProtocol {
        public static final int DEVICE_BOX = 1;
        public static final int DEVICE_PROJECTOR = 2;
        public static final int DEVICE_TV = 0;
        private String deviceCode;
        private String deviceId;
        private String deviceName;
        private int deviceType;
        private long timestamp;

        public RCListBaseBean() {
        }

        public RCListBaseBean(int deviceType, String deviceName, String deviceId) {
            this.deviceType = deviceType;
            this.deviceName = deviceName;
            this.deviceId = deviceId;
        }

        public String getDeviceCode() {
            return this.deviceCode;
        }

        public String getDeviceId() {
            return this.deviceId;
        }

        public String getDeviceName() {
            return this.deviceName;
        }

        public int getDeviceType() {
            return this.deviceType;
        }

        public long getTimestamp() {
            return this.timestamp;
        }

        public void setDeviceCode(String deviceCode) {
            this.deviceCode = deviceCode;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        public void setDeviceName(String deviceName) {
            this.deviceName = deviceName;
        }

        public void setDeviceType(int deviceType) {
            this.deviceType = deviceType;
        }

        /**
         * Returns this so saveDevice can stamp the bean and assign it in a single expression.
         */
        public RCListBaseBean setTimestamp(long timestamp) {
            this.timestamp = timestamp;
            return this;
        }
    }
}
