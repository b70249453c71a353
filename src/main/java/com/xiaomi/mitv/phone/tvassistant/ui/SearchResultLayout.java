/*
 * Lays out the search page as a vertical container holding two lists that are shown in turn: a
 * paging ListViewEx for full video or app result lists, and an AppListViewV2 whose header (video
 * card, spacer, app title) and footer (all-apps button, spacer, internet-app card, bottom space)
 * are built once in the constructor. Callers first store data through setSearchResults,
 * setHotItems, setVideoResults and setAppResults, then pick a screen with showSearchResults,
 * showHotItems, showVideoResults, showAppResults or showAllAppsPage. These methods toggle view
 * visibility, and all but showHotItems record the chosen mode in displayState. The add methods
 * append further pages to the adapter that showAppResults or showVideoResults installed. The inner
 * VideoResultAdapter packs videos three per row and handles a tap by launching the video's source
 * app or offering to install it.
 */
package com.xiaomi.mitv.phone.tvassistant.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import appinfo.AppEntry;
import app.info.AppItem;
import appinfo.AppRecord;
import app.appstore.ui.AppListAdapter;
import com.evlerio.phone.remotecontroller.widget.ListViewEx;
import com.fenrerex.assistant.video.model.VideoInfo;
import com.fenrerex.assistant.video.utils.MilinkScrollListener;
import com.fenrerex.assistant.video.utils.Utils;
import com.fenrerex.assistant.video.utils.VideoItemViews;
import com.fenrerex.assistant.video.utils.VideoItemViews.ItemViewHolder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.xiaomi.mitv.assistantcommon.CheckConnectingMilinkActivity;
import com.xiaomi.mitv.assistantcommon.SysConfig;
import com.xiaomi.mitv.phone.remotecontroller.MilinkActivity;
import com.xiaomi.mitv.phone.tvassistant.R;
import com.xiaomi.mitv.phone.tvassistant.SearchAppActivity;
import com.xiaomi.mitv.phone.tvassistant.search.SearchPageActivity;
import com.xiaomi.mitv.phone.tvassistant.service.AssistantDelegate;
import com.xiaomi.mitv.phone.tvassistant.ui.widget.AppListViewV2;
import com.xiaomi.mitv.phone.tvassistant.ui.widget.AssistantLoadingView;
import com.xiaomi.mitv.socialtv.common.net.app.model.AppInfo;
import app.ui.image.PauseOnScrollListener;
import ui.layout.HeaderFooterLayout;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;

/**
 * The main layout for the search page. It provides the following functions:
 * 1. Display search result with the format of LinearLayout(Video Session) + ListView(Application Session)
 * 2. Display search result for applications only with the format of ListView
 * 3. Display hot items
 *
 */
public class SearchResultLayout extends LinearLayout {

    /**
     * Context the views are inflated with; different paths cast it to
     * CheckConnectingMilinkActivity, SearchAppActivity, SearchPageActivity or MilinkActivity, so
     * it must be an instance of whichever type the called path needs.
     */
    private Context context;

    /**
     * Full-height list used in displayState 1 (videos, three per row) and 3 (apps); it has its own
     * title header and a loading footer for paging.
     */
    private ListViewEx listView;
    private TextView listTitleView;
    /**
     * Set on listView by showVideoResults; addHotVideos appends to it, so showVideoResults must
     * have run first or this is still null.
     */
    private VideoResultAdapter videoAdapter;

    /**
     * Card at the top of appListView's header showing at most six videos, with videoMoreButton as
     * its footer.
     */
    private HeaderFooterLayout videoGroup;
    private TextView videoTitle;
    private TextView appTitle;
    private TextView hotAppTitle;
    /**
     * Card in appListView's footer holding at most four entries, rebuilt by refreshAppList from
     * hotApps and hotVideoItems.
     */
    private HeaderFooterLayout appGroup;
    private AppListViewV2 appListView;

    private View videoMoreButton;
    private View appMoreButton;

    /**
     * All-apps button placed at the top of the footer, directly under appListView's rows; the same
     * view is also held as appMoreDivider.
     */
    private View appGroupHeader;

    // Header of the app list: videoGroup + videoDivider + appHeaderContainer
    private LinearLayout headView;

    /**
     * Title row above appListView's rows, third child of headView; its card_break_1 background
     * opens the app card.
     */
    private View appHeaderContainer;
    private View videoDivider;
    /**
     * Same view as appGroupHeader; hiding it removes the button that would otherwise close the app
     * card.
     */
    private View appMoreDivider;


