/*
 * Callback that receives a message string together with its topic string.
 */
package com.xiaomi.mitv.phone.tvassistant.service;

public interface TopicListener {
    void onTopicMessage(String topic, String message);
}
