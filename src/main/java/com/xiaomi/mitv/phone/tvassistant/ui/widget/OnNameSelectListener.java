/*
 * Callback carrying the chosen position and the new name string.
 */
package com.xiaomi.mitv.phone.tvassistant.ui.widget;

public interface OnNameSelectListener {
    public void onNameSelected(int position, String newName);
}
