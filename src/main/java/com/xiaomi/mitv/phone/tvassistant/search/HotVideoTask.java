/*
 * Background task that fetches hot searched videos using the saved support_3rd_video preference
 * and the activity's searchMode, then copies the result into the activity on the UI thread. The
 * task's id is compared with the shared SearchPageActivity.searchSeq, so only the newest task
 * switches to the history view.
 */
package com.xiaomi.mitv.phone.tvassistant.search;

import android.os.AsyncTask;
import android.util.Log;

import com.fenrerex.assistant.video.favorhistory.FavorRequests;
import com.fenrerex.assistant.video.favorhistory.HotSearchResult;
import com.xiaomi.mitv.assistantcommon.storage.StorageUtil;

class HotVideoTask extends AsyncTask<Void, Void, HotSearchResult> {
	final SearchPageActivity activity;
	/**
	 * Copy of the id checked against searchSeq when the result arrives; a newer search raises
	 * searchSeq and makes this task stale.
	 */
	private int snapshotTaskId;
	final int taskId;

	HotVideoTask(SearchPageActivity activity, int taskId) {
		this.activity = activity;
		this.taskId = taskId;
		this.snapshotTaskId = taskId;
	}

	protected HotSearchResult fetchHotVideos(Void... args) {
		// The empty default applies until ResultHandler has stored matched package keys under this
		// name.
		String support3rdVideo = StorageUtil.getAppPreferences(activity.getBaseContext())
				.getString("support_3rd_video", "");
		HotSearchResult res = FavorRequests.getHotSearched(activity, activity.searchMode, support3rdVideo);
		return res;
	}

	protected void showHotVideos(HotSearchResult result) {
		// These fields are written even by a stale task; only the view switch below depends on the
		// id check.
		activity.videoList = result.videos;
		activity.videoPage = result.videos.size();
		activity.videoSearchRunning = true;
		activity.defaultKey = result.defaultKey;
		activity.hintText = result.hintText;
		activity.suggestions = result.suggestions;
		activity.updateHint();
		Log.d("SearchPageActivity", "GetHotSearchedVideo done: " + result.videos.size());
		if (snapshotTaskId == SearchPageActivity.searchSeq) {
			activity.showHistoryView();
		} else {
			Log.i("SearchPageActivity", "Not the newest task: CurrentTaskID = "
					+ snapshotTaskId + "   NewestTaskID is " + SearchPageActivity.searchSeq);
		}
	}

	@Override
	protected HotSearchResult doInBackground(Void... args) {
		return fetchHotVideos(args);
	}

	@Override
	protected void onPostExecute(HotSearchResult result) {
		showHotVideos(result);
	}
}
