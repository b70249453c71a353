/*
 * Holds a list of reply IDs, set and read through one setter and getter, as a DataProtocol data
 * object.
 */
package com.xiaomi.mitv.phone.assistant.mine.message.entity;

import com.ixvivex.feature.base.api.DataProtocol;

import java.util.List;

public class MessageMark implements DataProtocol {

    private List<Long> replyIds;

    public void setReplyIds(List<Long> replyIds) {
        this.replyIds = replyIds;
    }

    public List<Long> getReplyIds() {
        return replyIds;
    }
}
