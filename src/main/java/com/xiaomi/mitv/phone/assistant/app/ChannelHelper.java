/*
 * Reads the package channel through WalleChannelReader and caches it in a static field. A null
 * read is retried on the next call, and a null or empty channel is returned as the string "null".
 */
package com.xiaomi.mitv.phone.assistant.app;

import android.text.TextUtils;

import com.meituan.android.walle.WalleChannelReader;

public class ChannelHelper {

    private static String channel;

    public static String getChannel() {
        if (channel == null) {
            channel = WalleChannelReader.getChannel(App.getAppContext());
        }
        return TextUtils.isEmpty(channel) ? "null" : channel;
    }
}
