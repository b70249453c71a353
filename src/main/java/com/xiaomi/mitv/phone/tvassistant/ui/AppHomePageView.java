/*
 * Builds the app home page as a scrolling view with a banner pager, two recommendation sections
 * (games at index 0, apps at index 1), a grid of up to eight installed TV apps, and four shortcut
 * buttons. `init` must run first. It wires the sections, then fills them from cached JSON files,
 * falling back to bundled assets or a default app list. It then requests fresh banner and
 * recommendation data, and each successful result replaces the views and overwrites its cache
 * file. `refreshInstalledApps` pulls the installed-app list from the connected TV over HTTP on a
 * background thread and posts the grid update to the UI thread. `usedCounts` is loaded from
 * storage, passed into every installed-list build, and incremented and saved on each launch from
 * the grid.
 */
package com.xiaomi.mitv.phone.tvassistant.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evlerio.quasanix.common.aidl.ParcelDeviceData;
import com.fenrerex.assistant.video.Video3rdHotActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.xiaomi.mitv.assistantcommon.CheckConnectingMilinkActivity;
import com.xiaomi.mitv.phone.remotecontroller.MilinkActivity;
import com.xiaomi.mitv.phone.remotecontroller.common.ui.ItemListAdapter;
import com.xiaomi.mitv.phone.remotecontroller.common.udt.UDTClientManagerImpl;
import com.xiaomi.mitv.phone.tvassistant.ApkFilesListActivity;
import com.xiaomi.mitv.phone.tvassistant.AppCategoryListActivity;
import com.xiaomi.mitv.phone.tvassistant.AppManageActivityV2;
import com.xiaomi.mitv.phone.tvassistant.R;
import com.xiaomi.mitv.phone.tvassistant.app.AppAllCategoryActivity;
import com.xiaomi.mitv.phone.tvassistant.statistic.AssistantStatisticManagerV2;
import com.xiaomi.mitv.phone.tvassistant.thirdparty.tvmore.TVMoreActivity;
import com.xiaomi.mitv.phone.tvassistant.ui.widget.AppListItemView;
import com.xiaomi.mitv.phone.tvassistant.ui.widget.ExpandableGridView;
import com.xiaomi.mitv.phone.tvassistant.ui.widget.StrictScrollView;
import com.xiaomi.mitv.phone.tvassistant.ui.widget.ViewPagerEx;
import com.xiaomi.mitv.phone.tvassistant.util.AppHelper;
import com.xiaomi.mitv.phone.tvassistant.util.SystemAppIcons;
import com.xiaomi.mitv.socialtv.common.net.app.model.AppEntry;
import com.xiaomi.mitv.socialtv.common.net.app.model.AppInfo;

