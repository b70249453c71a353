/*
 * Receives the position and app item of a clicked category row.
 */
package com.xiaomi.mitv.phone.tvassistant.ui.widget;

import com.xiaomi.mitv.socialtv.common.net.app.model.AbstractAppInfo;

public interface OnAppItemClickListener {
    public void onItemClick(int position, AbstractAppInfo item);
}
