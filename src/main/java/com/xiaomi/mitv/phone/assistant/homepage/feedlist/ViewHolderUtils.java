/*
 * Utility class offering a static recycle entry point that takes a DataView.
 */
package com.xiaomi.mitv.phone.assistant.homepage.feedlist;

public final class ViewHolderUtils<T extends TypedItem> {

    public static void recycle(DataView dataView) {
    }
}
