/*
 * Tracks paging for the category list. setTotal derives the page count from a fixed page size of
 * 10, and setCurrentPage records the last page loaded. hasNextPage and nextPage compare the two,
 * and callers set and clear the loading flag around each request. Until setTotal runs the page
 * count is 0, so hasNextPage returns false.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.util.Log;

public class PageTracker {

	private int totalPages;
	private int currentPage;
	final AppBaseActivity activity;
	private boolean loading;
	private boolean totalKnown;
	private int total;
	private int pageSize;

	public PageTracker(AppBaseActivity activity) {
		this.activity = activity;
		this.totalPages = 0;
		this.currentPage = 0;
		this.loading = false;
		this.totalKnown = false;
		this.total = 0;
		this.pageSize = 10;
	}

	public void setTotal(int total) {
		// Rounds up, so 25 apps give ceil(2.5) = 3 pages and 0 apps give 0 pages.
		totalPages = (int)Math.ceil(total / (pageSize * 1.0));
		totalKnown = true;
		this.total = total;
		Log.i (AppBaseActivity.TAG, "total page :" + totalPages + ",total:" + total);
	}

	public void setLoading(boolean loading) {
		this.loading = loading;
	}

	public boolean hasNextPage() {
		return currentPage < totalPages;
	}

	public void setCurrentPage(int p) {
		this.currentPage = p;
	}

	public boolean isLoading() {
		return loading;
	}

	public int nextPage() {
		// Returns -1 once the last page has been loaded, for example page 3 of 3.
		return currentPage + 1 > totalPages ? -1 : currentPage + 1;
	}

	public int getTotal() {
		return total;
	}
	
	public int getPageSize() {
		return this.pageSize;
	}

}
