/*
 * Calls the message endpoints through RxJava, running the network work on the cache thread pool
 * and delivering results on the main executor. A fetch merges system-notice and feedback messages
 * and turns them into NewMessage rows marked read or unread. It stores them under the current
 * UserManager user id and may post a refresh signal. Read marks are sent by reply id, and the
 * result is only logged. A notice query posts the same refresh signal when its flags allow it.
 * Every method is static, and the class holds no state besides its log tag.
 */
package com.xiaomi.mitv.phone.assistant.mine.message.manager;

import app.util2.ThreadPools;
import com.lanmera.xlog.XLog;
import com.xiaomi.jetpack.mvvm.modle.remote.ApiFactory;
import com.xiaomi.jetpack.mvvm.modle.remote.NetResponse;
import com.xiaomi.mitv.phone.assistant.app.App;
import com.xiaomi.mitv.phone.assistant.app.Router;
import com.xiaomi.mitv.phone.assistant.mine.message.MessageCenter;
import com.xiaomi.mitv.phone.assistant.mine.message.MessageSettings;
import com.xiaomi.mitv.phone.assistant.mine.message.api.MessageApi;
import com.xiaomi.mitv.phone.assistant.mine.message.event.MessageRefreshEvent;
import com.xiaomi.mitv.phone.assistant.mine.message.callback.FetchCallback;
import com.xiaomi.mitv.phone.assistant.mine.message.callback.NoticeCallback;
import com.xiaomi.mitv.phone.assistant.mine.message.db.Message;
import com.xiaomi.mitv.phone.assistant.mine.message.db.MessageDbHelper;
import com.xiaomi.mitv.phone.assistant.mine.message.db.NewMessage;
import com.xiaomi.mitv.phone.assistant.mine.message.entity.FeedbackMessageBean;
import com.xiaomi.mitv.phone.assistant.mine.message.entity.MessageBean;
import com.xiaomi.mitv.phone.assistant.mine.message.entity.MessageList;
import com.xiaomi.mitv.phone.assistant.mine.message.entity.MessageMark;
import com.xiaomi.mitv.phone.assistant.mine.message.entity.MessageNotice;
import com.xiaomi.mitv.phone.assistant.mine.message.entity.MessageState;
import com.xiaomi.mitv.phone.assistant.mine.message.entity.MessageType;
import com.xiaomi.mitv.phone.assistant.mine.message.util.MessageUtil;
import com.xiaomi.mitv.phone.tvassistant.account.model.UserManager;

import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Syncs user messages with the server and stores them in the local database.
 */
public final class MessageManager {
    private static final String TAG = "com.xiaomi.mitv.phone.assistant.mine.message.d.a";

  /**
   * Entry point for the incremental fetch. triggerNotice decides whether stored results also post
   * a refresh, and callback may be null. The handlers below run on the main executor.
   */
  public static void fetchMessages(boolean triggerNotice, FetchCallback callback) {
    ApiFactory.getInstance()
            .create(MessageApi.class)
            .getMessages()
            .subscribeOn(Schedulers.from(ThreadPools.getCacheExecutor()))
            .observeOn(Schedulers.from(ThreadPools.getMainExecutor()))
            .subscribe(
                    (response) -> {
                      onFetchResponse(triggerNotice, callback, response);
                    },
                    (throwable) -> {
                      onFetchError(callback, throwable);
                    }
            );
  }

  private static void onFetchResponse(boolean triggerNotice, FetchCallback callback, NetResponse<MessageList> response) throws Exception {
    handleMessageList(response, triggerNotice, callback);
  }

  private static void onFetchError(FetchCallback callback, Throwable throwable) throws Exception {
    handleFetchFailure(throwable, callback);
  }

  /**
   * Shared failure path for network errors and for a null response: it logs the error, then calls
   * onError if a callback was given.
   */
  private static void handleFetchFailure(Throwable throwable, FetchCallback callback) {
    XLog.logDebug(TAG, "Fetch message from server error\uff1a" + throwable);
    if (callback != null) {
      callback.onError();
    }
  }

