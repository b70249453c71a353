/*
 * Top-level fastjson holder for the category list under the JSON key "items"; toString wraps the
 * list's own string form.
 */
package com.xiaomi.mitv.phone.assistant.appmarket.recommend.infos;

import com.alibaba.fastjson.annotation.JSONField;
import com.ixvivex.feature.base.api.DataProtocol;

import java.util.List;

public class AppCategories implements DataProtocol {


    @JSONField(name = "items")
    public List<AppCategory> items;

    @Override
    public String toString() {
        return "Info{" +
                "items = '" + items + '\'' +
                "}";
    }
}
