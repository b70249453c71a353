/*
 * Declares the queries a message store needs over two parallel kinds of record, MessageEntity and
 * NewMessage, each scoped by a user id, and builds replace operations out of them. A subclass
 * supplies the SQL; replaceMessage and replaceNewMessage only fix the order of the deletes and the
 * insert.
 */
package message.store;

import android.arch.paging.DataSource;

import java.util.List;

public abstract class BaseMessageDao {

    abstract int deleteMessageByMessageId(String userId,String messageId);

    abstract int deleteNewMessagesByUser(String userId);

    abstract int deleteMessageByFeedbackId(String userId,long feedbackId);

    abstract int deleteNewMessageByFeedbackId(String userId,long newFeedbackId);

    abstract int deleteNewMessageByMessageId(String userId,String newMessageId);

    abstract DataSource.Factory<Integer, MessageEntity> getMessagesPaged(String userId);

    abstract List<NewMessage> getNewMessages(String userId);

    abstract void updateMessageStateByUser(String userId, int messageState);

    abstract int updateMessageStateByMessageId(String userId, String messageId, int messageState);

    abstract void insertMessages(MessageEntity... messages);

    abstract void insertNewMessages(NewMessage... newMessages);

    // Drops any stored copy with the same feedback id or message id, then inserts the message.
    void replaceMessage(String userId,MessageEntity message) {
        deleteMessageByFeedbackId(userId,message.feedbackId);
        deleteMessageByMessageId(userId,message.messageId);
        insertMessages(message);
    }

    /**
     * Same order as replaceMessage, for the NewMessage table: both deletes run first, so the
     * freshly inserted row is never the one removed.
     */
    void replaceNewMessage(String userId,NewMessage newMessage) {
        deleteNewMessageByFeedbackId(userId,newMessage.newFeedbackId);
        deleteNewMessageByMessageId(userId,newMessage.newMessageId);
        insertNewMessages(newMessage);
    }

    abstract int updateMessageStatesByTypes(String userId, int messageState, List<String> types);

}