    // Package names of the installed apps
    private HashSet<String> installedAppNames;

    /**
     * Installed on listView by showAppResults; addAppItems and addVideoItems do nothing while it
     * is null.
     */
    private AppListAdapter resultAdapter;

    /**
     * Total the caller reports for the AppRecord results; hasMoreVideos compares it with
     * hotVideoItems.size().
     */
    private int videoResultCount;
    /**
     * AppRecord results; refreshAppList wraps them as AppEntry(record, false) and showAppResults
     * adds them through addInstalledApps.
     */
    private ArrayList<AppRecord> hotVideoItems;
    private int appResultCount;
    /**
     * AppItem results; refreshAppList wraps them as AppEntry(item, true) and showAppResults adds
     * them through addUpgradableApps.
     */
    private ArrayList<AppItem> hotApps;

    /**
     * Reported number of video hits: zero hides the video card, above six shows the first six plus
     * the more button.
     */
    private int videoTotal;
    private ArrayList<VideoInfo> searchVideos;

    /**
     * Reported number of app hits: zero hides the app title and spacer, above four shows the
     * all-apps button.
     */
    private int appTotal;

    /**
     * Zero makes showHotItems hide the app title row; any other value shows it.
     */
    private int hotAppFlag;

    /**
     * Zero makes showHotItems hide the video card; any other value fills it with hotVideos.
     */
    private int hotVideoFlag;

    private ArrayList<VideoInfo> hotVideos;

    /**
     * Click handler for videoMoreButton; the three listeners below are wired to their buttons
     * inside initHeaders.
     */
    private View.OnClickListener videoMoreClickListener;
    private View.OnClickListener appMoreClickListener;
    private View.OnClickListener appMoreClickListenerAlt;

    // Display mode: 0 search results, 1 video list, 2 all apps page, 3 app list
    public int displayState;

    public SearchResultLayout(Context context,
                              AppListViewV2 appListView,
                              ListViewEx.OnLoadMoreListener listener,
                              View.OnClickListener l,
                              View.OnClickListener l1,
                              View.OnClickListener l2,
                              View.OnClickListener l3) {
        super(context);
        this.context = context;
        this.setOrientation(VERTICAL);
        this.appListView = appListView;

        // These assignments must come before initHeaders, which hands the listeners to the
        // buttons; assigned later, the buttons would keep null listeners.
        this.videoMoreClickListener = l;
        this.appMoreClickListener = l1;
        this.appMoreClickListenerAlt = l3;

        // Initialize listView, as well as its LoadMore listener
        initListView(listener);
        // Needs appListView from the line above, because it installs the header and footer views
        // on it.
        initHeaders();

        // Add child views to SearchResultLayout
        addView(listView);
        addView(this.appListView);

        // Both lists start hidden, so nothing shows until one of the show methods runs.
        this.listView.setVisibility(View.GONE);
        this.appListView.setVisibility(View.GONE);

        displayState = 0;

        // Empty lists and zero totals let hasMoreVideos, hasMoreApps and refreshAppList run before
        // any results arrive.
        hotApps = new ArrayList<AppItem>();
        hotVideoItems = new ArrayList<AppRecord>();
        videoResultCount = 0;
        appResultCount = 0;
    }

    public void refreshAdapters() {
        // resultAdapter is only notified while listView is visible and displayState is 3. appGroup
        // is refreshed whenever it has an adapter.
        if (listView != null && listView.getVisibility() == View.VISIBLE) {
            if (resultAdapter != null) {
                if (displayState == 3)
                    resultAdapter.notifyDataSetChanged();
            }
        }
        if (appGroup != null) {
            if (appGroup.getAdpater() != null)
                appGroup.refreshViews();
        }
    }

    /**
     * Stores p as hotVideoFlag, o as hotVideos and q as hotAppFlag for the next showHotItems;
     * nothing is redrawn here.
     */
    public void setHotItems(int p, ArrayList<VideoInfo> o, int q) {
        hotVideoFlag = p;
        hotVideos = o;
        hotAppFlag = q;
    }

