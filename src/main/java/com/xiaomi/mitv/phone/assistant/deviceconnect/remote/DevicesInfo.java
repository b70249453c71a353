/*
 * Server response that pairs a user id with a list of Device records, under the JSON keys shown.
 */
package com.xiaomi.mitv.phone.assistant.deviceconnect.remote;

import com.alibaba.fastjson.annotation.JSONField;
import com.ixvivex.feature.base.api.DataProtocol;

import java.util.List;

public class DevicesInfo implements DataProtocol {
    @JSONField(name = "u")
    public String userId;
    @JSONField(name = "devices")
    public List<Device> devices;
}
