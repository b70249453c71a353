/*
 * Shows the user's watch history and bookmarked media in two tabs, and falls back to a list of hot
 * recommendations whenever the selected tab finished loading with no data. onCreate inflates the
 * layout, and setupViews wires the views, shows the loading view and starts both requests. Each
 * request logs in, obtains an identity and fetches data; its callback sets a finish flag, fills a
 * data cache and calls refreshPage, which picks the visible list from the selected tab and those
 * flags. History items are bucketed by watch time and cut into rows of three. Hot media arrive
 * once the base class reports ready and are shown one group at a time, cycling on each switch
 * click.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.accounts.Account;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.xiaomi.mitv.phone.remotecontroller.BaseMilinkActivity;
import com.xiaomi.mitv.phone.remotecontroller.MilinkActivity;
import com.xiaomi.mitv.phone.remotecontroller.common.ui.ItemListAdapter;
import com.xiaomi.mitv.phone.remotecontroller.ui.RCLoadingViewV2;
import com.xiaomi.mitv.phone.remotecontroller.ui.RCTitleBarV2;
import com.xiaomi.mitv.phone.tvassistant.net.NetResponse;
import com.xiaomi.mitv.socialtv.common.net.media.VideoInfoManager;
import app.identity.Identity;
import app.media.HistoryResult;
import app.media.HotSearchList;
import app.media.MediaInfo;
import app.io.AppJsonParser;
import app.ui.image.PauseOnScrollListener;
import com.evlerio.remotecontroller.phone.account.PosterBackgrounds;
import com.xiaomi.mitv.socialtv.common.auth.LoginListener;
import com.xiaomi.mitv.socialtv.common.auth.XiaomiAccount;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;

public class FavorHistoryActivity extends BaseMilinkActivity {

    public static final String TAG = "FavorHistoryActivity";
    private static final String LOGIN_IN_FAIL = "登录失败";
    private static final String LOGIN_IN_SUCCEED = "登录成功";
    private static final int TYPE_HISTORY = 0;
    private static final int TYPE_BOOKMARK = 1;
    /**
     * Page size passed to both the history fetch and the bookmark fetch.
     */
    private static final int HISTORY_ITEM_COUNT = 30;
    /**
     * Number of posters per row. The row holders have exactly three slots, and any slot index
     * other than 0 or 1 maps to the third one, so a larger value would rebind that third slot
     * repeatedly.
     */
    private static final int GROUP_SIZE = 3;

    //View Cache
    private TextView mFavorImageView;
    /**
     * The selected state of this tab, not of the favor tab, is what refreshPage checks. The favor
     * branch runs whenever this tab is not selected.
     */
    private TextView mHistoryImageView;
    private GridView mFavorGridView;
    private FavorGridAdapter mFavoritAdapter;
    private ListView mHistoryListView;
    private HistoryAdapter mHistoriesAdapter;
    private View mHotWatchsTitleView;
    private View mFakeHotWatchsTitleView; //用来跟随ListView滚动动态刷新 热门推荐 title bar
    private View mHotWatchsSwitchView; // 热门推荐 创建与刷新视图
    private View mFakeHotWatchsSwitchView; // 热门推荐 动态刷新跟随视图
    private ListView mHotWatchsListView;
    private HotWatchAdapter mHotWatchsAdapter;
    private OnHistorySelectListener mListener;
    private OnMediaSelectListener mMediaListener;
    private RCTitleBarV2 mRCTitleBar2;
    private RCLoadingViewV2 mRCLoadingView;
    private TextView mHotWatchNoDataTextView; //热门推荐没有数据时显示
    /**
     * Both cutoffs are reset by group() each time history is regrouped, so the 3-day and 7-day
     * buckets are measured from when each history response arrives.
     */
    private static final Calendar CALENDAR_3_DAYS_AGO;
    private static final Calendar CALENDAR_7_DAYS_AGO;

    static {
        Calendar calendar1 = Calendar.getInstance();
        // set calendar1 3 days ago
        calendar1.add(Calendar.DAY_OF_MONTH, -3);
        CALENDAR_3_DAYS_AGO = calendar1;

        Calendar calendar2 = Calendar.getInstance();
        calendar2.add(Calendar.DAY_OF_MONTH, -7);
        CALENDAR_7_DAYS_AGO = calendar2;
    }
    //Data Cache
    private List<HistoryResult.HistoryItem> mHistories = new ArrayList<HistoryResult.HistoryItem>();
    private List<MediaInfo> mFavorits = new ArrayList<MediaInfo>();
    private List<MediaInfo> mHots = new ArrayList<MediaInfo>();
    /**
     * Last hot-search response parsed with an OK status. It is null until then, and refreshHots
     * does nothing while it is null.
     */
    private HotSearchList mHotSearchs;
    private int mHotSearchsPage = -1; //记录已经请求得到的页数，-1为初始值

    /**
     * Set to true when the history request answers with any status or is cancelled, and never
     * reset. Until then refreshPage keeps the loading view up while the history tab is selected.
     */
    private boolean mHistoryFinish = false;
    /**
     * Same role as mHistoryFinish, but for the bookmark request and the favor tab.
     */
    private boolean mFavoritFinish = false;

    /**
     * Integer division rounded up, used to count rows for a list of items. For example, 7 items in
     * rows of 3 gives 7 / 3 = 2 with remainder 1, so the result is 3 rows. Callers pass list
     * sizes, which are never negative, and a group size that is not zero.
     */
    private static int ceilDivide(int a, int b) {
        int c = a / b;
        if (a % b != 0) {
            c += 1;
        }
        return c;
    }

    /**
     * Moves both cutoffs to now minus 3 days and now minus 7 days. Each non-null item then goes
     * into the first bucket whose cutoff is earlier than the item's watch time, keeping the input
     * order within each bucket. For example, an item watched 5 days ago is not after the 3-day
     * cutoff but is after the 7-day cutoff, so it lands in the second bucket. The buckets are
     * appended in order, so rows sharing a title are adjacent, which HistoryAdapter relies on to
     * show each title once.
     */
    private static List<HistoryGroup> group(List<HistoryResult.HistoryItem> histories) {
        List<HistoryResult.HistoryItem> firstDateItems = new ArrayList<HistoryResult.HistoryItem>();
        List<HistoryResult.HistoryItem> secondDateItems = new ArrayList<HistoryResult.HistoryItem>();
        List<HistoryResult.HistoryItem> thirdDateItems = new ArrayList<HistoryResult.HistoryItem>();
        long now = System.currentTimeMillis();
        CALENDAR_3_DAYS_AGO.setTimeInMillis(now);
        CALENDAR_3_DAYS_AGO.add(Calendar.DAY_OF_MONTH, -3);
        CALENDAR_7_DAYS_AGO.setTimeInMillis(now);
        CALENDAR_7_DAYS_AGO.add(Calendar.DAY_OF_MONTH, -7);
        for (HistoryResult.HistoryItem historyItem : histories) {
            if (historyItem == null) {
                continue;
            }
            // A negative result means the cutoff is earlier than the watch time, so the item was
            // watched within the last 3 days. A watch time exactly equal to the cutoff falls
            // through to the next test.
            if (CALENDAR_3_DAYS_AGO.compareTo(historyItem.getWatchTime()) < 0) {
                firstDateItems.add(historyItem);
            } else if (CALENDAR_7_DAYS_AGO.compareTo(historyItem.getWatchTime()) < 0) {
                secondDateItems.add(historyItem);
            } else {
                thirdDateItems.add(historyItem);
            }
        }
        List<HistoryGroup> groups = new ArrayList<HistoryGroup>();
        groups.addAll(groupHistories(firstDateItems, GROUP_SIZE, R.string.history_time_in_3_days));
        groups.addAll(groupHistories(secondDateItems, GROUP_SIZE, R.string.history_time_in_7_days));
        groups.addAll(groupHistories(thirdDateItems, GROUP_SIZE, R.string.history_time_earlier));
        return groups;
    }

    /**
     * Cuts one bucket into consecutive slices of groupSize, each a subList view over the local
     * bucket list, which is not changed afterwards. Every group stores the bucket's total size,
     * not its slice size, so each row's title can show the bucket total. For example, 7 items give
     * slices [0,3), [3,6) and [6,7), each with a count of 7. An empty bucket produces no groups,
     * so it adds neither rows nor a title.
     */
    private static List<HistoryGroup> groupHistories(List<HistoryResult.HistoryItem> items, int groupSize, int titleResId) {
        List<HistoryGroup> groups = new ArrayList<HistoryGroup>();
        int count = items.size();
        int groupCount = ceilDivide(count, groupSize);

        for (int i = 0; i < groupCount; i++) {
            int from = i * groupSize;
            int to = Math.min((i + 1) * groupSize, count);
            HistoryGroup group = new HistoryGroup();
            group.setTitleRes(titleResId);
            group.setCount(count);
            group.setItems(items.subList(from, to));
            groups.add(group);
        }
        return groups;
    }

    /**
     * Same slicing as groupHistories, but with no title or count. The slices are subList views
     * over the list passed in, and refreshHots passes mHots and regroups right after each change
     * to it.
     */
    private static List<HotWatchGroup> groupHots(List<MediaInfo> items, int groupSize) {
        List<HotWatchGroup> groups = new ArrayList<HotWatchGroup>();
        int count = items.size();
        int groupCount = ceilDivide(count, groupSize);

        for (int i = 0; i < groupCount; i++) {
            int from = i * groupSize;
            int to = Math.min((i + 1) * groupSize, count);
            HotWatchGroup group = new HotWatchGroup();
            group.setItems(items.subList(from, to));
            groups.add(group);
        }
        return groups;
    }

    //Adapter for MediaInfo Grid
    private class FavorGridAdapter extends ItemListAdapter<MediaInfo> implements
            View.OnTouchListener {

        public FavorGridAdapter(Context context) {
            super(context);
        }

        /**
         * Reuses a recycled view only if its tag is a GridItemHolder; otherwise it inflates a new
         * cell. For a null item the cell is returned as it was last bound. Each bind picks a
         * random placeholder that shows until the poster loads and stays if the URL is empty or
         * loading fails. The media is stored on the poster's tag so onTouch can find the touched
         * item without a position.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            GridItemHolder holder;
            if (convertView == null || !(convertView.getTag() instanceof GridItemHolder)) {
                convertView = LayoutInflater.from(getContext2()).inflate(
                        R.layout.grid_item_favor_history, parent, false);
                holder = new GridItemHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (GridItemHolder) convertView.getTag();
            }

            MediaInfo media = getItem(position);
            if (media == null) {
                return convertView;
            }

            holder.getNameView().setText(media.getDisplayName());
            int placeholder = PosterBackgrounds.getRandomPosterBackground();
            ImageView posterView = holder.getPosterView();
            posterView.setImageResource(placeholder);
            DisplayImageOptions.Builder optionsBuilder = new DisplayImageOptions.Builder()
                    .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                    .showImageForEmptyUri(placeholder).showImageOnFail(placeholder).cacheInMemory(true)
                    .cacheOnDisc(true);
            DisplayImageOptions options = optionsBuilder.build();
            com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(
                    media.getPosterUrl(), posterView, options);
            posterView.setTag(media);
            posterView.setOnTouchListener(this);
            return convertView;
        }

        /**
         * On DOWN, dims the poster with a 30% black filter. Returning true here is what keeps the
         * later UP or CANCEL coming to this view. UP and CANCEL both clear the filter. Only UP
         * plays the click sound, requests playback when connected, and notifies the media listener
         * whether or not a connection exists. Other actions, such as MOVE, return false.
         */
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            ImageView posterView = (ImageView) view;
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    posterView.setColorFilter(getResources().getColor(R.color.black_30_percent));
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    posterView.clearColorFilter();
                    if (MotionEvent.ACTION_UP == motionEvent.getAction()) {
                        view.playSoundEffect(SoundEffectConstants.CLICK);
                        if (posterView.getTag() instanceof MediaInfo) {
                            MediaInfo media = (MediaInfo) posterView.getTag();
                            new StringBuilder().append("connect: ").append(isQuasanixConnecting())
                                    .append(", favorit media: ").append(media);
                            if (isQuasanixConnecting() && null != media) {
                                // The third argument is fixed at 1 here, while the history adapter
                                // passes the item's play count in that position.
                                play(media.getDisplayName(), media.getMediaId(), 1, 0, null);
                            }
                            if (null != mMediaListener) {
                                mMediaListener.onMediaSelected(media);
                            }
                        }
                    }
                    break;
                default:
                    return false;
            }
            return true;
        }

    }

    //动态更新 热门推荐 滚动时的 title栏
    private AbsListView.OnScrollListener mHotWatchScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        // Compares the window y of the in-list header title, which scrolls with the list, with the
        // top of the list. While the header is below the list top it shows and the floating copy
        // hides; otherwise the floating copy shows, so the title looks pinned. For example, with
        // the header at 300 and the list at 200 the real title shows; at 150 the fake one does.
        // INVISIBLE keeps both in layout.
        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                             int totalItemCount) {
            int h[] = new int[2];
            mHotWatchsTitleView.getLocationInWindow(h);
            int f[] = new int[2];
            mHotWatchsListView.getLocationInWindow(f);
            if (h[1] > f[1]) {
                mHotWatchsTitleView.setVisibility(View.VISIBLE);
                mFakeHotWatchsTitleView.setVisibility(View.INVISIBLE);
            } else {
                mHotWatchsTitleView.setVisibility(View.INVISIBLE);
                mFakeHotWatchsTitleView.setVisibility(View.VISIBLE);
            }
        }
    };

    private class HotWatchAdapter extends ItemListAdapter<HotWatchGroup> implements
            View.OnTouchListener {

        public HotWatchAdapter(Context context) {
            super(context);
        }

        /**
         * Binds up to GROUP_SIZE slots of one row. Slots past the group's media count become
         * INVISIBLE, not GONE, so the remaining posters keep their column positions. For example,
         * a last group of 2 hides only the third slot. A null media leaves its slot visible with a
         * fresh placeholder, but its name and tag stay as last bound. The count text is always
         * cleared for hot items.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            HotWatchRowHolder holder;
            if (convertView == null || !(convertView.getTag() instanceof HotWatchRowHolder)) {
                convertView = LayoutInflater.from(getContext2()).inflate(R.layout.list_item_hot_watch,
                        parent, false);
                holder = new HotWatchRowHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (HotWatchRowHolder) convertView.getTag();
            }

            HotWatchGroup group = getItem(position);
            if (group == null || group.getItems() == null) {
                return convertView;
            }

            List<MediaInfo> medias = group.getItems();
            int mediaCount = medias.size();
            for (int i = 0; i < GROUP_SIZE; i++) {
                View historyContent = holder.getItemView(i);
                ImageView posterView = holder.getPosterView(i);
                if (i < mediaCount) {
                    historyContent.setVisibility(View.VISIBLE);

                    int placeholder = PosterBackgrounds.getRandomPosterBackground();
                    posterView.setImageResource(placeholder);
                    DisplayImageOptions.Builder optionsBuilder = new DisplayImageOptions.Builder()
                            .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                            .showImageForEmptyUri(placeholder).showImageOnFail(placeholder)
                            .cacheInMemory(true).cacheOnDisc(true);
                    DisplayImageOptions options = optionsBuilder.build();
                    MediaInfo media = medias.get(i);
                    if (null == media) {
                        continue;
                    }
                    holder.getNameView(i).setText(media.getDisplayName());
                    holder.getCiView(i).setText("");
                    com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(
                            media.getPosterUrl(), posterView, options);
                    posterView.setTag(media);
                    posterView.setOnTouchListener(this);
                } else {
                    historyContent.setVisibility(View.INVISIBLE);
                }
            }

            return convertView;
        }

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            ImageView posterView = (ImageView) view;
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    posterView.setColorFilter(getResources().getColor(R.color.black_30_percent));
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    posterView.clearColorFilter();
                    if (MotionEvent.ACTION_UP == motionEvent.getAction()) {
                        view.playSoundEffect(SoundEffectConstants.CLICK);
                        if (posterView.getTag() instanceof MediaInfo) {
                            MediaInfo media = (MediaInfo) posterView.getTag();
                            new StringBuilder().append("connect: ").append(isQuasanixConnecting())
                                    .append(", hot media: ").append(media);
                            if (isQuasanixConnecting() && null != media) {
                                play(media.getDisplayName(), media.getMediaId(), 1, 0, null);
                            }
                            if (null != mMediaListener) {
                                mMediaListener.onMediaSelected(media);
                            }
                        }
                    }
                    break;
                default:
                    return false;
            }
            return true;
        }

    }

    /**
     * Binds one history row: an optional bucket title, then up to three slots. Touches are handled
     * on each slot's container, not on its poster.
     */
    private class HistoryAdapter extends ItemListAdapter<HistoryGroup> implements
            View.OnTouchListener {

        public HistoryAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            HistoryRowHolder holder;
            if (convertView == null || !(convertView.getTag() instanceof HistoryRowHolder)) {
                convertView = LayoutInflater.from(getContext2()).inflate(
                        R.layout.list_item_favor_history, parent, false);
                holder = new HistoryRowHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (HistoryRowHolder) convertView.getTag();
            }

            HistoryGroup group = getItem(position);
            if (group == null || group.getItems() == null) {
                return convertView;
            }

            // The title is shown on row 0, and on any row whose title resource differs from that
            // of the group at position - 1, since compareTo subtracts title resource ids. Because
            // bucket rows are adjacent, each title appears once above its first row. Other rows
            // hide the title with GONE so it takes no space.
            HistoryGroup previousGroup = getItem(position - 1);
            HistoryGroup nextGroup = getItem(position - 1);
            if (position == 0 || group.compareTo(previousGroup) != 0 && group.compareTo(nextGroup) != 0) {
                holder.getTitleView().setVisibility(View.VISIBLE);
                holder.getTitleView().setText(group.getTitleWithCount(getContext2()));
            } else {
                holder.getTitleView().setVisibility(View.GONE);
            }

            List<HistoryResult.HistoryItem> items = group.getItems();
            int itemCount = items.size();

            for (int i = 0; i < GROUP_SIZE; i++) {
                View historyContent = holder.getContentHolder().getItemView(i);
                ImageView posterView = holder.getContentHolder().getPosterView(i);
                TextView nameView = holder.getContentHolder().getNameView(i);
                TextView ciView = holder.getContentHolder().getCiView(i);
                if (i < itemCount) {
                    historyContent.setVisibility(View.VISIBLE);

                    // Unlike the other two adapters, this one decodes with IN_SAMPLE_INT scaling
                    // rather than EXACTLY_STRETCHED.
                    int placeholder = PosterBackgrounds.getRandomPosterBackground();
                    posterView.setImageResource(placeholder);
                    DisplayImageOptions.Builder optionsBuilder = new DisplayImageOptions.Builder()
                            .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                            .showImageForEmptyUri(placeholder).showImageOnFail(placeholder).cacheInMemory(true)
                            .cacheOnDisc(true);
                    DisplayImageOptions options = optionsBuilder.build();
                    HistoryResult.HistoryItem item = items.get(i);
                    if (null == item) {
                        continue;
                    }
                    nameView.setText(item.getMedia().getDisplayName());
                    // The count text shows the item's play count. This value is also the third
                    // argument to play when the slot is touched.
                    ciView.setText("" + item.getPlayCount());
                    com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(
                            item.getMedia().getPosterUrl(), posterView, options);
                    // A chain of tags: the container's tag holds the poster view, and the poster's
                    // tag holds the history item. onTouch follows this chain from the touched
                    // container.
                    posterView.setTag(item);
                    historyContent.setTag(posterView);
                    historyContent.setOnTouchListener(this);
                } else {
                    historyContent.setVisibility(View.INVISIBLE);
                }
            }

            return convertView;
        }

        /**
         * Handles touches on a slot container, not the poster, and finds the poster through the
         * container's tag. Views without an ImageView tag, and actions other than DOWN, UP and
         * CANCEL, return false. Only UP plays the click sound and, if the poster holds a history
         * item, requests playback of its media with the item's play count. It then passes the
         * whole item to the history listener.
         */
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            if (view != null && view.getTag() instanceof ImageView) {
                ImageView posterView = (ImageView) view.getTag();
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        posterView.setColorFilter(getResources().getColor(R.color.black_30_percent));
                        return true;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        posterView.clearColorFilter();
                        if (MotionEvent.ACTION_UP == motionEvent.getAction()) {
                            view.playSoundEffect(SoundEffectConstants.CLICK);
                            if (posterView.getTag() instanceof HistoryResult.HistoryItem) {
                                HistoryResult.HistoryItem item = (HistoryResult.HistoryItem) posterView.getTag();
                                MediaInfo media = item.getMedia();
                                new StringBuilder().append("connect: ").append(isQuasanixConnecting())
                                        .append(", media: ").append(media);
                                if (isQuasanixConnecting() && null != media) {
                                    play(media.getDisplayName(), media.getMediaId(), item.getPlayCount(), 0, null);
                                }
                                if (null != mListener) {
                                    mListener.onHistorySelected(item);
                                }
                            }
                        }
                        return true;
                }
            }
            return false;
        }

    }

    /**
     * Receives the history item whose slot was released. It is called after any playback request,
     * and only one listener is held at a time.
     */
    public interface OnHistorySelectListener {
        void onHistorySelected(HistoryResult.HistoryItem historyItem);
    }

    /**
     * Receives the media whose poster was released in the favorite grid or in the hot list.
     */
    public interface OnMediaSelectListener {
        void onMediaSelected(MediaInfo media);
    }

    /**
     * Wraps one poster cell. It looks up each child view on first access and caches it, so
     * findViewById runs once per child per holder. The same child ids serve both the favorite grid
     * cell and each of the three slots of a row, since the row holder wraps slot containers with
     * this class.
     */
    private static class GridItemHolder {
        private View itemView;
        private ImageView posterView;
        private TextView nameView;
        private TextView ciView;

        public GridItemHolder(View convertView) {
            itemView = convertView;
        }

        public TextView getCiView() {
            if (ciView == null) {
                ciView = (TextView) itemView.findViewById(R.id.gridview_item_favor_media_ci_textview);
            }
            return ciView;
        }

        public ImageView getPosterView() {
            if (posterView == null) {
                posterView = (ImageView) itemView.findViewById(R.id.gridview_item_favor_poster_imageview);
            }
            return posterView;
        }

        public View getItemView() {
            return itemView;
        }

        public TextView getNameView() {
            if (nameView == null) {
                nameView = (TextView) itemView
                        .findViewById(R.id.gridview_item_favor_media_name_textview);
            }
            return nameView;
        }
    }

    /**
     * Wraps a row of three slot containers, each with its own GridItemHolder created on first use.
     * Index 0 selects the first slot, 1 the second, and any other value, including negative ones
     * or values above 2, the third.
     */
    private static class HotWatchRowHolder {
        private final View rootView;

        private GridItemHolder firstHolder;
        private GridItemHolder secondHolder;
        private GridItemHolder thirdHolder;


        public HotWatchRowHolder(View convertView) {
            rootView = convertView;
        }

        private GridItemHolder getFirstHolder() {
            if (firstHolder == null) {
                View view = rootView.findViewById(R.id.favor_history_content_first);
                firstHolder = new GridItemHolder(view);
            }
            return firstHolder;
        }

        private GridItemHolder getSecondHolder() {
            if (secondHolder == null) {
                View view = rootView.findViewById(R.id.favor_history_content_second);
                secondHolder = new GridItemHolder(view);
            }
            return secondHolder;
        }

        private GridItemHolder getThirdHolder() {
            if (thirdHolder == null) {
                View view = rootView.findViewById(R.id.favor_history_content_third);
                thirdHolder = new GridItemHolder(view);
            }
            return thirdHolder;
        }

        public TextView getCiView(int index) {
            if (index == 0) {
                return getFirstHolder().getCiView();
            } else if (1 == index) {
                return getSecondHolder().getCiView();
            } else {
                return getThirdHolder().getCiView();
            }
        }

        public TextView getNameView(int index) {
            if (index == 0) {
                return getFirstHolder().getNameView();
            } else if (1 == index) {
                return getSecondHolder().getNameView();
            } else {
                return getThirdHolder().getNameView();
            }
        }

        public ImageView getPosterView(int index) {
            if (index == 0) {
                return getFirstHolder().getPosterView();
            } else if (1 == index) {
                return getSecondHolder().getPosterView();
            } else {
                return getThirdHolder().getPosterView();
            }
        }

        public View getItemView(int index) {
            if (index == 0) {
                return getFirstHolder().getItemView();
            } else if (1 == index) {
                return getSecondHolder().getItemView();
            } else {
                return getThirdHolder().getItemView();
            }
        }
    }

    /**
     * Wraps a history row: a title view above a content group that has the same slot ids as a
     * hot-watch row, so that group is handled by a HotWatchRowHolder.
     */
    private static class HistoryRowHolder {
        private final View rootView;
        private TextView titleView;

        private HotWatchRowHolder contentHolder;

        public HistoryRowHolder(View convertView) {
            rootView = convertView;
        }

        public TextView getTitleView() {
            if (titleView == null) {
                titleView = (TextView) rootView.findViewById(R.id.favor_history_title);
            }
            return titleView;
        }

        public HotWatchRowHolder getContentHolder() {
            if (contentHolder == null) {
                View view = rootView.findViewById(R.id.favor_history_content_group);
                contentHolder = new HotWatchRowHolder(view);
            }
            return contentHolder;
        }
    }

    /**
     * One history row. It holds a slice of a bucket, the bucket's title resource and the bucket's
     * total count, not the slice size.
     */
    private static class HistoryGroup implements Comparable<HistoryGroup> {

        private List<HistoryResult.HistoryItem> items;
        private int titleRes;
        private int count;

        public int getCount() {
            return count;
        }

        /**
         * Fills the history_count format string with the bucket total stored by groupHistories.
         */
        public String getCountText(Context context) {
            return String.format(context.getResources().getString(R.string.history_count),
                    getCount());
        }

        public List<HistoryResult.HistoryItem> getItems() {
            return items;
        }

        public int getTitleRes() {
            return titleRes;
        }

        public String getTitle(Context context) {
            return context.getResources().getString(titleRes);
        }

        /**
         * Builds the row title shown above the first row of a bucket: the bucket title followed
         * directly by the count text.
         */
        public String getTitleWithCount(Context context) {
            return getTitle(context) + getCountText(context);
        }

        public void setCount(int count) {
            this.count = count;
        }

        public void setItems(List<HistoryResult.HistoryItem> items) {
            this.items = items;
        }

        public void setTitleRes(int titleRes) {
            this.titleRes = titleRes;
        }

        /**
         * Orders groups by the difference of their title resource ids, so 0 means both rows belong
         * to the same bucket. A null argument counts as smaller, giving 1. HistoryAdapter only
         * checks this result against 0.
         */
        @Override
        public int compareTo(HistoryGroup another) {
            if (another == null) {
                return 1;
            }
            return (this.getTitleRes() - another.getTitleRes());
        }
    }

    /**
     * One hot-watch row: a slice of at most GROUP_SIZE media taken from mHots.
     */
    private static class HotWatchGroup {
        private List<MediaInfo> items;

        public List<MediaInfo> getItems() {
            return items;
        }

        public void setItems(List<MediaInfo> items) {
            this.items = items;
        }
    }

    //Page Operation
    private void refreshHots() {
        // Shows the next non-empty group of the cached hot list. It starts one past the current
        // page and wraps to 0 after the last group; the initial -1 makes the first call start at
        // 0. For example, with 4 groups, page 3 moves to 0 and page 1 moves to 2. With no cached
        // list or no groups it returns before touching mHots or the adapter.
        if (mHotSearchs == null || mHotSearchs.getGroupCount() <= 0) {
            return;
        }
        //clear data
        mHots.clear();
        //如果当前的page已经是最后一页 从起始页开始 否则 继续获取下一页
        int page;
        if (mHotSearchsPage == mHotSearchs.getGroupCount() - 1) {
            page = 0;
        } else {
            page = mHotSearchsPage + 1;
        }
        // Empty or null groups are skipped, wrapping past the last group. Only when every group is
        // empty does mHots stay empty, the page index not move, and the list get cleared.
        for (int i = 0; i < mHotSearchs.getGroupCount(); i++, page = (page + 1) % mHotSearchs.getGroupCount()) {
            HotSearchList.HotSearchGroup group = mHotSearchs.getGroup(page);
            if (group == null || group.getMediaCount() <= 0) {
                continue;
            }
            mHots.addAll(group.getMedias());
            mHotSearchsPage = page;
            break;
        }
        //refresh
        mHotWatchsAdapter.setItems(groupHots(mHots, GROUP_SIZE));
    }

    /**
     * Picks visible lists from the selected tab and its finish flag. The other tab's main list is
     * always hidden. Until the selected tab's request finishes, only the loading view is shown,
     * and the lists keep their current visibility. Once it finishes, the tab's own list shows if
     * its cache is non-empty; otherwise the hot list shows, with the tab's no-data text in its
     * header. Because the flags are set on any status, a failed request also ends on the hot list.
     */
    private void refreshPage() {
        new StringBuilder().append("history: ").append(mHistoryImageView.isSelected()).append(", favorit: ")
                .append(mFavorImageView.isSelected());
        new StringBuilder().append("history finish: ").append(mHistoryFinish).append(", favorit finish: ")
                .append(mFavoritFinish);
        if (mHistoryImageView.isSelected()) {
            mFavorGridView.setVisibility(View.INVISIBLE);
            //历史
            if (mHistoryFinish) {
                hideLoadView();
                mHotWatchNoDataTextView.setText(R.string.history_none);
                if (mHistories.size() > 0) {
                    //有本数据时 显示历史 列表
                    mHistoryListView.setVisibility(View.VISIBLE);
                    mHotWatchsListView.setVisibility(View.INVISIBLE);
                } else {
                    //无历史数据时 显示 热门推荐 列表
                    mHistoryListView.setVisibility(View.INVISIBLE);
                    mHotWatchsListView.setVisibility(View.VISIBLE);
                }
            } else {
                showLoadView();
            }
        } else {
            mHistoryListView.setVisibility(View.INVISIBLE);
            //收藏
            if (mFavoritFinish) {
                hideLoadView();
                mHotWatchNoDataTextView.setText(R.string.favorit_none);
                if (mFavorits.size() > 0) {
                    //有本数据时 显示收藏 列表
                    mFavorGridView.setVisibility(View.VISIBLE);
                    mHotWatchsListView.setVisibility(View.INVISIBLE);
                } else {
                    //无数据时 显示 热门推荐 列表
                    mFavorGridView.setVisibility(View.INVISIBLE);
                    mHotWatchsListView.setVisibility(View.VISIBLE);
                }
            } else {
                showLoadView();
            }
        }
    }

    /**
     * Finds all views before attaching listeners. The history tab starts selected, so refreshPage
     * shows the history branch first. The loading view is shown before the two requests, because
     * their callbacks call refreshPage and expect it to exist. Both the floating and the in-list
     * hot-watch titles have a switch view, and each one calls refreshHots.
     */
    private void setupViews() {
        mFavorImageView = (TextView) findViewById(R.id.favor_history_activity_tab_favor_textview);
        mFavorImageView.setSelected(false);
        mHistoryImageView = (TextView) findViewById(R.id.favor_history_activity_tab_history_textview);
        mHistoryImageView.setSelected(true);
        mFavorGridView = (GridView) findViewById(R.id.favor_history_activity_favor_gridview);
        mFavorGridView.setVerticalScrollBarEnabled(false);
        mFavorGridView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(),
                true, true));
        mFavoritAdapter = new FavorGridAdapter(this);
        mFavorGridView.setAdapter(mFavoritAdapter);
        mFavorGridView.setVisibility(View.INVISIBLE);

        //浮动在列表上方的热门推荐标题栏
        mFakeHotWatchsTitleView = findViewById(R.id.favor_history_activity_hot_watch_title_container);
        View fakeTitleGroup = mFakeHotWatchsTitleView.findViewById(R.id.favor_history_activity_hot_watch_title_group);
        mFakeHotWatchsSwitchView = fakeTitleGroup.findViewById(R.id.hot_watch_title_switch_group);//创建 或 刷新热门推荐

        mHotWatchsListView = (ListView) findViewById(R.id.favor_history_activity_hot_watch_listview);
        View headerView = LayoutInflater.from(this).inflate(R.layout.list_header_hot_watch, null);
        mHotWatchNoDataTextView = (TextView) headerView.findViewById(R.id.hot_watch_header_nodata_textview);
        mHotWatchsTitleView = headerView.findViewById(R.id.hot_watch_header_title_group);
        mHotWatchsSwitchView = mHotWatchsTitleView.findViewById(R.id.hot_watch_title_switch_group);

        // The header is added before setAdapter; older Android versions reject addHeaderView once
        // an adapter is set. Header rows shift adapter positions by one in the list, but getView
        // receives adapter positions.
        mHotWatchsListView.addHeaderView(headerView);
        mHotWatchsAdapter = new HotWatchAdapter(this);
        mHotWatchsListView.setAdapter(mHotWatchsAdapter);
        mHotWatchsListView.setVerticalScrollBarEnabled(false);
        // The image loader pauses loading during scrolls and flings, and the scroll calls are also
        // forwarded to mHotWatchScrollListener, which keeps the pinned title in sync.
        mHotWatchsListView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(),
                true, true, mHotWatchScrollListener));
        mHotWatchsListView.setVisibility(View.INVISIBLE);

        mHistoryListView = (ListView) findViewById(R.id.favor_history_activity_history_listview);
        mHistoryListView.setVerticalScrollBarEnabled(false);
        mHistoryListView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(),
                true, true));
        mHistoriesAdapter = new HistoryAdapter(this);
        mHistoryListView.setAdapter(mHistoriesAdapter);

        mRCTitleBar2 = (RCTitleBarV2) findViewById(R.id.favor_history_activity_titlebar_v2);
        mRCTitleBar2.setLeftImageViewResId(R.drawable.btn_nav_back_v3);
        mRCTitleBar2.setLeftTitleTextViewVisible(true);
        mRCTitleBar2.setLeftTitle("历史收藏");
        mRCTitleBar2.setLeftImageViewOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mRCTitleBar2.setRightImageViewOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FavorHistoryActivity.this, SettingsActivity.class);
                FavorHistoryActivity.this.startActivityWithAnimator(intent);
            }
        });

        mFavorImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mFavorImageView.setSelected(true);
                mHistoryImageView.setSelected(false);
                refreshPage();
            }
        });

        mHistoryImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mHistoryImageView.setSelected(true);
                mFavorImageView.setSelected(false);
                refreshPage();
            }
        });

        mHotWatchsSwitchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                refreshHots();
            }
        });

        mFakeHotWatchsSwitchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                refreshHots();
            }
        });
        mRCLoadingView = (RCLoadingViewV2) findViewById(R.id.loading_view);
        showLoadView();

        //request data
        requestHistory();
        requestFavorits();
    }

    @Override
    public RCLoadingViewV2 getLoadingView() {
        return mRCLoadingView;
    }

    /**
     * Hot searches are requested here, with getIdentity(), rather than in setupViews. Every time
     * this runs it issues a new request, and an OK answer replaces the cached list.
     */
    @Override
    protected void onQuasanixReady() {
        super.onQuasanixReady();
        requestHotSearchs();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favor_history);
        setupViews();
    }

    /**
     * Replaces any previous history listener. It may be null, in which case touches only request
     * playback.
     */
    public void setOnHistorySelectListener(OnHistorySelectListener listener) {
        mListener = listener;
    }

    public void setOnMediaSelectListener(OnMediaSelectListener listener) {
        mMediaListener = listener;
    }

    //Asynchronize data fetch
    private void requestFavorits() {
        request(TYPE_BOOKMARK);
    }

    /**
     * Carries the request type through the asynchronous identity fetch, so the identity reaches
     * the matching fetch method. Types other than history and bookmark are ignored.
     */
    private class IdentityRequestCallback implements MilinkActivity.IdentityCallback {

        private final int requestType;

        public IdentityRequestCallback(int requestType) {
            super();
            this.requestType = requestType;
        }

        @Override
        public void onIdentityFetched(Identity identity) {
            new StringBuilder().append("identity: ").append(identity);
            if (requestType == TYPE_HISTORY) {
                requestHistory(identity);
            } else if (TYPE_BOOKMARK == requestType) {
                requestFavorits(identity);
            }
        }

    }

    /**
     * Logs in with a new account helper on each call. A successful login with an account uses
     * getPhoneIdentity() right away. A null account, or any error except result 104, falls back to
     * fetchIdentity with a callback that keeps the request type. Result 104 closes the activity
     * instead. Since history and bookmarks each call this method, two logins start when the screen
     * opens.
     */
    private void request(final int requestType) {
        XiaomiAccount loginHelper  = new XiaomiAccount(this) ;
        loginHelper.login(this, new LoginListener() {
            @Override
            public void onError(int result, String desc) {
                if (104 == result) {
                    finish();
                } else {
                    fetchIdentity(new IdentityRequestCallback(requestType));
                }
            }

            @Override
            public void onSuccess(Account account) {
                if (account != null) {
                    new StringBuilder().append("登录成功, userId: ").append(account.name);
                    if (requestType == TYPE_HISTORY) {
                        requestHistory(getPhoneIdentity());
                    } else if (TYPE_BOOKMARK == requestType) {
                        requestFavorits(getPhoneIdentity());
                    }
                } else {
                    fetchIdentity(new IdentityRequestCallback(requestType));
                }
            }
        });
    }

    /**
     * Fetches bookmarks with the arguments 1, HISTORY_ITEM_COUNT and 0. The flag is set before
     * refreshPage so the loading view can go away. Only an OK status with a non-empty parse
     * replaces the cache and the grid items. Failures, empty results and cancels keep the previous
     * cache, which is empty on the first load.
     */
    private void requestFavorits(Identity identity) {
        VideoInfoManager.create(this, identity).fetchBookmarks(1, HISTORY_ITEM_COUNT,
                0, new VideoInfoManager.ResultListener() {
                    @Override
                    public void onResponse(NetResponse.ResponseStatus statusType, JSONObject response) {
                        mFavoritFinish = true;
                        if (NetResponse.ResponseStatus.OK.equals(statusType)) {
                            List<MediaInfo> mediaInfos = AppJsonParser.parseAppEntries(response);
                            if (mediaInfos != null && mediaInfos.size() > 0) {
                                mFavorits.clear();
                                mFavorits.addAll(mediaInfos);
                                mFavoritAdapter.setItems(mFavorits);
                            }
                        }
                        refreshPage();
                    }

                    @Override
                    public void onCancel(JSONObject response) {
                        mFavoritFinish = true;
                        refreshPage();
                    }

                });
    }

    private void requestHistory() {
        request(TYPE_HISTORY);
    }

    /**
     * Fetches the play history with the arguments 1 and HISTORY_ITEM_COUNT. Only an OK status with
     * a positive count replaces the cache; null items are skipped. mHistories stays a flat list
     * for the emptiness check in refreshPage, while the adapter receives the regrouped rows. The
     * finish flag is set on every outcome, as for bookmarks.
     */
    private void requestHistory(Identity identity) {
        VideoInfoManager.create(this, identity).fetchPlayHistory(1, HISTORY_ITEM_COUNT,
                new VideoInfoManager.ResultListener() {
                    @Override
                    public void onResponse(NetResponse.ResponseStatus statusType, JSONObject response) {
                        mHistoryFinish = true;
                        if (NetResponse.ResponseStatus.OK.equals(statusType)) {
                            HistoryResult result = HistoryResult.fromJson(response);
                            if (result != null && result.getCount() > 0) {
                                mHistories.clear();
                                for (int i = 0; i < result.getCount(); i++) {
                                    HistoryResult.HistoryItem item = result.getItem(i);
                                    if (item != null) {
                                        mHistories.add(item);
                                    }
                                }
                                mHistoriesAdapter.setItems(group(mHistories));
                            }
                        }
                        refreshPage();
                    }

                    @Override
                    public void onCancel(JSONObject response) {
                        mHistoryFinish = true;
                        refreshPage();
                    }

                });
    }

    /**
     * Only an OK status caches the parsed list and shows the next group from it. The page index
     * carries over from any earlier list. Other statuses and cancels leave the hot list and cache
     * unchanged.
     */
    private void requestHotSearchs() {
        VideoInfoManager.create(this, getIdentity()).fetchHotSearchMedias(
                new VideoInfoManager.ResultListener() {
                    @Override
                    public void onResponse(NetResponse.ResponseStatus statusType, JSONObject response) {
                        if (NetResponse.ResponseStatus.OK.equals(statusType)) {
                            //response cache
                            mHotSearchs = HotSearchList.fromJson(response);
                            //show
                            refreshHots();
                        }
                    }

                    @Override
                    public void onCancel(JSONObject response) {
                    }

                });
    }

    @Override
    protected String getTAG() {
        return TAG;
    }

}
