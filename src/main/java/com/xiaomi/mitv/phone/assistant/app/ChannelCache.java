/*
 * Caches the Walle channel for the app context, and reports a missing or empty channel as the text
 * "null".
 */
package com.xiaomi.mitv.phone.assistant.app;

import android.text.TextUtils;

import com.meituan.android.walle.WalleChannelReader;

public class ChannelCache {
    private static String channel;
    public static String getChannel() {
        // A null read is not cached, so it is retried on the next call.
        if (channel == null) {
            channel = WalleChannelReader.getChannel(App.getAppContext());
        }
        return TextUtils.isEmpty(channel) ? "null" : channel;
    }
}
