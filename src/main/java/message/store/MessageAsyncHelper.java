/*
 * Queues message-store work on one static single-thread executor, so database calls leave the
 * caller's thread and run one at a time in submission order; a save queued before a read has
 * finished by the time the read starts. Each task fetches the DAO through
 * AppDatabase.getInstance(context) when it runs. Reads hand their result to a callback on that
 * executor thread, and a null callback simply drops the result. Saves choose between insert and
 * replace for each message from its feedback id.
 */
package message.store;

import android.arch.paging.DataSource;
import android.content.Context;

import com.xiaomi.mitv.phone.assistant.mine.message.callback.MessageCallbacks;
import com.xiaomi.mitv.phone.assistant.mine.message.db.AppDatabase;
import com.xiaomi.mitv.phone.assistant.mine.message.entity.MessageState;
import com.xiaomi.mitv.phone.assistant.mine.message.util.MessageUtil;

import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;


public class MessageAsyncHelper {

    /**
     * Shared by every method here; its single worker is what serializes state updates, inserts and
     * reads against each other.
     */
    private static Executor executor = Executors.newSingleThreadExecutor();

    public static void deleteNewMessagesByUserAsync(final Context context, final String userId) {
        executor.execute(() -> deleteNewMessagesByUser(context, userId));
    }

    /**
     * Delivers a paging factory, not rows: the query it wraps runs later, each time the paging
     * library creates a DataSource from it and loads pages.
     */
    public static void getMessagesAsync(final Context context, final String userId, final MessageCallbacks.DataSourceCallback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                DataSource.Factory<Integer, MessageEntity> messages =
                        AppDatabase.getInstance(context).messageDao().getMessagesPaged(userId);
                if (callback != null) {
                    callback.onDataSource(messages);
                }
            }
        });
    }

    /**
     * Unlike getMessagesAsync, this runs the query inside the task and passes the full list,
     * newest first, to the callback.
     */
    public static void getNewMessagesAsync(final Context context, final String userId, final MessageCallbacks.ListCallback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                List<NewMessage> messages =
                        AppDatabase.getInstance(context).messageDao().getNewMessages(userId);
                if (callback != null) {
                    callback.onResult(messages);
                }
            }
        });
    }

    public static void insertMessagesAsync(final Context context, final String userId, final MessageEntity... messages) {
        executor.execute(() -> saveMessages(messages, context, userId));
    }

    public static void insertNewMessagesAsync(final Context context, final String userId, final NewMessage... messages) {
        executor.execute(() -> saveNewMessages(messages, context, userId));
    }

    private static void deleteNewMessagesByUser(final Context context, final String userId) {
        AppDatabase.getInstance(context).messageDao().deleteNewMessagesByUser(userId);
    }

    // Messages without a feedback id are inserted as they are; the others replace their stored copy.
    private static void saveMessages(MessageEntity[] messages, Context context, String userId) {
        for (MessageEntity message : messages) {
            // A message with feedbackId 0 or negative goes straight to INSERT OR IGNORE; one with
            // feedbackId 7 first clears this user's rows that have feedback id 7 or the same
            // message id.
            if (message.feedbackId <= 0) {
                AppDatabase.getInstance(context).messageDao().insertMessages(message);
            } else {
                AppDatabase.getInstance(context).messageDao().replaceMessage(userId, message);
            }
        }

    }

    private static void saveNewMessages(NewMessage[] messages, Context context, String userId) {
        for (NewMessage message : messages) {
            // Same rule as saveMessages, keyed on newFeedbackId and writing the NewMessage table.
            if (message.newFeedbackId <= 0) {
                AppDatabase.getInstance(context).messageDao().insertNewMessages(message);
            } else {
                AppDatabase.getInstance(context).messageDao().replaceNewMessage(userId, message);
            }
        }

    }

    private static void updateMessageState(Context context, String userId, int messageState) {
        AppDatabase.getInstance(context).messageDao().updateMessageStateByUser(userId, messageState);
    }

    private static void updateMessageStateByMessageId(Context context, String userId, String messageId) {
        // Always writes the read state, whatever state the message had before.
        AppDatabase.getInstance(context).messageDao().updateMessageStateByMessageId(userId, messageId, MessageState.READED.code());
    }

    private static void markTypedMessagesRead(Context context, String userId) {
        AppDatabase.getInstance(context).messageDao().updateMessageStatesByTypes(userId, MessageState.READED.code(), MessageUtil.getSystemTypes());
    }

    /**
     * Marks every message stored under this user id as read; rows stored under the shared 'all'
     * user are not matched by this update.
     */
    public static void markMessagesRead(Context context, String id) {
        updateMessageStateAsync(context, id, MessageState.READED.code());
    }

    public static void updateMessageStateAsync(final Context context, final String userId, final int messageState) {
        executor.execute(() -> updateMessageState(context, userId, messageState));
    }

    public static void updateMessageStateByMessageIdAsync(final Context context, final String userId, final String messageId) {
        executor.execute(() -> updateMessageStateByMessageId(context, userId, messageId));
    }

    /**
     * Only rows whose type is in the list MessageUtil.getSystemTypes() returns at run time are
     * marked read.
     */
    public static void markMessagesWithTypesRead(final Context context, String userId) {
        executor.execute(() -> markTypedMessagesRead(context, userId));
    }

}
