package com.xiaomi.mitv.phone.assistant.appmarket.category.data;

import com.alibaba.fastjson.annotation.JSONField;
import com.ixvivex.feature.base.api.DataProtocol;

/**
 * One tag of the all-categories response: its id, name and icon url.
 */
public class TagsItem implements DataProtocol {

    @JSONField(name = "id")
    private int id;

    @JSONField(name = "name")
    private String name;

    @JSONField(name = "icon")
    private String icon;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    @Override
    public String toString() {
        return "TagsItem{" +
                "id = '" + id + '\'' +
                ",name = '" + name + '\'' +
                "}";
    }
}
