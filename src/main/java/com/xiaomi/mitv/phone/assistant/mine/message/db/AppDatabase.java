/*
 * Provides one process-wide Room database stored as "tvassistant.db", plus the schema steps from
 * version 1 to 4. getInstance builds it on the first call and hands the same object back
 * afterwards. Room resolves the concrete AppDatabase_Impl and runs the migrations in a chain, so
 * an upgrade from version 1 applies all three steps in order. messageDao is served by that
 * implementation.
 */
package com.xiaomi.mitv.phone.assistant.mine.message.db;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.migration.Migration;
import android.content.Context;
import message.store.BaseMessageDao;

public abstract class AppDatabase  extends RoomDatabase {

    /**
     * Guards the one-time build of instance; each getInstance call locks on it.
     */
    private static final Object lock = new Object();
    /**
     * Cached database; it is only read and written while holding lock.
     */
    private static volatile AppDatabase instance = null;
    // 添加一个缓存字段,不用每次new

    public static AppDatabase getInstance(Context context){
        // The lock is taken on every call, even after the build, so two first calls at once still
        // create only one database.
        synchronized (lock){
            if(instance == null){
                // The application context keeps the singleton from holding a caller's Activity.
                // fallbackToDestructiveMigration makes Room drop and recreate the tables, losing
                // stored messages, when no chain of migrations reaches the current version.
                instance = Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class, "tvassistant.db")
                        .fallbackToDestructiveMigration()
                        .addMigrations(MIGRATION_1_2, MIGRATION_2_3, MIGRATION_3_4)
                        .build();
            }
            return instance;
        }
    }
    public abstract BaseMessageDao messageDao();

    /**
     * 1→2 adds message_state with DEFAULT 0 so existing rows meet NOT NULL. The unique index fails
     * to build if stored rows already share a message_id.
     */
    private static final Migration MIGRATION_1_2 = new Migration(1, 2) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE message ADD COLUMN message_state INTEGER NOT NULL DEFAULT 0");
            database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS messageId ON message (message_id)");
        }
    };

    /**
     * 2→3 only creates message_new and its unique index; no rows are copied from message, so
     * message_new starts empty.
     */
    private static final Migration MIGRATION_2_3 = new Migration(2, 3) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("CREATE TABLE IF NOT EXISTS message_new (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, new_message_id TEXT NOT NULL, user_id TEXT, message_type TEXT, message_name TEXT,time INTEGER NOT NULL, message_title TEXT, message_content TEXT, intent_uri TEXT, message_state INTEGER NOT NULL DEFAULT 1)");
            database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS newMessageId ON message_new (new_message_id)");
        }
    };

    /**
     * 3→4 gives each table two NOT NULL ids defaulting to 0, each with a non-unique index. Each
     * ALTER must come before the index on that column, and every name must match what
     * validateMigration expects, or opening throws.
     */
    private static final Migration MIGRATION_3_4 = new Migration(3, 4) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE message ADD COLUMN feedback_id INTEGER NOT NULL DEFAULT 0");
            database.execSQL("ALTER TABLE message ADD COLUMN reply_id INTEGER NOT NULL DEFAULT 0");
            database.execSQL("CREATE INDEX IF NOT EXISTS feedbackId ON message (feedback_id)");
            database.execSQL("CREATE INDEX IF NOT EXISTS replyId ON message (reply_id)");

            database.execSQL("ALTER TABLE message_new ADD COLUMN new_feedback_id INTEGER NOT NULL DEFAULT 0");
            database.execSQL("ALTER TABLE message_new ADD COLUMN new_reply_id INTEGER NOT NULL DEFAULT 0");
            database.execSQL("CREATE INDEX IF NOT EXISTS newFeedbackId ON message_new (new_feedback_id)");
            database.execSQL("CREATE INDEX IF NOT EXISTS newReplyId ON message_new (new_reply_id)");
        }
    };


}
