package com.fenrerex.assistant.tools;

/**
 * Dimension ids of the remote download screens.
 */
public final class DimenIds {
    public static final int xunlei_bind_device_list_item_height = R.dimen.xunlei_bind_device_list_item_height;
}
