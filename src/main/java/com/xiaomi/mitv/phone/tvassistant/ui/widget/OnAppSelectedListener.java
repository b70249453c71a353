package com.xiaomi.mitv.phone.tvassistant.ui.widget;

import com.xiaomi.mitv.socialtv.common.net.app.model.AppItem;

/**
 * Callback handed a single selected AppItem.
 */
public interface OnAppSelectedListener {
    void onAppSelected(AppItem app);
}
