/*
 * Receives heartbeat and topic messages as Transmitter callbacks and passes each topic message, as
 * a topic and message pair, to the StringPairCallback given at construction.
 */
package com.xiaomi.mitv.phone.tvassistant.udt;

import quasanix.keyguard.StringPairCallback;

import rpc.ResponseSender;
import rpc.Transmitter;

public class NotifyExecutor extends Transmitter {
    private static final String TAG = "NotifyExecutor";

    private StringPairCallback mTopicListener;

    public NotifyExecutor(StringPairCallback pCallbackQ) {
        this.mTopicListener = pCallbackQ;
    }

    public void heartbeat(ResponseSender pResponseSender) {
        new StringBuilder().append("heartbeat  response:").append(pResponseSender);
    }

    public void onTopicMessage(String topic, String message, ResponseSender sender) {
        new StringBuilder().append("on topic : ").append(topic).append(",message :").append(message);
        // Read once into a local so the check and the call use the same listener; with no listener
        // set, the message is dropped.
        StringPairCallback callback = mTopicListener;
        if(callback != null){
            callback.onResult(topic, message);
        }
    }
}
