/*
 * Handles the response to an app search request for SearchAppActivity: it parses the JSON result,
 * appends the overviews to the activity's list while possibly holding some back, updates paging
 * and the load more flag, and reports through onSearchResults. requestType picks the branches,
 * with 1 getting first request handling such as dismissing the loading indicator and storing the
 * total count, and it is also the value handed to setCurrentPage. Failure paths report a total of
 * -1 and a null list.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.os.Bundle;

import com.evlerio.quasanix.common.Logger;
import com.xiaomi.mitv.socialtv.common.net.app.Callback;
import com.xiaomi.mitv.socialtv.common.net.app.model.OverviewPage;
import com.xiaomi.mitv.socialtv.common.util.AppJsonParser;

import java.util.ArrayList;
import java.util.List;

class SearchAppResultCallback implements Callback {
    final SearchAppActivity activity;
    final int requestType;

    SearchAppResultCallback(SearchAppActivity activity, int requestType) {
        this.activity = activity;
        this.requestType = requestType;
    }

    @Override
    public void onSuccess(Bundle bundle) {
        Logger.info("SearchAppActivity", "requestAppResult onSuccess.");
        // Marked finished before parsing, so it holds on every branch below, including the early
        // return.
        this.activity.getAppListHelper().setRequestFinished(true);
        OverviewPage result = AppJsonParser.parseAppListResult(
                bundle.getString("result"));

        if (result != null) {
            if (requestType == 1) {
                this.activity.dismissLoading();
                this.activity.getAppListHelper().setTotalCount(result.getCount());
                Logger.info("SearchAppActivity", "total : " + result.getCount());

                // A first request with zero hits shows state 1, reports -1 and stops before any
                // list handling.
                if (result.getCount() == 0) {
                    this.activity.showSearchState(1);
                    // notify listener
                    this.activity.onSearchResults(this.activity.searchKey, -1,
                            requestType, null);
                    return;
                }
            }

            List list = result.getOverviews();
            // A missing overview list on a request other than 1 changes nothing on screen and
            // makes no onSearchResults call.
            if (list == null) {
                if (requestType == 1) {
                    this.activity.showSearchState(3);
                    // notify listener
                    this.activity.onSearchResults(this.activity.searchKey, -1,
                            requestType, null);
                }
            } else {
                int currentShowSize = 0;
                if (this.activity.appListView.getData() != null) {
                    currentShowSize = this.activity.appListView.getData().size();
                }
                Logger.info("SearchAppActivity",
                        "current show size:" + currentShowSize + ",limit size :"
                                + this.activity.showSize + ",data size:"
                                + list.size());
                boolean fillAll = true;

                // A non-negative showSize caps how many rows may be on screen and sends the rest
                // to pendingResults; for example showSize 10, 6 rows shown and 8 received give
                // fillSize 4, so items 0 to 3 are loaded and 4 to 7 queued.
                if (this.activity.showSize >= 0) {
                    int fillSize = this.activity.showSize - currentShowSize;
                    // When more rows are shown than the cap, such as 12 against 10, fillSize 0
                    // sends the whole response to pendingResults.
                    if (fillSize < 0) {
                        fillSize = 0;
                    }

                    List fill = new ArrayList();
                    int i = 0;
                    // i carries over into the next loop, so each received item lands in exactly
                    // one of the two lists.
                    for (; i < fillSize && i < list.size(); i++) {
                        fill.add(list.get(i));
                    }

                    for (; i < list.size(); i++) {
                        this.activity.pendingResults.add(list.get(i));
                    }

                    Logger.info("SearchAppActivity",
                            " fill size:" + fill.size() + ",remain list:"
                                    + this.activity.pendingResults.size());

                    // Skipped when nothing fits under the cap.
                    if (fill.size() > 0) {
                        this.activity.onAppOverviewsLoaded(fill);
                    }

                    // Resetting to -1 limits the cap to this one response; later responses are
                    // appended in full.
                    this.activity.showSize = -1;
                    fillAll = false;
                } else {
                    Logger.info("SearchAppActivity",
                            " fill all size :" + list.size());
                    this.activity.onAppOverviewsLoaded(list);
                }

                // The listener call below gets the full received list, including items queued in
                // pendingResults.
                this.activity.getAppListHelper().setCurrentPage(requestType);

                // Load more stays off after a capped response even when the helper reports more
                // pages.
                if (this.activity.getAppListHelper().hasMore() && fillAll) {
                    this.activity.appListView.setCanLoadMore(true);
                    Logger.info("SearchAppActivity", "in request set can load more true");
                } else {
                    this.activity.appListView.setCanLoadMore(false);
                    Logger.info("SearchAppActivity", "in request set can load more false");
                }

                // notify listener
                this.activity.onSearchResults(this.activity.searchKey,
                        this.activity.getAppListHelper().getTotalCount(), requestType,
                        result.getOverviews());
            }
        } else {
            // An unparsable response shows state 3 on request 1 and state 2 otherwise, reporting
            // -1 either way.
            if (requestType == 1) {
                this.activity.dismissLoading();
                this.activity.showSearchState(3);
                // notify listener
                this.activity.onSearchResults(this.activity.searchKey, -1,
                        requestType, null);
            } else {
                this.activity.showSearchState(2);
                // notify listener
                this.activity.onSearchResults(this.activity.searchKey, -1,
                        requestType, null);
            }
        }
    }

    @Override
    public void onError(String error) {
        Logger.info("SearchAppActivity", "requestAppResult failed : " + error);
        this.activity.getAppListHelper().setRequestFinished(true);
        // Errors use the same states as an unparsable response; request 1 also dismisses the
        // loading indicator.
        if (this.requestType == 1) {
            this.activity.dismissLoading();
            this.activity.showSearchState(3);
        } else {
            this.activity.showSearchState(2);
        }
        // notify listener
        this.activity.onSearchResults(this.activity.searchKey, -1,
                this.requestType, null);
    }
}
