package com.fenrerex.assistant.tools;

/**
 * View ids of the remote download screens.
 */
public final class ViewIds {
    public static final int device_list_item_container = R.id.device_list_item_container;
    public static final int device_refresh = R.id.device_refresh;
    public static final int device_bind_by_machine_code = R.id.device_bind_by_machine_code;
}
