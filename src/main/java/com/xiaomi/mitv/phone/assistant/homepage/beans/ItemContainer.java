/*
 * Holds one nested ItemInfo whose only data is a public content string.
 */
package com.xiaomi.mitv.phone.assistant.homepage.beans;

public class ItemContainer {
    public ItemInfo item;

    public static class ItemInfo {
        public String content;
    }
}
