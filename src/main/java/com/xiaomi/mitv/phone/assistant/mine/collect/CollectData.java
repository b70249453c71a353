/*
 * Wraps the collection list as an ItemData array. The getter and setter are both mapped to the
 * JSON key content, so fastjson reads and writes the array under that key.
 */
package com.xiaomi.mitv.phone.assistant.mine.collect;

import com.alibaba.fastjson.annotation.JSONField;
import com.ixvivex.feature.base.api.DataProtocol;
import com.xiaomi.mitv.phone.assistant.mine.ItemData;

import java.io.Serializable;

/**
 * 我的收藏数据
 */
public class CollectData implements Serializable, DataProtocol {
    public ItemData[] content;

    @JSONField(name = "content")
    public ItemData[] getCollectList() {
        return content;
    }

    @JSONField(name = "content")
    public void setCollectList(ItemData[] collectList) {
        this.content = collectList;
    }
}
