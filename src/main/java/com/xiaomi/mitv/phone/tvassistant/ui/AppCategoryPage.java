/*
 * Shows an app store category page, with a banner pager above a grid of category posters, and
 * forwards clicks to listeners the caller registers. initView inflates the layout, wires the grid
 * to a CategoryAdapter and keeps the scroll container invisible. One second later it adds a
 * centred RCLoadingViewV2 and starts the inherited loading flow. Banner views are built from the
 * banners list, each with its own click handler and a poster loaded through ImageLoader. Grid
 * cells come from the adapter. Both kinds show a placeholder image first and use view holders that
 * look up each child view once.
 */
package com.xiaomi.mitv.phone.tvassistant.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.xiaomi.mitv.phone.remotecontroller.common.ui.ItemListAdapter;
import com.xiaomi.mitv.phone.remotecontroller.ui.BannerPagerView;
import com.xiaomi.mitv.phone.remotecontroller.ui.FreezeGridView;
import com.xiaomi.mitv.phone.remotecontroller.ui.RCLoadingViewV2;
import com.xiaomi.mitv.phone.tvassistant.R;
import com.xiaomi.mitv.phone.tvassistant.ui.widget.StrictScrollView;
import com.xiaomi.mitv.socialtv.common.net.app.model.AppCategoryList;
import com.xiaomi.mitv.socialtv.common.net.app.model.AppEntry;
import com.xiaomi.mitv.socialtv.common.net.app.model.AppInfo;

import image.PlaceholderProvider;

import java.util.ArrayList;
import java.util.List;

public class AppCategoryPage extends LoadingFrameLayout {

    private StrictScrollView containerView;
    private BannerPagerView bannerPager;
    private FreezeGridView categoryGrid;
    /**
     * Null until the delayed runnable in initView has run, so getLoadingView returns null during
     * the first second.
     */
    RCLoadingViewV2 loadingView;

    private List<AppEntry> banners = new ArrayList<AppEntry>();
    private boolean bannersLoaded = false;
    private List<AppCategoryList> categories = new ArrayList<AppCategoryList>();
    private boolean categoriesLoaded = false;

    private CategoryAdapter categoryAdapter;

    private BannerClickListener bannerClickListener;
    private CategoryClickListener categoryClickListener;

    public AppCategoryPage(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView();
    }

