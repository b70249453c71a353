package com.xiaomi.channel.account;

import android.content.Context;

/**
 * Stand-in for the chat app's account SDK: the chat app is not installed here, so its support
 * level is 0 (100 would mean its accounts can be used).
 */
public final class MiliaoSupport {
    public static int getSupportLevel(Context context) {
        return 0;
    }
}
