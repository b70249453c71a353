/*
 * Message categories, each pairing a server code string with a title string resource id and an
 * icon drawable resource id. getType turns a code into its constant by exact, case-sensitive match
 * and returns ACTIVITY_CENTER_TYPE for anything unknown.
 */
package com.xiaomi.mitv.phone.assistant.mine.message.entity;

import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;

public enum MessageType {
    CHILE_MODE_TYPE("child", 2131755426, 2131231445),
    UPDATE_TYPE("update", 2131755430, 2131231448),
    ACTIVITY_CENTER_TYPE("activity", 2131755425, 2131231444),
    VIP_TYPE("member", 2131755431, 2131231449),
    SYSTEM_TYPE("serverNotification", 2131755429, 2131231447),
    FEEDBACK_TYPE("feedback", 2131755427, 2131231446);


    public String code; // 类型
    public int msgId; // 类型标题资源id
    public int resId; // 类型图标

    MessageType(String code, @StringRes int msgId, @DrawableRes int resId) {
        this.code = code;
        this.msgId = msgId;
        this.resId = resId;
    }

    public String code(){
        return code;
    }

    /**
     * A null code matches nothing, since equals runs on each constant's code, so it also returns
     * ACTIVITY_CENTER_TYPE. For example, "Feedback" yields ACTIVITY_CENTER_TYPE, while "feedback"
     * yields FEEDBACK_TYPE.
     */
    public static MessageType getType(String code){
        MessageType[] messageTypes = values();
        for (MessageType messageType : messageTypes) {
            if(messageType.code.equals(code)){
                return messageType;
            }
        }
        return ACTIVITY_CENTER_TYPE;//默认为活动中心
    }
}
