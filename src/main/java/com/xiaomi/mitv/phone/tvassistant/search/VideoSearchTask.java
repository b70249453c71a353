/*
 * Loads one page of video results in the background and applies it on the main thread. Page 1
 * fills the activity's result fields and calls checkSearchDone, and later pages are appended to
 * the result view. retryTask and loadNextPage each start a new task on the thread pool and store
 * it in activity.videoSearchTask. Results apply only while taskId equals the static newestTaskId.
 */
package com.xiaomi.mitv.phone.tvassistant.search;

import android.os.AsyncTask;
import android.util.Log;

import com.fenrerex.assistant.video.api.FavorHistoryApi;
import com.fenrerex.assistant.video.api.VideoSearchResult;
import com.fenrerex.assistant.video.api.VideoUIUtils;
import com.xiaomi.mitv.phone.tvassistant.service.AssistantDelegate;

/**
 * Async task searching one page of videos for a keyword.
 */
public class VideoSearchTask extends AsyncTask {
	private static final String TAG = "SearchPageActivity";
	
	final SearchPageActivity activity;
	
	private int taskId;
	private String keyword;
	private int page;
	/**
	 * Pages start at 1, so page n covers items 30*(n-1) up to 30*n-1.
	 */
	private int pageSize = 30;
	private int pageOffset = 0;
	
	public VideoSearchTask(SearchPageActivity activity,int taskId, String key, int page) {
		this.activity = activity;
		this.taskId = taskId;
		this.keyword = key;
		this.page = page;
	}
	
	protected VideoSearchResult searchVideos(Void... unused) {
		activity.sourceId = VideoUIUtils.getOttType(activity);
		VideoSearchResult vsRet = FavorHistoryApi.searchVideos(activity, keyword,page,pageSize,pageOffset,activity.sourceId,activity.thirdPartyVideoName);
		return vsRet;
	}
	
	public void retryTask() {
		if (taskId == SearchPageActivity.newestTaskId) {
			// An AsyncTask can run only once, so a retry builds a new task with the same id,
			// keyword and page.
			activity.videoSearchTask = new VideoSearchTask(activity, taskId, keyword, page);
			activity.videoSearchTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			Log.i(TAG, "Not the newest task, no need retry");
		}
	}
	
	protected void onVideosLoaded(VideoSearchResult vsRet) {
		
		if (taskId == SearchPageActivity.newestTaskId) {
			if (1 == page) {
				activity.videoList = vsRet.videos;
				activity.videoTotal = vsRet.total;
				activity.videoSearchDone = true;
				activity.hasMoreVideos = vsRet.hasMore;
				activity.videoKeyword = vsRet.keyword;
				activity.videoSourceId = vsRet.sourceId;
				activity.canSearchDangbei = vsRet.canSearchDangbei;
				// Dangbei search is forced off when the delegate reports no UDT support, whatever
				// the result said.
				if (!AssistantDelegate.peekInstance().isUdtSupported()) {
					activity.canSearchDangbei = false;
				}
				Log.d(TAG,"mCanSearchDangbei = "+activity.canSearchDangbei);
				activity.checkSearchDone(keyword);
			} else {
				activity.searchResultView.appendVideos(vsRet.videos);
				activity.searchResultView.setLoadMorePhaseFinished(true);
			}
			
			// For example, page 2 with 10 videos gives 30+10=40, so with videoTotal 40 loading
			// more is switched off.
			if ((pageSize*(page-1)+vsRet.videos.size())>=activity.videoTotal) {
				activity.searchResultView.setCanLoadMore(false);
			} else {
				Log.i(TAG, "Has more data");
			}
		} else {
			Log.i(TAG, "Not the newest task: "+"CurrentTaskID = "+taskId+"   NewestTaskID is "+SearchPageActivity.newestTaskId);
		}
	}
	
	public boolean loadNextPage() {
		// For example, page 3 with videoTotal 85 gives 90>=85, so no page 4 is requested and false
		// is returned.
		if ((page*pageSize)>=activity.videoTotal) {
			activity.searchResultView.setCanLoadMore(false);
			return false;
		}
		
		activity.videoSearchTask = new VideoSearchTask(activity, taskId, keyword, page+1);
    	activity.videoSearchTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    	return true;
	}
	
	@Override
	protected Object doInBackground(Object[] params) {

		return searchVideos();
	}
	
	@Override
	protected void onPostExecute(Object paramResult) {
		
		onVideosLoaded((VideoSearchResult) paramResult);
	}
}
