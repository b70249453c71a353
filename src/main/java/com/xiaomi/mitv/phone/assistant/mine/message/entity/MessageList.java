/*
 * fastjson binds the JSON keys monthlyPayVipRemind and feedbackInfos to two lists; a missing key
 * leaves its list null.
 */
package com.xiaomi.mitv.phone.assistant.mine.message.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.ixvivex.feature.base.api.DataProtocol;

import java.util.List;

/**
 * 接口返回的消息列表
 * 系统通知：月度会员提醒（monthlyPayVipRemind）
 */
public class MessageList implements DataProtocol {
    @JSONField(name = "monthlyPayVipRemind")
    public List<MessageBean> sysNotifyMsgs;

    @JSONField(name = "feedbackInfos")
    public List<FeedbackMessageBean> feedbackMsgs;
}
