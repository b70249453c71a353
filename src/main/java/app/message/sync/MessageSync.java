/*
 * Synchronises the user's messages with the server: it fetches system-notification and feedback
 * messages, converts them into local NewMessage records, stores them through the async helper,
 * reports read feedback replies, and polls a notice endpoint. Each network call is subscribed on
 * the background executor and delivers on the callback executor. It then passes through a small
 * on* wrapper into the matching handle* method. When new records are stored with notify set, or
 * the notice reports something relevant, notifyMessageChanged posts a refresh event and re-enables
 * notifications. Read marking starts from stored entities, keeps only unread feedback replies and
 * sends their reply ids in one request.
 */
package app.message.sync;

import app.data2.ApiClient;
import com.evlerio.quasanix.common.Logger;
import app.util2.ThreadPools;
import com.xiaomi.jetpack.mvvm.modle.remote.NetResponse;
import com.xiaomi.mitv.phone.assistant.app.App;
import com.xiaomi.mitv.phone.assistant.app.Router;
import com.xiaomi.mitv.phone.assistant.mine.message.MessageNotifyManager;
import com.xiaomi.mitv.phone.assistant.mine.message.MessageSwitch;
import com.xiaomi.mitv.phone.assistant.mine.message.api.MessageApi;
import com.xiaomi.mitv.phone.assistant.mine.message.callback.FetchCallback;
import com.xiaomi.mitv.phone.assistant.mine.message.callback.NoticeCallback;
import com.xiaomi.mitv.phone.assistant.mine.message.entity.FeedbackMessageBean;
import com.xiaomi.mitv.phone.assistant.mine.message.entity.MessageBean;
import com.xiaomi.mitv.phone.assistant.mine.message.entity.MessageList;
import com.xiaomi.mitv.phone.assistant.mine.message.entity.MessageMark;
import com.xiaomi.mitv.phone.assistant.mine.message.entity.MessageNotice;
import com.xiaomi.mitv.phone.assistant.mine.message.entity.MessageState;
import com.xiaomi.mitv.phone.assistant.mine.message.entity.MessageType;
import com.xiaomi.mitv.phone.assistant.mine.message.event.MessageRefreshEvent;
import com.xiaomi.mitv.phone.assistant.mine.message.util.MessageUtil;
import com.xiaomi.mitv.phone.tvassistant.account.model.UserManager;
import io.reactivex.schedulers.Schedulers;
import java.util.ArrayList;
import java.util.List;
import message.store.MessageEntity;
import message.store.MessageAsyncHelper;
import message.store.NewMessage;
import org.greenrobot.eventbus.EventBus;

/**
 * 消息同步
 */

public final class MessageSync {

    private static final String TAG = "r7.g";

    /**
     * Builds one NewMessage per bean in list order, copying the common fields and starting each as
     * unread. For a FeedbackMessageBean it also stores the feedback and reply ids, replaces the
     * intent URI with a web route built from those two ids, and marks the record read when status
     * is 1. An empty input gives an empty list.
     */
    private static List<NewMessage> convertToRecords(List<? extends MessageBean> messages) {

        List<NewMessage> records = new ArrayList<>();
        for (MessageBean msg : messages) {
            NewMessage record = new NewMessage();
            record.newMessageId = msg.messageId;
            record.userId = msg.userId;
            record.messageTitle = msg.messageTitle;
            record.messageName = msg.messageName;
            record.messageContent = msg.messageContent;
            record.messageType = msg.messageType;
            record.time = msg.time;
            record.intentUri = msg.intentUri;
            record.messageState = MessageState.UNREAD.code();

            if (msg instanceof FeedbackMessageBean) {
                //解析反馈消息
                FeedbackMessageBean feedbackMsg = (FeedbackMessageBean) msg;
                record.newFeedbackId = feedbackMsg.feedbackId;  //反馈ID
                record.newReplyId = feedbackMsg.feedbackReplyId;  //反馈回复ID
                //设置跳转地址
                String feedbackRoute = "https://assistant.tv.example/feedBackReply?feedbackId=" + record.newFeedbackId + "&replyId=" + record.newReplyId;
                // For every feedback message, this overwrites the intentUri copied from the bean
                // above.
                record.intentUri = Router.buildWebRoute(feedbackRoute);
                if (((FeedbackMessageBean) msg).status == 1) {
                    //状态为已读
                    record.messageState = MessageState.READED.code();
                }
            }
            Logger.debug(TAG, record.toString());
            records.add(record);
        }
        return records;
    }

