/*
 * Data holder for one installed app, filled by fastjson; the JSON key "package", a Java keyword,
 * maps to packageName.
 */
package com.xiaomi.mitv.phone.assistant.appmarket.recommend.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.ixvivex.feature.base.api.DataProtocol;

public class InstallAppInfoV2 implements DataProtocol {
    public long totalSize;
    public String icon;
    public String label;
    @JSONField(name = "package")
    public String packageName;
    public String verName;
    public int verCode;
    public int flag;

}
