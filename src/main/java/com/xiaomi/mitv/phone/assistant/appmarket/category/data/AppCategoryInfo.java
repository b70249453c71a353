/*
 * JSON model for the category-list response. fastjson maps the "total" and "tags" keys onto
 * private fields through the plain getters and setters.
 */
package com.xiaomi.mitv.phone.assistant.appmarket.category.data;

import com.alibaba.fastjson.annotation.JSONField;
import com.ixvivex.feature.base.api.DataProtocol;

import java.util.List;

public class AppCategoryInfo implements DataProtocol {

    @JSONField(name = "total")
    private int total;

    @JSONField(name = "tags")
    private List<TagsItem> tags;

    public int getTotal() {
        return total;
    }

    public List<TagsItem> getTags() {
        return tags;
    }

    public void setTags(List<TagsItem> tags) {
        this.tags = tags;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    @Override
    public String toString() {
        // Labels itself "Response" and prints tags through List.toString. A missing tags key shows
        // as "null", and a missing total shows as 0.
        return "Response{" +
                "total = '" + total + '\'' +
                ",tags = '" + tags + '\'' +
                "}";
    }
}
