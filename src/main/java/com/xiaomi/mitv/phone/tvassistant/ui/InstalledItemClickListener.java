/*
 * Opens an installed app on the connected TV when its row is tapped. Without a device connection
 * it only requests one. Otherwise it bumps the app's count, opens the remote-control screen, asks
 * the device to launch the package, reports the click and saves the owner's updated use counts.
 */
package com.xiaomi.mitv.phone.tvassistant.ui;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.xiaomi.mitv.assistantcommon.CheckConnectingMilinkActivity;
import com.xiaomi.mitv.phone.tvassistant.MiboxRCActivity;
import com.xiaomi.mitv.phone.tvassistant.statistic.StatisticManager;
import com.xiaomi.mitv.phone.tvassistant.util.AppHelper;

class InstalledItemClickListener implements AdapterView.OnItemClickListener {
    final AppHomePageView owner;

    InstalledItemClickListener(AppHomePageView owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        CheckConnectingMilinkActivity activity = (CheckConnectingMilinkActivity) owner.context;
        // Returning here leaves counts and statistics untouched; the user must tap again after
        // connecting.
        if (!activity.isDeviceConnected()) {
            activity.requestDeviceConnection();
            return;
        }
        InstalledApp app = ((InstalledAppAdapter) adapterView.getAdapter()).getItem(i);
        // This changes the in-memory row so later sorting sees the new count; the owner's saved
        // map is updated separately below.
        app.usedCount++;
        Log.i("Nan", app.packageName + " :" + app.usedCount);
        owner.context.startActivity(new Intent(owner.context, MiboxRCActivity.class));
        activity.getDeviceManager().getMethodInvoker().openApp(new OpenAppCallback(this), app.packageName, false, null);
        StatisticManager.getInstance(owner.context).reportClick("App_InstalledApp", app.appName);
        AppHelper.incrementUsedCount(owner.appSortOrders, app.packageName);
        AppHelper.saveUsedCounts(owner.context, owner.appSortOrders);
    }
}
