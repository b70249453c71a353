/*
 * Field-for-field model of one app package record, with JSON keys matching the field names except
 * where annotated.
 */
package com.xiaomi.mitv.phone.tvassistant.api;

import com.alibaba.fastjson.annotation.JSONField;
import com.ixvivex.feature.base.api.DataProtocol;

public class AppPackageInfoBean implements DataProtocol {

    public String name;

    public String icon;

    public int ver_code;

    public int upgrade;

    public String vendor;

    public String ver_name;

    public int id;

    public String icon_tv;

    public String appCategory;

    public int space;

    public int size;

    public String download_count;

    /**
     * fastjson reads and writes this field under the key package_name.
     */
    @JSONField(name="package_name")
    public String packageX;

    public String category_name;
}
