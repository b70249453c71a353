/*
 * Plain data holder for one device record, read and written through fastjson under the short JSON
 * keys given in each annotation.
 */
package com.xiaomi.mitv.phone.assistant.deviceconnect.remote;

import com.alibaba.fastjson.annotation.JSONField;
import com.ixvivex.feature.base.api.DataProtocol;

public class Device implements DataProtocol {

    @JSONField(name = "d")
    public String deviceId;

    @JSONField(name = "n")
    public String name;

    @JSONField(name = "b")
    public String bleMac;

    @JSONField(name = "m")
    public String mac;

    @JSONField(name = "ip")
    public String ip;

    @JSONField(name = "s")
    public String wifiName;

    /**
     * ScanDeviceHelper parses this with Integer.parseInt into a platform id.
     */
    @JSONField(name = "t")
    public String type;

}
