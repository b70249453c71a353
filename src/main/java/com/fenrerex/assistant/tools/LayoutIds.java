package com.fenrerex.assistant.tools;

/**
 * Layout ids of the remote download screens.
 */
public final class LayoutIds {
    public static final int fragment_device_bind_entry = R.layout.fragment_device_bind_entry;
}
