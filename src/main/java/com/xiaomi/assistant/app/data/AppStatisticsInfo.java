/*
 * Carries one app's data for statistics reporting and turns part of it into a fastjson object.
 */
package com.xiaomi.assistant.app.data;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.ixvivex.feature.base.api.DataProtocol;

public class AppStatisticsInfo implements DataProtocol {
    public String pkgName;
    public long appVersionCode;
    public String appVersionName;
    public String source;
    public boolean isUpdate;
    public String app_min_sdk;
    public String category;
    public String appName;

    public AppStatisticsInfo() {

    }

    /**
     * Writes six fields under their own keys, with pkgName as name and appVersionName as vsn;
     * appVersionCode and isUpdate are not written.
     */
    public JSONObject getJsonObj() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("name", pkgName);
        jsonObject.put("vsn", appVersionName);
        // A null or empty appName is sent as "default", so this key always holds text.
        jsonObject.put("app_name", TextUtils.isEmpty(appName)?"default":appName);
        jsonObject.put("app_min_sdk", app_min_sdk);
        jsonObject.put("source", source);
        jsonObject.put("category", category);
        return jsonObject;
    }
}