    /**
     * Stores totals and videos for showSearchResults. installedAppNames is rebuilt on every call,
     * and a null list gives an empty set; until the first call it stays null when addAppItems or
     * addVideoItems pass it to the adapter.
     */
    public synchronized void setSearchResults(int totalVideo,
                                              ArrayList<VideoInfo> videos, int totalApp,
                                              List<AppInfo.AppOverview> installedApps) {
        videoTotal = totalVideo;
        searchVideos = videos;

        appTotal = totalApp;
        installedAppNames = new HashSet<String>();
        if (installedApps != null)
            for (AppInfo.AppOverview ao : installedApps) {
                installedAppNames.add(ao.getPackageName());
            }
    }

    /**
     * Type 2 hides the video card; type 1 shows it, hides the app title row, refreshes appListView
     * and detaches footerView from its list; any other value changes nothing.
     */
    public void setShowVideoOrApps(int type) {
        if (type == 2) {
            videoGroup.setVisibility(View.GONE);
        } else if (type == 1) {
            videoGroup.setVisibility(View.VISIBLE);
            appHeaderContainer.setVisibility(View.GONE);
            appListView.refresh();
            appListView.getListView().removeFooterView(footerView);
        }
    }

    /**
     * The list is copied, so later changes by the caller do not reach hotVideoItems; the appGroup
     * card is then rebuilt from the new data.
     */
    public synchronized void setVideoResults(int totalNum, List<AppRecord> appItems) {
        videoResultCount = totalNum;
        hotVideoItems = new ArrayList<AppRecord>(appItems);

        // hotVideoItems num changes. recalculate the shown apps
        refreshAppList();
    }

    /**
     * The list is copied as in setVideoResults, so the caller's list can change without affecting
     * hotApps.
     */
    public synchronized void setAppResults(int totalNum, List<AppItem> appItems) {
        appResultCount = totalNum;
        hotApps = new ArrayList<AppItem>(appItems);

        // hotApps num changes. recalculate the shown apps
        refreshAppList();
    }

