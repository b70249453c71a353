/*
 * Runs one page of a keyword search in the background and applies it on the UI thread only if its
 * taskId still equals SearchPageActivity.searchSeq. Page 1 replaces the activity's list and
 * records the total and store details; later pages are appended. retry and loadNextPage build a
 * new task for the same or the next page, store it in activity.searchTask and run it on the thread
 * pool, so the listeners reach the newest task.
 */
package com.xiaomi.mitv.phone.tvassistant.search;

import android.os.AsyncTask;
import android.util.Log;

import com.fenrerex.assistant.video.favorhistory.FavorRequests;
import com.fenrerex.assistant.video.favorhistory.SearchResult;
import com.fenrerex.assistant.video.favorhistory.ViewportHelper;

public class SearchResultTask extends AsyncTask<Void, Void, SearchResult> {
	final SearchPageActivity activity;

	private int pageSize = 30;
	/**
	 * Stays zero; paging is driven by page and pageSize alone.
	 */
	private int offset = 0;

	private int taskId;
	private String keyword;
	private int page;

	public SearchResultTask(SearchPageActivity activity, int taskId, String keyword, int page) {
		this.activity = activity;
		this.taskId = taskId;
		this.keyword = keyword;
		this.page = page;
	}

	protected SearchResult searchInBackground(Void... args) {
		// The search mode is refreshed from the background thread before each request.
		activity.searchMode = ViewportHelper.getSearchMode(activity);
		return FavorRequests.search(activity, keyword, page, pageSize, offset, activity.searchMode, activity.thirdVideoKey);
	}

	public void retry() {
		if (taskId == SearchPageActivity.searchSeq) {
			activity.searchTask = new SearchResultTask(activity, taskId, keyword, page);
			activity.searchTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			Log.i("SearchPageActivity", "Not the newest task, no need retry");
		}

	}

	protected void showResult(SearchResult result) {
		if (taskId == SearchPageActivity.searchSeq) {
			if (1 == page) {
				activity.appList = result.items;
				activity.videoTotal = result.total;
				activity.videoSearchDone = true;
				activity.hasThirdPartyAppstore = result.hasThirdPartyAppstore;
				activity.lastKey = result.storeUrl;
				activity.pendingKey = result.storeScript;
				activity.onSearchFinished(keyword);
			} else {
				activity.resultsView.appendItems(result.items);
			}
			// Example: pageSize 30, page 1, 30 items, total 100 gives 30, which is below 100, so
			// loading stays enabled.
			if (pageSize * (page - 1) + result.items.size() >= activity.videoTotal) {
				activity.resultsView.setCanLoadMore(false);
			} else {
				Log.i("SearchPageActivity", "Has more data");
			}
		} else {
			Log.i("SearchPageActivity", "Not the newest task: CurrentTaskID = " + taskId + "   NewestTaskID is " + SearchPageActivity.searchSeq);
		}
	}

	public void loadNextPage() {
		// Example: page 3 with total 85 gives 90, at or above 85, so loading is switched off
		// instead of requesting page 4. The same taskId is reused, so a newer search makes the
		// next page stale.
		if (page * pageSize >= activity.videoTotal) {
			activity.resultsView.setCanLoadMore(false);
		} else {
			activity.searchTask = new SearchResultTask(activity, taskId, keyword, page + 1);
			activity.searchTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
	}

	@Override
	protected SearchResult doInBackground(Void... args) {
		return searchInBackground(args);
	}

	@Override
	protected void onPostExecute(SearchResult result) {
		showResult(result);
	}
}