    /**
     * 从服务器下载所有消息
     */
    public static void fetchMessages(boolean notify, FetchCallback callback) {

        // The request is built on the background executor, and the result or error is delivered on
        // the callback executor; notify decides whether newly stored messages trigger a UI
        // refresh.
        ApiClient.getInstance().getService(MessageApi.class).getMessages()
                .subscribeOn(Schedulers.from(ThreadPools.backgroundExecutor()))
                .observeOn(Schedulers.from(ThreadPools.callbackExecutor()))
                .subscribe(response ->
                            onFetchResponse(notify, callback, response),
                            e -> onFetchError(callback, e)
                );

    }

    /**
     * Shared failure path for fetching: it logs the error and calls onError only when a callback
     * was given; it is also used when the response itself is null.
     */
    private static void handleFetchError(Throwable e, FetchCallback callback) {
        Logger.debug(TAG, "Fetch message from server error：" + e);
        if (callback != null) {
            callback.onError();
        }
    }

    private static void handleNoticeQueryFail(Throwable e, NoticeCallback callback) {
        Logger.debug(TAG, "handleMessageNoticeQueryFail: " + e.getMessage());
        if (callback != null) {
            callback.onError();
        }
    }

    /**
     * A null data payload goes to the failure path, so the callback gets onError instead of
     * onSuccess.
     */
    private static void handleNoticeQuerySuccess(NetResponse<MessageNotice> response,
                                                 NoticeCallback callback) {

        MessageNotice notice = response.getData();
        if (notice != null) {
            Logger.debug(TAG, "handleMessageNoticeQuerySuccess: " + notice.toString());
            // Feedback notices are gated by the user's message switch, but reminder notices are
            // not. For example, feedbackNotice true, switch off and remindMessageNotice false
            // gives no refresh, though the callback still gets onSuccess.
            if ((notice.feedbackNotice && MessageSwitch.isEnabled()) || notice.remindMessageNotice) {
                /* 有反馈回复并且通知开关打开，或者有提醒消息 */
                notifyMessageChanged();
            }
            if (callback != null) {
                callback.onSuccess();
            }
        } else {
            handleNoticeQueryFail(new Throwable("Data is null!"), callback);
        }
    }

    /**
     * Merges system notification messages first and feedback messages second, converts them, and
     * hands them to the async helper under the current auth token. The callback gets onSuccess
     * even when both lists are empty. The refresh fires only when at least one record was built
     * and notify is true.
     */
    private static void handleFetchSuccess(NetResponse<MessageList> response, boolean notify, FetchCallback callback) {
        if (response == null) {
            handleFetchError(new Throwable("Data is null!"), callback);
            return;
        }
        Logger.debug(TAG, "Fetch message from server success!");
        MessageList messageList = response.getData();
        List<MessageBean> result = new ArrayList<>();
        if (messageList.sysNotifyMsgs != null && !messageList.sysNotifyMsgs.isEmpty()) {
            Logger.debug(TAG, "SysNotify message data : " + messageList.sysNotifyMsgs);
            //系统通知消息
            result.addAll(messageList.sysNotifyMsgs);
        }
        if (messageList.feedbackMsgs != null && !messageList.feedbackMsgs.isEmpty()) {
            Logger.debug(TAG, "Feedback message data : " + messageList.feedbackMsgs);
            //反馈消息
            result.addAll(messageList.feedbackMsgs);
        }
        List<NewMessage> records = convertToRecords(result);
        if (!records.isEmpty()) {
            NewMessage[] newMessages = records.toArray(new NewMessage[records.size()]);
            MessageAsyncHelper.insertNewMessagesAsync(App.getAppContext(),
                    UserManager.getInstance().getAuthToken(),
                    newMessages);
            if (notify) {
                //插入消息后，发送通知到消息中心去更新界面
                notifyMessageChanged();
            }
        }
        if (callback != null) {
            callback.onSuccess();
        }
    }

