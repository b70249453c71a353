/*
 * Builds the screenshot-show home page as a list: a header with a banner pager and a row of
 * shortcuts, followed by two group rows, latest and hottest, each showing up to six thumbnails in
 * a three-by-two grid. The constructor sets up the list, inflates the header and creates the
 * adapter with its two groups, in that order, and starts the one-time banner request. Each group
 * is filled by its own ScreenShotDataLoader, which fetches a list from ScreenShotApi, falls back
 * to a local cache file, and replaces the group's items before asking the adapter to redraw.
 * Nothing is loaded into the groups until refreshData is called; pauseBanner and refreshData stop
 * and restart banner auto-play.
 */
package com.xiaomi.mitv.phone.tvassistant.screenshot;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evlerio.phone.remotecontroller.widget.ListViewEx;
import com.fenrerex.assistant.gallery.project.LocalPictureActivity;
import com.fenrerex.assistant.video.utils.TvTypeUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.xiaomi.mitv.phone.tvassistant.R;
import com.xiaomi.mitv.phone.tvassistant.statistic.AssistantStatisticManagerV2;

import app.ui.image.PauseOnScrollListener;
import com.evlerio.phone.remotecontroller.widget.TouchEventListener;
import com.xiaomi.mitv.assistantcommon.storage.StorageUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ScreenShotHomePageView extends ListViewEx {
    private Activity activity;
    private View headerView;
    private TopicsPager topicsPager;
    private View shortcutLayout;
    private ScreenShotDataLoader latestLoader;

    /**
     * The separate cache file names keep the two loaders' saved responses apart; each loader reads
     * and writes only its own file.
     */
    private final String latestCacheFile = "latestscreenshot.dat";
    private ScreenShotDataLoader hotLoader;

    private final String hotCacheFile = "hotscreenshot.dat";
    private ScreenShotAdapter adapter;
    private TextView shortcutRepliesView;

    ScreenShotShowCommentRepliesStsData repliesStatsData = null;

    /**
     * Used for every thumbnail load: shows the loading drawable while loading, for empty URLs and
     * on failure, downsamples by integer factors, and caches in memory and on disk.
     */
    private DisplayImageOptions displayOptions;

    public ScreenShotHomePageView(Activity context) {
        super(context);

        activity = context;
        // The header has to be added before the adapter is set, which older ListView versions
        // require, so initHeaderView runs before initAdapter.
        setupListView();
        initHeaderView();
        initAdapter();
    }

    private void setupListView() {
        setDivider(new ColorDrawable(getResources().getColor(R.color.default_bg_v2)));
        setVerticalScrollBarEnabled(false);
        setOverScrollMode(OVER_SCROLL_NEVER);

        setDividerHeight((int) getResources().getDimension(R.dimen.video_home_page_channel_view_interval));

        MarginLayoutParams params = new MarginLayoutParams(
                MarginLayoutParams.MATCH_PARENT,
                MarginLayoutParams.MATCH_PARENT);
        int margin = (int) getResources().getDimension(R.dimen.video_home_page_left_right_padding);
        int bottombar_height = (int) getResources().getDimension(R.dimen.common_floatingbar_height);
        params.setMargins(margin, 0, margin, 3);
        setLayoutParams(params);
        setPadding(margin, 0, margin, 3);
        setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), false, true));

        setOnTouchInterceptor(touchInterceptor);
        displayOptions = new DisplayImageOptions.Builder()
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .showImageForEmptyUri(R.drawable.video_cover_loading)
                .showImageOnLoading(R.drawable.video_cover_loading)
                .showImageOnFail(R.drawable.video_cover_loading)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }

    /**
     * Only ACTION_DOWN and ACTION_UP are offered to shouldInterceptTouch; moves and every other
     * action return false and pass on to the child.
     */
    TouchEventListener touchInterceptor = new TouchEventListener() {
        @Override
        public boolean onChildTouchEvent(int action, MotionEvent event) {
            boolean intercept = false;
            if (MotionEvent.ACTION_DOWN == action || MotionEvent.ACTION_UP == action) {
                intercept = shouldInterceptTouch(event.getX(), event.getY());
            }
            return intercept;
        }

        @Override
        public void onTouchEvent(MotionEvent event) {

        }
    };

    /**
     * Returns false for every point, so the interceptor never claims a touch.
     */
    private boolean shouldInterceptTouch(float x, float y) {
        return false;
    }


    /**
     * Requests the banner list once. On a zero result code with data it reads data.banners, keeps
     * each entry that PosterInfo.fromJson turns into a non-null value, and hands them to the pager
     * with auto-play. An empty list or a missing pager leaves the pager untouched, and any JSON
     * error is printed and dropped in the same way.
     */
    private void loadBanners() {
        ScreenShotApi.loadTopicsBanner(this.getContext(), new ScreenShotApi.ResultCallback() {
            @Override
            public void onResult(int resultCode, String data) {
                if (resultCode != 0 || data == null) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    JSONObject dataObj = jsonObject.getJSONObject("data");
                    JSONArray jsonArray = dataObj.getJSONArray("banners");

                    ArrayList<PosterInfo> banners = new ArrayList<PosterInfo>();
                    for (int i = 0;i < jsonArray.length();i++) {
                        PosterInfo info = PosterInfo.fromJson(jsonArray.getJSONObject(i));
                        if (info != null) {
                            banners.add(info);
                        }
                    }

                    int pointSelector = R.drawable.splash_screen_point_selector;
                    int pointPadding = getResources().getDimensionPixelSize(R.dimen.margin_9);
                    int pointBottomMargin = (int) getContext().getResources().getDimension(R.dimen.video_home_page_banner_focuspoint_bottom_margin);
                    TopicsPager.IndicatorStyle indicatorStyle = new TopicsPager.IndicatorStyle(pointSelector, pointPadding, pointBottomMargin);
                    if (!banners.isEmpty()  && topicsPager != null) {
                        topicsPager.setTopics(banners, indicatorStyle);
                        // Auto-play is started only here and in refreshData; pauseBanner turns it
                        // off again.
                        topicsPager.setAutoPlay(true, 0, 3000);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Every shortcut shares one listener, and the table below stores a case number in each view's
     * tag so the switch can tell the three views apart; shortcutLayout must already be assigned.
     */
    private void setupShortcuts() {


        OnClickListener clickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = null;

                // The cast unboxes the tag, so it must be the Integer set in the loop below; a
                // view without a tag would throw here.
                int tag = (int) v.getTag();
                switch (tag) {
                    // 本地截屏
                    case 0: {
                        AssistantStatisticManagerV2.getCachedInstance().reportClick("LocalPicture");
                        data = new Intent(activity, LocalPictureActivity.class);
                        break;
                    }

                    // 新截屏秀
                    case 1: {
                        AssistantStatisticManagerV2.getCachedInstance().reportClick("NewScreenShotShow");
                        data = new Intent(activity, ScreenShotListActivity.class);
                        data.putExtra("isScreenShotShow", true);
                        break;
                    }

                    // 查看回复
                    case 2: {
                        // This case only records the click; data stays null, so no activity is
                        // started.
                        AssistantStatisticManagerV2.getCachedInstance().reportClick("ViewScreenShotShowReplies");
                        break;
                    }
                }

                if (null != data) {
                    activity.startActivity(data);
                }
            }
        };


        // Each row pairs a view id in the header layout with the case number the listener switches
        // on; all three ids must exist, or findViewById returns null and setTag throws.
        int[][] shortCuts = new int[][]{
                {R.id.short_cut_local_picture, 0},
                {R.id.short_cut_new_screenshotshow, 1},
                {R.id.short_cut_replies, 2}
        };

        for (int[] shortCut : shortCuts) {
            View container = shortcutLayout.findViewById(shortCut[0]);
            container.setTag(shortCut[1]);
            container.setOnClickListener(clickListener);
        }
    }

    /**
     * Inflates the header without a parent, keeps references to the banner pager and the shortcut
     * row, and wires the shortcuts before adding the header to the list.
     */
    private void initHeaderView() {
        headerView = View.inflate(activity, R.layout.screenshot_home_page, null);
        topicsPager = (TopicsPager) headerView.findViewById(R.id.banner_topics);
        shortcutLayout = headerView.findViewById(R.id.shortcut_layout);
        shortcutRepliesView = (TextView) shortcutLayout.findViewById(R.id.short_cut_replies);
        shortcutLayout.setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.video_shortcut_layout_height));
        setupShortcuts();

        shortcutLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 空白地点，否则会给父容器view拦截处理
            }
        });

        addHeaderView(headerView);
        // Header dividers are turned off, so no divider is drawn between the header and the first
        // group row.
        setHeaderDividersEnabled(false);
    }

    /**
     * setGroupTitles creates groups at positions 0 and 1. The loaders are then bound to those
     * positions, latest to 0 with sortByHot false and hot to 1 with sortByHot true, each with its
     * own cache file. The loaders are only created here; refreshData starts them.
     */
    private void initAdapter() {
        adapter = new ScreenShotAdapter();
        adapter.setGroupTitles(new String[]{"最新截屏秀", "最热截屏秀"});
        setAdapter(adapter);
        latestLoader = new ScreenShotDataLoader(adapter, 0, false, latestCacheFile);
        hotLoader = new ScreenShotDataLoader(adapter, 1, true, hotCacheFile);
        loadBanners();
    }


    private OnClickListener screenShotClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(activity, ScreenShotShowActivity.class);
            Integer encodedPos = (Integer)v.getTag();
            // The tag packs the group position above the low eight bits and the slot below them.
            // For example, group 1, slot 4 gives (1 << 8) | 4 = 260, which decodes as 260 >> 8 = 1
            // and 260 & 0xff = 4.
            int groupIndex = encodedPos >> 8;
            int order = encodedPos & 0x000000ff;
            ScreenShotGroup group = (ScreenShotGroup) adapter.getItem(groupIndex);
            // The whole group list is sent only when it has items, and the subject is reported
            // only when the slot lies inside the list.
            if (group != null && group.items.size() > 0) {
                intent.putExtra("dataList", group.items);
                if (order < group.items.size()) {
                    ScreenShotShowData data = group.items.get(order);
                    AssistantStatisticManagerV2.getInstance(activity)
                            .reportLabel("EnterScreenShotShow", String.valueOf(data.getSubject()));
                }
            }
            // The index is sent even when the list was not, and any group other than 0 opens
            // sorted by hot.
            intent.putExtra("index", order);

            if (groupIndex == 0) {
                intent.putExtra("isSortByHot", false);
            } else {
                intent.putExtra("isSortByHot", true);
            }
            activity.startActivity(intent);
        }
    };


    /**
     * Opens the show screen for the latest group without an index, passing the group's items only
     * when there are some; getItem(0) relies on the two groups created in initAdapter.
     */
    private OnClickListener latestClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(activity, ScreenShotShowActivity.class);
            intent.putExtra("isSortByHot", false);
            ScreenShotGroup group = (ScreenShotGroup) adapter.getItem(0);
            if (group.items.size() > 0) {
                intent.putExtra("dataList", group.items);
            }
            activity.startActivity(intent);
            AssistantStatisticManagerV2.getInstance(activity).reportLabel("EnterScreenShotShow", "最新");
        }
    };

    /**
     * Same as the latest listener, but for group 1 with isSortByHot set to true.
     */
    private OnClickListener   hotClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(activity, ScreenShotShowActivity.class);
            intent.putExtra("isSortByHot", true);

            ScreenShotGroup group = (ScreenShotGroup) adapter.getItem(1);
            if (group.items.size() > 0) {
                intent.putExtra("dataList", group.items);
            }
            activity.startActivity(intent);
            AssistantStatisticManagerV2.getInstance(activity).reportLabel("EnterScreenShotShow", "最热");
        }
    };

    /**
     * Stops banner auto-play and keeps the pager as it is; refreshData restarts it.
     */
    public void pauseBanner() {
        if (topicsPager != null) {
            topicsPager.setAutoPlay(false, 0, 0);
        }
    }

    /**
     * Holds one ScreenShotGroup per title; a group's position in this list is the group index that
     * loaders and click tags refer to.
     */
    private class ScreenShotAdapter extends BaseAdapter {
        private List<ScreenShotGroup> groups = new ArrayList<ScreenShotGroup>();

        /**
         * Replaces all groups with new empty ones, one per name in order, so any loaded items are
         * dropped.
         */
        public void setGroupTitles(String[] groupNames) {
            displayOptions = new DisplayImageOptions.Builder()
                    .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                    .showImageForEmptyUri(R.drawable.video_cover_loading)
                    .showImageOnLoading(R.drawable.video_cover_loading)
                    .showImageOnFail(R.drawable.video_cover_loading)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .build();
            groups.clear();
            for (String groupName : groupNames) {
                ScreenShotGroup group = new ScreenShotGroup(groupName);
                groups.add(group);
            }

        }

        @Override
        public int getCount() {
            return groups.size();
        }

        @Override
        public Object getItem(int position) {
            return groups.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Six slots per row: three rows of two thumbnails.
            int itemNumber = 6;

            ScreenShotViewHolder[] holder;
            // A new row builds the whole grid once and stores the six holders in the view's tag; a
            // recycled row gets them back through the tag.
            if (convertView == null) {
                convertView = View.inflate(activity,
                        R.layout.video_home_page_channel_item,
                        null);
                holder = new ScreenShotViewHolder[itemNumber];

                // 填充list view
                LinearLayout milistViewContainer = (LinearLayout) convertView.findViewById(R.id.milist_view);
                for (int row = 0; row < 3; row++) {
                    FrameLayout container = new FrameLayout(getContext());
                    for (int col = 0; col < 2; col++) {
                        // Slots are numbered row by row: row 2, column 1 gives 2 * 2 + 1 = 5, the
                        // last of the six holders.
                        int index = row * 2 + col;
                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                                getContext().getResources().getDimensionPixelSize(R.dimen.common_margin_465),
                                FrameLayout.LayoutParams.WRAP_CONTENT);

                        View itemView = View.inflate(getContext(), R.layout.video_home_page_screenshotshow_item, null);

                        ScreenShotViewHolder itemHolder = new ScreenShotViewHolder();
                        holder[index] = itemHolder;
                        itemHolder.itemView = itemView;
                        itemHolder.titleView = (TextView) itemView.findViewById(R.id.ss_title);
                        holder[index].userNameView = (TextView) itemView.findViewById(R.id.ss_username);
                        holder[index].timeView = (TextView) itemView.findViewById(R.id.ss_time);
                        holder[index].picView = (ImageView) itemView.findViewById(R.id.ss_pic);
                        holder[index].userIconView = (ImageView) itemView.findViewById(R.id.ss_usericon);

                        // Both items share one FrameLayout, so gravity by column keeps the
                        // fixed-width slots apart at its left and right edges.
                        params.gravity = (col == 0) ? Gravity.LEFT : Gravity.RIGHT;
                        container.addView(itemView, params);
                    }
                    milistViewContainer.addView(container);
                }

                convertView.setTag(holder);
            } else {
                holder = (ScreenShotViewHolder[]) convertView.getTag();
            }


            ScreenShotGroup cateItem = groups.get(position);
            String title = cateItem.title;
            // Only as many slots as there are items get filled. For example, a group of four fills
            // slots 0 to 3 and the loop below hides 4 and 5; a group of more than six shows the
            // first six.
            int count = Math.min(holder.length, cateItem.items.size());
            for (int r = 0; r < count; r++) {
                ScreenShotShowData data = cateItem.items.get(r);
                // The tags are set on every pass because a recycled row may now show a different
                // group position.
                Integer encodedPos = (position << 8) | r;
                holder[r].itemView.setVisibility(View.VISIBLE);
                holder[r].picView.setTag(encodedPos);
                holder[r].titleView.setTag(encodedPos);

                // Text, listeners and image are redone only when the slot's item id differs from
                // the one it last showed, which avoids reloading the image on every redraw; the
                // earlier item's id must be non-null.
                if (holder[r].data == null || !(holder[r].data.id.equals(data.id))) {
                    holder[r].data = data;
                    if (screenShotClickListener != null) {
                        holder[r].picView.setOnClickListener(screenShotClickListener);
                        holder[r].titleView.setOnClickListener(screenShotClickListener);
                    }
                    holder[r].titleView.setText(HashtagSpans.highlightHashtags(data.getSubject(), null));
                    // The link movement method lets any clickable spans in the highlighted title
                    // receive taps.
                    holder[r].titleView.setMovementMethod(LinkMovementMethod.getInstance());
                    ImageLoader.getInstance().displayImage(data.getUrl(), holder[r].picView, displayOptions);
                }
            }

            // Unused slots lose their item so that a later fill rebinds them; INVISIBLE rather
            // than GONE keeps the grid's size.
            for (int r = count; r < holder.length; r++) {
                holder[r].data = null;
                holder[r].itemView.setVisibility(View.INVISIBLE);
            }

            TextView titleView = (TextView) convertView.findViewById(R.id.title_textview);
            TextView buttonView = (TextView) convertView.findViewById(R.id.button);
            titleView.setText(title);
            buttonView.setText(getResources().getString(R.string.video_screenshot_button));
            buttonView.setVisibility(View.VISIBLE);

            // A tap anywhere on the row or on its button opens the full list for that group:
            // position 0 is latest, and every other position is hot.
            if (position == 0) {
                convertView.setOnClickListener(latestClickListener);
                buttonView.setOnClickListener(latestClickListener);
            } else {
                convertView.setOnClickListener(hotClickListener);
                buttonView.setOnClickListener(hotClickListener);
            }

            return convertView;
        }
    }

    /**
     * A group's items list is replaced whole by its loader, never edited in place.
     */
    private class ScreenShotGroup {
        String title;
        ArrayList<ScreenShotShowData> items;

        public ScreenShotGroup(String title) {
            this.title = title;
            this.items = new ArrayList<ScreenShotShowData>();
        }
    }

    /**
     * data records which item a slot last showed, so getView can skip rebinding it.
     */
    private static class ScreenShotViewHolder {
        View itemView;
        TextView titleView;
        TextView userNameView;
        TextView timeView;
        ImageView picView;
        ImageView userIconView;
        ScreenShotShowData data;

        public ScreenShotViewHolder() {
        }
    }

    /**
     * Loads one group. refresh fires a network request and, if nothing is cached yet, reads the
     * saved file on a worker thread. cachedJson is shared by the network callback and that thread,
     * and it is only touched while holding the loader's lock.
     */
    private class ScreenShotDataLoader implements ScreenShotApi.ResultCallback {
        private ScreenShotAdapter adapter;
        private int groupIndex;
        private boolean sortByHot;
        private String cacheFileName;

        private JSONObject  cachedJson;
        public ScreenShotDataLoader(ScreenShotAdapter adapter, int groupIndex, boolean sortByHot, String cacheFileName) {
            this.adapter = adapter;
            this.groupIndex = groupIndex;
            this.sortByHot = sortByHot;
            this.cacheFileName = cacheFileName;
        }

        /**
         * Reads data.docs, keeps each entry that ScreenShotShowData.valueOf turns into a non-null
         * value, then swaps the whole list into this loader's group and notifies the adapter. Any
         * parse error is printed, and the group keeps its old items.
         */
        private void parseAndApply() {
            try {
                JSONObject dataObj = cachedJson.getJSONObject("data");
                JSONArray jsonArray = dataObj.getJSONArray("docs");
                ArrayList<ScreenShotShowData> items = new ArrayList<ScreenShotShowData>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject item = jsonArray.getJSONObject(i);
                    ScreenShotShowData screenShotShowData = ScreenShotShowData.valueOf(item);
                    if (screenShotShowData != null) {
                        items.add(screenShotShowData);
                    }
                }



                ScreenShotGroup group = (ScreenShotGroup) adapter.getItem(groupIndex);
                group.items = items;
                adapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Only a zero result code with data counts. The response becomes the cache under the lock,
         * is applied, and is then written to this loader's file so that a later refresh can show
         * it before the network answers.
         */
        @Override
        public void onResult(int resultCode, String data) {
            if (resultCode == 0 && data != null) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    synchronized (this) {
                        if (cachedJson != null && cachedJson.equals(jsonObject)) {
                            return;
                        }
                        cachedJson = jsonObject;
                    }

                    parseAndApply();

                    StorageUtil.writeTextFile(activity, cacheFileName, jsonObject.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * The network request goes out first on every refresh; if a cache is already held in
         * memory, the file read is skipped.
         */
        public void refresh() {
            int tvType = TvTypeUtils.getTvTypeValue(activity);
            ScreenShotApi.loadShareList(activity, null, 1, tvType, sortByHot, null, this);

            synchronized (this) {
                if (cachedJson != null) {
                    return;
                }
            }
            // 从本地文件读取
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    JSONObject object = StorageUtil.readJsonFile(activity, cacheFileName);
                    // The file is applied only if no cache arrived in the meantime, so a network
                    // response that beat the file read is never overwritten by older saved data.
                    // parseAndApply is posted to the UI thread because it updates the adapter.
                    synchronized (ScreenShotDataLoader.this) {
                        if (cachedJson == null && object != null) {
                            cachedJson = object;
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    parseAndApply();
                                }
                            });
                        }
                    }
                }
            });
            thread.start();
        }
    }

    /**
     * Restarts both loaders and banner auto-play; the banners themselves are not requested again.
     */
    public void refreshData() {
        int tvType = TvTypeUtils.getTvTypeValue(activity);

        latestLoader.refresh();
        hotLoader.refresh();
        if (topicsPager != null) {
            topicsPager.setAutoPlay(true, 0, 3000);
        }
    }
}
