/*
 * Callback for a poster click, carrying its position and the app info.
 */
package com.xiaomi.mitv.phone.tvassistant.ui.widget;

import com.xiaomi.mitv.socialtv.common.net.app.model.BaseAppInfo;

public interface OnPosterClickListener {
    public void onPosterClick(int position, BaseAppInfo app);
}
