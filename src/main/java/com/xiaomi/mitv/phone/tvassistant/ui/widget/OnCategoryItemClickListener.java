package com.xiaomi.mitv.phone.tvassistant.ui.widget;

import com.xiaomi.mitv.socialtv.common.net.app.model.AppSummary;

/**
 * Receives the AppSummary of a clicked category row from CategoryItemClickListener.
 */
public interface OnCategoryItemClickListener {
    void onCategoryItemClick(AppSummary appSummary);
}
