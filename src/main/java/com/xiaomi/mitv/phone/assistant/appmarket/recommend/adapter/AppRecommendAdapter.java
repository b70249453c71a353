/*
 * Shows a list of AppInfoV2 recommendations, one AppRecommendItemView per row.
 * onCreateDefViewHolder builds each row view directly from the parent's context. convert hands the
 * item to the holder, whose bind pushes the adapter's shared installed-app map, search parameters
 * and current position into the view before binding the item.
 */
package com.xiaomi.mitv.phone.assistant.appmarket.recommend.adapter;

import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseViewHolder;
import com.xiaomi.mitv.phone.assistant.appmarket.common.AppInfoV2;
import com.xiaomi.mitv.phone.assistant.appmarket.recommend.bean.InstallAppInfoV2;
import com.xiaomi.mitv.phone.assistant.appmarket.recommend.view.AppRecommendItemView;
import com.xiaomi.mitv.phone.assistant.appmarket.search.adapter.SearchAdapter;
import com.xiaomi.mitv.phone.assistant.ui.refresh.adapter.QuickAdapter;

import java.util.List;
import java.util.Map;

public class AppRecommendAdapter extends QuickAdapter<AppInfoV2, AppRecommendAdapter.RecommendViewHolder> {
    /**
     * One instance shared by every row; each bind passes it on so the row can report clicks with
     * its source and detail page.
     */
    private SearchAdapter.SearchParams searchListener;
    private Map<String, InstallAppInfoV2> installedApps;

    public AppRecommendAdapter(List<AppInfoV2> data, SearchAdapter.SearchParams searchParams) {
        super(data);
        searchListener = searchParams;
    }

    @Override
    protected void convert(RecommendViewHolder helper, AppInfoV2 item) {
        helper.bind(item);

    }

    @Override
    protected RecommendViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {

        return new RecommendViewHolder(new AppRecommendItemView(parent.getContext()));
    }

    /**
     * Not static, so bind can read the adapter's searchListener and installedApps fields.
     */
    class RecommendViewHolder extends BaseViewHolder {

        private AppRecommendItemView itemView;

        public RecommendViewHolder(AppRecommendItemView itemView) {
            super(itemView);
            this.itemView = itemView;
        }

        public void bind(AppInfoV2 fulllApp) {
            itemView.setMapInstalledApp(installedApps);
            // getAdapterPosition is read at bind time, so the view keeps that position until it is
            // bound again.
            itemView.bindData(fulllApp, searchListener, getAdapterPosition());
        }

    }

}
