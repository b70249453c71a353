/*
 * Builds the featured tab of the app market: a banner row, a row of tag shortcuts and a stack of
 * category sections, all filled from view-model LiveData. After the view is created, loadData asks
 * for the installed apps of the connected device when it has an IP, then observes the
 * recommendation categories and the tag list, and each result rebuilds its own part of the page.
 * Category items flagged as banners become a selector banner, and the rest become CategorySection
 * views that alternate between a four-column grid and a non-scrolling list. Later installed-app
 * results, and resuming while the operation manager is not idle, only make every section's adapter
 * redraw. Clicks open detail or category-list screens and report track events tagged with the
 * featured tab.
 */
package com.xiaomi.mitv.phone.assistant.appmarket.recommend;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evlerio.quasanix.common.aidl.ParcelDeviceData;
import com.xiaomi.assistant.app.manager.AppOperationManager;
import com.xiaomi.mitv.phone.assistant.appmarket.category.AppCategoryListActivityV2;
import com.xiaomi.mitv.phone.assistant.appmarket.category.CategoryViewModle;
import com.xiaomi.mitv.phone.assistant.appmarket.category.data.AppCategoryInfo;
import com.xiaomi.mitv.phone.assistant.appmarket.category.data.TagsItem;
import com.xiaomi.mitv.phone.assistant.appmarket.common.AppInfoV2;
import com.xiaomi.mitv.phone.assistant.appmarket.detail.AppDetailActivityV2;
import com.xiaomi.mitv.phone.assistant.appmarket.recommend.adapter.AppRecommendAdapter;
import com.xiaomi.mitv.phone.assistant.appmarket.recommend.infos.AppCategories;
import com.xiaomi.mitv.phone.assistant.appmarket.recommend.infos.AppCategory;
import com.xiaomi.mitv.phone.assistant.appmarket.search.adapter.SearchAdapter;
import com.xiaomi.mitv.phone.assistant.base.BaseConnectFragment;
import com.xiaomi.mitv.phone.assistant.homepage.StatefulFrameLayout;
import com.xiaomi.mitv.phone.assistant.homepage.feedlist.views.banner.BannerItem;
import com.xiaomi.mitv.phone.assistant.homepage.feedlist.views.banner.SelectorLineView;
import com.xiaomi.mitv.phone.remotecontroller.MilinkActivity;

import app.homepage.feed.SelectorItem;

import app.data2.Resource;

import app.util2.ScreenUtils;

