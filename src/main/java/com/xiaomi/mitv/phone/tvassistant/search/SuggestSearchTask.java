/*
 * Fetches keyword suggestions on a background thread and hands them to the search page on the main
 * thread, but only while this task is still the newest one.
 */
package com.xiaomi.mitv.phone.tvassistant.search;

import android.os.AsyncTask;
import android.util.Log;

import com.fenrerex.assistant.video.api.FavorHistoryApi;
import com.fenrerex.assistant.video.api.VideoUIUtils;

import java.util.List;

/**
 * Async task searching keyword suggestions.
 */
public class SuggestSearchTask extends AsyncTask {
	private static final String TAG = "SearchPageActivity";
	
	final SearchPageActivity activity;
	
	private int taskId;
	private String keyword;
	
	public SuggestSearchTask(SearchPageActivity activity,int taskId, String key) {
		this.activity = activity;
		this.taskId = taskId;
		this.keyword = key;
	}
	
	protected List<Object> searchSuggestions(Void... unused) {
		// The activity's sourceId is refreshed from the OTT type before each query, and this write
		// happens off the main thread.
		activity.sourceId = VideoUIUtils.getOttType(activity);
		return FavorHistoryApi.searchSuggestions(activity, keyword,activity.sourceId);
	}
	
	protected void onSuggestionsLoaded(List<Object> sugList) {
		
		// newestTaskId is a static shared with the activity, so results from a task that a later
		// keyword has replaced are logged and dropped.
		if (taskId == SearchPageActivity.newestTaskId) {
			activity.showSuggestions(keyword, sugList);
			Log.d(TAG, "Show suggest key: "+"Key = "+keyword+"List = "+sugList);
		} else {
			Log.i(TAG, "Not the newest task: "+"CurrentTaskID = "+taskId+"   NewestTaskID = "+SearchPageActivity.newestTaskId);
		}
	}
	
	@Override
	protected Object doInBackground(Object[] params) {

		return searchSuggestions((Void[]) params);
	}
	
	@Override
	protected void onPostExecute(Object paramResult) {

		onSuggestionsLoaded((List<Object>) paramResult);
	}
}
