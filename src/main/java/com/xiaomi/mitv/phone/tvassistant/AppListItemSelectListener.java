/*
 * Whenever a list item view is bound, registers it with the activity's install manager through
 * addItemView; when the activity returns no manager the item is not registered.
 */
package com.xiaomi.mitv.phone.tvassistant;

import com.xiaomi.mitv.phone.tvassistant.ui.widget.AppItemListener;
import com.xiaomi.mitv.phone.tvassistant.ui.widget.AppListItemView;
import com.xiaomi.mitv.phone.tvassistant.util.AppInstallManager;

class AppListItemSelectListener implements AppItemListener {
    final  AppListBaseActivity activity ;
    AppListItemSelectListener(AppListBaseActivity activity){
        this.activity = activity ;
    }

    @Override
    public void onItemBound(AppListItemView item) {
        AppInstallManager mgr = activity.getInstallQueue();
        if(mgr!=null){
            mgr.addItemView(item);
        }
    }
}
