/*
 * Shows app search results in a quick adapter whose rows are SearchItemView instances wrapped by
 * SearchViewHolder. On each bind, the holder uses the source string in SearchParams to decide
 * whether the row draws a divider and which position it reports. It then sends an exposure
 * tracking event and hands the item, divider flag, params and position to the row view. The map
 * from setInstalledApps is given to every row at bind time.
 */
package com.xiaomi.mitv.phone.assistant.appmarket.search.adapter;

import android.text.TextUtils;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseViewHolder;
import com.xiaomi.mitv.phone.assistant.appmarket.common.AppInfoV2;
import com.xiaomi.mitv.phone.assistant.appmarket.recommend.bean.InstallAppInfoV2;
import com.xiaomi.mitv.phone.assistant.ui.refresh.adapter.QuickAdapter;
import track.TrackEvent;

import java.util.List;
import java.util.Map;

public class SearchAdapter extends QuickAdapter<AppInfoV2, SearchAdapter.SearchViewHolder> {
    /**
     * Null until setInstalledApps is called; passed as is to each row view on bind.
     */
    private Map<String, InstallAppInfoV2> installedApps;
    /**
     * Must be non-null, since bind reads its source for every row.
     */
    private SearchParams params;

    public static class SearchParams {
        public String source;
        public String detailSource;
        public String detailPage;

        public SearchParams(String source) {
            this.source = source;
        }
    }

    public SearchAdapter(List data, SearchParams params) {
        super(data);
        this.params = params;
    }

    @Override
    protected void convert(SearchViewHolder helper, AppInfoV2 item) {
        helper.bind(item);
    }

    @Override
    protected SearchViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        // Each new holder gets a fresh SearchItemView built from the parent's context.
        return new SearchViewHolder(new SearchItemView(parent.getContext()));
    }

    class SearchViewHolder extends BaseViewHolder {

        private SearchItemView itemView;

        public SearchViewHolder(SearchItemView view) {
            super(view);
            this.itemView = view;
        }

        public void bind(AppInfoV2 data) {

            // Set on every bind, so a reused view picks up the current map.
            itemView.setMapInstalledApp(installedApps);

            // Sources matching no branch keep these defaults: no divider, position -1, and no
            // event sent.
            boolean hasDivider = false;

            int actualPosition = -1;

            if (TextUtils.equals(params.source, "3rdSearchResult")) {

                // Adapter positions here run one ahead of the data index: with 5 items, adapter
                // position 5 is the last row, gets the divider and is reported as position 4.
                hasDivider = getData().size() == getAdapterPosition();

                actualPosition = getAdapterPosition() - 1;

                reportExpose("app_search", data.packageName, "null", params.source, "", actualPosition, "");

            } else if (TextUtils.equals(params.source, "searchResult")) {

                // Adapter position equals data index, so with 5 items only position 4 gets the
                // divider.
                hasDivider = getData().size() - 1 == getAdapterPosition();

                actualPosition = getAdapterPosition();

                reportExpose("app_search", data.packageName, "null", params.source, "", actualPosition, "");

            } else if (TextUtils.equals(params.source, "app_detail")) {

                // Position -1 keeps the position out of the event, and no divider is drawn.
                reportExpose("app_detail", data.packageName, data.name, params.source, "相关应用", -1, params.detailSource);

            } else if (TextUtils.equals(params.source, "app_global_search")) {

                actualPosition = getAdapterPosition();

                // Reports the adapter position but never sets a divider.
                reportExpose("search", data.packageName, data.name, "全局搜索结果", "app", actualPosition, "");
            }

            itemView.bind(data, hasDivider, params, actualPosition);
        }

        // Sends an "EXPOSE" tracking event; empty values and a position of -1 are left out.
        void reportExpose(String event, String packageName, String name, String source, String position, int actualPosition, String detail) {
            TrackEvent.TrackEventBuilder builder = new TrackEvent.TrackEventBuilder()
                    .setEvent(event)
                    .setAction("EXPOSE")
                    .setPackageName(packageName)
                    .setName(name)
                    .setCategory("app");
            if (!TextUtils.isEmpty(position)) {
                builder.setSource(position);
            }
            if (!TextUtils.isEmpty(source)) {
                builder.setDetail(source);
            }


            if (actualPosition != -1) {
                builder.setPosition(String.valueOf(actualPosition));
            }

            // Both source and detail feed setDetail, and detail is applied second, so a non-empty
            // detailSource follows the source for app_detail rows.
            if (!TextUtils.isEmpty(detail)) {
                builder.setDetail(detail);

            }

            builder.build().track();
        }

    }

    /**
     * Takes effect for each row on its next bind; nothing here refreshes rows already shown.
     */
    public void setInstalledApps(Map<String, InstallAppInfoV2> installedApps) {
        this.installedApps = installedApps;
    }
}
