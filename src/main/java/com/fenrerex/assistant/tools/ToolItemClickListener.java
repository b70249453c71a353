package com.fenrerex.assistant.tools;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.fenrerex.assistant.tools.model.ToolItem;
import com.fenrerex.assistant.tools.ui.ToolGridView;
import com.fenrerex.assistant.tools.xunlei.XunleiDeviceBindActivity;
import com.xiaomi.mitv.assistantcommon.CheckConnectingMilinkActivity;

/**
 * Routes taps on the tool grid. The listener set on the factory sees each tap first; a tap it
 * does not take is matched on the item's icon id against the tools that need the TV.
 */
class ToolItemClickListener implements ToolGridView.OnToolItemClickListener {
    final ToolViewFactory factory;
    final Context context;

    ToolItemClickListener(ToolViewFactory factory, Context context) {
        this.factory = factory;
        this.context = context;
    }

    @Override
    public boolean onToolItemClick(int position, View view, ToolItem item) {
        if (factory.listener != null && factory.listener.onToolItemClick(position, view, item)) {
            return true;
        }
        if (!(context instanceof CheckConnectingMilinkActivity)) {
            return false;
        }
        CheckConnectingMilinkActivity activity = (CheckConnectingMilinkActivity) context;
        if (position == IconRes.icon_xunlei) {
            activity.startActivity(new Intent(activity, XunleiDeviceBindActivity.class));
        } else if (position == IconRes.icon_account) {
            factory.openRemoteLogin(activity);
        } else if (position == IconRes.icon_clean) {
            ToolViewFactory.openCleanMaster(activity);
        } else if (position == IconRes.icon_internettest) {
            ToolViewFactory.startNetworkSpeedTest(activity);
        } else if (position == IconRes.icon_mirror) {
            ToolViewFactory.showMiracastDialog(activity);
        } else {
            return false;
        }
        return true;
    }
}
