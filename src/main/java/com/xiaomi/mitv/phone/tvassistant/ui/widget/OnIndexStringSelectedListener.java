package com.xiaomi.mitv.phone.tvassistant.ui.widget;

/**
 * Callback reporting a selected index together with its string.
 */
public interface OnIndexStringSelectedListener {
   void onIndexSelected(int index, String str);
}
