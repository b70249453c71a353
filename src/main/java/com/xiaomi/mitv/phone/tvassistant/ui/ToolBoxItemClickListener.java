/*
 * Opens a tool screen for a tapped tool-box tile. The position argument is compared with drawable
 * resource ids, so it carries the tile's icon id rather than a list index. The local-app and
 * local-video tiles are reported as successful tool uses and return false. The hotspot and
 * screenshot tiles return true without a report. An unmatched id starts nothing and returns false.
 */
package com.xiaomi.mitv.phone.tvassistant.ui;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.fenrerex.assistant.gallery.project.LocalVideoActivity;
import com.fenrerex.assistant.tools.model.ToolItem2;
import com.fenrerex.assistant.tools.ui.OnToolItemClickListener;
import com.xiaomi.mitv.assistantcommon.CheckConnectingMilinkActivity;
import com.xiaomi.mitv.phone.tvassistant.ApkFilesListActivity;
import com.xiaomi.mitv.phone.tvassistant.R;
import com.xiaomi.mitv.phone.tvassistant.SoftAPSettingActivity;
import com.xiaomi.mitv.phone.tvassistant.screenshot.ScreenShotListActivity;
import com.xiaomi.mitv.phone.tvassistant.statistic.ResultCode;
import com.xiaomi.mitv.phone.tvassistant.statistic.StatisticManager;
import com.xiaomi.mitv.phone.tvassistant.statistic.ToolType;

final class ToolBoxItemClickListener implements OnToolItemClickListener {
    final CheckConnectingMilinkActivity activity;

    ToolBoxItemClickListener(CheckConnectingMilinkActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemClick(int position, View view, ToolItem2 toolItem) {
        Log.i("ToolBoxPage", "position:" + position);
        // The ids are checked in turn, and only the first match runs.
        if (position == R.drawable.icon_localapp) {
            // 本地应用
            StatisticManager.getInstance(activity).reportTool(ToolType.LOCAL_APP, ResultCode.SUCC, null);
            Intent intent = new Intent(activity, ApkFilesListActivity.class);
            activity.startActivity(intent);
        } else if (position == R.drawable.icon_wifihot) {
            Intent intent = new Intent(activity, SoftAPSettingActivity.class);
            activity.startActivity(intent);
            return true;
        } else if (position == R.drawable.icon_screenshot) {
            Intent intent = new Intent(activity, ScreenShotListActivity.class);
            activity.startActivity(intent);
            return true;
        } else if (position == R.drawable.icon_localvideo) { // 本地视频
            StatisticManager.getInstance(activity).reportTool(ToolType.LOCAL_VIDEO, ResultCode.SUCC, null);
            Intent intent = new Intent(activity, LocalVideoActivity.class);
            activity.startActivity(intent);
        }
        // Reached by the local-app branch, the local-video branch and any unmatched id.
        return false;
    }
}
