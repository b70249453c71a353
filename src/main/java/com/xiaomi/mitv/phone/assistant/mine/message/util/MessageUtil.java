package com.xiaomi.mitv.phone.assistant.mine.message.util;

import android.text.TextUtils;

import com.xiaomi.mitv.phone.assistant.mine.message.entity.MessageType;

import java.util.ArrayList;
import java.util.List;

import message.store.MessageEntity;
import message.store.NewMessage;

/**
 * Conversions and checks shared by the message sync, the store and the message list.
 */
public class MessageUtil {

    /**
     * Copies each fetched row of message_new into a row for the message table, keeping its state.
     */
    public static List<MessageEntity> convertMessages(List<NewMessage> newMessages) {
        List<MessageEntity> messages = new ArrayList<>();
        for (NewMessage newMessage : newMessages) {
            MessageEntity message = new MessageEntity();
            message.messageId = newMessage.newMessageId;
            message.userId = newMessage.userId;
            message.messageType = newMessage.messageType;
            message.messageName = newMessage.messageName;
            message.time = newMessage.time;
            message.messageTitle = newMessage.messageTitle;
            message.messageContent = newMessage.messageContent;
            message.intentUri = newMessage.intentUri;
            message.messageState = newMessage.messageState;
            message.feedbackId = newMessage.newFeedbackId;
            message.replyId = newMessage.newReplyId;
            messages.add(message);
        }
        return messages;
    }

    /**
     * A message with a route can be opened, so its row is interactive.
     */
    public static boolean isDisplayable(MessageEntity message) {
        return message != null && !TextUtils.isEmpty(message.intentUri);
    }

    /**
     * A feedback message carries a reply that the server can mark read.
     */
    public static boolean hasUnreadFeedback(MessageEntity message) {
        return message.feedbackId > 0 && message.replyId > 0;
    }

    /**
     * Every type except feedback, whose read state follows the server's reply marks.
     */
    public static List<String> getSystemTypes() {
        List<String> types = new ArrayList<>();
        for (MessageType type : MessageType.values()) {
            if (type != MessageType.FEEDBACK_TYPE) {
                types.add(type.code());
            }
        }
        return types;
    }
}
