/*
 * Fetches suggestions for a typed keyword in the background using the current search mode, then
 * shows them only if taskId still matches SearchPageActivity.searchSeq, so results from a
 * superseded task are only logged.
 */
package com.xiaomi.mitv.phone.tvassistant.search;

import android.os.AsyncTask;
import android.util.Log;

import com.fenrerex.assistant.video.favorhistory.FavorRequests;
import com.fenrerex.assistant.video.favorhistory.ViewportHelper;

import java.util.List;

public class SuggestTask extends AsyncTask<Void, Void, List<Object>> {
	final SearchPageActivity activity;

	private int taskId;
	private String keyword;

	public SuggestTask(SearchPageActivity activity, int taskId, String keyword) {
		this.activity = activity;
		this.taskId = taskId;
		this.keyword = keyword;
	}

	protected List<Object> searchInBackground(Void... args) {
		// searchMode is rewritten from the background thread, as SearchResultTask also does.
		activity.searchMode = ViewportHelper.getSearchMode(activity);
		return FavorRequests.getSuggestions(activity, keyword, activity.searchMode);
	}


	protected void showSuggestions(List<Object> result) {
		if (taskId == SearchPageActivity.searchSeq) {
			activity.showSuggestView(keyword, result);
			Log.d("SearchPageActivity", "Show suggest key: Key = " + keyword + "List = " + result);
		} else {
			Log.i("SearchPageActivity", "Not the newest task: CurrentTaskID = " + taskId + "   NewestTaskID = " + SearchPageActivity.searchSeq);
		}
	}

	@Override
	protected List<Object> doInBackground(Void... args) {
		return searchInBackground(args);
	}

	@Override
	protected void onPostExecute(List<Object> result) {
		showSuggestions(result);
	}
}
