/*
 * Implements the message store's queries with Room against the tables message and message_new,
 * which hold the same columns except that the ids are named message_id, feedback_id and reply_id
 * in one and new_message_id, new_feedback_id and new_reply_id in the other. Fixed statements are
 * built once in the constructor and reused through acquire and release; the type-filtered update
 * is compiled per call because its placeholder count varies. Every write runs inside a
 * transaction, and the replace overrides wrap the base class's delete-delete-insert in one more,
 * so the three steps commit or roll back together. Reads return the given user's rows plus those
 * stored under user id 'all', newest time first.
 */
package message.store;

import android.arch.paging.DataSource;
import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.arch.persistence.room.paging.LimitOffsetDataSource;
import android.arch.persistence.room.util.StringUtil;
import android.database.Cursor;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MessageDaoImpl extends BaseMessageDao {
  /**
   * Database that every statement, transaction and query here goes through; it is passed in by the
   * caller and never replaced.
   */
  private final RoomDatabase __db;

  /**
   * Inserts MessageEntity rows; Room's adapter prepares the statement once per insert call and
   * binds each entity in turn.
   */
  private final EntityInsertionAdapter<MessageEntity> __insertionAdapterOfMessage;

  /**
   * Inserts NewMessage rows into message_new the same way.
   */
  private final EntityInsertionAdapter<NewMessage> __insertionAdapterOfNewMessage;

  /**
   * Each shared statement below holds one fixed SQL string; acquire hands out its compiled
   * statement, and release must follow in a finally block so the next call can reuse it.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteNewMessagesByUser;

  private final SharedSQLiteStatement __preparedStmtOfUpdateMessageStateByMessageId;

  private final SharedSQLiteStatement __preparedStmtOfUpdateNewMessageState;

  private final SharedSQLiteStatement __preparedStmtOfUpdateMessageStateByUser;

  private final SharedSQLiteStatement __preparedStmtOfDeleteMessageByFeedbackId;

  private final SharedSQLiteStatement __preparedStmtOfDeleteMessageByMessageId;

  private final SharedSQLiteStatement __preparedStmtOfDeleteNewMessageByFeedbackId;

  private final SharedSQLiteStatement __preparedStmtOfDeleteNewMessageByMessageId;

  /**
   * Only builds the adapter and statement objects; no SQL is compiled until a statement is first
   * acquired.
   */
  public MessageDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMessage = new EntityInsertionAdapter<MessageEntity>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR IGNORE makes a row that breaks a table constraint be skipped silently instead
        // of failing the batch, and nullif(?, 0) sends an id of 0 to the table as NULL rather than
        // 0.
        return "INSERT OR IGNORE INTO `message`(`id`,`message_id`,`user_id`,`message_type`,`message_name`,`time`,`message_title`,`message_content`,`intent_uri`,`message_state`,`feedback_id`,`reply_id`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MessageEntity value) {
        // Bind order must match the column list in createQuery: id first, then the other eleven
        // columns left to right, with NULL bound explicitly for absent strings.
        stmt.bindLong(1, value.id);
        if (value.messageId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.messageId);
        }
        if (value.userId == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.userId);
        }
        if (value.messageType == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.messageType);
        }
        if (value.messageName == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.messageName);
        }
        // Primitive fields are bound as they are, so time, state, feedback id and reply id are
        // stored as 0 when never set.
        stmt.bindLong(6, value.time);
        if (value.messageTitle == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.messageTitle);
        }
        if (value.messageContent == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.messageContent);
        }
        if (value.intentUri == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.intentUri);
        }
        stmt.bindLong(10, value.messageState);
        stmt.bindLong(11, value.feedbackId);
        stmt.bindLong(12, value.replyId);
      }
    };
    this.__insertionAdapterOfNewMessage = new EntityInsertionAdapter<NewMessage>(__db) {
      @Override
      public String createQuery() {
        // Same statement shape as the message insert, aimed at message_new with its own id column
        // names.
        return "INSERT OR IGNORE INTO `message_new`(`id`,`new_message_id`,`user_id`,`message_type`,`message_name`,`time`,`message_title`,`message_content`,`intent_uri`,`message_state`,`new_feedback_id`,`new_reply_id`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NewMessage value) {
        // Bound in the same order as the MessageEntity adapter; only the id fields differ.
        stmt.bindLong(1, value.id);
        if (value.newMessageId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.newMessageId);
        }
        if (value.userId == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.userId);
        }
        if (value.messageType == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.messageType);
        }
        if (value.messageName == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.messageName);
        }
        stmt.bindLong(6, value.time);
        if (value.messageTitle == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.messageTitle);
        }
        if (value.messageContent == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.messageContent);
        }
        if (value.intentUri == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.intentUri);
        }
        stmt.bindLong(10, value.messageState);
        stmt.bindLong(11, value.newFeedbackId);
        stmt.bindLong(12, value.newReplyId);
      }
    };
    // Removes all NewMessage rows of one user; rows stored under 'all' stay unless 'all' itself is
    // passed.
    this.__preparedStmtOfDeleteNewMessagesByUser = new SharedSQLiteStatement(__db) {
        @Override
      public String createQuery() {
        final String query = "DELETE  FROM message_new where user_id = ?";
        return query;
      }
    };
    this.__preparedStmtOfUpdateMessageStateByMessageId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Parameter order is state, user id, message id; updateMessageStateByMessageId binds in
        // that order.
        final String query = "UPDATE message SET message_state = ? WHERE user_id = ? and message_id = ?";
        return query;
      }
    };
    this.__preparedStmtOfUpdateNewMessageState = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String query = "UPDATE message_new SET message_state = ? WHERE user_id = ? and new_message_id = ?";
        return query;
      }
    };
    // Touches only rows whose user_id equals the argument exactly.
    this.__preparedStmtOfUpdateMessageStateByUser = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String query = "UPDATE message SET message_state = ? WHERE user_id = ?";
        return query;
      }
    };
    // Paired with the message-id delete below by replaceMessage, so a stored copy is removed
    // whether it matches by feedback id or by message id.
    this.__preparedStmtOfDeleteMessageByFeedbackId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String query = "DELETE  FROM message where user_id = ? and feedback_id = ?";
        return query;
      }
    };
    this.__preparedStmtOfDeleteMessageByMessageId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String query = "DELETE  FROM message where user_id = ? and message_id = ?";
        return query;
      }
    };
    // The NewMessage counterparts of the two deletes above, used by replaceNewMessage.
    this.__preparedStmtOfDeleteNewMessageByFeedbackId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String query = "DELETE  FROM message_new where user_id = ? and new_feedback_id = ?";
        return query;
      }
    };
    this.__preparedStmtOfDeleteNewMessageByMessageId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String query = "DELETE  FROM message_new where user_id = ? and new_message_id = ?";
        return query;
      }
    };
  }

    /**
     * Returns the number of rows removed. A null userId is bound as NULL, and user_id = NULL is
     * never true in SQL, so that call deletes nothing.
     */
    @Override
  int deleteNewMessagesByUser(String userId) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteNewMessagesByUser.acquire();
    // The transaction starts after acquire and ends before release, so the shared statement is
    // handed back only once its work is committed or rolled back.
    __db.beginTransaction();
    try {
      int _stmtIndex = 1;
      if (userId == null) {
        _stmt.bindNull(_stmtIndex);
      } else {
        _stmt.bindString(_stmtIndex, userId);
      }
      final int _result = _stmt.executeUpdateDelete();
      // Without this mark, endTransaction rolls the delete back; an exception thrown by the delete
      // skips it and so undoes the change.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteNewMessagesByUser.release(_stmt);
    }
  }

  /**
   * Deletes this user's rows with the given feedback id and returns how many went; a feedback id
   * of 0 would remove every row stored with feedback id 0.
   */
  @Override
  int deleteMessageByFeedbackId(String userId, long feedbackId) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteMessageByFeedbackId.acquire();
    __db.beginTransaction();
    try {
      int _stmtIndex = 1;
      if (userId == null) {
        _stmt.bindNull(_stmtIndex);
      } else {
        _stmt.bindString(_stmtIndex, userId);
      }
      // Indexes are 1-based and follow the placeholders: user id at 1, feedback id at 2.
      _stmtIndex++;
      _stmt.bindLong(_stmtIndex, feedbackId);
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteMessageByFeedbackId.release(_stmt);
    }
  }

  /**
   * A null messageId binds NULL, which matches no row, so replacing a message that lacks an id
   * clears only by feedback id.
   */
  @Override
  int deleteMessageByMessageId(String userId, String messageId) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteMessageByMessageId.acquire();
    __db.beginTransaction();
    try {
      int _stmtIndex = 1;
      if (userId == null) {
        _stmt.bindNull(_stmtIndex);
      } else {
        _stmt.bindString(_stmtIndex, userId);
      }
      _stmtIndex++;
      if (messageId == null) {
        _stmt.bindNull(_stmtIndex);
      } else {
        _stmt.bindString(_stmtIndex, messageId);
      }
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteMessageByMessageId.release(_stmt);
    }
  }

  /**
   * Same pattern as deleteMessageByFeedbackId, on message_new's new_feedback_id.
   */
  @Override
  int deleteNewMessageByFeedbackId(String userId, long newFeedbackId) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteNewMessageByFeedbackId.acquire();
    __db.beginTransaction();
    try {
      int _stmtIndex = 1;
      if (userId == null) {
        _stmt.bindNull(_stmtIndex);
        } else {
        _stmt.bindString(_stmtIndex, userId);
      }
      _stmtIndex ++;
      _stmt.bindLong(_stmtIndex, newFeedbackId);
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteNewMessageByFeedbackId.release(_stmt);
    }
  }

  /**
   * Same as deleteMessageByMessageId but on message_new; a null id again deletes nothing.
   */
  @Override
  int deleteNewMessageByMessageId(String userId, String newMessageId) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteNewMessageByMessageId.acquire();
    __db.beginTransaction();
    try {
      int _stmtIndex = 1;
      if (userId == null) {
        _stmt.bindNull(_stmtIndex);
        } else {
        _stmt.bindString(_stmtIndex, userId);
      }
      _stmtIndex ++;
      if (newMessageId == null) {
        _stmt.bindNull(_stmtIndex);
      } else {
        _stmt.bindString(_stmtIndex, newMessageId);
      }
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteNewMessageByMessageId.release(_stmt);
    }
  }

  /**
   * Builds the query once and returns a factory; every DataSource it creates shares that bound
   * query and pages through it with LIMIT and OFFSET.
   */
  @Override
  DataSource.Factory<Integer, MessageEntity> getMessagesPaged(String userId) {
    // Rows addressed to 'all' appear for every user. With userId null only the 'all' rows match,
    // because user_id = NULL is never true.
    final String _sql = "SELECT * FROM message WHERE user_id = ? OR user_id = 'all' ORDER BY time DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    return new DataSource.Factory<Integer, MessageEntity>() {
      @Override
      public LimitOffsetDataSource<MessageEntity> create() {
        // Naming the message table lets the data source be invalidated when that table changes, so
        // the paged list reloads after inserts, deletes or state updates.
        return new LimitOffsetDataSource<MessageEntity>(__db, _statement, false, "message") {
          @Override
          protected List<MessageEntity> convertRows(Cursor cursor) {
            // Column positions are looked up by name on each page, so a missing column throws here
            // rather than reading the wrong data.
            final int _cursorIndexOfId = cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfMessageId = cursor.getColumnIndexOrThrow("message_id");
            final int _cursorIndexOfUserId = cursor.getColumnIndexOrThrow("user_id");
            final int _cursorIndexOfMessageType = cursor.getColumnIndexOrThrow("message_type");
            final int _cursorIndexOfMessageName = cursor.getColumnIndexOrThrow("message_name");
            final int _cursorIndexOfTime = cursor.getColumnIndexOrThrow("time");
            final int _cursorIndexOfMessageTitle = cursor.getColumnIndexOrThrow("message_title");
            final int _cursorIndexOfMessageContent = cursor.getColumnIndexOrThrow("message_content");
            final int _cursorIndexOfIntentUri = cursor.getColumnIndexOrThrow("intent_uri");
            final int _cursorIndexOfMessageState = cursor.getColumnIndexOrThrow("message_state");
            final int _cursorIndexOfFeedbackId = cursor.getColumnIndexOrThrow("feedback_id");
            final int _cursorIndexOfReplyId = cursor.getColumnIndexOrThrow("reply_id");
            // Each call converts only the rows of the current page, which the cursor holds; its
            // count presizes the list.
            final List<MessageEntity> _result = new ArrayList<MessageEntity>(cursor.getCount());
            while(cursor.moveToNext()) {
              final MessageEntity _item;
              _item = new MessageEntity();
              _item.id = cursor.getInt(_cursorIndexOfId);
              _item.messageId = cursor.getString(_cursorIndexOfMessageId);
              _item.userId = cursor.getString(_cursorIndexOfUserId);
              _item.messageType = cursor.getString(_cursorIndexOfMessageType);
              _item.messageName = cursor.getString(_cursorIndexOfMessageName);
              _item.time = cursor.getLong(_cursorIndexOfTime);
              _item.messageTitle = cursor.getString(_cursorIndexOfMessageTitle);
              _item.messageContent = cursor.getString(_cursorIndexOfMessageContent);
              _item.intentUri = cursor.getString(_cursorIndexOfIntentUri);
              _item.messageState = cursor.getInt(_cursorIndexOfMessageState);
              _item.feedbackId = cursor.getLong(_cursorIndexOfFeedbackId);
              _item.replyId = cursor.getLong(_cursorIndexOfReplyId);
              _result.add(_item);
            }
            return _result;
          }
        };
      }
    };
  }

  /**
   * Runs the query at once on the calling thread and returns every matching NewMessage, newest
   * first; a query that matches nothing gives an empty list.
   */
  @Override
  List<NewMessage> getNewMessages(String userId) {
    final String _sql = "SELECT * FROM message_new WHERE user_id = ? OR user_id = 'all' ORDER BY time DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    // The cursor is closed and the pooled query released in finally, even when a column lookup
    // throws.
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfNewMessageId = _cursor.getColumnIndexOrThrow("new_message_id");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("user_id");
      final int _cursorIndexOfMessageType = _cursor.getColumnIndexOrThrow("message_type");
      final int _cursorIndexOfMessageName = _cursor.getColumnIndexOrThrow("message_name");
      final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
      final int _cursorIndexOfMessageTitle = _cursor.getColumnIndexOrThrow("message_title");
      final int _cursorIndexOfMessageContent = _cursor.getColumnIndexOrThrow("message_content");
      final int _cursorIndexOfIntentUri = _cursor.getColumnIndexOrThrow("intent_uri");
      final int _cursorIndexOfMessageState = _cursor.getColumnIndexOrThrow("message_state");
      final int _cursorIndexOfNewFeedbackId = _cursor.getColumnIndexOrThrow("new_feedback_id");
      final int _cursorIndexOfNewReplyId = _cursor.getColumnIndexOrThrow("new_reply_id");
      final List<NewMessage> _result = new ArrayList<NewMessage>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final NewMessage _item;
        _item = new NewMessage();
        _item.id = _cursor.getInt(_cursorIndexOfId);
        _item.newMessageId = _cursor.getString(_cursorIndexOfNewMessageId);
        _item.userId = _cursor.getString(_cursorIndexOfUserId);
        _item.messageType = _cursor.getString(_cursorIndexOfMessageType);
        _item.messageName = _cursor.getString(_cursorIndexOfMessageName);
        _item.time = _cursor.getLong(_cursorIndexOfTime);
        _item.messageTitle = _cursor.getString(_cursorIndexOfMessageTitle);
        _item.messageContent = _cursor.getString(_cursorIndexOfMessageContent);
        _item.intentUri = _cursor.getString(_cursorIndexOfIntentUri);
        _item.messageState = _cursor.getInt(_cursorIndexOfMessageState);
        _item.newFeedbackId = _cursor.getLong(_cursorIndexOfNewFeedbackId);
        _item.newReplyId = _cursor.getLong(_cursorIndexOfNewReplyId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

    /**
     * Wraps the base delete-delete-insert in one transaction: the inner methods' own transactions
     * nest inside it, so a failure at any step rolls back all three and the old row is not lost.
     */
    @Override
  void replaceMessage(String userId, MessageEntity message) {
    __db.beginTransaction();
    try {
      super.replaceMessage(userId, message);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Inserts all messages in one transaction; a row ignored by INSERT OR IGNORE does not stop the
   * rest.
   */
  @Override
  void insertMessages(MessageEntity... messages) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfMessage.insert(messages);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Same atomic wrapper as replaceMessage, around replaceNewMessage.
   */
  @Override
  void replaceNewMessage(String userId, NewMessage newMessage) {
    __db.beginTransaction();
    try {
      super.replaceNewMessage(userId, newMessage);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * NewMessage counterpart of insertMessages.
   */
  @Override
  void insertNewMessages(NewMessage... messages) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfNewMessage.insert(messages);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Sets one state on every row of this user and discards the affected row count.
   */
  @Override
  void updateMessageStateByUser(String userId, int messageState) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateMessageStateByUser.acquire();
    __db.beginTransaction();
    try {
      int _stmtIndex = 1;
      // State binds first because it comes first in the SQL, ahead of the user id.
      _stmt.bindLong(_stmtIndex, messageState);
      _stmtIndex++;
      if (userId == null) {
        _stmt.bindNull(_stmtIndex);
      } else {
        _stmt.bindString(_stmtIndex, userId);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateMessageStateByUser.release(_stmt);
    }
  }

  /**
   * Returns how many rows changed: 0 when the user has no message with that id, or when either id
   * is null.
   */
  @Override
  int updateMessageStateByMessageId(String userId, String messageId, int messageState) {

    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateMessageStateByMessageId.acquire();
    __db.beginTransaction();
    try {
      int _stmtIndex = 1;
      _stmt.bindLong(_stmtIndex, messageState);
      _stmtIndex++;
      if (userId == null) {
        _stmt.bindNull(_stmtIndex);
      } else {
        _stmt.bindString(_stmtIndex, userId);
      }
      _stmtIndex++;
      if (messageId == null) {
        _stmt.bindNull(_stmtIndex);
      } else {
        _stmt.bindString(_stmtIndex, messageId);
      }
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateMessageStateByMessageId.release(_stmt);
    }
  }


  /**
   * Builds UPDATE ... AND message_type IN (?,?,...) with one placeholder per type and returns the
   * number of rows updated. For types ["a", "b"] the SQL ends in IN (?,?), with state at 1, user
   * id at 2 and the types at 3 and 4. A null list throws on size() before anything is compiled.
   */
  @Override
  int updateMessageStatesByTypes(String userId,int messageState, List<String> types) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("UPDATE message SET message_state = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" WHERE user_id = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND message_type IN (");
    StringUtil.appendPlaceholders(_stringBuilder, types.size());
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // Compiled fresh rather than shared, since the SQL text changes with the list size; it is
    // closed in the finally block below.
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, messageState);
    _argIndex++;
    if (userId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, userId);
    }
    _argIndex++;
    // Types are bound in list order; a null entry binds NULL and so matches no row.
    for (String _item : types) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
        }
      _argIndex ++;
    }
    // Binding happens before the transaction opens; only the execute runs inside it.
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      try {
        // Closed after endTransaction because this statement belongs to this call alone.
        _stmt.close();
      } catch (IOException ignored) {
        // Nothing more to do once the statement is done with.
      }
    }
  }

}
