/*
 * Declares user-scoped queries, deletes, inserts and state updates for two message row types, and
 * leaves each of them abstract for a subclass to supply. The two concrete save methods each
 * combine a delete by feedback id, a delete by message id and an insert into one replace step.
 */
package com.xiaomi.mitv.phone.assistant.mine.message.db;

import java.util.List;

/**
 * Data access for the message and message_new tables.
 */
public abstract class MessageDao {

  abstract List<NewMessage> queryByUser(String userId);

  abstract int countUnread(String userId);

  abstract android.arch.paging.d.a_2<Integer, Message> queryMessagesPaged(String userId);

  abstract void deleteByType(String userId, int messageType);

  abstract void insertMessages(Message... messages);

  abstract void insertNewMessages(NewMessage... messages);

  abstract int deleteById(String userId, long id);

  abstract int deleteByMessageId(String userId, String messageId);

  abstract int deleteNewById(String userId, long id);

  abstract int deleteNewByMessageId(String userId, String newMessageId);

  abstract int updateStateByIds(String userId, int messageState, List<String> ids);

  abstract int updateStateByMessageId(String userId, String newMessageId, int messageState);


  // save operations: remove rows with the same feedback id and message id, then insert.
  void saveMessage(String userId, Message message) {
    this.deleteById(userId, message.feedbackId);
    this.deleteByMessageId(userId, message.messageId);
    this.insertMessages(message);
  }

  /**
   * Follows the same replace order as saveMessage, using the new-message keys and the new-message
   * insert.
   */
  void saveNewMessage(String userId, NewMessage message) {
    this.deleteNewById(userId, message.newFeedbackId);
    this.deleteNewByMessageId(userId, message.newMessageId);
    this.insertNewMessages(message);
  }

}
