/*
 * Room implementation of AppDatabase at schema version 4. createOpenHelper builds a RoomOpenHelper
 * delegate that creates both tables on a fresh install, drops them for a destructive fallback and
 * checks a migrated schema against the expected layout. On open, it binds the invalidation tracker
 * to the database. clearAllTables empties both tables in one transaction, and messageDao returns
 * one lazily built MessageDaoImpl tied to this database.
 */
package com.xiaomi.mitv.phone.assistant.mine.message.db;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;
import message.store.BaseMessageDao;
import message.store.MessageDaoImpl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

public class AppDatabase_Impl extends AppDatabase {
  /**
   * volatile lets the lock-free first check in messageDao see a fully built DAO.
   */
  private volatile BaseMessageDao messageDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // 4 is the schema version; it must equal the version MIGRATION_3_4 ends at. The two hash
    // strings passed after the delegate are compared by RoomOpenHelper with the one stored in
    // room_master_table to detect a schema change.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(4) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Runs only on a fresh install, with no migrations. The columns here must equal those the
        // migrations build, since both are checked against the same layout.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `message` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `message_id` TEXT NOT NULL, `user_id` TEXT, `message_type` TEXT, `message_name` TEXT, `time` INTEGER NOT NULL, `message_title` TEXT, `message_content` TEXT, `intent_uri` TEXT, `message_state` INTEGER NOT NULL, `feedback_id` INTEGER NOT NULL, `reply_id` INTEGER NOT NULL)");
        // A second row with the same message_id conflicts with this index; the outcome depends on
        // the DAO's insert strategy.
        _db.execSQL("CREATE UNIQUE INDEX `messageId` ON `message` (`message_id`)");
        _db.execSQL("CREATE  INDEX `feedbackId` ON `message` (`feedback_id`)");
        _db.execSQL("CREATE  INDEX `replyId` ON `message` (`reply_id`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `message_new` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `new_message_id` TEXT NOT NULL, `user_id` TEXT, `message_type` TEXT, `message_name` TEXT, `time` INTEGER NOT NULL, `message_title` TEXT, `message_content` TEXT, `intent_uri` TEXT, `message_state` INTEGER NOT NULL, `new_feedback_id` INTEGER NOT NULL, `new_reply_id` INTEGER NOT NULL)");
        _db.execSQL("CREATE UNIQUE INDEX `newMessageId` ON `message_new` (`new_message_id`)");
        _db.execSQL("CREATE  INDEX `newFeedbackId` ON `message_new` (`new_feedback_id`)");
        _db.execSQL("CREATE  INDEX `newReplyId` ON `message_new` (`new_reply_id`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Row id 42 holds the identity hash that later opens compare against; it must equal the
        // first hash passed to RoomOpenHelper.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"e07ef05e303ba2120fb3d8a53680d796\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Used by the destructive fallback before createAllTables; it drops only the two message
        // tables.
        _db.execSQL("DROP TABLE IF EXISTS `message`");
        _db.execSQL("DROP TABLE IF EXISTS `message_new`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // mCallbacks stays null when no callback was added to the builder, hence the check.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is set before internalInitInvalidationTracker, so invalidation tracking is set up against the
        // open database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        // Callbacks run after the tracker is set up, so they can already observe table changes.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsMessage = new HashMap<String, TableInfo.Column>(12);
        // Column arguments are name, type affinity, NOT NULL, and primary key position; 1 marks id
        // as the sole key column, and 0 means not in the key.
        _columnsMessage.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsMessage.put("message_id", new TableInfo.Column("message_id", "TEXT", true, 0));
        _columnsMessage.put("user_id", new TableInfo.Column("user_id", "TEXT", false, 0));
        _columnsMessage.put("message_type", new TableInfo.Column("message_type", "TEXT", false, 0));
        _columnsMessage.put("message_name", new TableInfo.Column("message_name", "TEXT", false, 0));
        _columnsMessage.put("time", new TableInfo.Column("time", "INTEGER", true, 0));
        _columnsMessage.put("message_title", new TableInfo.Column("message_title", "TEXT", false, 0));
        _columnsMessage.put("message_content", new TableInfo.Column("message_content", "TEXT", false, 0));
        _columnsMessage.put("intent_uri", new TableInfo.Column("intent_uri", "TEXT", false, 0));
        _columnsMessage.put("message_state", new TableInfo.Column("message_state", "INTEGER", true, 0));
        _columnsMessage.put("feedback_id", new TableInfo.Column("feedback_id", "INTEGER", true, 0));
        _columnsMessage.put("reply_id", new TableInfo.Column("reply_id", "INTEGER", true, 0));
        // An empty set means any foreign key found on the table fails the check.
        final HashSet<TableInfo.ForeignKey> _foreignKeysMessage = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMessage = new HashSet<TableInfo.Index>(3);
        // Index arguments are name, unique flag and columns; the names must match those created by
        // createAllTables and the migrations.
        _indicesMessage.add(new TableInfo.Index("messageId", true, Arrays.asList("message_id")));
        _indicesMessage.add(new TableInfo.Index("feedbackId", false, Arrays.asList("feedback_id")));
        _indicesMessage.add(new TableInfo.Index("replyId", false, Arrays.asList("reply_id")));
        final TableInfo _infoMessage = new TableInfo("message", _columnsMessage, _foreignKeysMessage, _indicesMessage);
        // Reads the on-disk layout of message for the equality check.
        final TableInfo _existingMessage = TableInfo.read(_db, "message");
        if (! _infoMessage.equals(_existingMessage)) {
          throw new IllegalStateException("Migration didn't properly handle message(com.xiaomi.mitv.phone.assistant.mine.message.db.Message).\n"
                  + " Expected:\n" + _infoMessage + "\n"
                  + " Found:\n" + _existingMessage);
        }
        // Same check for message_new, whose id columns carry the new_ prefix.
        final HashMap<String, TableInfo.Column> _columnsMessageNew = new HashMap<String, TableInfo.Column>(12);
        _columnsMessageNew.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsMessageNew.put("new_message_id", new TableInfo.Column("new_message_id", "TEXT", true, 0));
        _columnsMessageNew.put("user_id", new TableInfo.Column("user_id", "TEXT", false, 0));
        _columnsMessageNew.put("message_type", new TableInfo.Column("message_type", "TEXT", false, 0));
        _columnsMessageNew.put("message_name", new TableInfo.Column("message_name", "TEXT", false, 0));
        _columnsMessageNew.put("time", new TableInfo.Column("time", "INTEGER", true, 0));
        _columnsMessageNew.put("message_title", new TableInfo.Column("message_title", "TEXT", false, 0));
        _columnsMessageNew.put("message_content", new TableInfo.Column("message_content", "TEXT", false, 0));
        _columnsMessageNew.put("intent_uri", new TableInfo.Column("intent_uri", "TEXT", false, 0));
        _columnsMessageNew.put("message_state", new TableInfo.Column("message_state", "INTEGER", true, 0));
        _columnsMessageNew.put("new_feedback_id", new TableInfo.Column("new_feedback_id", "INTEGER", true, 0));
        _columnsMessageNew.put("new_reply_id", new TableInfo.Column("new_reply_id", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMessageNew = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMessageNew = new HashSet<TableInfo.Index>(3);
        _indicesMessageNew.add(new TableInfo.Index("newMessageId", true, Arrays.asList("new_message_id")));
        _indicesMessageNew.add(new TableInfo.Index("newFeedbackId", false, Arrays.asList("new_feedback_id")));
        _indicesMessageNew.add(new TableInfo.Index("newReplyId", false, Arrays.asList("new_reply_id")));
        final TableInfo _infoMessageNew = new TableInfo("message_new", _columnsMessageNew, _foreignKeysMessageNew, _indicesMessageNew);
        final TableInfo _existingMessageNew = TableInfo.read(_db, "message_new");
        if (! _infoMessageNew.equals(_existingMessageNew)) {
          throw new IllegalStateException("Migration didn't properly handle message_new(com.xiaomi.mitv.phone.assistant.mine.message.db.NewMessage).\n"
                  + " Expected:\n" + _infoMessageNew + "\n"
                  + " Found:\n" + _existingMessageNew);
        }
      }
    }, "e07ef05e303ba2120fb3d8a53680d796", "367432eedd779c756e6b07f1e699a6b3");
    // The file name comes from the configuration, which getInstance supplies as "tvassistant.db".
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread unless the builder allowed main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both deletes share one transaction. If either fails, setTransactionSuccessful is skipped
      // and endTransaction rolls back, so neither table is half cleared. DELETE keeps the
      // AUTOINCREMENT counters, so new ids continue past the old ones.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `message`");
      _db.execSQL("DELETE FROM `message_new`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
    }
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Writes to these two tables notify observers registered on them.
    return new InvalidationTracker(this, "message", "message_new");
  }

  @Override
  public BaseMessageDao messageDao() {
    // Fast path without locking; the synchronized block re-checks so two racing callers still
    // share one DAO.
    if (messageDao != null) {
      return messageDao;
    } else {
      synchronized(this) {
        if(messageDao == null) {
          messageDao = new MessageDaoImpl(this);
        }
        return messageDao;
      }
    }
  }
}
