/*
 * Callback told the index of a newly chosen page.
 */
package com.xiaomi.mitv.phone.tvassistant.ui.widget;

public interface PageSelectedListener {

    void onPageChanged(int index);
}