    public AppCategoryPage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initView();
    }

    private void initView() {
        setBackgroundResource(R.color.light_bg_v3);
        View root = LayoutInflater.from(getContext()).inflate(R.layout.app_category_page, this);
        containerView = (StrictScrollView) root.findViewById(R.id.app_category_container);
        containerView.setVerticalScrollBarEnabled(false);
        containerView.setVisibility(View.INVISIBLE);
        bannerPager = (BannerPagerView) root.findViewById(R.id.app_category_banner);
        bannerPager.setFocusable(true);
        bannerPager.setFocusableInTouchMode(true);
        categoryGrid = (FreezeGridView) root.findViewById(R.id.app_category_category);
        categoryGrid.setFocusable(true);
        categoryGrid.setFocusableInTouchMode(true);
        categoryAdapter = new CategoryAdapter(getContext());
        categoryGrid.setAdapter(categoryAdapter);
        categoryGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // The item is taken from the adapter view at the clicked position; with no
                // listener, no adapter view or a null item, the click is ignored.
                if (categoryClickListener != null && arg0 != null) {
                    AppCategoryList category = (AppCategoryList) arg0.getItemAtPosition(arg2);
                    if (category != null) {
                        categoryClickListener.onCategoryClick(arg2, category);
                    }
                }
            }
        });

        // Deferred by 1000 ms. The loading view is created and added on top of the page, centred
        // with wrap-content params, and only then is startLoading called, so getLoadingView has a
        // view to return when loading begins.
        postDelayed(new Runnable() {

            @Override
            public void run() {
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
                loadingView = new RCLoadingViewV2(getContext());
                loadingView.setLayoutParams(lp);
                AppCategoryPage.this.addView(loadingView);
                startLoading();
            }
        }, 1000);

    }

    /**
     * Builds one inflated banner_item view per entry in banners, in list order, and an empty list
     * yields an empty list of views. Each view shows the entry's name and summary, starts with the
     * default placeholder, and then loads its poster from the entry's first link if it has one.
     */
    private List<View> getBannerViews() {

        List<View> views = new ArrayList<View>();

        for (int i = 0; i < banners.size(); i++) {
            // Copied into finals so each click handler reports the index and entry of its own
            // banner, not the values from a later pass of the loop.
            final int position = i;
            final AppEntry entry = banners.get(i);
            View bannerView = LayoutInflater.from(getContext())
                    .inflate(R.layout.banner_item, null);
            bannerView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (bannerClickListener != null) {
                        bannerClickListener.onBannerClick(position, entry);
                    }

                }
            });

            BannerViewHolder holder = new BannerViewHolder(bannerView);
            holder.getNameText().setText(entry.getName());
            holder.getExtraText().setText(entry.getSummary());
            // The placeholder is set before the asynchronous load so the poster is not blank while
            // the image is fetched, and it stays when the entry has no link.
            int placeholderImg = PlaceholderProvider.getDefaultImageRes();
            holder.getPosterView().setImageResource(placeholderImg);

            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                    .u(true)
                    .w(true)
                    .t();
            // Only the first link is used as the poster URL; a null link leaves the placeholder in
            // place.
            AppInfo.AppLink link = entry.getLink(0);
            if (link != null) {
                new StringBuilder().append("url: ").append(link.getUrl());
                ImageLoader.h().displayImage(link.getUrl(),
                        holder.getPosterView(),
                        options);
            }
            views.add(bannerView);
        }
        return views;

    }

    public void setOnBannerSelectListener(BannerClickListener l) {
        bannerClickListener = l;
    }

    public void setOnCategorySelectListener(CategoryClickListener l) {
        categoryClickListener = l;
    }

    /**
     * Hands the lazily created loading view to LoadingFrameLayout; see loadingView for when it is
     * null.
     */
    @Override
    public RCLoadingViewV2 getLoadingView() {
        return loadingView;
    }

    /**
     * Caches the poster ImageView of a category cell so findViewById runs at most once per
     * inflated view.
     */
    private static class CategoryViewHolder {

        private View itemView;

        private ImageView posterView;

        public CategoryViewHolder(View view) {
            itemView = view;
        }

        public ImageView getPosterView() {
            if (posterView == null) {
                posterView = (ImageView) itemView.findViewById(R.id.category_poster);
            }
            return posterView;
        }

    }

    private static class CategoryAdapter extends ItemListAdapter<AppCategoryList> {

        public CategoryAdapter(Context context) {
            super(context);
        }

        /**
         * Reuses convertView only when its tag is a CategoryViewHolder; otherwise it inflates a
         * fresh category_item and tags it. The poster is reset to the placeholder before anything
         * else, so a recycled cell does not keep the previous item's image. A null item returns
         * the cell with just that placeholder.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CategoryViewHolder holder = null;
            if (convertView == null || !(convertView.getTag() instanceof CategoryViewHolder)) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.category_item,
                        parent, false);
                holder = new CategoryViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (CategoryViewHolder) convertView.getTag();
            }
            int placeholderImg = PlaceholderProvider.getDefaultImageRes();
            holder.getPosterView().setImageResource(placeholderImg);
            AppCategoryList category = getItem(position);
            if (category == null) {
                return convertView;
            }
            // The first link's URL is the poster source. The options pass the placeholder to C and
            // D and use EXACTLY_STRETCHED scaling, unlike the banners' IN_SAMPLE_INT. With no
            // link, the placeholder stays.
            AppInfo.AppLink link = category.getLink(0);
            if (link != null) {
                new StringBuilder().append("url: ").append(link.getUrl());
                DisplayImageOptions options = new DisplayImageOptions.Builder()
                        .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                        .C(placeholderImg)
                        .D(placeholderImg)
                        .u(true)
                        .w(true)
                        .t();
                ImageLoader.h().displayImage(link.getUrl(),
                        holder.getPosterView(),
                        options);
            }
            category.getApp(0);
            return convertView;
        }

    }

    /**
     * Holds a banner view and fetches its poster, name and extra text views on first request,
     * caching each one for later calls.
     */
    private static class BannerViewHolder {

        private View itemView;

        private ImageView posterView;

        private TextView nameText;

        private TextView extraText;

        public BannerViewHolder(View view) {
            itemView = view;
        }

        public TextView getExtraText() {
            if (extraText == null) {
                extraText = (TextView) itemView.findViewById(R.id.banner_extra);
            }
            return extraText;
        }

        public TextView getNameText() {
            if (nameText == null) {
                nameText = (TextView) itemView.findViewById(R.id.banner_name);
            }
            return nameText;
        }

        public ImageView getPosterView() {
            if (posterView == null) {
                posterView = (ImageView) itemView.findViewById(R.id.banner_poster);
            }
            return posterView;
        }
    }

    /**
     * Registered with setOnBannerSelectListener; position is the banner's index in banners.
     */
    public interface BannerClickListener {
        void onBannerClick(int position, AppEntry entry);
    }

    /**
     * Registered with setOnCategorySelectListener; position is the grid position of the clicked
     * cell.
     */
    public interface CategoryClickListener {
        void onCategoryClick(int position, AppCategoryList category);
    }
}