import android.support.v4.content.LocalBroadcastManager;
import com.xiaomi.mitv.assistantcommon.storage.StorageUtil;
import crypto.CipherUtils;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import app.identity.Identity;
import net.ApiClient;
import app.io.AppJsonParser;
import app.store.AppStoreClient;
import app.tvauth.TvAuthManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppHomePageView extends StrictScrollView {
    /**
     * Later code casts this to MilinkActivity and CheckConnectingMilinkActivity, so the view has
     * to be built with an activity of those types.
     */
    Context context;
    private LinearLayout mainLayout;
    private ViewPagerEx bannerPager;
    /**
     * Index 0 holds the game section and index 1 the app section, and `fillRecommendGroups` pairs
     * them with recommendation groups in that same order; both entries stay null until `init` runs
     * the two setup methods.
     */
    ViewGroup[] recommendLayouts;
    private ExpandableGridView installedAppGrid;
    private List<AppEntry> banners;
    /**
     * Keyed by package name and assigned only by a successful `fetchInstalledApps`, so it is null
     * before the first fetch and recommendations filled before then are never marked as installed.
     */
    private Map<String, AppInfo2> installedApps;
    /**
     * Per-package launch counts, loaded in `loadCachedData` and handed to `AppInfo2.loadAppInfos`
     * each time an installed list is built from JSON.
     */
    private Map<String,Integer> usedCounts;

    public AppHomePageView(Context context) {
        super(context);
        setVerticalScrollBarEnabled(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
        requestDisallowInterceptTouchEvent(true);
        // Take over mostly horizontal moves that happen on the banner
        setOnInterceptorTouchListener(new OnInterceptorTouchListener() {
            // Reference point for the gesture, set on ACTION_DOWN and moved forward after every
            // move that is not taken over, so the angle is measured from the previous move rather
            // than from the touch-down point.
            float startX;
            float startY;
            @Override
            public boolean onTouchIntercept(int action, float x, float y, boolean scrolledByFling) {
                switch (action) {
                    case MotionEvent.ACTION_DOWN: {
                        startX = x;
                        startY = y;
                        return false;
                    }

                    case MotionEvent.ACTION_MOVE: {
                        // This is the squared distance, so moves shorter than about 1.41 px are
                        // ignored without advancing the reference point; for example, dx=1 and
                        // dy=1 give 2, which is not below 2 and is evaluated.
                        double distance = Math.pow(Math.abs(x - startX), 2.0) + Math.pow(Math.abs(y - startY), 2.0);
                        if (distance < 2) {
                            return false;
                        }

                        if (startX != -Integer.MAX_VALUE && startY != -Integer.MAX_VALUE) {
                            // Both operands are absolute values, so the angle lies between 0 and
                            // π/2 and the check passes only when |dy| < |dx|: dx=10, dy=5 gives
                            // atan(0.5)≈0.46, below π/4≈0.785. A pure vertical move divides by
                            // zero, which gives Infinity and π/2, so it is never taken; both
                            // deltas being zero cannot reach here because of the distance check.
                            double angle = Math.atan(Math.abs(y - startY) / Math.abs(x - startX));
                            if (angle > -Math.PI/4 && angle < Math.PI/4) {
                                // `isTouchInBanner` compares against the banner's on-screen
                                // rectangle, so the x and y passed to this listener must be screen
                                // coordinates for the test to match.
                                if (isTouchInBanner(x, y)) {
                                    return true;
                                }
                            }
                        }

                        startX = x;
                        startY = y;
                    }
                }

                return false;
            }
        });
        this.context = context;
        // Inflating with this view as root attaches the layout as a child; the lookups below then
        // find the main layout and the banner pager inside it.
        inflate(context, R.layout.app_home_page, this);

        mainLayout = (LinearLayout) findViewById(R.id.app_main_linearlayout);
        bannerPager = (ViewPagerEx) mainLayout.findViewById(R.id.banner_viewpagerex);
        setContentView(mainLayout);

        banners = new ArrayList<>(3);
        // Two slots, one per recommendation section, filled by the setup methods called from
        // `init`.
        recommendLayouts = new ViewGroup[2];
    }

    private void registerAppChangeReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.xiaomi.assistant.LOCAL_APP_CHANGED");
        LocalBroadcastManager.getInstance(context).registerReceiver(localAppChangedReceiver, filter);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registering here and unregistering in `onDetachedFromWindow` ties the receiver to window
        // attachment, so each registration gets a matching unregister when the view leaves the
        // window.
        registerAppChangeReceiver();
    }

    @Override
    protected void onDetachedFromWindow() {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(localAppChangedReceiver);
        super.onDetachedFromWindow();
    }

    private BroadcastReceiver localAppChangedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The receiver is registered only for this action; the check also guards against any
            // other local broadcast that reaches it.
            if (!"com.xiaomi.assistant.LOCAL_APP_CHANGED".equals(intent.getAction())) {
                return;
            }

            for (int i=0; i<recommendLayouts.length; i++) {
                final ViewGroup layout = recommendLayouts[i];
                int count = layout.getChildCount();
                for  (int j=0; j<count; j++) {
                }
            }
        }
    };

    private void setupRecommendAppSection() {
        recommendLayouts[1] = (ViewGroup) findViewById(R.id.recommend_app_layout);
        // The section starts hidden, and `fillRecommendGroups` makes it visible only once a group
        // of data exists for index 1.
        recommendLayouts[1].setVisibility(GONE);

        TextView title = (TextView) recommendLayouts[1].findViewById(R.id.section_title);
        title.setText(context.getString(R.string.app_home_app_title));

        TextView moreBtn = (TextView) recommendLayouts[1].findViewById(R.id.section_button);
        moreBtn.setText(context.getString(R.string.app_app_more_install));
        // The tag stores the button's string resource id, which `MoreButtonClickListener` reads
        // back to pick the category to open.
        moreBtn.setTag(R.string.app_app_more_install);
        moreBtn.setOnClickListener(new MoreButtonClickListener());
    }

    private void setupRecommendGameSection() {
        recommendLayouts[0] = (ViewGroup) findViewById(R.id.recommend_game_layout);
        recommendLayouts[0].setVisibility(GONE);

        TextView title = (TextView) recommendLayouts[0].findViewById(R.id.section_title);
        title.setText(context.getString(R.string.app_home_game_title));

        TextView moreBtn = (TextView) recommendLayouts[0].findViewById(R.id.section_button);
        moreBtn.setText(context.getString(R.string.app_game_more_install));
        // Same tagging as the app section; the game resource id routes the shared listener to the
        // game category.
        moreBtn.setTag(R.string.app_game_more_install);
        moreBtn.setOnClickListener(new MoreButtonClickListener());
    }

    /**
     * Creates the grid's single adapter; `updateInstalledApps` reads it back from the grid, so
     * this must run before any update, including the one posted after a later fetch.
     */
    private void setupInstalledApps(List<AppInfo2> apps) {
        installedAppGrid = (ExpandableGridView) findViewById(R.id.installed_app_gridview);
        InstalledAppAdapter adapter = new InstalledAppAdapter(context);
        installedAppGrid.setAdapter(adapter);

        findViewById(R.id.installed_app_button).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, AppManageActivityV2.class);
                context.startActivity(intent);
            }
        });

        updateInstalledApps(apps);

        installedAppGrid.setOnItemClickListener(new InstalledAppItemClickListener());
    }

    private void setupShortcuts() {
        // One listener serves all four shortcuts and branches on the view id. Latest and rank both
        // open category 90 and differ only in their title and `category_from` (4 vs 5).
        OnClickListener listener = new OnClickListener() {
            @Override
            public void onClick(View view) {
                int id = view.getId();
                Intent intent = null;
                if (id == R.id.app_short_cut_latest) {
                    intent = new Intent(context, AppCategoryListActivity.class);
                    intent.putExtra("category_id", 90);
                    intent.putExtra("category_name", context.getResources().getString(R.string.app_lastest));
                    intent.putExtra("category_from", 4);
                    intent.putExtra("category_showbtn", false);
                    AssistantStatisticManagerV2.getInstance(context).reportClick("App_Home_Lastest");
                } else if (id == R.id.app_short_cut_rank) {
                    intent = new Intent(context, AppCategoryListActivity.class);
                    intent.putExtra("category_id", 90);
                    intent.putExtra("category_name", context.getResources().getString(R.string.app_rank));
                    intent.putExtra("category_from", 5);
                    intent.putExtra("category_showbtn", false);
                    AssistantStatisticManagerV2.getInstance(context).reportClick("App_Home_Rank");
                } else if (id == R.id.app_short_cut_local) {
                    intent = new Intent(context, ApkFilesListActivity.class);
                    AssistantStatisticManagerV2.getInstance(context).reportClick("App_Home_Local");
                } else if (id == R.id.app_short_cut_sort) {
                    intent = new Intent(context, AppAllCategoryActivity.class);
                    AssistantStatisticManagerV2.getInstance(context).reportClick("App_Home_AllCategory");
                }
                context.startActivity(intent);
            }
        };


        int ids[] = { R.id.app_short_cut_latest, R.id.app_short_cut_rank, R.id.app_short_cut_local, R.id.app_short_cut_sort };
        ViewGroup shortcutLayout = (ViewGroup) findViewById(R.id.shortcut_layout);
        // The ids are looked up inside the shortcut layout, so each must be a descendant of it.
        for (int id : ids) {
            shortcutLayout.findViewById(id).setOnClickListener(listener);
        }
    }

    /**
     * Builds the banner's screen rectangle and rounds the touch point to whole pixels. Example: a
     * banner at (0,300) sized 1080×400 gives the rect 0,300–1080,700, and a touch at (540.4,
     * 699.6) rounds to (540,700), which `Rect.contains` rejects because the right and bottom edges
     * are exclusive.
     */
    private boolean isTouchInBanner(float x, float y) {
        int[] location = new int[2] ;
        bannerPager.getLocationOnScreen(location);
        int startX = location[0];
        int startY = location[1];
        int width = bannerPager.getWidth();
        int height = bannerPager.getHeight();
        Rect rect = new Rect(startX, startY, startX + width, startY + height);
        return rect.contains(Math.round(x), Math.round(y));
    }

    /**
     * Each of the three caches is read and applied independently, so one missing or bad file does
     * not stop the others. The installed list has no asset fallback: when its file is absent, a
     * fixed default list is shown instead.
     */
    private void loadCachedData() {
        // Counts are loaded first because `loadAppInfos` below and every later fetch consume them.
        usedCounts = AppHelper.loadUsedCount(context);

        JSONObject jsonApps = StorageUtil.readJsonFile(context, "cached_app.json");
        List<AppInfo2> apps = new ArrayList<>(7);
        if (jsonApps == null) {
            // Eight built-in package/label pairs shown before the TV has ever been queried.
            apps.add(new AppInfo2("com.xiaomi.mitv.settings", "电视设置"));
            apps.add(new AppInfo2("com.xiaomi.mitv.mediaexplorer", "高清播放器"));
            apps.add(new AppInfo2("com.xiaomi.mimusic", "网络电台"));
            apps.add(new AppInfo2("com.evlerio.cloudalbum", "电视相册"));
            apps.add(new AppInfo2("com.xiaomi.tv.gallery", "时尚画报"));
            apps.add(new AppInfo2("com.cmcm.cleanmaster.tv", "猎豹清理大师"));
            apps.add(new AppInfo2("com.xiaomi.mitv.wfd", "无线显示"));
            apps.add(new AppInfo2("com.xiaomi.mitv.systemui", "通知中心"));
        } else {
            try {
                // A JSONException is only printed, and the grid is still set up with whatever the
                // list holds at that point.
                AppInfo2.loadAppInfos(jsonApps, apps, usedCounts);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        for (AppInfo2 appInfo : apps) {
            String log = "name:" + appInfo.appName + " packageName:" + appInfo.packageName
                    + " iconUrl:" + appInfo.iconUrl + " usedCount:"+appInfo.usedCount;
        }
        setupInstalledApps(apps);


        JSONObject jsonBanner = StorageUtil.readJsonFile(context, "cached_app_banner.json");
        if (jsonBanner == null) {
            // Falls back to the banner JSON bundled in assets when no downloaded cache exists yet.
            jsonBanner = StorageUtil.readAssetJson(context,"cached_app_banner.json");
        }
        if (jsonBanner != null) {
            List<AppEntry> banners = new ArrayList<>();
            try {
                banners.addAll(AppJsonParser.parseBanners(jsonBanner.getJSONArray("data").toString()));
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The banner is set up only when at least one entry parses; otherwise the pager keeps
            // its layout default.
            if (banners.size() > 0) {
                setupBanner(banners);
            }
        }

        JSONObject jsonFilters = StorageUtil.readJsonFile(context, "cached_recommend_app.json");
        if (jsonFilters == null) {
            jsonFilters = StorageUtil.readAssetJson(context,  "cached_recommend_app.json");
        }
        if (jsonFilters != null) {
            List<List<AppInfo.AppOverview>> groups;
            try {
                // The cached recommendation file keeps its groups under "data", the same shape
                // that `loadRemoteData` writes back.
                groups = AppJsonParser.parseOverviewGroups(jsonFilters.getJSONArray("data").toString());

                if (groups != null && groups.size() > 0) {
                    fillRecommendGroups(recommendLayouts, groups);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Makes blocking network calls and is called from the thread started in
     * `refreshInstalledApps`. It returns quietly when no device is connected or the device has no
     * IP.
     */
    private void fetchInstalledApps() {

        final ParcelDeviceData device = ((MilinkActivity) context).getConnectedDeviceData();
        if (device == null || device.ip == null) {
            return;
        }

        // Requests up to 999 installed apps from the TV's controller endpoint; a signed query is
        // appended only when TV authentication has been done.
        String url = String.format("http://%s:6095/controller?action=getinstalledapp&count=999&changeIcon=1", device.ip);
        if (TvAuthManager.getInstance().isAuthed()) {
            String query = CipherUtils.buildSignedQuery(TvAuthManager.getInstance().getTvId(), "", false);
            url += "&" + query;
        }

        int retryCount = 0;
        JSONObject response;
        // Tries at most three times and stops at the first non-null response. Trace: null →
        // retryCount 1 < 3, retry; null → 2 < 3, retry; null → 3 < 3 is false, give up.
        do {
            response = ApiClient.requestJson(url);
        } while (response == null && ++retryCount < 3);

        final List<AppInfo2> apps = new ArrayList<>(8);
        // Anything other than status 0 leaves the grid, `installedApps` and the cache file as they
        // were.
        if (response != null && response.optInt("status", -1) == 0) {
            try {
                JSONObject data = response.getJSONObject("data");
                installedApps = AppInfo2.loadAppInfos(data, apps, usedCounts);
                // The raw data is written to the cache only after it parsed, so the next
                // `loadCachedData` reads a list that loaded once.
                StorageUtil.writeTextFile(context,"cached_app.json", data.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }

            // An empty result does not clear the grid, and the update runs on the UI thread
            // because it touches views.
            if (apps.size() > 0) {
                ((MilinkActivity)context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateInstalledApps(apps);
                    }
                });
            }
        }
    }

    /**
     * Sends two independent asynchronous requests, one for the banner and one for the
     * recommendation groups; each success both updates the views and rewrites the matching cache.
     */
    private void loadRemoteData(Identity identity) {
        AppStoreClient client = AppStoreClient.create(getContext(), identity);
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        client.requestBanner(new AppStoreClient.Callback() {
            @Override
            public void onSuccess(Bundle result) {
                if (result != null) {
                    List<AppEntry> banners = new ArrayList<>();
                    banners.addAll(AppJsonParser.parseBanners(result.getString("result")));
                    if (banners.size() > 0) {
                        setupBanner(banners);
                        try {
                            JSONObject jsonObject = new JSONObject();
                            // The result string is a JSON array; wrapping it under "data" gives
                            // the cache file the same shape that `loadCachedData` reads with
                            // `getJSONArray("data")`.
                            jsonObject.put("data", new JSONArray(result.getString("result")));
                            StorageUtil.writeTextFile(context, "cached_app_banner.json", jsonObject.toString());
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onError(String errorMessage) {
            }
        });

        client.requestFilter(new AppStoreClient.Callback() {
            @Override
            public void onSuccess(Bundle result) {
                new StringBuilder().append(" onSuccess").append(result);
                if(result != null){
                    // Groups map to the sections by position: group 0 fills the game section and
                    // group 1 the app section.
                    List<List<AppInfo.AppOverview>> filterList = AppJsonParser.parseOverviewGroups(result.getString("result"));
                    if(filterList != null && filterList.size() > 0){
                        fillRecommendGroups(recommendLayouts, filterList);
                        try {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("data", new JSONArray(result.getString("result")));
                            // The cache is rewritten only after the views were filled from a
                            // non-empty list.
                            StorageUtil.writeTextFile(context, "cached_recommend_app.json", jsonObject.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

            }

            @Override
            public void onError(String errorMessage) {
                new StringBuilder().append(" onFail").append(errorMessage);
            }
        });
    }


    /**
     * Fills each section with its group and stops at whichever is shorter, layouts or groups. Each
     * section keeps two fixed leading children and one trailing child, and items go between them.
     */
    private void fillRecommendGroups(ViewGroup[] recommendLayouts, List<List<AppInfo.AppOverview>> filterList) {
        for (int i=0; recommendLayouts != null && i<recommendLayouts.length; i++) {
            if(filterList == null ||i >= filterList.size())break;
            // The adapter is used only as a view factory: its views are added to the section
            // directly rather than through an AdapterView.
            RecommendAppAdapter adapter = new RecommendAppAdapter(context, new AppCtrlClickListener());
            adapter.setItems(filterList.get(i));
            int viewCount = recommendLayouts[i].getChildCount();
            // Removes the items from an earlier fill. Example: a section filled with four items
            // holds 2+4+1=7 children, so `removeViews(2, 4)` leaves 3; a fresh section with 3
            // children is left alone.
            if(viewCount > 3) recommendLayouts[i].removeViews(2, viewCount - 3);
            for (int k = 0; k < adapter.getCount(); ++k) {
                AppInfo.AppOverview app =  adapter.getItem(k);
                AppInfo2 installedApp = null;
                if (installedApps != null) {
                    installedApp = installedApps.get(app.getPackageName());
                }
                boolean installed = (installedApp != null);
                // Status 2 and display status 12 are what this page sets on apps whose package
                // appears in the last fetched installed list.
                if(installed){
                    app.setStatus(2);
                    app.setDisplayStatus(12);
                }
                View view = adapter.getView(k, null, recommendLayouts[i]);
                // Inserting at 2+k keeps the items in order and ahead of the trailing child.
                recommendLayouts[i].addView(view, 2 + k);
            }
            recommendLayouts[i].setVisibility(VISIBLE);
        }
    }

    /**
     * Builds the page indicator from dimension resources and binds each page's image from the
     * first link of its entry.
     */
    private void setupBanner(List<AppEntry> banners) {
        int dimension = getResources().getDimensionPixelSize(R.dimen.margin_9);
        int bottomDistance = (int)context.getResources().getDimension(R.dimen.video_home_page_banner_focuspoint_bottom_margin);
        ViewPagerEx.IndicatorStyle indicatorStyle = new ViewPagerEx.IndicatorStyle(R.drawable.splash_screen_point_selector, dimension, bottomDistance);

        final DisplayImageOptions options = new DisplayImageOptions.Builder()
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();

        if (banners.size() > 0) {
            final List<AppEntry> data1 = banners;
            bannerPager.setPages(banners.size(), indicatorStyle, new ViewPagerEx.PageListener() {
                @Override
                public void onItemBind(int position, ImageView image) {
                    // Each entry must have a first link with a URL; the image is cached in memory
                    // and on disk.
                    ImageLoader.getInstance().displayImage(data1.get(position).getLink(0).getUrl(), image, options);
                }

                @Override
                public void onItemClick(int position) {
                    final AppEntry appEntry = data1.get(position);
                    if (appEntry.getLink() != null) {
                        AssistantStatisticManagerV2.getInstance(context).reportLabel("App_Home_Banner", appEntry.getLink().getOverview().getAppName());
                    } else if (appEntry.getCategory() != null) {
                        Intent intent = new Intent(context, AppCategoryListActivity.class);
                        intent.putExtra("category_id", appEntry.getCategory().getId());
                        intent.putExtra("category_name", appEntry.getCategory().getName());
                        intent.putExtra("category_from", 3);
                        context.startActivity(intent);

                        AssistantStatisticManagerV2.getInstance(context).reportLabel("App_Home_Banner", appEntry.getCategory().getName());
                    }

                }

                @Override
                public void onPageSelected(int position) {

                }
            });

            // `pauseBanner` turns this off with `setAutoPlay(false, 0, 0)`, and it comes back on
            // the next time banners are set up.
            bannerPager.setAutoPlay(true, 0, 4000);
            bannerPager.setVisibility(VISIBLE);
        }
    }

    /**
     * Sorts the given list in place by AppInfo2's natural order and shows at most the first eight,
     * while the title counts the whole list. Example: 23 apps fill the grid with eight and put 23
     * in the title.
     */
    private void updateInstalledApps(List<AppInfo2> apps) {
        Collections.sort(apps);
        InstalledAppAdapter adapter = (InstalledAppAdapter) installedAppGrid.getAdapter();
        adapter.setItems(apps.subList(0, Math.min(8, apps.size())));
        ((TextView)findViewById(R.id.install_app_title)).setText(getResources().getString(R.string.app_installed_title, apps.size()));
    }

    public void init(Identity identity) {
        // The sections are set up before any data is loaded because `fillRecommendGroups` reads
        // `recommendLayouts`; cached data comes before remote data so that remote results replace
        // it.
        setupRecommendAppSection();
        setupRecommendGameSection();
        loadCachedData();
        loadRemoteData(identity);
        setupShortcuts();
    }

    /**
     * Returns at once; the grid changes later, and only if the fetch gets status 0 with at least
     * one app.
     */
    public void refreshInstalledApps() {
        // Fetch the installed apps from the TV on a background thread
        new Thread(new Runnable() {
            @Override
            public void run() {
                fetchInstalledApps();
            }
        }).start();
    }

    /**
     * Stops banner auto play until banners are set up again.
     */
    public void pauseBanner() {
        if (bannerPager != null) {
            bannerPager.setAutoPlay(false, 0, 0);
        }
    }

    /**
     * Icons are scaled exactly and drawn with a rounded-corner radius of 20; one placeholder
     * drawable covers the empty, loading and failed cases.
     */
    private class InstalledAppAdapter extends ItemListAdapter<AppInfo2> {

        DisplayImageOptions displayOptions;

        public InstalledAppAdapter(Context context) {
            super(context);

            displayOptions = new DisplayImageOptions.Builder()
                    .imageScaleType(ImageScaleType.EXACTLY)
                    .showImageForEmptyUri(R.drawable.cover_loading)
                    .showImageOnLoading(R.drawable.cover_loading)
                    .showImageOnFail(R.drawable.cover_loading)
                    .displayer(new RoundedBitmapDisplayer(20))
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .build();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            AppInfo2 appInfo = getItem(position);
            ViewGroup container = (ViewGroup) View.inflate(AppHomePageView.this.context, R.layout.app_home_installed_item, null);
            TextView name = (TextView) container.findViewById(R.id.app_installed_name);
            ImageView icon = (ImageView) container.findViewById(R.id.app_installed_icon);
            name.setText(appInfo.appName);
            if (SystemAppIcons.hasIcon(appInfo.packageName)) {
                icon.setImageResource(SystemAppIcons.getIconRes(appInfo.packageName));
            } else {
                String iconUrl = appInfo.iconUrl;
                new StringBuilder().append("iconUrl:").append(iconUrl);
                ImageLoader.getInstance().displayImage(iconUrl, icon, displayOptions);
            }
            container.setTag(appInfo);

            return container;
        }
    }

    /**
     * Reacts to an item's control button only by reporting the app name as a statistic label.
     */
    private class AppCtrlClickListener implements AppListItemView.OnAppCtrlBtnClickListener {
        @Override
        public void onCtrlButtonClick(AppListItemView itemView, AppInfo.AppOverview overview, int ctrlType, boolean checked) {
            AssistantStatisticManagerV2.getInstance(context).reportLabel("App_AppGameItem", overview.getAppName());
        }
    }

    /**
     * Wraps each AppListItemView in a FrameLayout and keeps the item view as the container's tag,
     * so a recycled container is rebound without a view lookup.
     */
    private class RecommendAppAdapter extends ItemListAdapter<AppInfo.AppOverview> {
        private AppListItemView.OnAppCtrlBtnClickListener clickListener;

        public RecommendAppAdapter(Context context, AppListItemView.OnAppCtrlBtnClickListener listener) {
            super(context);
            this.clickListener = listener;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final AppInfo.AppOverview app = getItem(position);

            FrameLayout containerView;
            if (convertView == null) {
                containerView = new FrameLayout(getContext());

                AppListItemView itemView = new AppListItemView(getContext());
                if(clickListener != null){
                    itemView.setOnAppCtrlBtnClickListener(clickListener);
                }
                containerView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppListItemView itemView = (AppListItemView)v.getTag();
                    }
                });

                containerView.addView(itemView);
                containerView.setTag(itemView);
            } else {
                containerView = (FrameLayout)convertView;
            }
            // Reached for both new and recycled containers, so every path rebinds the item to the
            // current overview.
            AppListItemView itemView = (AppListItemView)containerView.getTag();
            itemView.bindData(app);
            return containerView;
        }
    }

    /**
     * Without a connected device, this only shows the bottom bar and returns, so neither count
     * changes.
     */
    private class InstalledAppItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            CheckConnectingMilinkActivity curActivity = (CheckConnectingMilinkActivity) context;
            if (!curActivity.checkConnectedDevice()) {
                curActivity.showBottomFloatingBar();
                return;
            }

            AppInfo2 appInfo = ((InstalledAppAdapter)parent.getAdapter()).getItem(position);
            // Bumps the in-memory count on the item; the persisted map is incremented separately
            // at the end so the next list build sees it.
            appInfo.usedCount ++;
            new StringBuilder().append(appInfo.packageName)
                    .append(" :").append(appInfo.usedCount);

            String shortName = SystemAppIcons.getShortName(appInfo.packageName);
            // Five short names are handled by phone-side screens. "tvmore" also asks the TV to
            // open a fixed package and opens its own activity; the other four open
            // Video3rdHotActivity with the package name.
            if (shortName.equalsIgnoreCase("vst") || shortName.equalsIgnoreCase("tvmore")
                    || shortName.equalsIgnoreCase("tuzv") || shortName.equalsIgnoreCase("moli")
                    || shortName.equalsIgnoreCase("tvapk")) {
                if (shortName.equalsIgnoreCase("tvmore")) {
                    curActivity.getUdtClientManager().getMethodInvoker().openApp(null, "com.moretv.android");
                    context.startActivity(new Intent(context, TVMoreActivity.class));
                } else {
                    Intent intent = new Intent(context, Video3rdHotActivity.class);
                    intent.putExtra("pkgName", appInfo.packageName);
                    context.startActivity(intent);
                }
            } else {
                // Every other app opens the remote-control screen through its action and asks the
                // TV over UDT to launch the package.
                Intent intent = new Intent("com.xiaomi.mitv.phone.tvassistant.startrc.ACTION");
                context.startActivity(intent);
                curActivity.getUdtClientManager().getMethodInvoker().openApp(new UDTClientManagerImpl.UDTCallBack() {
                    @Override
                    public void onSuccess(JSONObject jsonObject, byte[] bytes) {
                        new StringBuilder().append("openApp on success,object:").append(jsonObject).append(",packagename :");
                    }

                    @Override
                    public void onFailed(JSONObject jsonObject, String s) {

                    }
                    @Override
                    public void onProgressUpdate(int page, int total) {

                    }
                }, appInfo.packageName, false, null);
            }

            AssistantStatisticManagerV2.getInstance(context).reportLabel("App_InstalledApp", appInfo.appName);
            // The counts are saved right after each increment, so they persist across restarts.
            AppHelper.incrementUsedCount(usedCounts, appInfo.packageName);
            AppHelper.saveUsedCount(context, usedCounts);
        }
    }

    private class MoreButtonClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            // The tag is the string resource id set by the section setup. The app id opens
            // category 0 and the game id opens category 56, both with `category_from` 2, and the
            // same resource text becomes the statistic label.
            int sectionTitle = (Integer)v.getTag();
            Intent intent = null;
            if (sectionTitle == R.string.app_app_more_install) {
                intent = new Intent(context, AppCategoryListActivity.class);
                intent.putExtra("category_id", 0);
                intent.putExtra("category_name", context.getString(R.string.app_home_all_app_title));
                intent.putExtra("category_from", 2);
                intent.putExtra("category_showbtn", false);
            } else if (sectionTitle == R.string.app_game_more_install) {
                intent = new Intent(context, AppCategoryListActivity.class);
                intent.putExtra("category_id", 56);
                intent.putExtra("category_name", context.getString(R.string.app_home_all_game_title));
                intent.putExtra("category_from", 2);
                intent.putExtra("category_showbtn", false);
            }
            AssistantStatisticManagerV2.getInstance(context).reportLabel("App_MoreGameAPP", context.getString(sectionTitle));
            context.startActivity(intent);
        }
    }
}