    /**
     * Appends a further page of AppItems to the displayState 3 list along with installedAppNames
     * and redraws; ignored before showAppResults.
     */
    public void addAppItems(List<AppItem> appItems) {
        if (resultAdapter != null) {
            resultAdapter.addUpgradableApps(new ArrayList<AppItem>(appItems), installedAppNames);
            resultAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Same as addAppItems but for AppRecords, which go through addInstalledApps.
     */
    public void addVideoItems(List<AppRecord> videoItems) {
        if (resultAdapter != null) {
            resultAdapter.addInstalledApps(new ArrayList<AppRecord>(videoItems), installedAppNames);
            resultAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The adapter keeps the very list showVideoResults gave it, so this also extends searchVideos.
     */
    public void addHotVideos(ArrayList<VideoInfo> ls) {
        videoAdapter.addVideos(ls);
    }

    /**
     * Switches to displayState 1: the full video list in listView with paging on, titled with
     * videoTotal.
     */
    public void showVideoResults() {
        listTitleView.setText(String.format("共找到%d个影视", videoTotal));
        videoAdapter = new VideoResultAdapter(context, searchVideos, false);
        listView.setAdapter(videoAdapter);
        listView.setCanLoadMore(true);
        listView.setVisibility(View.VISIBLE);
        appListView.setVisibility(View.INVISIBLE);

        displayState = 1;
    }

    public void showAppResults() {
        // Builds a fresh adapter from the first pages of both result lists, passing null in place
        // of installedAppNames; later pages arrive through addAppItems and addVideoItems.
        resultAdapter = new AppListAdapter(context, false);
        resultAdapter.addUpgradableApps(new ArrayList<AppItem>(hotApps),
                null);
        resultAdapter.addInstalledApps(new ArrayList<AppRecord>(hotVideoItems), null);
        listTitleView.setText(String.format("来自互联网的应用", videoResultCount));
        listView.setAdapter(resultAdapter);
        listView.setVisibility(View.VISIBLE);
        appListView.setVisibility(View.GONE);

        if (videoResultCount > hotVideoItems.size())
            listView.setCanLoadMore(true);
        else
            listView.setCanLoadMore(false);

        displayState = 3;

        // The later call decides the final state: load-more stays on while either list holds fewer
        // items than its total, e.g. 20 of 20 AppRecords but 10 of 35 AppItems keeps it on.
        if (!hasMoreVideos() && !hasMoreApps())
            setCanLoadMore(false);
        else
            setCanLoadMore(true);
    }

    /**
     * Hides the video card, all-apps button and internet-app card, hands the page to
     * SearchAppActivity.showAllResult and sets displayState 2; context must be a
     * SearchAppActivity.
     */
    public void showAllAppsPage() {
        videoGroup.setVisibility(View.GONE);
        appMoreDivider.setVisibility(View.GONE);
        appListView.onPaddingChanged(R.drawable.card_break_2, R.drawable.card_break_2, R.drawable.card_break_3);

        ((SearchAppActivity) context).showAllResult();

        appGroup.setVisibility(View.GONE);

        displayState = 2;
    }

    /**
     * Uses the flags and hotVideos from setHotItems; leaves displayState and appGroup as they
     * were.
     */
    public void showHotItems() {

        if (hotVideoFlag == 0) {
            // hide video hot items list
            videoGroup.setVisibility(View.GONE);
        } else {
            videoTitle.setText("热门影视");
            videoMoreButton.setVisibility(View.GONE);
            // Compact mode sets no per-row backgrounds, because videoGroup already draws the whole
            // card.
            videoGroup.setAdapter(new VideoResultAdapter(context, hotVideos, true));
            videoGroup.setVisibility(View.VISIBLE);
        }

        if (hotAppFlag == 0) {
            // hide hot app list
            appHeaderContainer.setVisibility(View.GONE);
            appMoreDivider.setVisibility(View.GONE);
        } else {
            hotAppTitle.setText("热门应用");
            appHeaderContainer.setVisibility(View.VISIBLE);
            appMoreDivider.setVisibility(View.GONE);
            appListView.onPaddingChanged(R.drawable.card_break_2, R.drawable.card_break_2, R.drawable.card_break_3);
        }

        listView.setVisibility(View.GONE);
        appListView.setVisibility(View.VISIBLE);
    }

    /**
     * Sets displayState 0, builds the video card and app title from videoTotal and appTotal, shows
     * appListView and rebuilds appGroup.
     */
    public void showSearchResults(boolean showAllVideo, boolean showAllApps, boolean refresh) {
        displayState = 0;

        if(videoTotal == 0) {
            videoGroup.setVisibility(View.GONE);
        } else {
            if(videoTotal <= 6) {
                videoTitle.setText(String.format("共找到%d个影视", videoTotal));
                videoGroup.setAdapter(new VideoResultAdapter(context, searchVideos, true));
                videoMoreButton.setVisibility(View.GONE);
                videoGroup.setVisibility(View.VISIBLE);
            } else {
                videoTitle.setText(String.format("共找到%d个影视", videoTotal));
                // Shows two rows of three. For example, videoTotal 10 binds searchVideos 0 to 5
                // and shows the more button; subList(0,6) needs at least six entries in
                // searchVideos whenever videoTotal exceeds six.
                videoGroup.setAdapter(new VideoResultAdapter(context, new ArrayList<VideoInfo>(searchVideos.subList(0,6)), true));
                videoMoreButton.setVisibility(View.VISIBLE);
                videoGroup.setVisibility(View.VISIBLE);
            }
        }

        if(appTotal == 0) {
            appHeaderContainer.setVisibility(View.GONE);
            appMoreDivider.setVisibility(View.GONE);
            // With no app hits, the spacer between the video card and the app title goes too.
            videoDivider.setVisibility(View.GONE);
        } else {
            videoDivider.setVisibility(View.VISIBLE);
            if(appTotal <= 4) {
                hotAppTitle.setText(String.format("来自小米电视应用商店的%d个应用", appTotal));
                appHeaderContainer.setVisibility(View.VISIBLE);
                appMoreDivider.setVisibility(View.GONE);
                // With the all-apps button hidden, the last drawable is card_break_3, the
                // bottom-of-card piece this class also gives the last video row; in the branch
                // below the button closes the card, so card_break_2 is passed instead.
                appListView.onPaddingChanged(R.drawable.card_break_2, R.drawable.card_break_2, R.drawable.card_break_3);
                ((SearchPageActivity)context).setShowSize(4);
            } else {
                hotAppTitle.setText(String.format("来自小米电视应用商店的%d个应用", appTotal));
                appHeaderContainer.setVisibility(View.VISIBLE);
                appMoreDivider.setVisibility(View.VISIBLE);
                appListView.onPaddingChanged(R.drawable.card_break_2, R.drawable.card_break_2, R.drawable.card_break_2);
                ((SearchPageActivity)context).setShowSize(4);
            }
        }

        listView.setVisibility(View.GONE);
        appListView.setVisibility(View.VISIBLE);

        refreshAppList();

    }

    /**
     * Rebuilds appGroup with at most four entries, filling first from the list SysConfig prefers
     * and topping up from the other. Example: AppItems preferred, 3 AppItems and 5 AppRecords give
     * 3 AppItems and 1 AppRecord, and the fifth entry found at the cap turns the more button on.
     */
    protected void refreshAppList() {
        appTitle.setText(String.format("来自互联网的应用"));

        boolean showMoreButton;
        AppListAdapter list = new AppListAdapter(context, false);
        if (SysConfig.getInstance(context).isSfPreferred()) {
            showMoreButton = fillAppItems(list);
            if (!showMoreButton)
                showMoreButton = fillVideoItems(list);
        } else {
            showMoreButton = fillVideoItems(list);
            if (!showMoreButton)
                showMoreButton = fillAppItems(list);
        }

        appGroup.setAdapter(list);

        // Shown only when a fill loop reached four entries with at least one item still left over.
        if (showMoreButton) {
            appMoreButton.setVisibility(View.VISIBLE);
        } else {
            appMoreButton.setVisibility(View.GONE);
        }

        // An empty result hides both the title and the card.
        if (list.getCount() == 0) {
            appTitle.setVisibility(View.GONE);
            appGroup.setVisibility(View.GONE);
        } else {
            appTitle.setVisibility(View.VISIBLE);
            appGroup.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Adds AppRecords until the adapter holds four entries. Returns true only when it stops at the
     * cap with a record left over, so exactly four entries with none left over return false.
     */
    private boolean fillVideoItems(AppListAdapter list) {
        if (hotVideoItems != null)
            for (AppRecord videoInfo: hotVideoItems) {
                if (list.getCount() >= 4)
                    return true;
                list.addApp(new AppEntry(videoInfo), false);
            }
        return false;
    }

    /**
     * Same as fillVideoItems for AppItems, which are added with the true flag.
     */
    private boolean fillAppItems(AppListAdapter list) {
        if (hotApps != null)
            for (AppItem appInfo: hotApps) {
                if (list.getCount() >= 4)
                    return true;
                list.addApp(new AppEntry(appInfo), true);
            }
        return false;
    }

    /**
     * True while fewer AppRecords are held than reported, e.g. 8 held of 30; false when both are
     * 0.
     */
    public boolean hasMoreVideos() {
        return hotVideoItems.size() < videoResultCount;
    }

    public boolean hasMoreApps() {
        return hotApps.size() < appResultCount;
    }

    /**
     * Footer container built in initHeaders; setShowVideoOrApps detaches it from appListView's
     * list through this reference.
     */
    private View footerView;

    /**
     * Builds headView and the footer container once and installs both on appListView; the scroll
     * listener cast requires context to be a CheckConnectingMilinkActivity.
     */
    private void initHeaders() {

        {
            // All video results / hot video list
            View headerView = View.inflate(context, R.layout.video_listview_title_item, null);
            videoTitle = (TextView) headerView.findViewById(R.id.title_textview);

            videoMoreButton = View.inflate(context, R.layout.search_page_listview_bottom_view, null);
            int topMargin = (int) context.getResources().getDimension(R.dimen.search_page_video_more_detail_button_top_margin);
            int bottomMargin = (int) context.getResources().getDimension(R.dimen.search_page_video_more_detail_button_bottom_margin);
            videoMoreButton.setPadding(0, topMargin, 0, bottomMargin);
            Button btn = (Button) videoMoreButton.findViewById(R.id.button);
            btn.setText(R.string.search_page_all_video_result);
            btn.setOnClickListener(videoMoreClickListener);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            videoMoreButton.setLayoutParams(lp);

            videoGroup = new HeaderFooterLayout(context);
            videoGroup.addHeader(headerView);
            videoGroup.addFooter(videoMoreButton);
            videoGroup.setBackgroundResource(R.drawable.card);
            videoGroup.setPadding(0, 0, 0, 0);
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // The topMargin variable is reused here for the card's outer margin, so the button
            // padding above keeps its own value.
            topMargin = (int) getResources().getDimension(R.dimen.search_page_video_listview_top_margin);
            param.setMargins(0, topMargin, 0, 0);
            videoGroup.setLayoutParams(param);
        }

        {
            // Space between the video group and the app list
            View v = new View(context);
            // Transparent spacer whose height is the app list top margin; hidden when appTotal is
            // zero.
            v.setBackgroundDrawable(getResources().getDrawable(R.drawable.transparent));
            int topMargin = (int) getResources().getDimension(R.dimen.search_page_application_listview_top_margin);
            v.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, topMargin));
            videoDivider = v;
        }

        {
            appHeaderContainer = View.inflate(context, R.layout.video_listview_title_item, null);
            appHeaderContainer.setBackgroundResource(R.drawable.card_break_1);
            hotAppTitle = (TextView) appHeaderContainer.findViewById(R.id.title_textview);
        }

        // Fixed child order, top to bottom: video card, spacer, app title row.
        headView = new LinearLayout(context);
        headView.setOrientation(VERTICAL);
        headView.addView(videoGroup, 0);
        headView.addView(videoDivider, 1);
        headView.addView(appHeaderContainer, 2);
        headView.setLayoutParams(new AbsListView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        {
            appGroupHeader = View.inflate(context, R.layout.search_page_listview_bottom_view, null);
            int bottomMargin = (int) context.getResources().getDimension(R.dimen.search_page_application_more_detail_button_bottom_margin);

            // card_break_3 makes this button close the app card under appListView's last row.
            appGroupHeader.setBackgroundResource(R.drawable.card_break_3);
            appGroupHeader.setPadding(0, 0, 0, bottomMargin);
            Button btn = (Button) appGroupHeader.findViewById(R.id.button);
            btn.setText(R.string.search_page_all_app_result);
            btn.setOnClickListener(appMoreClickListener);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            appGroupHeader.setLayoutParams(lp);

            // Bottom view
            View v = new View(context);
            v.setBackgroundDrawable(getResources().getDrawable(R.drawable.transparent));
            int topMargin = (int) context.getResources().getDimension(R.dimen.margin_170);
            v.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, topMargin));

            // Header view
            View appheaderView = View.inflate(context, R.layout.video_listview_title_item, null);
            appTitle = (TextView) appheaderView.findViewById(R.id.title_textview);

            appMoreButton = View.inflate(context, R.layout.search_page_listview_bottom_view, null);
            appMoreButton.setBackgroundResource(R.drawable.card_break_3);
            appMoreButton.setPadding(0, 0, 0, bottomMargin);
            Button btn2 = (Button) appMoreButton.findViewById(R.id.button);
            btn2.setText(R.string.search_page_all_app_result);
            btn2.setOnClickListener(appMoreClickListenerAlt);
            LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            appMoreButton.setLayoutParams(lp2);

            appGroup = new HeaderFooterLayout(context);
            appGroup.addHeader(appheaderView);
            appGroup.addFooter(appMoreButton);
            appGroup.setBackgroundResource(R.drawable.card);
            appGroup.setPadding(0, 0, 0, 0);
            LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            lp3.setMargins(0, (int) getResources().getDimension(R.dimen.search_page_video_listview_top_margin), 0, 0);
            appGroup.setLayoutParams(lp3);

            View v2 = new View(context);
            v2.setBackgroundDrawable(getResources().getDrawable(R.drawable.transparent));
            v2.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    (int) getResources().getDimension(R.dimen.search_page_application_listview_top_margin)));

            // Footer order, top to bottom: all-apps button, spacer, internet-app card, bottom
            // space.
            LinearLayout appFooterContainer = new LinearLayout(context);
            appFooterContainer.setOrientation(LinearLayout.VERTICAL);
            appFooterContainer.addView(appGroupHeader, 0);
            appFooterContainer.addView(v2, 1);
            appFooterContainer.addView(appGroup, 2);
            appFooterContainer.addView(v, 3);
            appFooterContainer.setLayoutParams(new AbsListView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            appMoreDivider = appGroupHeader;

            this.footerView = appFooterContainer;
            appListView.setHeadView(headView);
            appListView.setFootView(appFooterContainer);
            appListView.setShowDivider(true);
            // Scroll events from appListView are also forwarded to this listener.
            appListView.setExtensionalScrollListener(new MilinkScrollListener((CheckConnectingMilinkActivity) context));

            appListView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
        }
    }


    /**
     * Builds listView with a card_break_1 title row, a centred loading footer and the caller's
     * load-more listener; context must be a CheckConnectingMilinkActivity.
     */
    private void initListView(ListViewEx.OnLoadMoreListener listener) {
        View headerView = View.inflate(context, R.layout.video_listview_title_item, null);
        headerView.setBackgroundResource(R.drawable.card_break_1);
        listTitleView = (TextView) headerView.findViewById(R.id.title_textview);

        listView = new ListViewEx(context);
        listView.setVerticalScrollBarEnabled(false);
        listView.addHeaderView(headerView);
        listView.setSelector(getResources().getDrawable(R.drawable.transparent));
        listView.setDivider(getResources().getDrawable(R.drawable.transparent));
        // Universal Image Loader's PauseOnScrollListener pauses image loading while scrolling and
        // flinging, then passes scroll events on to MilinkScrollListener.
        listView.setOnScrollListener(new PauseOnScrollListener(
                ImageLoader.getInstance(),
                true, true, new MilinkScrollListener((CheckConnectingMilinkActivity) context)));

        AssistantLoadingView loadingView = new AssistantLoadingView(context);
        loadingView.setHitText(context.getString(R.string.loading));
        loadingView.setLoadingDrawableResId(R.drawable.loading_anim);
        loadingView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        listView.setLoadMoreView(loadingView);
        listView.setOnLoadMoreListener(listener);

        int top = (int) getResources().getDimension(R.dimen.listview_top_padding);
        int bottom = (int) getResources().getDimension(R.dimen.listview_bottom_padding);
        listView.setPadding(0, top, 0, bottom);
        // Without this, rows would be clipped at the top and bottom padding instead of scrolling
        // through it.
        listView.setClipToPadding(false);

        listView.setOverScrollMode(OVER_SCROLL_NEVER);
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        listView.setLayoutParams(param);
    }

    public void setCanLoadMore(boolean canLoadMore) {
        listView.setCanLoadMore(canLoadMore);
    }

    public void setLoadMorePhaseFinished(boolean justAdded) {
        listView.setLoadMorePhaseFinished(justAdded);
    }

    /**
     * Shows videos three per row. Compact mode pads rows to sit inside a card background owned by
     * the parent; the other mode gives each row its own card piece so listView draws the card.
     */
    public class VideoResultAdapter extends BaseAdapter {
        private ArrayList<VideoInfo> videos;
        private Context context;
        private DisplayImageOptions imageOptions;
        private boolean compactMode;

        private final int itemPaddingHorizontal;
        private final int itemSpacing;
        private final int lastItemPadding;

        public VideoResultAdapter(Context context, ArrayList<VideoInfo> videos, boolean compactMode) {
            this.context = context;
            // Keeps the caller's list rather than a copy, so addVideos also extends it.
            this.videos = videos;
            this.compactMode = compactMode;
            imageOptions = new DisplayImageOptions.Builder()
                    .B(true)
                    .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                    .C(R.drawable.video_cover_loading)
                    .E(R.drawable.video_cover_loading)
                    .D(R.drawable.video_cover_loading)
                    .u(true)
                    .w(true)
                    .build();
            itemPaddingHorizontal = (int)context.getResources().getDimension(R.dimen.listview_video_item_left_right_padding);
            itemSpacing = (int)context.getResources().getDimension(R.dimen.listview_video_item_vertical_space);
            lastItemPadding = (int)context.getResources().getDimension(R.dimen.listview_video_item_last_bottom_padding);
        }

        public void addVideos(Collection<VideoInfo> videos) {
            this.videos.addAll(videos);
            this.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // Row count is the ceiling of size / 3: 7 videos give (7 + 2) / 3 = 3 rows, 6 give 2,
            // and 0 give 0.
            return (videos.size() + 2) / 3;
        }

        @Override
        public Object getItem(int arg0) {
            return videos.get(arg0);
        }

        @Override
        public long getItemId(int arg0) {
            return arg0;
        }

        @Override
        public View getView(int index, View convertView, ViewGroup parent) {
            // The tag holds three holders built by VideoItemViews.createView; recycled rows reuse
            // them.
            ItemViewHolder[] holders;
            if (convertView == null) {
                convertView = VideoItemViews.createView(context, itemClickListener);
                holders = (ItemViewHolder[]) convertView.getTag();
            } else {
                holders = (ItemViewHolder[]) convertView.getTag();
            }

            int count = videos.size();
            for (int i = 0; i < 3; i++) {
                // Example: with 7 videos, row 2 covers idx 6, 7 and 8; only 6 is bound, and slots
                // 7 and 8 become invisible so the columns keep their places.
                int idx = index * 3 + i;
                if (idx < count) {
                    VideoInfo video = videos.get(idx);
                    VideoItemViews.bindSourceText(false, holders[i], video);

                    // Every field is rebound, because a recycled holder may still show an earlier
                    // video.
                    holders[i].posterMask.setEnabled(true);
                    holders[i].nameText.setText(video.getMediaName());
                    ImageLoader.getInstance().displayImage(video.getPosterUrl(),
                            holders[i].posterImage, imageOptions, VideoItemViews.imageLoadListener);

                    // itemClickListener reads the video back from this tag.
                    holders[i].tag = video;
                    holders[i].root.setVisibility(View.VISIBLE);

                    // Pay type 0 shows no icon; the two VIP constants get the vip subscript, and
                    // any other value gets the pay subscript. INVISIBLE keeps the slot's layout.
                    if (video.getPayType() != 0) {
                        if (video.getPayType() == VideoInfo.VIDEO_PAY_TYPE_GITV_VIP ||
                                video.getPayType() == VideoInfo.VIDEO_PAY_TYPE_CNTV_VIP) {
                            holders[i].payTypeIcon.setImageResource(R.drawable.detail_subscript_vip);
                        } else {
                            holders[i].payTypeIcon.setImageResource(R.drawable.detail_subscript_pay);
                        }

                        holders[i].payTypeIcon.setVisibility(View.VISIBLE);
                    } else {
                        holders[i].payTypeIcon.setVisibility(View.INVISIBLE);
                    }
                } else {
                    holders[i].root.setVisibility(View.INVISIBLE);
                }
            }

            if (this.compactMode) {
                // Shown inside the video group of the search page
                if (getCount() - 1 == index) {
                    convertView.setPadding(itemPaddingHorizontal, 0, itemPaddingHorizontal, lastItemPadding);
                } else {
                    convertView.setPadding(itemPaddingHorizontal, 0, itemPaddingHorizontal, itemSpacing);
                }
            } else {
                // Shown in the ListView of video results
                if (getCount()-1 == index) {
                    // Rows follow listView's card_break_1 title, so middle rows use card_break_2
                    // and the last row closes the card with card_break_3.
                    convertView.setBackgroundResource(R.drawable.card_break_3);
                    convertView.setPadding(itemPaddingHorizontal, 0, itemPaddingHorizontal, lastItemPadding);
                } else {
                    convertView.setBackgroundResource(R.drawable.card_break_2);
                    convertView.setPadding(itemPaddingHorizontal, 0, itemPaddingHorizontal, itemSpacing);
                }
            }

            return convertView;
        }

        private OnClickListener itemClickListener = new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The holder and its video were set in getView.
                VideoInfo video = (VideoInfo) ((ItemViewHolder) view.getTag()).tag;

                // Check if third-party app installed
                ArrayList<String> alias = AssistantDelegate.getOrCreate(context).getPlayInfo().availableSources;

                // Videos with no source do nothing when tapped.
                if (video.get3rdSrc() == null || video.get3rdSrc().isEmpty())
                    return ;

                // Launch the third-party app if its source is available, otherwise offer to install it
                if (alias != null && alias.contains(video.get3rdSrc())) {
                    Toast.makeText(context, "正在启动第三方APP", Toast.LENGTH_SHORT).show();

                    // The launch happens only when context is a MilinkActivity; otherwise only the
                    // toast appears.
                    if (context instanceof MilinkActivity) {
                        Utils.launchThirdPartyApp((MilinkActivity) context,
                                video.getMediaStrID(), video.get3rdSrc(), video.getMediaName(), video.getCategory());
                    }
                } else {
                    String sourceName = Utils.getSourceName(video.get3rdSrc());
                    Toast.makeText(context, "您需要先安装" + sourceName + "才能播放此片", Toast.LENGTH_SHORT).show();

                    // The install offer is made only while SysConfig has search enabled.
                    if (!SysConfig.getInstance(getContext()).isSearchEnabled())
                        return ;

                    String preferSrc = SysConfig.getInstance(getContext()).getSearchSrc();
                    // String.contains is a substring test on preferSrc, not a match against a
                    // list.
                    if (preferSrc != null && preferSrc.length() > 0 && preferSrc.contains(video.get3rdSrc())) {
                        String pkgName = Utils.getSourcePackage(video.get3rdSrc());

                        // Without a package for the source, no dialog is shown.
                        if (pkgName == null)
                            return;

                        AppInstallDialog dialog = new AppInstallDialog(SearchResultLayout.this.context, video.get3rdSrc());
                        dialog.show();
                    }
                }
            }
        };
    }
}
