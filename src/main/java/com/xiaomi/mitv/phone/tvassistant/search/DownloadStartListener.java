/*
 * Handles a download requested by the store web page: it queues the file with the system
 * DownloadManager into the public Downloads folder, saves the returned id in shared preferences,
 * then calls startDownload; if queueing throws, the activity's own downloadApk takes over instead.
 */
package com.xiaomi.mitv.phone.tvassistant.search;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;

import com.xiaomi.mitv.phone.tvassistant.statistic.StatisticManager;

class DownloadStartListener implements DownloadListener{
	final OtherAppStoreActivity activity;
	
	DownloadStartListener(OtherAppStoreActivity activity){
		this.activity = activity;
	}

	@Override
	public void onDownloadStart(String url, String userAgent,
			String contentDisposition, String mimetype, long contentLength) {

		String filename = URLUtil.guessFileName(url, contentDisposition, mimetype);
		StatisticManager.getInstance(activity.getBaseContext()).reportClick("Download3rdApp", activity.appName);
		DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
		request.allowScanningByMediaScanner();
		request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
		// A null or empty guess is replaced by a fixed name, so the destination always has a file
		// name.
		if (filename == null || filename.isEmpty()) {
			filename = "TVAPK.apk";
		}
		request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, filename);
		request.allowScanningByMediaScanner();
		try {
			activity.downloadId = activity.downloadManager.enqueue(request);
		} catch (Exception e) {
			// DownloadManager unavailable: fall back to the app's own download
			activity.downloadApk(url, filename);
			return;
		}
		// Reached only after a successful enqueue; the fallback path returns earlier, so it
		// neither stores an id nor calls startDownload.
		activity.getSharedPreferences("MiTVAssistant", Context.MODE_PRIVATE)
		.edit().putLong("AppDownloadID", activity.downloadId).commit();
		activity.startDownload();
	}
}
