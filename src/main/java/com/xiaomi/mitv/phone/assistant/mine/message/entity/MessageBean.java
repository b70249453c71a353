/*
 * Holds the common fields of one message as public, mutable fields, also used through
 * FeedbackMessageBean. It implements DataProtocol, and toString prints every field, quoting the
 * strings.
 */
package com.xiaomi.mitv.phone.assistant.mine.message.entity;

import com.ixvivex.feature.base.api.DataProtocol;

public class MessageBean implements DataProtocol {
    public String messageId;
    public String userId;
    public String messageType;
    public String messageName;
    public String messageTitle;
    public String messageContent;
    public String intentUri;
    public long time;

    @Override
    public String toString() {
        return "MessageBean{" +
                "messageId='" + messageId + '\'' +
                ", userId='" + userId + '\'' +
                ", messageType='" + messageType + '\'' +
                ", messageName='" + messageName + '\'' +
                ", messageTitle='" + messageTitle + '\'' +
                ", messageContent='" + messageContent + '\'' +
                ", intentUri='" + intentUri + '\'' +
                ", time=" + time +
                '}';
    }
}