  private static void handleMessageList(NetResponse<MessageList> response, boolean triggerNotice, FetchCallback callback) {
    // A null response goes through the failure path, so the callback sees onError rather than
    // onSuccess.
    if (response == null) {
      handleFetchFailure(new Throwable("Data is null!"), callback);
      return;
    }
    XLog.logDebug(TAG, "Fetch message from server success!");
    MessageList messageList = response.getData();
    List<MessageBean> processedList = new ArrayList<>();

    // System notices are added first, then feedback messages. Either list is skipped when it is
    // null or empty.
    if (messageList.sysNotifyMsgs != null && !messageList.sysNotifyMsgs.isEmpty()) {
      XLog.logDebug(TAG, "SysNotify message data : " + messageList.sysNotifyMsgs);
      processedList.addAll(messageList.sysNotifyMsgs);
    }

    if (messageList.feedbackMsgs != null && !messageList.feedbackMsgs.isEmpty()) {
      XLog.logDebug(TAG, "Feedback message data : " + messageList.feedbackMsgs);
      processedList.addAll(messageList.feedbackMsgs);
    }

    List<NewMessage> dbMessages = convertToEntities(processedList);
    // Saving and the refresh signal happen only when at least one message came back. An empty
    // batch still reaches onSuccess below.
    if (!dbMessages.isEmpty()) {
      // Rows are written under the current UserManager id, and App.isMainProcess is passed along
      // to MessageDbHelper.
      MessageDbHelper.saveNewMessages(App.isMainProcess(), UserManager.getInstance().getUserId(), dbMessages.toArray(new NewMessage[]{}));
      if (triggerNotice) {
        notifyMessageUpdated();
      }
    }
    if (callback != null) {
      callback.onSuccess();
    }
  }

  /**
   * Copies the shared fields of each bean into a new NewMessage that starts as unread. Output
   * order matches input order, and an empty input gives an empty list.
   */
  private static List<NewMessage> convertToEntities(List<? extends MessageBean> list) {
    List<NewMessage> entities = new ArrayList<>();
    for (MessageBean messageBean : list) {
      NewMessage newMessage = new NewMessage();
      newMessage.newMessageId = messageBean.messageId;
      newMessage.userId = messageBean.userId;
      newMessage.messageTitle = messageBean.messageTitle;
      newMessage.messageName = messageBean.messageName;
      newMessage.messageContent = messageBean.messageContent;
      newMessage.messageType = messageBean.messageType;
      newMessage.time = messageBean.time;
      newMessage.intentUri = messageBean.intentUri;
      newMessage.messageState = MessageState.UNREAD.code();

      // Feedback beans also carry feedback and reply ids, and these replace the server's intentUri
      // with a web route built from them. For example, feedbackId 5 and replyId 9 give the query
      // feedbackId=5&replyId=9.
      if (messageBean instanceof FeedbackMessageBean) {
        FeedbackMessageBean feedbackMessageBean = (FeedbackMessageBean) messageBean;
        newMessage.newFeedbackId = feedbackMessageBean.feedbackId;
        newMessage.newReplyId = feedbackMessageBean.feedbackReplyId;

        newMessage.intentUri = Router.buildWebRoute("https://assistant.tv.example/feedBackReply"
                + "?feedbackId=" + newMessage.newFeedbackId + "&replyId=" + newMessage.newReplyId);

        // Server status 1 stores the reply as already read. Any other value, including 0, stores
        // it as unread.
        if (feedbackMessageBean.status == 1) {
          newMessage.messageState = MessageState.READED.code();
        } else {
          newMessage.messageState = MessageState.UNREAD.code();
        }
      }
      XLog.logDebug(TAG, newMessage.toString());
      entities.add(newMessage);
    }
    return entities;
  }

  /**
   * Posts a refresh event and notifies the message center.
   */
  private static void notifyMessageUpdated() {
    // Both the event and the MessageCenter notice are sent from the calling thread, which is the
    // main executor for both callers here.
    EventBus.getDefault().post(new MessageRefreshEvent(1));
    MessageCenter.getInstance().notifyMessagesChanged();
  }

