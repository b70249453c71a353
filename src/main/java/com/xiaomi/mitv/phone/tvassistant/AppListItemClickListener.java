/*
 * On a list row click, casts the row's item to an app overview, passes it to onAppItemClicked and
 * then calls onSetupFinished, in that order.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.view.View;
import android.widget.AdapterView;

import com.xiaomi.mitv.socialtv.common.net.app.model.AppInfo;

class AppListItemClickListener implements AdapterView.OnItemClickListener {
    final AppListBaseActivity activity ;
    AppListItemClickListener(AppListBaseActivity activity){
           this.activity = activity ;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The cast requires the adapter to hold AppOverview items; any other type throws
        // ClassCastException.
        AppInfo.AppOverview appOverview = (AppInfo.AppOverview) parent.getItemAtPosition(position);
        activity.onAppItemClicked(appOverview);
        activity.onSetupFinished();
    }
}
