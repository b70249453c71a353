/*
 * Fastjson data holder for a history response whose JSON "content" array maps to an array of item
 * records through the annotated accessors.
 */
package com.xiaomi.mitv.phone.assistant.mine.history;

import com.alibaba.fastjson.annotation.JSONField;
import com.ixvivex.feature.base.api.DataProtocol;
import com.xiaomi.mitv.phone.assistant.mine.ItemData;

import java.io.Serializable;

public class HistoryData implements Serializable, DataProtocol {

    public ItemData[] content;

    /**
     * Both accessors carry the "content" JSON name, so Fastjson reads and writes the array under
     * that key rather than one derived from the method names.
     */
    @JSONField(name = "content")
    public ItemData[] getHistoryList() {
        return content;
    }

    @JSONField(name = "content")
    public void setHistoryList(ItemData[] content) {
        this.content = content;
    }

}
