/*
 * An abstract page that stacks three parts inside one StrictScrollView: a banner pager, a row of
 * album entries and a grid of category items. A LoadResultView placed over them serves as the
 * loading view. Callers set the data through setBannerItems, setCategoryItems and setCategories,
 * and the scroll container only becomes visible once banner or category data arrives. Taps and
 * image-load results go back through the listener fields, which are read at event time, so a
 * listener can be set or replaced at any point. The two interceptor fields are installed on the
 * scroll container so that gestures starting inside the banner stay with the pager.
 */
package com.xiaomi.mitv.phone.tvassistant.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.xiaomi.mitv.assistantcommon.R;
import com.xiaomi.mitv.phone.remotecontroller.ui.BannerPagerView;
import com.xiaomi.mitv.phone.remotecontroller.ui.FreezeGridView;
import com.xiaomi.mitv.phone.remotecontroller.ui.LoadingBaseView;
import com.xiaomi.mitv.phone.tvassistant.ui.LoadingFrameLayout;
import com.xiaomi.mitv.socialtv.common.net.app.model.AppBase;
import com.xiaomi.mitv.socialtv.common.net.app.model.AppInfo;

import app.ui.image.SimpleImageLoadingListener;
import catalog.AppOverview;
import swipe.OnSwipeScrollListener;
import placeholder.PlaceholderProvider;

import java.util.ArrayList;
import java.util.List;

public abstract class CategoryPageBase extends LoadingFrameLayout {

    public enum Category {
        APP,
        VIDEO
    }

    /**
     * Passes image results on to the page's categoryImageLoadListener. The page field is read when
     * the callback runs, so a listener set after the load began still gets the result. The view
     * passed in is always the poster ImageView it was started with.
     */
    private class CategoryImageLoadListener extends SimpleImageLoadingListener {
        boolean isBanner;
        AppBase item;

        public CategoryImageLoadListener(AppBase item, boolean isBanner) {
            this.item = item;
            this.isBanner = isBanner;
        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            super.onLoadingFailed(imageUri, view, failReason);
            if (CategoryPageBase.this.categoryImageLoadListener != null) {
                CategoryPageBase.this.categoryImageLoadListener.onImageLoaded(this.item, (ImageView) view, false, this.isBanner);
            }
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            super.onLoadingComplete(imageUri, view, loadedImage);
            if (CategoryPageBase.this.categoryImageLoadListener != null) {
                CategoryPageBase.this.categoryImageLoadListener.onImageLoaded(this.item, (ImageView) view, true, this.isBanner);
            }
        }
    }

    /**
     * Backs the category grid with its own list. Views are recycled, so every bind below
     * overwrites or clears all the state the previous item left behind.
     */
    public class CategoryAdapter extends BaseAdapter {
        private List<AppOverview> items = new ArrayList<>();

        public CategoryAdapter() {
        }

