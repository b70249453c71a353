/*
 * Shows the video home screen as a list. A header holds the banner pager, the shortcut cells, a
 * screenshot section and today's picks, followed by one row per video channel. loadData starts a
 * refresh task and a cache load task on separate threads, each given this page. populateList
 * builds the rows on the calling thread and posts InitListRunnable to the UI thread. On a refresh
 * it also passes every banner poster to f_2 and then posts ShowBannerRunnable. The search box and
 * search button are looked up in the hosting activity, so its content view must already contain
 * them before construction.
 */
package com.xiaomi.mitv.phone.tvassistant.ui;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.b.a.b.d_2;
import com.b.a.b.e_2;
import com.b.a.b.f_2;
import com.evlerio.phone.remotecontroller.widget.ListViewEx;
import com.evlerio.phone.remotecontroller.widget.TouchEventListener;
import com.fenrerex.assistant.video.model.VideoChannel;
import com.fenrerex.assistant.video.model.VideoRecommend;
import com.xiaomi.mitv.phone.tvassistant.R;
import com.xiaomi.mitv.phone.tvassistant.ui.widget.BannerIndicator;
import com.xiaomi.mitv.phone.tvassistant.ui.widget.PagerItemListener;
import com.xiaomi.mitv.phone.tvassistant.ui.widget.ViewPagerEx;

import java.util.ArrayList;
import java.util.List;

public class VideoHomePage extends ListViewEx {
    private final String mainPageFileName = "mainPage2.json";
    private final String homeFileName = "home.json";

    /**
     * Read by the shortcut listener, which treats null as data that has not loaded yet.
     */
    HomeData pageData;

    private View headerView;

    /**
     * Produces channel rows through HomeItemViewFactory; its items are replaced wholesale by
     * InitListRunnable.
     */
    ItemListAdapter<HomeEntryItem>adapter;
    d_2 imageOptions;

    private TextView searchBox;
    private View searchButton;

    private ViewPagerEx bannerPager;
    private ViewGroup shortcutLayout;
    private ViewGroup screenshotLayout;
    private ViewGroup todayRecommendLayout;

    /**
     * Starts empty, so search sends no keyword extra until setSearchKeyword receives a non-empty
     * key.
     */
    String keyword = "";

    Activity activity;

    /**
     * Created at field initialization, so it already exists when the constructor installs it.
     */
    TouchEventListener touchInterceptor = new ListTouchInterceptor(this);

