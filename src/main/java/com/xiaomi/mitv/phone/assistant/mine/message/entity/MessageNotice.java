/*
 * Two flags saying whether unread reminder or feedback messages exist. Both are false unless set,
 * and toString prints both.
 */
package com.xiaomi.mitv.phone.assistant.mine.message.entity;

import com.ixvivex.feature.base.api.DataProtocol;

/**
 * 系统推送至手机是否有未读消息
 */
public class MessageNotice implements DataProtocol {
    public boolean remindMessageNotice;
    public boolean feedbackNotice;

    @Override
    public String toString() {
        return "MessageNotice{" +
                "remindMessageNotice=" + remindMessageNotice +
                ", feedbackNotice=" + feedbackNotice +
                '}';
    }
}
