/*
 * Wraps AppBaseView's list with an ItemListAdapter of AppOverview rows and forwards data changes
 * to it. Each method checks for a missing adapter: changes then do nothing, getDataCount gives 0
 * and getDataList gives null.
 */
package com.xiaomi.mitv.phone.remotecontroller.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.xiaomi.mitv.phone.remotecontroller.common.ui.ItemListAdapter;
import com.xiaomi.mitv.socialtv.common.net.app.model.AppInfo.AppOverview;

import java.util.List;

public class AppListView extends AppBaseView {
    private ItemListAdapter<AppOverview> adapter;

    public AppListView(Context context) {
        super(context);
    }

    public AppListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AppListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setAdapter(ItemListAdapter<AppOverview> listAdapter) {
        this.adapter = listAdapter;
        // Keeps the adapter for the later calls and installs it on the list.
        getListView().setAdapter(adapter);
    }

    public void addOverviews(List<AppOverview> overviews) {
        // Null or empty input is skipped, so the adapter is never called with nothing to add.
        if (adapter != null && overviews != null && overviews.size() > 0) {
             adapter.addItems(overviews);
        }
    }

    public void addOverviews(AppOverview[] overviews) {
        if (adapter != null && overviews != null && overviews.length > 0) {
            adapter.addItemsArray(overviews);
        }
    }

    /**
     * Same guard as the add methods.
     */
    public void removeData(List<AppOverview> overviews) {
        if (adapter != null && overviews != null && overviews.size() > 0) {
            adapter.removeItems(overviews);
        }
    }

    public int getDataCount() {
        if (adapter != null) {
            return adapter.getItems().size();
        }
        return 0;
    }

    public void clearData() {
        if (adapter != null) {
            adapter.clearItems();
        }
    }

    public void refresh() {
        // Only tells the adapter's observers to redraw; the data is not changed here.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Returns whatever list the adapter's getItems gives.
     */
    public List<AppOverview> getDataList() {
        if (adapter != null) {
            return adapter.getItems();
        }
        return null;
    }
}
