/*
 * Stores a per-user "messages_notify" flag in default shared preferences, which is set true or
 * false only while a user is logged in.
 */
package com.xiaomi.mitv.phone.assistant.mine.message;

import com.xiaomi.mitv.phone.assistant.app.App;
import com.xiaomi.mitv.phone.tvassistant.account.model.UserManager;

import app.util2.SpUtils;

public class MessageNotifyManager {

    /**
     * The holder class makes the single instance lazily on first getInstance and relies on class
     * loading for thread safety.
     */
    private static class SingletonHolder {
        static final MessageNotifyManager INSTANCE = new MessageNotifyManager();
    }

    public static MessageNotifyManager getInstance() {
        return MessageNotifyManager.SingletonHolder.INSTANCE;
    }


    /**
     * 禁用消息通知
     */
    public void disableNotify() {
        // The key is the auth token followed by "_messages_notify"; when no user is logged in,
        // nothing is written.
        if (UserManager.getInstance().isLogin()) {
            String userId = UserManager.getInstance().getAuthToken();
            SpUtils.putDefaultBoolean(App.getAppContext(), String.format("%s_%s", userId, "messages_notify"), false);
        }
    }

    /**
     * 启用消息通知
     */
    public void enableNotify() {
        if (UserManager.getInstance().isLogin()) {
            String userId = UserManager.getInstance().getAuthToken();
            SpUtils.putDefaultBoolean(App.getAppContext(), String.format("%s_%s", userId, "messages_notify"), true);
        }
    }

}
