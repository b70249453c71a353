/*
 * Share-to-friend click for one list row: it closes the share popup, then looks up the row's
 * DownloadVideoInfo by item type and position. It sends the video name and download URL through
 * WeChatShare and reports the share to statistics.
 */
package com.fenrerex.assistant.tools.xunlei;

import android.util.Log;
import android.view.View;

import com.fenrerex.assistant.tools.xunlei.data.model.DownloadVideoInfo;
import com.xiaomi.mitv.phone.tvassistant.statistic.StatisticManager;
import com.xiaomi.mitv.phone.tvassistant.wxshare.WeChatShare;

class ShareFriendClickListener implements View.OnClickListener {
    final int itemType;
    final int position;
    final XLDownloadListActivity activity;

    ShareFriendClickListener(XLDownloadListActivity activity, int position, int itemType) {
        this.activity = activity;
        this.position = position;
        this.itemType = itemType;
    }

    @Override
    public void onClick(View v) {
        Log.i("XLDownloadListActivity", "ShareFriendBtnClick position:" + position + " itemType:" + itemType);
        // A click proceeds only while the popup is open. Clearing the field means a second click
        // returns here without sharing.
        if (activity.sharePopup != null) {
            activity.sharePopup.dismiss();
            activity.sharePopup = null;
        } else {
            return;
        }
        DownloadVideoInfo tmpVideoInfo = null;
        if (itemType == activity.downloadingItemType) {
            // A missing list or a null entry ends the click silently, after the popup has already
            // closed.
            if (activity.downloadingTasks == null)
                return;
            tmpVideoInfo = activity.downloadingTasks.get(position);
            if (tmpVideoInfo == null)
                return;
        } else if (itemType == activity.downloadedItemType) {
            if (activity.downloadedTasks == null)
                return;
            tmpVideoInfo = activity.downloadedTasks.get(position);
            if (tmpVideoInfo == null)
                return;
        }
        String urlInfo = "下载: " + tmpVideoInfo.downloadUrl;
        String videoInfo = "视频: " + tmpVideoInfo.videoName;
        Log.i("XLDownloadListActivity", "ShareFriendBtnClick url:" + urlInfo);
        activity.weChatShare.shareUrl(WeChatShare.SHARE_TYPE_FRIEND, "来自示例应用的分享", videoInfo, urlInfo);
        StatisticManager.getInstance(activity).reportShareTaskUrl();
    }
}
