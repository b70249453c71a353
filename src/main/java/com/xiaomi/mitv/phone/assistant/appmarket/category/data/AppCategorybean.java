/*
 * JSON model for one page of a category's apps. fastjson fills its public fields from the "id",
 * "total" and "apps" keys.
 */
package com.xiaomi.mitv.phone.assistant.appmarket.category.data;

import com.alibaba.fastjson.annotation.JSONField;
import com.ixvivex.feature.base.api.DataProtocol;
import com.xiaomi.mitv.phone.assistant.appmarket.common.AppInfoV2;

import java.util.List;

public class AppCategorybean implements DataProtocol {

    @JSONField(name = "id")
    public int id;

    @JSONField(name = "total")
    public int total;

    @JSONField(name = "apps")
    public List<AppInfoV2> apps;

    @Override
    public String toString() {
        // Leaves out total. An absent apps list prints as "null".
        return "Apps{" +
                "id = '" + id + '\'' +
                ",apps = '" + apps + '\'' +
                "}";
    }
}
