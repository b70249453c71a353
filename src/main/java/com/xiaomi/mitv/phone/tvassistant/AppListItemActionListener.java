/*
 * Relays an app control button click from a list item to the activity's handleAppButton, passing
 * the item, overview, operation code and installNext flag, with null as the third argument.
 */
package com.xiaomi.mitv.phone.tvassistant;

import com.xiaomi.mitv.phone.tvassistant.ui.widget.AppCtrlBtnClickListener;
import com.xiaomi.mitv.phone.tvassistant.ui.widget.AppListItemView;
import com.xiaomi.mitv.socialtv.common.net.app.model.AppInfo;

class AppListItemActionListener implements AppCtrlBtnClickListener {
    final AppListBaseActivity activity ;
    AppListItemActionListener(AppListBaseActivity activity){
           this.activity = activity ;
    }

    @Override
    public void onAppCtrlBtnClick(AppListItemView item, AppInfo.AppOverview overview, int operation, boolean installNext) {
        activity.handleAppButton(item,overview,null,operation,installNext);
    }
}
