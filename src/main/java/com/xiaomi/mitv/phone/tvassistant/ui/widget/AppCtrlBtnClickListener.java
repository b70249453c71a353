/*
 * Callback that the item's control, update and uninstall click handlers forward a press to, with a
 * level code.
 */
package com.xiaomi.mitv.phone.tvassistant.ui.widget;

import com.xiaomi.mitv.socialtv.common.net.app.model.AppInfo.AppOverview;

public interface AppCtrlBtnClickListener {

	public void onAppCtrlBtnClick(AppListItemView itemView, AppOverview item, int level, boolean fromExpand);
}
