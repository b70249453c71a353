package message.store;

/**
 * One row of the message table. Fields map to columns by position in the MessageDaoImpl insert and
 * by name when read back.
 */
public class MessageEntity {

    /**
     * 0 means not yet stored; the insert writes it as NULL.
     */
    public int id;

    public String messageId;

    public String userId;

    public String messageType;

    public String messageName;

    public long time;

    public String messageTitle;

    public String messageContent;

    public String intentUri;

    public int messageState;

    /**
     * Zero or below makes the save path insert without first deleting stored copies.
     */
    public long feedbackId;

    public long replyId;

    @Override
    public String toString() {
        return "MessageEntity{" +
                "id=" + id +
                ", messageId='" + messageId + '\'' +
                ", userId='" + userId + '\'' +
                ", messageType='" + messageType + '\'' +
                ", messageName='" + messageName + '\'' +
                ", time=" + time +
                ", messageTitle='" + messageTitle + '\'' +
                ", messageContent='" + messageContent + '\'' +
                ", intentUri='" + intentUri + '\'' +
                ", messageState=" + messageState +
                ", feedbackId=" + feedbackId +
                ", replyId=" + replyId +
                '}';
    }
}
