/*
 * Shows a horizontally paged strip of banner pages, one per AppBase item, inside a layout that
 * inflates itself into this RelativeLayout. setBanners turns each item into an inflated page with
 * its name, summary and poster. It hands the pages to the BannerPagerView found in initView. Taps
 * on a page's poster mask go to bannerSelectListener, and poster load results go to
 * categoryLoadListener through CategoryImageLoadCallback. The selector and the image listener are
 * read while pages are built, so set them before calling setBanners.
 */
package com.xiaomi.mitv.phone.remotecontroller.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.xiaomi.mitv.assistantcommon.R;
import com.xiaomi.mitv.socialtv.common.net.app.model.AppBase;
import com.xiaomi.mitv.socialtv.common.net.app.model.AppInfo;

import java.util.ArrayList;
import java.util.List;

public abstract class BannerPagerViewRemoteControl extends RelativeLayout {

    /**
     * Receives the zero-based page index and the item whose poster mask was tapped;
     * BannerPagerViewVideo also sends index -1 with a null item when its empty view is tapped.
     */
    public interface OnBannerSelectListener {
        public void onBannerSelect(int index, AppBase item);
    }

    /**
     * success is false when the item has no poster URL or the load failed; needanim is true for
     * every call made from this class.
     */
    public interface OnCategoryImageLoadListener {
        public void onCategoryImageLoad(AppBase appBase, ImageView imageView, boolean success, boolean needanim);
    }

    /**
     * Looks up each child view on first request and keeps it, so repeated getters cost one
     * findViewById per view.
     */
    private static class BannerItemHolder {

        public BannerItemHolder(View view) {
            this.itemView = view;
        }

        public ImageView getPosterView() {
            if ( posterView == null ) {
                posterView = (ImageView) itemView.findViewById(R.id.banner_poster);
            }
            return posterView;
        }

        public TextView getExtraView() {
            if ( extraView == null ) {
                extraView = (TextView) itemView.findViewById(R.id.banner_extra);
            }
            return extraView;
        }

        public TextView getNameView() {
            if ( nameView == null ) {
                nameView = (TextView) itemView.findViewById(R.id.banner_name);
            }
            return nameView;
        }

        private View itemView;
        private ImageView posterView;
        private TextView nameView;
        private TextView extraView;
    }

    private BannerPagerView pagerView;
    /**
     * Stays -1 only until initView stores R.drawable.category_selector; each page copies the value
     * when it is built.
     */
    private int bannerSelector = -1;
    private OnCategoryImageLoadListener categoryLoadListener;
    private ImageView bannerTip;

    public BannerPagerViewRemoteControl(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public BannerPagerViewRemoteControl(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }


    protected OnBannerSelectListener bannerSelectListener;

    /**
     * Builds one page per banner in list order. For example, with three banners, the mask on the
     * second page reports position 1 and that banner. Each poster comes from the URL of the item's
     * first link.
     */
    private List<View> buildItemViews(List<? extends AppBase> banners) {
        List<View> views = new ArrayList<View>();
        for ( int i = 0; i < banners.size(); i++ ) {
            final AppBase item = banners.get(i);
            // Every call inflates new pages, so calling setBanners again replaces the pages rather
            // than reusing them.
            View view = LayoutInflater.from(getContext()).inflate(R.layout.banner_item_rc, null);
            View posterMask = view.findViewById(R.id.banner_poster_mask);
            final int position = i;
            posterMask.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (bannerSelectListener != null) {
                        bannerSelectListener.onBannerSelect(position, item);
                    }
                }
            });

            posterMask.setBackgroundResource(bannerSelector);
            BannerItemHolder holder = new BannerItemHolder(view);
            holder.getNameView().setText(item.getName());
            holder.getExtraView().setText(item.getSummary());
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .build();
            AppInfo.AppLink link = item.getLink(0);
            // Without a non-empty first-link URL nothing is loaded, and the listener immediately
            // hears a failure for that poster view.
            if ( link != null && !TextUtils.isEmpty(link.getUrl()) ) {
                ImageLoader.getInstance().displayImage(link.getUrl(), holder.getPosterView(),
                        options,
                        new CategoryImageLoadCallback(item, true));
            } else if ( categoryLoadListener != null ) {
                // no poster to load: report the failure directly
                categoryLoadListener.onCategoryImageLoad(item, holder.getPosterView(), false, true);
            }
            views.add(view);
        }
        return views;
    }

    private void initView() {
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.app_category_page_v4, this);
        pagerView = (BannerPagerView) contentView.findViewById(R.id.app_category_banner);
        pagerView.setFocusable(true);
        pagerView.setFocusableInTouchMode(true);
        // Loop is turned off, so paging stops at the first and last banner.
        pagerView.setLoopEnabled(false);

        bannerSelector = R.drawable.category_selector;

        bannerTip = (ImageView) contentView.findViewById(R.id.banner_tip);
    }

    /**
     * A null list is ignored and leaves the current pages in place; an empty list gives the pager
     * zero pages.
     */
    public void setBanners(List<? extends AppBase> banners) {
        if ( banners != null ) {
            pagerView.setPageViews(buildItemViews(banners));
        }
    }

    public ImageView getBannerTip() {
        return bannerTip;
    }

    public void setBannerAutoMove(boolean auto) {
        pagerView.setAutoMovable( auto );
    }


    /**
     * Only pages built by a later setBanners call pick up the new background.
     */
    public void setBannerSelector(int bannerSelector) {
        this.bannerSelector = bannerSelector;
    }

    public void setOnBannerSelectListener(OnBannerSelectListener listener) {
        bannerSelectListener = listener;
    }

    public void setOnCategoryImageLoadListener(OnCategoryImageLoadListener listener) {
        categoryLoadListener = listener;
    }


    /**
     * Created once per page so the result can be reported with the item that owns the poster.
     */
    private class CategoryImageLoadCallback extends SimpleImageLoadingListener {

        AppBase item;
        boolean animate = true;

        public CategoryImageLoadCallback(AppBase item, boolean animate) {
            this.item = item;
            this.animate = animate;
        }

        @Override
        public void onLoadingComplete(String s, View view, Bitmap bitmap) {
            super.onLoadingComplete(s, view, bitmap);
            if ( categoryLoadListener != null ) {
                categoryLoadListener.onCategoryImageLoad(item, (ImageView) view, true, animate);
            }
            // The pager's background is removed after any poster loads successfully; a failed load
            // leaves it as it is.
            pagerView.setBackgroundDrawable(null);
        }

        @Override
        public void onLoadingFailed(String s, View view, FailReason failReason) {
            super.onLoadingFailed(s, view, failReason);
            if ( categoryLoadListener != null ) {
                categoryLoadListener.onCategoryImageLoad(item, (ImageView) view, false, animate);
            }
        }
    }

}