import track.TrackEvent;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class AppRecommendFragment extends BaseConnectFragment {

    final String tag = "AppRecommendFragment";
    private TextView titleView;
    private final String title = "精选";

    private LinearLayout categoryContainer;
    private LinearLayout bannerContainer;
    private RecyclerView tagRecyclerView;
    private AppRecommendViewModle recommendViewModel;
    private CategoryViewModle categoryViewModel;
    private StatefulFrameLayout statefulLayout;

    private AppCategories appCategories;
    private AppCategoryInfo appCategoryInfo;
    /**
     * Holds the last category whose isBanner was true; addBanner reads it.
     */
    private AppCategory bannerCategory;
    /**
     * Holds every section created by addCategorySection, in creation order, so that
     * refreshSections can reach them all.
     */
    private List<CategorySection> sections = new ArrayList<>();

    /**
     * These are the layout kinds returned by getLayoutType; CategorySection only compares against
     * LAYOUT_VERTICAL, so any other value gets the grid.
     */
    private final String LAYOUT_HORIZONTAL = "horizontal";
    private final String LAYOUT_VERTICAL = "vertical";

    public AppRecommendFragment() {
    }

    @Override
    public void onDeviceConnected(ParcelDeviceData info) {
        super.onDeviceConnected(info);
        // Skipped while the fragment has no context, since loading takes its view model from the
        // attached fragment.
        if (getContext() != null) {
            loadRecommend(info);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_app_recommend, container, false);
        bindViews(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // While the operation manager reports that it is not idle, resuming redraws every section
        // without reloading data.
        if (!AppOperationManager.getInstance().isIdle()) {
            refreshSections();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Both view models are scoped to this fragment, and the null checks keep one that
        // loadRecommend may already have created.
        if (recommendViewModel == null) {
            recommendViewModel = ViewModelProviders.of(this).get(AppRecommendViewModle.class);
        }

        if (categoryViewModel == null) {
            categoryViewModel = ViewModelProviders.of(this).get(CategoryViewModle.class);
        }

        loadData();
    }

    /**
     * Becoming visible asks for installed apps again, which can happen before onViewCreated;
     * loadRecommend creates the view model itself for that case.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            requestDeviceRecommend();
        }
    }

    @Override
    public String getPageName() {
        return "精选";
    }

    /**
     * Called from onViewCreated and from the reload button, so each call registers another set of
     * observers on the view models' LiveData.
     */
    private void loadData() {
        requestDeviceRecommend();
        observeRecommend();
        observeCategories();
    }

    /**
     * Skips the request when no device is connected or its IP is empty, so loadRecommend never
     * receives a null device from here.
     */
    private void requestDeviceRecommend() {
        ParcelDeviceData deviceInfo = connectDeviceInfo();
        if (deviceInfo != null && !TextUtils.isEmpty(deviceInfo.ip)) {
            loadRecommend(deviceInfo);
        }
    }

    private void loadRecommend(ParcelDeviceData deviceInfo) {
        if (recommendViewModel == null) {
            recommendViewModel = ViewModelProviders.of(this).get(AppRecommendViewModle.class);
        }
        // Each call registers one more observer, tied to this fragment's lifecycle.
        recommendViewModel.getInstalledApps(deviceInfo.ip).observe(this, this::onRecommendLoaded);
    }

    private void observeRecommend() {
        recommendViewModel.getRecommendCategories().observe(this, this::onCategoriesLoaded);
    }

    private void observeCategories() {
        categoryViewModel.loadAllCategories().observe(this, this::onTagsLoaded);
    }

    /**
     * Loading and error states are ignored and leave the tag row as it was; only a finished result
     * replaces appCategoryInfo and rebuilds the row.
     */
    private void onTagsLoaded(Resource<AppCategoryInfo> resource) {
        if (resource.isLoading() || resource.isError()) {
            return;
        }

        appCategoryInfo = resource.data;
        setupTags();
    }

    private void setupTags() {
        if (appCategoryInfo != null && appCategoryInfo.getTags() != null) {
            // The span count equals the tag count, so all tags share one row; with 4 tags, each
            // cell gets a quarter of the width.
            GridLayoutManager layoutManager = new GridLayoutManager(getContext(), appCategoryInfo.getTags().size());
            tagRecyclerView.setLayoutManager(layoutManager);

            // With fewer than five tags, the first and last cells get 35dp of outer padding; with
            // a single tag, position 0 is both first and last and gets padding on both sides.
            if (appCategoryInfo.getTags().size() < 5) {
                tagRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                    @Override
                    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                        int i = parent.getChildAdapterPosition(view);
                        if (i == 0) {
                            outRect.left = ScreenUtils.dp2px(getContext(), 35.0F);
                        }

                        if (i == appCategoryInfo.getTags().size() - 1) {
                            outRect.right = ScreenUtils.dp2px(getContext(), 35.0F);
                        }
                    }
                });
            }
            TagAdapter adapter = new TagAdapter();
            adapter.setData(this.appCategoryInfo);
            tagRecyclerView.setAdapter(adapter);

        }
    }

    /**
     * Wired to the stateful layout's reload button, this reruns the full load.
     */
    private void reload() {
        loadData();
    }

    private void bindViews(View view) {
        categoryContainer = view.findViewById(R.id.category_container);
        bannerContainer = view.findViewById(R.id.banner_container);
        tagRecyclerView = view.findViewById(R.id.tag_list);
        titleView = view.findViewById(R.id.recommend_title);
        // The title stays hidden until the categories load successfully.
        titleView.setVisibility(View.GONE);
        statefulLayout = view.findViewById(R.id.stateful_layout);
        // The stateful layout swaps this content container with its loading and failed views.
        statefulLayout.setContentContainer(view.findViewById(R.id.content_container));
        statefulLayout.setOnReloadClickListener(this::reload);
    }

    /**
     * Maps the resource state onto the stateful layout; only a success rebuilds the banner and the
     * sections.
     */
    private void onCategoriesLoaded(Resource<AppCategories> resource) {
        if (resource.isLoading()) {
            statefulLayout.switchState(StatefulFrameLayout.State.LOADING);
        } else if (resource.isError()){
            statefulLayout.switchState(StatefulFrameLayout.State.FAILED);
        } else {
            statefulLayout.switchState(StatefulFrameLayout.State.SUCCESS);
            titleView.setVisibility(View.VISIBLE);
            appCategories = resource.data;
            // Old section views are removed from the container before the new ones are added.
            categoryContainer.removeAllViews();
            if (appCategories.items != null) {
                // The index i also counts banner items, and it chooses each section's layout: for
                // items [banner, A, B], A gets index 1 (list) and B gets index 2 (grid).
                for (int i = 0; i < appCategories.items.size(); i++) {
                    AppCategory category = appCategories.items.get(i);
                    // Each banner item overwrites bannerCategory and adds another banner view.
                    if (category.isBanner()) {
                        bannerCategory = category;
                        addBanner();
                    } else {
                        addCategorySection(category, i);
                    }
                }
            }
        }
    }

    /**
     * The map content is not read; any new installed-apps result just redraws every section.
     */
    private void onRecommendLoaded(Map map) {
        refreshSections();
    }

    private void refreshSections() {
        for (int i = 0; i < sections.size(); i++) {
            CategorySection section = sections.get(i);
            if (section != null) {
                section.refresh();
            }
        }
    }

    /*************************************
     * UI related
     *************************************
     */

    private class CategorySection {

        /**
         * Inflates one section, shows the more button only when the category reports more items,
         * and picks the list kind from the section index.
         */
        public CategorySection(AppCategory category, int section) {
            this.category = category;
            view = getLayoutInflater().inflate(R.layout.item_recommend_category, null);
            titleView = view.findViewById(R.id.title);
            moreButton = view.findViewById(R.id.more_button);
            moreButton.setVisibility(category.hasMore() ? View.VISIBLE : View.GONE);
            recyclerView = view.findViewById(R.id.app_list);
            moreButton.setOnClickListener(this::onMoreClick);

            String layoutType = getLayoutType(section);

            if (layoutType.equals(LAYOUT_VERTICAL)) {
                // 垂直
                recyclerView.setLayoutManager(new LinearLayoutManager(getContext()) {
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }
                });
                // Both branches give their adapter the same "app_recommend" params, with the
                // category name as detail page.
                SearchAdapter.SearchParams params = new SearchAdapter.SearchParams("app_recommend");
                params.detailPage = category.tagName;
                SearchAdapter adapter = new SearchAdapter(null, params);
                recyclerView.setAdapter(adapter);
                adapter.setNewData(category.appList);
            } else {
                // 水平
                recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
                int marginHorizontal = getResources().getDimensionPixelSize(R.dimen.margin_horizontal);
                int itemOffset = getResources().getDimensionPixelSize(R.dimen.item_offset) * 4;
                int itemWidth = (ScreenUtils.getScreenWidth() - marginHorizontal * 2 - itemOffset) / 3;
                SearchAdapter.SearchParams params = new SearchAdapter.SearchParams("app_recommend");
                params.detailPage = category.tagName;
                // This is a four-column grid filled through AppRecommendAdapter.
                AppRecommendAdapter adapter = new AppRecommendAdapter(null, params);
                recyclerView.setAdapter(adapter);
                adapter.setNewData(category.appList);
            }

            titleView.setText(category.tagName);
        }

        private AppCategory category;
        private View view;
        private TextView titleView;
        private View moreButton;
        private RecyclerView recyclerView;

        /**
         * Opens the category list for this section's id and name, then reports the click with the
         * name "更多", the category name and the literal string "null" as source.
         */
        private void onMoreClick(View view) {
            AppCategoryListActivityV2.invoke(getContext(), category.id, category.tagName);

            reportMoreClick("更多", category.tagName, "null");
        }

        /**
         * The constructor always sets an adapter, so this only redraws the whole list from its
         * current data.
         */
        public void refresh() {
            if (recyclerView != null) {
                RecyclerView.Adapter adapter = recyclerView.getAdapter();
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Reports a button click on the app page's featured tab, named after the tag.
     */
    private void reportClick(String tagName) {
        new TrackEvent.TrackEventBuilder().setPage("app").setEvent("CLICK").setName(tagName)
                .setType("btn").setTab("精选").build().report();
    }

    private void reportMoreClick(String tagName, String detailPage, String src) {
        new TrackEvent.TrackEventBuilder().setPage("app").setEvent("CLICK").setName(tagName)
                .setType("btn").setSource(src).setCategory(detailPage).setTab("精选").build().report();
    }

    /**
     * The type is "app" when tabName equals one of the game, connect or video string resources,
     * and "btn" otherwise; the position is sent as text.
     */
    private void reportBannerClick(String tabName, String category, String src, int pos) {
        String type;
        // Needs an attached context to read the three string resources.
        String[] source = {getContext().getString(R.string.game), getContext().getString(R.string.connect), getContext().getString(R.string.video)};

        List<String> sources = Arrays.asList(source);
        if (sources.contains(tabName)) {
            type = "app";
        } else {
            type = "btn";
        }

        new TrackEvent.TrackEventBuilder().setPage("app").setEvent("CLICK").setName(tabName)
                .setType(type).setSource(src).setCategory(category).setPosition("" + pos).setTab("精选").build().report();
    }


    /**
     * The view goes into the container and the section is kept in sections so that later refreshes
     * reach it.
     */
    private void addCategorySection(AppCategory category, int position) {
        CategorySection section = new CategorySection(category, position);
        categoryContainer.addView(section.view);
        sections.add(section);

    }

    /**
     * Even positions give horizontal and odd positions give vertical; for example, 0 and 2 are
     * horizontal and 1 is vertical.
     */
    private String getLayoutType(int position) {
        if (position % 2 == 0) {
            return LAYOUT_HORIZONTAL;
        } else {
            return LAYOUT_VERTICAL;
        }
    }

    /*****************************
     * banner related
     *****************************/
    private void addBanner() {
        // Does nothing without a banner category or its app list, and an empty app list also adds
        // no view.
        if (bannerCategory == null || bannerCategory.appList == null) {
            return;
        }

        List<BannerItem> bannerItems = new ArrayList<>();
        for (AppInfoV2 appInfo : bannerCategory.appList) {
            bannerItems.add(new AppBannerItem(appInfo));
        }

        if (!bannerItems.isEmpty()) {
            SelectorLineView selectorLineView = new SelectorLineView(getContext());
            // Banner entries are marked as not selectable.
            selectorLineView.setData(new SelectorItem(bannerItems) {
                @Override
                protected boolean isSelectable() {
                    return false;
                }
            });
            // Inserted at index 0, so a later banner appears above earlier ones.
            bannerContainer.addView(selectorLineView, 0);
        }
    }

    /**
     * Adapts one app to a banner entry, using its icon as the banner picture and its title as the
     * caption.
     */
    private class AppBannerItem implements BannerItem {
        public AppBannerItem(AppInfoV2 appInfo) {
            this.appInfo = appInfo;
        }

        private AppInfoV2 appInfo;

        @Override
        public String getBannerPicUrl() {
            return appInfo.icon;

        }

        @Override
        public String getBannerTitle() {
            return appInfo.title;
        }

        @Override
        public void onItemClick(Context ctx, SelectorLineView cardView, int position) {
            // Requires the hosting activity to be a MilinkActivity, otherwise the cast throws.
            AppDetailActivityV2.enterAppDetail(((MilinkActivity) getContext()), appInfo.getAppPkgName());

            // Reported with the name "banner", an empty category, the package name as source and
            // the clicked position.
            reportBannerClick("banner", "", appInfo.packageName, position);
        }

        /**
         * Exposure is not tracked.
         */
        @Override
        public void onItemExpose(Context ctx, SelectorLineView cardView, int i) {
        }
    }

    /***************************
     * tag related
     ***************************/

    public class TagViewHolder extends RecyclerView.ViewHolder {
        private ImageView iconView;
        private TextView nameView;
        private int position;
        private TagsItem tagItem;

        public TagViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.tag_icon);
            nameView = itemView.findViewById(R.id.tag_name);
            // Only the icon is clickable, not the name.
            iconView.setOnClickListener(v -> {
                onItemClick(v);
            });
        }

        /**
         * tagItem is set in bind, so this relies on bind having run before the click.
         */
        private void onItemClick(View v) {
            AppCategoryListActivityV2.invoke(getContext(), tagItem.getId(), tagItem.getName());
            reportClick(tagItem.getName());
        }

        /**
         * Keeps the tag for later clicks and loads its icon into the icon view with Glide.
         */
        public void bind(TagsItem tagsItem, int position) {
            this.tagItem = tagsItem;
            this.position = position;
            nameView.setText(tagsItem.getName());
            Glide.with(iconView.getContext())
                    .load(tagsItem.getIcon()).into(iconView);
        }
    }

    /**
     * Shows the tags of one AppCategoryInfo; setData must run before any binding, because tags
     * starts out null.
     */
    private class TagAdapter extends RecyclerView.Adapter<TagViewHolder> {

        private AppCategoryInfo categoryInfo;
        private List<TagsItem> tags;

        @Override
        public void onBindViewHolder(@NonNull TagViewHolder holder, int position) {
            holder.bind(tags.get(position), position);
        }

        @NonNull
        @Override
        public TagViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new TagViewHolder(getLayoutInflater().inflate(R.layout.app_tag_item, null));
        }

        /**
         * Takes a non-null info, caches its tag list and redraws all rows.
         */
        void setData(AppCategoryInfo categoryInfo) {
            this.categoryInfo = categoryInfo;
            this.tags = categoryInfo.getTags();
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            // Returns zero while the fragment holds no tag info, and otherwise the size of the
            // cached tag list.
            return appCategoryInfo == null ? 0 : tags.size();
        }
    }

}