  /**
   * Posts read marks for the unread feedback messages in the given set.
   *
   * @param messages message set
   */
  public static void markReadByMessages(Message... messages) {
    XLog.logDebug(TAG, "postMessageReadMark");
    // A null array is ignored. Null entries inside the array are skipped by the filter below.
    if (messages == null) {
      return;
    }
    List<Long> replyIds = new ArrayList<>();
    for (Message message : messages) {
      // Only unread feedback messages that MessageUtil.canMarkRead accepts are collected. For
      // example, from a system notice, a read feedback reply and an unread feedback reply with
      // replyId 7, only 7 is collected.
      if (message != null
              && MessageType.FEEDBACK_TYPE.code().equals(message.messageType) // feedback message.
              && MessageUtil.canMarkRead(message)
              && message.messageState == MessageState.UNREAD.code()) { // message state is unread.
        replyIds.add(Long.valueOf(message.replyId));
      }
    }
    // No request is made when no message qualifies.
    if (!replyIds.isEmpty()) {
      markMessagesRead(replyIds);
    }
  }

  /**
   * Sends the reply ids in a MessageMark body. Null or empty input makes no request. Both outcomes
   * are only logged, so no local message state changes here.
   */
  public static void markMessagesRead(List<Long> replyIds) {
    if (replyIds != null && replyIds.size() > 0) {
      XLog.logDebug(TAG, "markMessagesRead: " + replyIds.toString());
      MessageMark messageMark = new MessageMark();
      messageMark.setReplyIds(replyIds);
      ApiFactory.getInstance()
              .create(MessageApi.class)
              .markMessagesRead(messageMark)
              .subscribeOn(Schedulers.from(ThreadPools.getCacheExecutor()))
              .observeOn(Schedulers.from(ThreadPools.getMainExecutor()))
              .subscribe(
                      (response) -> {
                        onMarkReadResponse(response);
                      },
                      (error) -> {
                        onMarkReadError(error);
                      }
              );
    }
  }

  private static void onMarkReadError(Throwable error) throws Exception {
    logMarkReadFailure(error);
  }

  private static void logMarkReadFailure(Throwable error) {
    XLog.logDebug(TAG, "markMessagesFail: " + error.getMessage());
  }

  private static void onMarkReadResponse(NetResponse<Void> response) throws Exception {
    logMarkReadSuccess(response);
  }

  private static void logMarkReadSuccess(NetResponse<Void> response) {
    XLog.logDebug(TAG, "markMessagesSuccess");
  }

  /**
   * Queries the server for new-message notices; skipped when no user is logged in.
   */
  public static void queryNewMessageNotice(NoticeCallback callback) {
    // When no user is logged in, the query is dropped and the callback receives neither onSuccess
    // nor onError.
    if (!UserManager.getInstance().isLogin()) {
      XLog.logDebug(TAG, "queryNewMessageAndNotify cancel : user is not login!");
      return;
    }
    ApiFactory.getInstance()
            .create(MessageApi.class)
            .queryMessageNotice()
            .subscribeOn(Schedulers.from(ThreadPools.getCacheExecutor()))
            .observeOn(Schedulers.from(ThreadPools.getMainExecutor()))
            .subscribe(
                    (response) -> {
                      onNoticeResponse(callback, response);
                    },
                    (error) -> {
                      onNoticeError(callback, error);
                    }
            );
  }

  private static void onNoticeError(NoticeCallback callback, Throwable error) throws Exception {
    handleNoticeFailure(error, callback);
  }

  private static void onNoticeResponse(NoticeCallback callback, NetResponse<MessageNotice> response) throws Exception {
    handleMessageNotice(response, callback);
  }

  private static void handleNoticeFailure(Throwable error, NoticeCallback callback) {
    XLog.logDebug(TAG, "handleMessageNoticeQueryFail: " + error.getMessage());
    if (callback != null) {
      callback.onError();
    }
  }

  /**
   * A refresh is posted when remindMessageNotice is set, or when feedbackNotice is set and
   * feedback notices are enabled in MessageSettings. Null data calls onError.
   */
  private static void handleMessageNotice(NetResponse<MessageNotice> response, NoticeCallback callback) {
    // Only the response's data is checked for null here.
    MessageNotice messageNotice = response.getData();
    if (messageNotice != null) {
      XLog.logDebug(TAG, "handleMessageNoticeQuerySuccess: "
              + messageNotice.toString());
      if ((messageNotice.feedbackNotice && MessageSettings.isFeedbackNoticeEnabled())
              || messageNotice.remindMessageNotice) {
        notifyMessageUpdated();
      }
      // onSuccess is called whether or not a refresh was posted.
      if (callback != null) {
        callback.onSuccess();
      }
    } else {
      handleNoticeFailure(new Throwable("Data is null!"), callback);
    }
  }

}
