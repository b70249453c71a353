package com.xiaomi.mitv.phone.remotecontroller.ui;

/**
 * SwitchTouchListener calls this with the SettingItem title whenever a touch toggles a switch.
 */
public interface OnItemCheckedListener {
    /**
     * Callback when a switch item changes its checked state.
     *
     * @param setKey the item's title
     * @param checked the new checked state
     */
    public void onItemChecked(String setKey, boolean checked);
}