        /**
         * The given list is copied, so later changes to the caller's list do not reach the grid
         * until setItems is called again. A null or empty list clears the grid, and observers are
         * notified in every case.
         */
        public void setItems(List<? extends AppOverview> items) {
            this.items.clear();
            if (items != null && items.size() > 0) {
                this.items.addAll(items);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return this.items.size();
        }

        @Override
        public boolean isEmpty() {
            return this.items.isEmpty();
        }

        @Override
        public Object getItem(int position) {
            // An out-of-range position gives null, and getView then returns the view with only the
            // placeholder applied.
            if (position < 0 || position >= getCount()) {
                return null;
            }
            return this.items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View covertView, ViewGroup parent) {
            View convertView;
            final CategoryViewHolder holder;
            // A recycled view is reused only when its tag is a CategoryViewHolder. Anything else
            // gets a fresh holder, and the holder is stored as the tag for the next reuse.
            if (covertView == null || !(covertView.getTag() instanceof CategoryViewHolder)) {
                holder = CategoryPageBase.this.createViewHolder(parent);
                convertView = holder.getItemView();
                convertView.setTag(holder);
                // The touch listener returns true, so it takes every event on the item. On
                // ACTION_DOWN (0) it shows the pressed selector. On ACTION_UP (1) or ACTION_CANCEL
                // (3) it clears the selector, and only on UP does it fire performClick. Clicks
                // therefore come only through this path.
                convertView.setOnTouchListener(new OnTouchListener() {
                    public boolean onTouch(View v, MotionEvent ev) {
                        if (ev.getAction() == 0) {
                            holder.getSelectView().setBackgroundResource(CategoryPageBase.this.categorySelectorRes);
                        } else if (ev.getAction() == 1 || ev.getAction() == 3) {
                            holder.getSelectView().setBackgroundResource(R.color.transparent);
                            if (ev.getAction() == 1) {
                                holder.getItemView().performClick();
                            }
                        }
                        return true;
                    }
                });
            } else {
                holder = (CategoryViewHolder) covertView.getTag();
                convertView = covertView;
            }
            // The placeholder is set before the item check, so even an empty slot shows it.
            if (CategoryPageBase.this.shouldShowPlaceholder()) {
                holder.getPosterView().setImageResource(PlaceholderProvider.getPlaceholderRes());
            }
            final AppOverview item = (AppOverview) getItem(position);
            if (item == null) {
                return convertView;
            }
            // The click listener is replaced on every bind so that it reports the current position
            // and item, not those of the item first bound to this recycled view.
            convertView.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    if (CategoryPageBase.this.categorySelectListener != null) {
                        CategoryPageBase.this.categorySelectListener.onCategorySelected(position, item);
                    }
                }
            });
            // Only the first link's URL is used for the poster.
            AppInfo.AppLink link = item.getLink(0);
            if (link == null || TextUtils.isEmpty(link.getUrl())) {
                // The pending load is cancelled so that an image requested for this view's
                // previous item cannot land on it after reuse. The old bitmap is cleared unless
                // the placeholder should stay. The listener is then told the load failed, with
                // isBanner false.
                ImageLoader.getInstance().cancelDisplayTask(holder.getPosterView());
                if (!CategoryPageBase.this.shouldShowPlaceholder()) {
                    holder.getPosterView().setImageDrawable(null);
                }
                if (CategoryPageBase.this.categoryImageLoadListener != null) {
                    CategoryPageBase.this.categoryImageLoadListener.onImageLoaded(item, holder.getPosterView(), false, false);
                }
            } else {
                DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
                        .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                        .u(true)
                        .w(true)
                        .build();
                ImageLoader.getInstance().displayImage(link.getUrl(), holder.getPosterView(), displayOptions, new CategoryImageLoadListener(item, false));
            }
            // A null name or summary is written as an empty string, so recycled views do not keep
            // the previous item's text.
            if (item.getName() != null) {
                holder.getNameView().setText(item.getName());
            } else {
                holder.getNameView().setText("");
            }
            if (item.getSummary() == null) {
                holder.getExtraView().setText("");
                return convertView;
            }
            holder.getExtraView().setText(item.getSummary());
            return convertView;
        }
    }

    /**
     * Finds and caches each child view on first access. It is built once per banner page in
     * buildBannerViews.
     */
    private static class BannerViewHolder {
        private View itemView;
        private TextView extraView;
        private ImageView posterView;
        private TextView nameView;

        public BannerViewHolder(View itemView) {
            this.itemView = itemView;
        }

        public TextView getExtraView() {
            if (this.extraView == null) {
                this.extraView = (TextView) this.itemView.findViewById(R.id.banner_extra);
            }
            return this.extraView;
        }

        public TextView getNameView() {
            if (this.nameView == null) {
                this.nameView = (TextView) this.itemView.findViewById(R.id.banner_name);
            }
            return this.nameView;
        }

        public ImageView getPosterView() {
            if (this.posterView == null) {
                this.posterView = (ImageView) this.itemView.findViewById(R.id.banner_poster);
            }
            return this.posterView;
        }
    }

    /**
     * The same lazy find-and-cache holder for grid items. The selector view is looked up as a
     * TextView.
     */
    private static class CategoryViewHolder {
        private View itemView;
        private TextView extraView;
        private ImageView posterView;
        private TextView nameView;
        private TextView selectView;

        public CategoryViewHolder(View itemView) {
            this.itemView = itemView;
        }

        public TextView getExtraView() {
            if (this.extraView == null) {
                this.extraView = (TextView) this.itemView.findViewById(R.id.category_extra);
            }
            return this.extraView;
        }

        public TextView getNameView() {
            if (this.nameView == null) {
                this.nameView = (TextView) this.itemView.findViewById(R.id.category_name);
            }
            return this.nameView;
        }

        public ImageView getPosterView() {
            if (this.posterView == null) {
                this.posterView = (ImageView) this.itemView.findViewById(R.id.category_poster);
            }
            return this.posterView;
        }

        public View getItemView() {
            return this.itemView;
        }

        public View getSelectView() {
            if (this.selectView == null) {
                this.selectView = (TextView) this.itemView.findViewById(R.id.category_poster_select);
            }
            return this.selectView;
        }
    }

    public interface OnAlbumSelectListener {
        void onAlbumSelected(int position, String name);
    }

    public interface OnBannerSelectListener {
        void onBannerSelected(int position, AppBase item);
    }

    public interface OnCategoryImageLoadListener {
        void onImageLoaded(AppBase item, ImageView imageView, boolean success, boolean isBanner);
    }

    public interface OnCategorySelectListener {
        void onCategorySelected(int position, AppOverview item);
    }

    private LinearLayout albumContainer;
    private StrictScrollView scrollContainer;
    private BannerPagerView bannerPager;
    private CategoryAdapter categoryAdapter;
    private FreezeGridView categoryGrid;
    private LoadResultView loadResultView;
    OnBannerSelectListener bannerSelectListener;
    OnAlbumSelectListener albumSelectListener;
    OnCategoryImageLoadListener categoryImageLoadListener;
    // Gestures starting on the banner need a longer distance before the scroll view takes them.
    private StrictScrollView.OnInterceptorScrollListener scrollListener = new StrictScrollView.OnInterceptorScrollListener() {
        @Override
        public boolean onScrollIntercept(int action, float x, float y) {
            int miniTrigger;
            if (action == 0) {
                if (CategoryPageBase.this.isTouchInBanner(x, y)) {
                    miniTrigger = CategoryPageBase.this.bannerPager.getWidth() / 5;
                    CategoryPageBase.this.scrollContainer.setMiniTriggerDistance(miniTrigger);
                } else {
                    miniTrigger = (int) CategoryPageBase.this.getContext().getResources().getDimension(R.dimen.margin_30);
                    CategoryPageBase.this.scrollContainer.setMiniTriggerDistance(miniTrigger);
                }
            }
            return false;
        }
    };
    OnCategorySelectListener categorySelectListener;
    // Touches on the banner are never intercepted by the scroll view.
    private StrictScrollView.OnInterceptorTouchListener touchInterceptor = new StrictScrollView.OnInterceptorTouchListener() {
        @Override
        public boolean onTouchIntercept(int action, float x, float y, boolean intercept) {
            if (intercept && CategoryPageBase.this.isTouchInBanner(x, y)) {
                return false;
            } else {
                return intercept;
            }
        }
    };
    /**
     * -1 until initView sets the default selector drawables. The setters below can replace them
     * later.
     */
    private int categorySelectorRes = -1;
    private int bannerSelectorRes = -1;
    private Category category = Category.APP;

    /**
     * Builds one album entry: an inner RelativeLayout holding an optional icon (skipped when
     * iconId is not positive) and optional text (skipped when name is empty), centred inside an
     * outer RelativeLayout. A 1 px divider is added on the right edge unless this entry is the
     * last one. A click reports the position and the name, which may be null for an entry with
     * only an icon.
     */
    private View createCategoryView(int iconId, final String name, final int position, boolean last) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        RelativeLayout parent = new RelativeLayout(getContext());
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        ImageView icon = null;
        if (iconId > 0) {
            icon = new ImageView(getContext());
            icon.setImageResource(iconId);
            // Id 10 is what the text's RIGHT_OF rule refers to when an icon is present.
            icon.setId(10);
            parent.addView(icon, params);
        }
        if (!TextUtils.isEmpty(name)) {
            TextView text = new TextView(getContext());
            text.setTextAppearance(getContext(), R.style.album_normal_textstyle);
            text.setText(name);
            int offset = (int) getResources().getDimension(R.dimen.margin_20);
            text.setPadding(offset, 0, 0, 0);
            if (icon != null) {
                RelativeLayout.LayoutParams newParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
                newParams.addRule(RelativeLayout.RIGHT_OF, icon.getId());
                parent.addView(text, newParams);
            } else {
                parent.addView(text, params);
            }
        }
        RelativeLayout.LayoutParams newParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        newParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        RelativeLayout view = new RelativeLayout(getContext());
        view.addView(parent, newParams);
        if (!last) {
            View divider = new TextView(getContext());
            divider.setBackgroundResource(R.color.black_10_percent);
            int height = (int) getResources().getDimension(R.dimen.margin_80);
            RelativeLayout.LayoutParams dividerParams = new RelativeLayout.LayoutParams(1, height);
            dividerParams.addRule(RelativeLayout.CENTER_VERTICAL);
            dividerParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            view.addView(divider, dividerParams);
        }
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (CategoryPageBase.this.albumSelectListener != null) {
                    CategoryPageBase.this.albumSelectListener.onAlbumSelected(position, name);
                }
            }
        });
        return view;
    }

    /**
     * Inflates one page per item, without a parent, and binds name, summary, poster and click
     * handler. bannerSelectorRes is read at build time, so calling setBannerSelector after
     * setBannerItems does not restyle pages that already exist. Any image-load result reported
     * synchronously during the build reaches only a listener that was already set.
     */
    private List<View> buildBannerViews(List<? extends AppBase> items) {
        List<View> list = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            final AppBase item = (AppBase) items.get(i);
            final int position = i;
            View convertView = LayoutInflater.from(getContext()).inflate(R.layout.banner_item, null);
            View parent = convertView.findViewById(R.id.banner_poster_mask);
            parent.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    if (CategoryPageBase.this.bannerSelectListener != null) {
                        CategoryPageBase.this.bannerSelectListener.onBannerSelected(position, item);
                    }
                }
            });
            parent.setBackgroundResource(this.bannerSelectorRes);
            BannerViewHolder holder = new BannerViewHolder(convertView);
            holder.getNameView().setText(item.getName());
            holder.getExtraView().setText(item.getSummary());
            if (shouldShowPlaceholder()) {
                holder.getPosterView().setImageResource(PlaceholderProvider.getPlaceholderRes());
            }
            DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
                    .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                    .u(true)
                    .w(true)
                    .build();
            AppInfo.AppLink link = item.getLink(0);
            // A missing URL is reported to the listener as a failure with isBanner true. No cancel
            // is needed here because each page view is freshly inflated.
            if (link == null || TextUtils.isEmpty(link.getUrl())) {
                if (this.categoryImageLoadListener != null) {
                    this.categoryImageLoadListener.onImageLoaded(item, holder.getPosterView(), false, true);
                }
            } else {
                ImageLoader.getInstance().displayImage(link.getUrl(), holder.getPosterView(), displayOptions, new CategoryImageLoadListener(item, true));
            }
            list.add(convertView);
        }
        return list;
    }

    /**
     * The category value is read when each holder is created, so setCategory only affects grid
     * views created after it is called.
     */
    private CategoryViewHolder createViewHolder(ViewGroup parent) {
        View convertView = LayoutInflater.from(getContext()).inflate(R.layout.category_item, parent, false);
        CategoryViewHolder holder = new CategoryViewHolder(convertView);
        switch (this.category) {
            // For VIDEO, the name moves to the poster's top-left corner, inset by the margin_30
            // and margin_26 dimensions, and the summary goes directly below the name with the same
            // left inset. This replaces the layout params from the inflated XML.
            case VIDEO:
                int leftPad = (int) getResources().getDimension(R.dimen.margin_30);
                int topPad = (int) getResources().getDimension(R.dimen.margin_26);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.ALIGN_LEFT, holder.getPosterView().getId());
                params.addRule(RelativeLayout.ALIGN_TOP, holder.getPosterView().getId());
                holder.getNameView().setPadding(leftPad, topPad, 0, 0);
                holder.getNameView().setLayoutParams(params);
                params = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.ALIGN_LEFT, holder.getNameView().getId());
                params.addRule(RelativeLayout.BELOW, holder.getNameView().getId());
                holder.getExtraView().setPadding(leftPad, 0, 0, 0);
                holder.getExtraView().setLayoutParams(params);
                break;
            default:
                break;
        }
        return holder;
    }

    /**
     * Inflates the page layout into this view and wires its parts together. The scroll container
     * stays hidden until the first call to setBannerItems or setCategoryItems. Over-scroll mode 2
     * is OVER_SCROLL_NEVER.
     */
    private void initView() {
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.app_category_page_v2, this);
        this.scrollContainer = (StrictScrollView) rootView.findViewById(R.id.app_category_container);
        this.scrollContainer.setVerticalScrollBarEnabled(false);
        this.scrollContainer.setVisibility(View.INVISIBLE);
        this.scrollContainer.setOverScrollMode(2);
        this.scrollContainer.setOnInterceptorTouchListener(this.touchInterceptor);
        this.scrollContainer.setOnInterceptorScrollListener(this.scrollListener);
        this.bannerPager = (BannerPagerView) rootView.findViewById(R.id.app_category_banner);
        this.bannerPager.setFocusable(true);
        this.bannerPager.setFocusableInTouchMode(true);
        this.categoryGrid = (FreezeGridView) rootView.findViewById(R.id.app_category_category);
        this.categoryGrid.setFocusable(true);
        this.categoryGrid.setFocusableInTouchMode(true);
        this.categoryAdapter = new CategoryAdapter();
        this.categoryGrid.setAdapter(this.categoryAdapter);
        // LoadResultView fills the whole page (-1 is MATCH_PARENT). It is added after the inflated
        // content, as the last child, so it sits above that content.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -1);
        this.loadResultView = new LoadResultView(getContext());
        this.loadResultView.setLayoutParams(layoutParams);
        this.loadResultView.setBackgroundResource(R.color.light_bg_v3);
        addView(this.loadResultView);
        this.albumContainer = (LinearLayout) rootView.findViewById(R.id.app_album);
        this.categorySelectorRes = R.drawable.category_selector_press;
        this.bannerSelectorRes = R.drawable.category_selector;
    }

    /**
     * Subclasses override this to show PlaceholderProvider's image while posters load.
     */
    protected boolean shouldShowPlaceholder() {
        return false;
    }

    @Override
    public LoadingBaseView getLoadingView() {
        return this.loadResultView;
    }

    /**
     * Rebuilds the album row. A null array counts as length -1, and the row gets as many entries
     * as the longer array. For example, 3 icons and 2 names give 3 entries: entries 0 and 1 get
     * both, and entry 2 gets only its icon. If both arrays are null, the row is only cleared.
     * Width 0 with weight 1 makes every entry the same width.
     */
    public void setCategories(int[] iconIds, String[] names) {
        int length1;
        int length2;
        int maxLength;
        if (iconIds != null) {
            length1 = iconIds.length;
        } else {
            length1 = -1;
        }
        if (names != null) {
            length2 = names.length;
        } else {
            length2 = -1;
        }
        if (length1 > length2) {
            maxLength = length1;
        } else {
            maxLength = length2;
        }
        this.albumContainer.removeAllViews();
        LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(0, -1, 1.0f);
        for (int i = 0; i < maxLength; i++) {
            boolean last = i == maxLength + -1;
            View item;
            if (i < length1 && i < length2) {
                item = createCategoryView(iconIds[i], names[i], i, last);
            } else if (i < length1) {
                item = createCategoryView(iconIds[i], null, i, last);
            } else {
                item = createCategoryView(-1, names[i], i, last);
            }
            this.albumContainer.addView(item, itemParams);
        }
    }

    /**
     * A null list keeps the current pages but still makes the scroll container visible.
     */
    public void setBannerItems(List<? extends AppBase> items) {
        if (items != null) {
            this.bannerPager.setPageViews(buildBannerViews(items));
        }
        this.scrollContainer.setVisibility(View.VISIBLE);
    }

    /**
     * A null list keeps the current grid items but still makes the scroll container visible.
     */
    public void setCategoryItems(List<? extends AppOverview> items) {
        if (items != null) {
            this.categoryAdapter.setItems(items);
        }
        this.scrollContainer.setVisibility(View.VISIBLE);
    }

    public boolean isTouchInBanner(float x, float y) {
        return isPointInBanner(Math.round(x), Math.round(y));
    }

    /**
     * Compares against the banner's rectangle on screen, so the point must be in screen
     * coordinates. Rect.contains includes the left and top edges but not the right and bottom. For
     * example, a banner at (0, 200) sized 1080×400 gives [0,200)–[1080,600), so the point (500,
     * 650) is outside.
     */
    public boolean isPointInBanner(int x, int y) {
        int[] bannerLocation = new int[2];
        this.bannerPager.getLocationOnScreen(bannerLocation);
        Rect rect = new Rect(bannerLocation[0], bannerLocation[1], bannerLocation[0] + this.bannerPager.getWidth(), bannerLocation[1] + this.bannerPager.getHeight());
        return rect.contains(x, y);
    }

    public void setBannerAutoMove(boolean b) {
        this.bannerPager.setAutoMovable(b);
    }

    public void setBannerSelector(int resId) {
        this.bannerSelectorRes = resId;
    }

    public void setCategory(Category category) {
        this.category = category;
    }

    public void setCategorySelector(int resId) {
        this.categorySelectorRes = resId;
    }

    public void setOnAlbumSelectListener(OnAlbumSelectListener listener) {
        this.albumSelectListener = listener;
    }

    public void setOnBannerSelectListener(OnBannerSelectListener listener) {
        this.bannerSelectListener = listener;
    }

    public void setOnCategoryImageLoadListener(OnCategoryImageLoadListener listener) {
        this.categoryImageLoadListener = listener;
    }

    public void setOnCategorySelectListener(OnCategorySelectListener listener) {
        this.categorySelectListener = listener;
    }

    public void setOnSwipeScrollListener(OnSwipeScrollListener listener) {
        this.scrollContainer.setOnSwipeScrollListener(listener);
    }

    /**
     * initView runs right after super, so every view field is set before any public method can be
     * called.
     */
    public CategoryPageBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    public CategoryPageBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }
}