    public VideoHomePage(Activity context) {
        super(context);
        activity = context;
        setDivider(new ColorDrawable(getResources().getColor(R.color.default_bg_v2)));
        setVerticalScrollBarEnabled(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
        // The divider height sets the gap between channel rows.
        setDividerHeight((int)this.getResources().getDimension(R.dimen.video_home_page_channel_view_interval));

        // 设置Margin
        MarginLayoutParams p = new MarginLayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        int lr = (int)getResources().getDimension(R.dimen.video_home_page_left_right_padding);
        int bottom = (int) getResources().getDimension(R.dimen.common_floatingbar_height);
        // The same insets are applied as both margins and padding; the bottom one equals the
        // floating bar height dimension.
        p.setMargins(lr, 0, lr, bottom);
        setLayoutParams(p);
        setPadding(lr, 0, lr, bottom);

        setOnScrollListener(new com.b.a.b.f.c(f_2.a(), false, true));
        setOnTouchInterceptor(touchInterceptor);
        adapter = new ItemListAdapter<HomeEntryItem>(context,new HomeItemViewFactory(this));
        setAdapter(adapter);

        // The order matters. initHeader assigns headerView and todayRecommendLayout, which
        // initScreenshotShow and initTodayRecommend read; calling those first would throw
        // NullPointerException.
        initImageOptions();
        initHeader();
        initSearchBar();
        initScreenshotShow();
        initTodayRecommend();

        Log.d("Kai", "VideoCategoryPageV3 Create Done");
    }

    /**
     * Synchronized on the page, so two threads calling it cannot interleave. A null banner list
     * makes it return with no UI change, even when channels are present.
     */
    synchronized void populateList(HomeData data, boolean refresh) {
        Log.i("Kai", "initList");
        ArrayList<HomeEntryItem> items = new ArrayList<HomeEntryItem>();
        if (data.banners == null) {
            return;
        }

        // data.channels must be non-null; each channel becomes a row of type 2.
        for (VideoChannel c : data.channels) {
            HomeEntryItem item = new HomeEntryItem(this);
            item.setType(2);
            item.setData(c);
            items.add(item);

        }

        // The built list is handed to the UI thread; the refresh flag decides whether banners are
        // set up there.
        activity.runOnUiThread(new InitListRunnable(this, data, items, refresh));
        // 加载banner图片
        d_2 bannerImageOptions = new e_2()
                .a(com.b.a.b.a.e.EXACTLY)
                .b(true)
                .d(true)
                .a();

        // 预加载
        if (data.banners.size() > 0 && refresh) {
            // This runs on the calling thread, so ShowBannerRunnable is posted only after every
            // poster URL has been passed to f_2.
            for (BannerItem item : data.banners) {
                f_2.a().a(item.posterUrl, bannerImageOptions);
            }
            activity.runOnUiThread(new ShowBannerRunnable(this, data));
        }
    }

    /**
     * Empty values leave the previous hint and keyword in place.
     */
    void setSearchKeyword(String tips, String key) {
        if (!TextUtils.isEmpty(tips)) {
            searchBox.setText(tips);
        }
        if (!TextUtils.isEmpty(key)) {
            keyword = key;
        }
    }

    final void setupBanner(List<BannerItem> items) {
        int bannerBtnSize = getResources().getDimensionPixelSize(R.dimen.margin_9);
        // The button size uses the rounded pixel size, while the margin truncates the float
        // dimension.
        int bannerBtnMargin = (int) activity.getResources().getDimension(R.dimen.video_home_page_banner_focuspoint_bottom_margin);
        BannerIndicator indicator = new BannerIndicator(R.drawable.splash_screen_point_selector, bannerBtnSize, bannerBtnMargin);

        d_2 options = new e_2()
                .a(com.b.a.b.a.e.IN_SAMPLE_INT)
                .b(true)
                .d(true)
                .a();

        // An empty list leaves the pager untouched, so a refresh with no banners keeps any pages
        // already shown.
        if (items.size() > 0) {
            PagerItemListener listener = new BannerClickListener(this, items, options);
            bannerPager.setImages(items.size(), indicator, listener);
            bannerPager.setAutoScroll(true, 0, 3000);
            bannerPager.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds the pager's on-screen rectangle from getLocationOnScreen and its size. For example, a
     * pager at (16, 200) sized 300 by 150 covers x 16 to 315 and y 200 to 349. The point (100.4,
     * 349.6) rounds to (100, 350), which falls outside because Rect.contains excludes the right
     * and bottom edges.
     */
    boolean isInBanner(float x, float y) {
        int[] location = new int[2];
        bannerPager.getLocationOnScreen(location);
        Rect rect = new Rect(
                location[0],
                location[1],
                location[0] + bannerPager.getWidth(),
                location[1] + bannerPager.getHeight());
        return rect.contains(Math.round(x), Math.round(y));
    }

    /**
     * A null or empty list leaves the section hidden. todayRecommendLayout itself is passed as the
     * view, so ChannelItemView fills it in place with all overridden margins zero and no button
     * listener.
     */
    final void setupTodayRecommend(List<VideoRecommend> list) {
        if (list != null && list.size() > 0) {
            ChannelItemView view = new ChannelItemView(activity);
            TodayListAdapter adapter = new TodayListAdapter(this, activity);
            adapter.setItems(list);

            view.setUnderlineBottomMargin(0);
            view.setButtonTopMargin(0);
            view.setListHorizontalMargin(0);
            view.setListBottomMargin(0);

            view.createView(todayRecommendLayout, null, adapter);
            todayRecommendLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Built once here and stored on the page for other code to read.
     */
    private void initImageOptions() {
        imageOptions = new e_2()
                .a(com.b.a.b.a.e.IN_SAMPLE_INT)
                .c(R.drawable.cover_loading)
                .b(R.drawable.cover_loading)
                .d(R.drawable.cover_loading)
                .b(true)
                .d(true)
                .a();
    }

    /**
     * The title and button are filled in and the button made visible, but the whole section starts
     * hidden.
     */
    private void initScreenshotShow() {
        screenshotLayout = (ViewGroup) headerView.findViewById(R.id.screenshotshow_layout);
        TextView titleView = (TextView) screenshotLayout.findViewById(R.id.title_textview);
        TextView button = (TextView) screenshotLayout.findViewById(R.id.button);
        titleView.setText(getResources().getString(R.string.screen_shot_screenshotshow));
        button.setText(getResources().getString(R.string.video_screenshot_button));
        button.setVisibility(View.VISIBLE);
        screenshotLayout.setVisibility(View.GONE);
    }

    /**
     * Hidden until setupTodayRecommend receives a non-empty list; its button stays hidden.
     */
    private void initTodayRecommend() {
        TextView titleView = (TextView) todayRecommendLayout.findViewById(R.id.title_textview);
        TextView button = (TextView) todayRecommendLayout.findViewById(R.id.button);
        titleView.setText(getResources().getString(R.string.video_today_recommend));
        button.setText(getResources().getString(R.string.video_today_button));
        button.setVisibility(View.GONE);
        todayRecommendLayout.setVisibility(View.GONE);
    }

    private void initSearchBar() {
        searchBox = (TextView) activity.findViewById(R.id.search_editbox);
        searchButton = activity.findViewById(R.id.activity_main_v2_search_imageview);
        searchButton.setOnClickListener(new SearchClickListener(this));
    }

    /**
     * The shortcuts are wired before the header is added as the list's header view.
     */
    private void initHeader() {
        headerView = View.inflate(activity, R.layout.video_home_page, null);
        bannerPager = (ViewPagerEx) headerView.findViewById(R.id.banner_viewpagerex);
        shortcutLayout = (ViewGroup) headerView.findViewById(R.id.shortcut_layout);
        todayRecommendLayout = (ViewGroup) headerView.findViewById(R.id.today_recommend_layout);
        initShortcuts();
        addHeaderView(headerView);
        setHeaderDividersEnabled(false);
    }

    private void initShortcuts() {
        View.OnClickListener listener = new CategoryShortcutClickListener(this);
        // Pairs each cell's view id with the tag the shortcut listener switches on. Types 3 to 6
        // have no cell here.
        int[][] caseSet = {
                {R.id.short_cut_history, 0},
                {R.id.short_cut_fav, 1},
                {R.id.short_cut_local, 2},
                {R.id.short_cut_sort, 7}
        };

        for (int[] typePairList : caseSet) {
            View cell = shortcutLayout.findViewById(typePairList[0]);
            cell.setTag(typePairList[1]);
            cell.setOnClickListener(listener);
        }
    }

    /**
     * The two threads start together with no ordering between them, so either may finish first.
     */
    public void loadData() {
        Thread refreshThread = new Thread(new HomeDataRefreshTask(this));
        refreshThread.start();

        Thread cacheReadThread = new Thread(new HomeCacheLoadTask(this));
        cacheReadThread.start();
    }

    /**
     * Passing false with zeros stops auto-scroll; resumeBanner restores the 3000 setting used by
     * setupBanner.
     */
    public void pauseBanner() {
        if (headerView != null) {
            bannerPager.setAutoScroll(false, 0, 0);
        }
    }

    public void resumeBanner() {
        if (headerView != null) {
            bannerPager.setAutoScroll(true, 0, 3000);
        }
    }
}
