/*
 * Holds one row of the device selection list: the view type fixed at construction, identity
 * strings, signal and group counts, and flags for selection, forced refresh and mirroring. Setters
 * return the same object, so a row can be built in one chained expression. Online and remote
 * states are kept only to derive the connect state. That state has no setter and is recomputed
 * whenever either input is set, so it always matches the latest pair.
 */
package com.xiaomi.mitv.phone.assistant.tools.remotecontrol.device.select;

public class DeviceItem {

    private int connectType;

    private String deviceKey;

    private String deviceName;

    private String deviceId;

    private String source;

    private int signalStrength;

    private int remoteState;

    private int onlineState;

    /**
     * Derived value of 1, 0 or 2, written only by refreshConnectState.
     */
    private int connectState;

    private int viewType;

    private int groupCount;

    private boolean forceRefresh;

    private boolean mirroring;

    /**
     * Public as well as behind setSelected, so callers can change it directly without the chained
     * setter.
     */
    public boolean selected;

    public DeviceItem(int viewType) {
        this.viewType = viewType;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceKey() {
        return deviceKey;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public int getConnectState() {
        return connectState;
    }

    public int getConnectType() {
        return connectType;
    }

    public int getOnlineState() {
        return onlineState;
    }

    public int getSignalStrength() {
        return signalStrength;
    }

    public String getSource() {
        return source;
    }

    public int getViewType() {
        return viewType;
    }

    public int getGroupCount() {
        return groupCount;
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isForceRefresh() {
        return forceRefresh;
    }

    public boolean isMirroring() {
        return mirroring;
    }

    /**
     * 任一状态为1时可连接；两者都为0时为0；否则为2
     */
    public void refreshConnectState() {
        // Either state being 1 wins over the other, so onlineState 0 with remoteState 1 gives 1.
        // Only the exact pair 0 and 0 yields 0, so onlineState 2 with remoteState 0 gives 2.
        if (onlineState == 1 || remoteState == 1) {
            connectState = 1;
        } else if (onlineState == 0 && remoteState == 0) {
            connectState = 0;
        } else {
            connectState = 2;
        }
    }

    public DeviceItem setSelected(boolean selected) {
        this.selected = selected;
        return this;
    }

    public DeviceItem setDeviceId(String deviceId) {
        this.deviceId = deviceId;
        return this;
    }

    public DeviceItem setDeviceKey(String deviceKey) {
        this.deviceKey = deviceKey;
        return this;
    }

    public DeviceItem setDeviceName(String deviceName) {
        this.deviceName = deviceName;
        return this;
    }

    public DeviceItem setRemoteState(int remoteState) {
        this.remoteState = remoteState;
        // Recomputing here keeps connectState in step, so a getConnectState call right after this
        // returns the new value.
        refreshConnectState();
        return this;
    }

    public DeviceItem setConnectType(int connectType) {
        this.connectType = connectType;
        return this;
    }

    public DeviceItem setOnlineState(int onlineState) {
        this.onlineState = onlineState;
        refreshConnectState();
        return this;
    }

    public DeviceItem setSignalStrength(int signalStrength) {
        this.signalStrength = signalStrength;
        return this;
    }

    public DeviceItem setSource(String source) {
        this.source = source;
        return this;
    }

    public DeviceItem setGroupCount(int groupCount) {
        this.groupCount = groupCount;
        return this;
    }

    public DeviceItem setForceRefresh(boolean forceRefresh) {
        this.forceRefresh = forceRefresh;
        return this;
    }

    public DeviceItem setMirroring(boolean mirroring) {
        this.mirroring = mirroring;
        return this;
    }
}