    /**
     * These on* wrappers adapt the subscribe lambdas to the handle* methods with raw NetResponse
     * types; their throws clauses match the RxJava consumer signature.
     */
    private static void onFetchResponse(boolean notify, FetchCallback callback, NetResponse response) throws Exception {
        handleFetchSuccess(response, notify, callback);
    }

    private static void onFetchError(FetchCallback callback, Throwable e) throws Exception {
        handleFetchError(e, callback);
    }

    private static void onMarkResponse(NetResponse response) throws Exception {
        handleMarkSuccess(response);
    }

    private static void onMarkError(Throwable e) throws Exception {
        handleMarkFail(e);
    }

    private static void onNoticeResponse(NoticeCallback callback, NetResponse response) throws Exception {
        handleNoticeQuerySuccess(response, callback);
    }

    private static void onNoticeError(NoticeCallback callback, Throwable e) throws Exception {
        handleNoticeQueryFail(e, callback);
    }

    /**
     * Failures of read marking are only logged; no caller is informed.
     */
    private static void handleMarkFail(Throwable e) {
        Logger.debug(TAG, "markMessagesFail: " + e.getMessage());
    }


    /**
     * 标记多条已读消息
     *
     * @param replyIds 回复消息的ID
     */
    public static void markMessagesRead(List<Long> replyIds) {
        // A null or empty list returns before any request is built.
        if (replyIds == null || replyIds.size() <= 0) {
            return;
        }
        Logger.debug(TAG, "markMessagesRead: " + replyIds.toString());
        MessageMark message = new MessageMark();
        message.setReplyIds(replyIds);

        // The server's reply is only logged on either path.
        ApiClient.getInstance().getService(MessageApi.class).markMessagesRead(message)
                .subscribeOn(Schedulers.from(ThreadPools.backgroundExecutor()))
                .observeOn(Schedulers.from(ThreadPools.callbackExecutor()))
                .subscribe(response -> onMarkResponse(response),
                e -> onMarkError(e));
    }


    private static void handleMarkSuccess(NetResponse<Void> response) {
        Logger.debug(TAG, "markMessagesSuccess");
    }


    /**
     * Keeps only non-null entities of feedback type that still have an unread feedback reply and
     * are themselves in unread state, and reports their reply ids in a single request. A null
     * array returns early, and nothing is sent when no entity qualifies.
     */
    public static void postMessageReadMark(MessageEntity... messages) {
        Logger.debug(TAG, "postMessageReadMark");
        if (messages == null) {
            return;
        }
        List<Long> replyIds = new ArrayList<>();

        for (MessageEntity msg : messages) {
            //获取到所有的反馈信息，并且回复未读
            if (msg != null && MessageType.FEEDBACK_TYPE.code().equals(msg.messageType)
                    && MessageUtil.hasUnreadFeedback(msg)
                    && msg.messageState == MessageState.UNREAD.code()) {
                //准备上报 标记已读
                replyIds.add(msg.replyId);
            }
        }
        if (!replyIds.isEmpty()) {
            markMessagesRead(replyIds);
        }
    }

    /**
     * Works only for a logged-in user; otherwise it returns without calling the callback, so a
     * caller waiting on it gets neither onSuccess nor onError.
     */
    public static void queryNewMessageAndNotify(NoticeCallback callback) {
        if (!UserManager.getInstance().isLogin()) {
            Logger.debug(TAG, "queryNewMessageAndNotify cancel : user is not login!");
            return;
        }

        ApiClient.getInstance().getService(MessageApi.class).queryMessageNotice()
                .subscribeOn(Schedulers.from(ThreadPools.backgroundExecutor()))
                .observeOn(Schedulers.from(ThreadPools.callbackExecutor()))
                .subscribe(response -> onNoticeResponse( callback, response),
                e -> onNoticeError(  callback, e));

        
    }

    /**
     * Posts a MessageRefreshEvent on the default EventBus so listeners can reload, then re-enables
     * notifications through MessageNotifyManager.
     */
    private static void notifyMessageChanged() {
        EventBus.getDefault().post(new MessageRefreshEvent(1));
        MessageNotifyManager.getInstance().enableNotify();
    }
}
