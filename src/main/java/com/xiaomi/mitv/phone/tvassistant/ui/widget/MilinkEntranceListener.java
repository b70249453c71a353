/*
 * Callback told which entrance index was chosen: the shown click listeners send 0 for the top view
 * and 1 for the bottom.
 */
package com.xiaomi.mitv.phone.tvassistant.ui.widget;

public interface MilinkEntranceListener {
    public void onIndexChanged(int index);
}
