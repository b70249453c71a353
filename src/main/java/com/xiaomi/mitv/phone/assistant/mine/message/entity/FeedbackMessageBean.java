/*
 * One feedback message: the common MessageBean fields plus feedback id, reply id and a status
 * meant to hold UNREAD (0) or READED (1). toString prints the inherited fields along with its own.
 */
package com.xiaomi.mitv.phone.assistant.mine.message.entity;

public class FeedbackMessageBean extends MessageBean {
    public long feedbackId;
    public long feedbackReplyId;
    public int status;
    public final static int UNREAD = 0;
    public final static int READED = 1;

    @Override
    public String toString() {
        return "FeedbackMessageBean{" +
                "feedbackId=" + feedbackId +
                ", feedbackReplyId=" + feedbackReplyId +
                ", status=" + status +
                ", messageId='" + messageId + '\'' +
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
