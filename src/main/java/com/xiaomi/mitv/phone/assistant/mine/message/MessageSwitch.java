/*
 * Static flag for the message feature that starts enabled and is exposed read-only.
 */
package com.xiaomi.mitv.phone.assistant.mine.message;

public class MessageSwitch {

    private static boolean enabled = true;

    public static boolean isEnabled() {
        return enabled;
    }

}
