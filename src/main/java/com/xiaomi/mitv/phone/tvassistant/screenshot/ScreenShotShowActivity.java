/*
 * Shows a scrollable feed of screenshot posts that are loaded page by page through ScreenShotApi.
 * When a media id is given, the feed holds that media's comment posts; otherwise it is the shared
 * list, filtered by topic and sorted by latest or hot. If the intent carries rows, those are shown
 * first. Otherwise page 1 is fetched. Every paged load takes the single mSemPage permit, and
 * DataLoadCallback returns it after it merges the new, de-duplicated rows into the adapter. The
 * adapter draws each post with its inline comments and can fetch more comments under a separate
 * permit. Share requests run on a background HandlerThread that lives from onCreate to onDestroy.
 */
package com.xiaomi.mitv.phone.tvassistant.screenshot;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evlerio.phone.remotecontroller.widget.ListViewEx;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.fenrerex.assistant.video.utils.TvTypeUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.xiaomi.mitv.phone.remotecontroller.AbstractAnimatorActivity;
import com.xiaomi.mitv.phone.remotecontroller.common.ui.ItemListAdapter;
import com.xiaomi.mitv.phone.tvassistant.R;
import com.xiaomi.mitv.phone.tvassistant.statistic.AssistantStatisticManagerV2;
import com.xiaomi.mitv.phone.tvassistant.ui.widget.AssistantLoadingView;
import com.xiaomi.mitv.phone.tvassistant.ui.widget.RCTitleBarV3;
import com.xiaomi.mitv.phone.tvassistant.ui.widget.RefreshableView;
import com.xiaomi.mitv.phone.tvassistant.util.TimeFormatter;

import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import app.share.ShareBarPopup;
import app.share.WeChatShare;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Semaphore;

public class ScreenShotShowActivity extends AbstractAnimatorActivity {
    private static final String TAG = "ScreenShotShowActivity";
    private Activity mActivity;
    private ListViewEx mListView;
    private RefreshableView mRefreshLayout;
    private ScreenShotShowAdapter mAdapter;

    ReplyBarPopup mReplyBar;
    private ShareBarPopup mWXShareBar;
    private WeChatShare mWXShare;
    private HandlerThread mHandlerThread;
    private Handler mHandler;
    /**
     * Hashtag filter taken from the "topic" extra. When it is non-null, the sort buttons are
     * hidden and the value is passed to the share-list request. onTagClick also compares against
     * it, so tapping the current topic opens nothing.
     */
    private String mTopic;
    /**
     * Last page number that produced new rows. Load-more asks for mPageNo + 1, and
     * DataLoadCallback moves it only when a page adds at least one row.
     */
    private int mPageNo = 1;
    /**
     * Single permit that gates paged list loads. It is taken with tryAcquire before the first load
     * and before each load-more, sort change and refresh, and DataLoadCallback returns it, so a
     * second load is dropped while one is in flight.
     */
    private Semaphore mSemPage = new Semaphore(1);
    /**
     * TV type value, read again from TvTypeUtils before every share-list request and sent with it.
     */
    private int mOtt = 0;

    /**
     * Single permit for loadMoreComments. Only one "more comments" request can run at a time
     * across all rows, and the request callback releases it.
     */
    private Semaphore mSemPageComment = new Semaphore(1);
    /**
     * Sort order for share-list loads. It starts from the "isSortByHot" extra and is changed by
     * the latest and hot buttons.
     */
    private boolean mIsSortByHot = false;
    /**
     * Rows handed over in the "dataList" extra. loadCachedData shows them before any network load;
     * null when the extra is absent.
     */
    private ArrayList<ScreenShotShowData> mDataList;
    /**
     * -1 means no media. Any other value makes loadData request that media's comments instead of
     * the share list.
     */
    private long mMediaId = -1;
    /**
     * List position from the "index" extra. A value above 0 makes loadCachedData scroll there and
     * skip the initial network load.
     */
    private int mScrollIndex = 0;

    /**
     * Shows the reply popup at most once at a time. If one is already showing, the call returns.
     * The dismiss and cancel handlers clear mReplyBar, so the next call builds a fresh popup. A
     * non-null popup that is not showing is left untouched.
     */
    private void displayReplyBar(String str) {
        if(mReplyBar != null && mReplyBar.isShowing()) {
            return;
        }

        // The popup is created and shown only in this branch, so it is shown exactly once per
        // instance.
        if (mReplyBar == null) {
            mReplyBar = new ReplyBarPopup(mActivity);
            mReplyBar.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    mReplyBar = null;
                }
            });

            mReplyBar.setCancelClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mReplyBar != null) {
                        mReplyBar.dismiss();
                        mReplyBar = null;
                    }
                }
            });

            mReplyBar.setDeliverClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });

            // Showing a popup on a finishing activity's window would fail, so the show step is
            // skipped in that case.
            if (!mActivity.isFinishing()) {
                mReplyBar.showAtBottom(mActivity.getWindow().getDecorView());
            }
        }
    }

    /**
     * Shows the share popup for one picture URL, following the same single-instance rule as
     * displayReplyBar. Each share choice dismisses the popup and clears the field before the share
     * runs. mHandler and mWXShare must already exist, which initData ensures.
     */
    private void displayWXShareBar(final String picUrl) {
        if(mWXShareBar != null && mWXShareBar.isShowing()) {
            return;
        }

        if (mWXShareBar == null) {
            mWXShareBar = new ShareBarPopup(mActivity);
            mWXShareBar.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    mWXShareBar = null;
                }
            });

            mWXShareBar.setShareFriendClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mWXShareBar != null) {
                        mWXShareBar.dismiss();
                        mWXShareBar = null;
                        // The share call is posted to the background HandlerThread so it does not
                        // run on the click's thread. Any exception it throws is only logged, so a
                        // failed share leaves the screen as it is.
                        mHandler.post(new Runnable() {

                            @Override
                            public void run() {
                                try {
                                    Log.d(TAG, "ShareFriendBtnClick picUrl:" + picUrl);
                                    mWXShare.shareImageUrl(picUrl, WeChatShare.SHARE_TYPE_FRIEND);
                                } catch (Exception e) {
                                    Log.d(TAG, "ShareFriendCircleBtnClick Exception:" + e);
                                }

                            }
                        });
                    }
                }
            });

            mWXShareBar.setShareCircleClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mWXShareBar != null) {
                        mWXShareBar.dismiss();
                        mWXShareBar = null;
                        mHandler.post(new Runnable() {

                            @Override
                            public void run() {
                                try {
                                    Log.d(TAG, "ShareFriendBtnClick picUrl:" + picUrl);
                                    mWXShare.shareImageUrl(picUrl, WeChatShare.SHARE_TYPE_TIMELINE);
                                } catch (Exception e) {
                                    Log.d(TAG, "ShareFriendCircleBtnClick Exception:" + e);
                                }

                            }
                        });
                    }

                }
            });

            mWXShareBar.setCancelClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mWXShareBar != null) {
                        mWXShareBar.dismiss();
                        mWXShareBar = null;
                    }
                }
            });

            // Same finishing check as the reply popup: the share bar is built but not shown once
            // the activity is finishing.
            if (!mActivity.isFinishing()) {
                mWXShareBar.showAt(mActivity.getWindow().getDecorView());
            }
        }
    }

    /**
     * initData must run first, because initUI reads mMediaId, mTopic and mIsSortByHot. initUI must
     * come before loadCachedData, because that fills the adapter created in initListView.
     */
    private void init() {
        initData();
        initUI();
        // A network load of page 1 starts only when loadCachedData returns false. That includes
        // intent rows with a scroll index of 0: they are shown briefly and then replaced by page
        // 1, because that load runs with append false.
        if (!loadCachedData()) {
            if (mSemPage.tryAcquire()) {
                loadData(mPageNo, false);
            }
        }
    }

    /**
     * Copies the launch extras into fields, using defaults when an extra is missing. It then
     * starts the background thread used for shares. mActivity must already be set, because the
     * share helper is built from it.
     */
    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            mTopic = intent.getStringExtra("topic");
            mMediaId = intent.getLongExtra("mediaId", -1);
            Log.d(TAG, "initData mMediaId:" + mMediaId);
            mIsSortByHot = intent.getBooleanExtra("isSortByHot", false);
            mScrollIndex = intent.getIntExtra("index", 0);
            Log.d(TAG, "got scroll index: " + mScrollIndex);
            if (intent.hasExtra("dataList")) {
                // Unchecked cast: the extra is assumed to be a serialized ArrayList of
                // ScreenShotShowData.
                mDataList = (ArrayList<ScreenShotShowData>)intent.getSerializableExtra("dataList");
            }
            else {
                mDataList = null;
            }
        }
        // The thread and its Handler live until uninit quits the thread in onDestroy. Runnables
        // still queued at that point are not run.
        mHandlerThread = new HandlerThread("DownloadListThread");
        mHandlerThread.start();
        mHandler = new Handler(mHandlerThread.getLooper());
        mWXShare = new WeChatShare(mActivity);
    }

    /**
     * Sets up the feed list with load-more enabled, pull-down on the list itself disabled and a
     * centered loading animation as the load-more view. It also attaches an adapter that starts
     * empty.
     */
    private void initListView() {
        mListView = (ListViewEx) findViewById(R.id.screenshot_show);
        mListView.setCanLoadMore(true);
        mListView.setOnLoadMoreListener(new ListViewEx.OnLoadMoreListener() {

            @Override
            public boolean onLoadMore(ListView listView) {
                // If another page load holds the permit, this load-more is skipped. The list calls
                // again on a later scroll.
                boolean ret = mSemPage.tryAcquire();
                Log.d(TAG, "onLoadMore ret:" + ret);
                if (ret) {
                    loadData(mPageNo + 1, true);
                }
                // Always returns false whether or not a load started; the result arrives later
                // through DataLoadCallback.
                return false;
            }
        });

        // Pull-to-refresh is handled by the surrounding RefreshableView, not by the list.
        mListView.setCanPullDown(false);
        mListView.setVerticalScrollBarEnabled(false);
        mListView.setLoadMorePhaseFinished(true);
        mListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        AssistantLoadingView loading = new AssistantLoadingView(this);
        loading.setHitText(getString(com.fenrerex.assistant.video.R.string.loading));
        loading.setLoadingDrawableResId(com.fenrerex.assistant.video.R.drawable.loading_anim);
        loading.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER));
        mListView.setLoadMoreView(loading);
        // Row clicks go to the listener passed here. With null, the click listeners that getView
        // sets on each row do nothing.
        mAdapter = new ScreenShotShowAdapter(this, null);
        mListView.setAdapter(mAdapter);
    }

    private void initTitleBar() {
        RCTitleBarV3 titleBar = (RCTitleBarV3) findViewById(R.id.screenshot_show_title);
        titleBar.setLeftTitleTextViewVisible(true);
        titleBar.setLeftTitle(getResources()
                .getString(R.string.screen_shot_screenshotshow));
        titleBar.setLeftImageViewResId(com.fenrerex.assistant.video.R.drawable.title_bar_back_selector);
        titleBar.setLeftImageViewOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        titleBar.setRightImageViewResId(com.fenrerex.assistant.video.R.drawable.button_1);
        titleBar.setRightViewText("发布截图");
        // The right-hand title button is given a fixed size from dimension resources, replacing
        // its layout size.
        View button = titleBar.getRightImageView();
        ViewGroup.LayoutParams lp = button.getLayoutParams();
        lp.width = getResources().getDimensionPixelSize(R.dimen.common_margin_220);
        lp.height = getResources().getDimensionPixelSize(R.dimen.common_margin_95);
        button.setLayoutParams(lp);

        titleBar.setRightImageViewOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the screenshot list screen with "isScreenShotShow" set to true.
                Intent intent = new Intent(getBaseContext(), ScreenShotListActivity.class);
                intent.putExtra("isScreenShotShow", true);
                startActivity(intent);
            }
        });
    }

    private void initUI() {
        setContentView(R.layout.activity_screen_shot_show);
        initTitleBar();
        initListView();

        View v = (LinearLayout) findViewById(R.id.screenshot_show_title_btn_layout);
        Log.d(TAG, "initUI mMediaId:" + mMediaId);
        // Sort buttons only make sense for the unfiltered share list. They are hidden when a media
        // id above 0 or a topic is set.
        if (mMediaId > 0 || mTopic != null) {
            v.setVisibility(View.GONE);
        }
        else {
            v.setVisibility(View.VISIBLE);

            final TextView latestBtn = (TextView)findViewById(R.id.screen_show_title_latest_btn);
            latestBtn.setSelected(true);
            final TextView hotestBtn = (TextView)findViewById(R.id.screen_show_title_hotest_btn);

            latestBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A click while a load is running is ignored entirely, so the selected button
                    // and sort order stay as they were.
                    if (!mSemPage.tryAcquire()) {
                        return;
                    }
                    mListView.setCanLoadMore(true);
                    mIsSortByHot = false;
                    // Unlike refresh, a sort change resets mPageNo to 1 right away. The rows are
                    // then replaced when page 1 returns with at least one row.
                    mPageNo = 1;
                    loadData(mPageNo, false);
                    latestBtn.setSelected(true);
                    hotestBtn.setSelected(false);
                }
            });

            hotestBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!mSemPage.tryAcquire()) {
                        return;
                    }
                    mListView.setCanLoadMore(true);
                    mIsSortByHot = true;
                    mPageNo = 1;
                    loadData(mPageNo, false);
                    hotestBtn.setSelected(true);
                    latestBtn.setSelected(false);
                }
            });

            // Makes the button highlight match the sort order from the intent. This overrides the
            // default set above.
            if (mIsSortByHot) {
                latestBtn.setSelected(false);
                hotestBtn.setSelected(true);
            }
            else {
                latestBtn.setSelected(true);
                hotestBtn.setSelected(false);
            }
        }

        mRefreshLayout = (RefreshableView) findViewById(R.id.RefreshableView);
        // A refresh reloads page 1 with the current sort and filter and replaces the rows; while
        // another load is in flight it only ends. mPageNo becomes 1 only once that page comes back
        // non-empty.
        mRefreshLayout.setOnRefreshListener(new RefreshableView.OnRefreshListener() {

            @Override
            public void onRefresh() {
                if (!mSemPage.tryAcquire()) {
                    mRefreshLayout.finishRefresh();
                    return;
                }
                mListView.setCanLoadMore(true);
                loadData(1, false);
            }
        }, 0);
    }

    /**
     * Shows the intent-supplied rows. It returns true only when there is at least one row and
     * mScrollIndex is above 0. For example, 20 rows with index 5 are shown, the list selects
     * position 6, and no page load follows.
     */
    private boolean loadCachedData() {
        if (mDataList != null && mDataList.size() > 0) {
            mAdapter.setItems(mDataList);
            mListView.setCanLoadMore(true);
            if (mScrollIndex > 0) {
                Log.d(TAG, "scroll to: " + mScrollIndex);
                // The selection is the intent index plus one.
                mListView.setSelection(mScrollIndex + 1);
                return true;
            }
        }
        return false;
    }

    private void loadData(int pageNo, boolean append) {
        // A media id selects the media-comments endpoint with 10 rows per page. Otherwise the
        // share list is requested with the current TV type, sort order and topic. Both paths end
        // in a DataLoadCallback that records the page number and append flag for this request.
        if (mMediaId != -1) {
            ScreenShotApi.loadMediaComments(this, mMediaId, pageNo, 10, new DataLoadCallback(pageNo, append));
        }
        else {
            // The TV type is re-read here on every share-list request, not cached from an earlier
            // one.
            mOtt = TvTypeUtils.getTvTypeValue(this);
            ScreenShotApi.loadShareList(this, null, pageNo, mOtt, mIsSortByHot, mTopic, new DataLoadCallback(pageNo, append));
        }
    }

    /**
     * Builds each feed row and its nested comment rows. Display work is skipped when a recycled
     * row already shows the same data object. As HashtagSpans.TagClickListener, it opens a
     * topic-filtered copy of this screen.
     */
    class ScreenShotShowAdapter extends ItemListAdapter<ScreenShotShowData> implements HashtagSpans.TagClickListener {
        private DisplayImageOptions coverOptions;
        private DisplayImageOptions collectHeadOptions;
        private View.OnClickListener clickListener;
        public ScreenShotShowAdapter(Context context, View.OnClickListener l) {
            super(context);
            // Options for the main picture: a placeholder for loading, empty URL and failure,
            // downsampled decoding, and both memory and disk caching.
            coverOptions = new DisplayImageOptions.Builder()
                    .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                    .showImageForEmptyUri(R.drawable.video_cover_loading)
                    .showImageOnLoading(R.drawable.video_cover_loading)
                    .showImageOnFail(R.drawable.video_cover_loading)
                    .cacheInMemory(true)
                    .cacheOnDisk(true).build();

            // Avatar options: the same caching, an avatar placeholder, and round-corner display
            // with a radius of 65.
            collectHeadOptions = new DisplayImageOptions.Builder()
                    .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                    .showImageForEmptyUri(R.drawable.screenshots_show_collect_head)
                    .showImageOnLoading(R.drawable.screenshots_show_collect_head)
                    .showImageOnFail(R.drawable.screenshots_show_collect_head)
                    .displayer(new RoundedBitmapDisplayer(65))
                    .cacheInMemory(true)
                    .cacheOnDisk(true).build();

            clickListener = l;
        }

        /**
         * Caches one row's child views. The data object a row shows is remembered as the tag on
         * appraiseBtn and the other clickable views.
         */
        class ViewHolder {
            ImageView userIcon;
            TextView userName;
            TextView time;
            TextView comment;

            ImageView pic;
            ImageView movieIcon;
            TextView movieName;
            TextView movieTime;

            TextView appraise;
            ImageView appraiseIcon;
            View appraiseBtn;
            View operation;
            ImageView shareIcon;
            ImageView commentIcon;
            View picTitle;
            TextView commentText;

            LinearLayout comments;

            TextView moreComments;
            View spaceHolder;

            /**
             * position holds the list position this holder was last used for; boundPosition is
             * reset to -1 whenever that position changes.
             */
            int position = -1;
            int boundPosition = -1;
        }

        /**
         * Adds one inflated comment row per loaded doc, with a 2-pixel divider between rows but
         * none after the last. For example, 3 docs give 3 rows and 2 dividers. getComment() must
         * be non-null here; bindCommentArea calls this only in that case.
         */
        private void addComments(final ViewHolder holder, final ScreenShotShowData show) {
            int i = 0;
            for (final ScreenShotShowCommentData data : show.getComment().getDocs()) {
                View view = View.inflate(getContext2(), R.layout.screenshot_show_comment_item, null);
                ImageView commentUserIcon = (ImageView) view.findViewById(R.id.comment_user_icon);
                TextView commentUserNick = (TextView) view.findViewById(R.id.comment_user_name);
                TextView comment = (TextView) view.findViewById(R.id.comment);
                TextView createTime = (TextView) view.findViewById(R.id.comment_create_time);
                Log.d(TAG, "addCommentsToListView updateItem miliao_nick:" + data.miliao_nick + " comment:" + data.comment + " user_icon:" + data.miliao_icon);
                // For comments, the alias is shown unmasked first, then the masked nickname, then
                // the masked user id. The feed row in bindItem checks the nickname before the
                // alias.
                if (!TextUtils.isEmpty(data.getAlias_nick())) {
                    commentUserNick.setText(data.getAlias_nick());
                } else if (!TextUtils.isEmpty(data.getMiliao_nick())) {
                    commentUserNick.setText(maskNick(data.getMiliao_nick()));
                } else {
                    commentUserNick.setText(maskNick("" + data.getUser_id()));
                }
                comment.setText(data.comment);
                ImageLoader.getInstance().displayImage(data.miliao_icon, commentUserIcon, collectHeadOptions);
                createTime.setText((new SimpleDateFormat("yyyy-MM-dd HH:mm")).format(data.create_time));
                holder.comments.addView(view);

                i++;
                // i counts the rows added so far, so the divider is skipped once i equals the doc
                // count.
                if (i != show.getComment().getDocs().size()) {
                    View line = new View(getContext2());
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 2);
                    lp.setMargins(mActivity.getResources().getDimensionPixelSize(R.dimen.common_margin_50), 0,
                            mActivity.getResources().getDimensionPixelSize(R.dimen.common_margin_50), 0);
                    line.setLayoutParams(lp);
                    line.setBackgroundColor(0x26000000);
                    holder.comments.addView(line);
                }
            }
        }

        // Numeric nicknames get their last four characters masked.
        private String maskNick(String nick) {
            // The parse only tests whether the whole nickname is a number. Examples: "123456789"
            // becomes "12345****", and "12" clamps the cut to 0 and becomes "****". "abc" fails
            // the parse, so its stack trace is printed and it is returned unchanged.
            try {
                Long.parseLong(nick);
                int i = nick.length() - 4;
                if (i < 0) {
                    i = 0;
                }
                return nick.substring(0, i) + "****";
            } catch (Exception e) {
                e.printStackTrace();
            }

            return nick;
        }

        /**
         * Fetches the next page of 5 comments for the row's post and adds them to that post's
         * comment docs. It then redraws the list so bindCommentArea rebuilds the comment rows and
         * bindItem recounts the "more" label.
         */
        private void loadMoreComments(final ViewHolder holder) {
            if (!mSemPageComment.tryAcquire()) {
                return;
            }

            // The post comes from the tag that bindItem sets on appraiseBtn, so it matches the
            // data the row currently shows.
            final ScreenShotShowData show = (ScreenShotShowData)holder.appraiseBtn.getTag();
            if (show == null) {
                return;
            }

            // The requested page is the post's comment page plus one. The stored page number only
            // advances after a successful response.
            ScreenShotApi.loadComments(mActivity, show.getId(), show.getComment_pageno() + 1, 5, new ScreenShotApi.ResultCallback() {

                @Override
                public void onResult(int code, String data) {
                    if (code == 0 && data != null) {
                        try {
                            // The page counter is increased before parsing. If parsing throws
                            // after this point, the counter stays advanced.
                            show.setComment_pageno(show.getComment_pageno() + 1);
                            Gson gson = new Gson();
                            JsonObject dataObject = new JsonParser().parse(data).getAsJsonObject().getAsJsonObject("data");
                            JsonArray array = dataObject.getAsJsonArray("docs");
                            for (JsonElement element: array) {
                                Log.d(TAG, "loadData element:" + element.toString());
                                ScreenShotShowCommentData comment = gson.fromJson(element, ScreenShotShowCommentData.class);
                                show.getComment().getDocs().add(comment);
                            }
                            // Rebinds every visible row. The changed post rebuilds its comment
                            // area because bindCommentArea always removes and re-adds the comment
                            // views.
                            mAdapter.notifyDataSetChanged();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // The permit is returned on every result, including error codes and parse
                    // failures, so the button works again afterwards.
                    mSemPageComment.release();
                }
            });
        }

        /**
         * Fills a row from one post. Names, tags, text, icons and images are set only when the
         * row's stored data object differs from show (an identity check), so redraws after
         * notifyDataSetChanged do not reload images. The "more comments" label is recounted on
         * every call.
         */
        private void bindItem(ViewHolder holder, ScreenShotShowData show) {
            if (show == null || holder == null) {
                return;
            }

            boolean rebindIcon = false;

            // Compares the object itself, not its id. A new object with the same id counts as a
            // change and is fully rebound.
            if (show != holder.appraiseBtn.getTag()) {
                rebindIcon = true;

                if (!TextUtils.isEmpty(show.getMiliao_nick())) {
                    holder.userName.setText(maskNick(show.getMiliao_nick()));
                } else if (!TextUtils.isEmpty(show.getAlias_nick())) {
                    holder.userName.setText(show.getAlias_nick());
                } else {
                    String s = "" + show.getUser_id();
                    holder.userName.setText(maskNick(s));
                }

                holder.movieName.setText(show.getMedia_title());
                holder.comment.setText(show.getSubject());

                holder.appraise.setText(String.valueOf(show.getAppraise()));
                holder.appraiseBtn.setTag(show);
                holder.pic.setTag(show);
                holder.shareIcon.setTag(show);
                holder.commentIcon.setTag(show);
                holder.picTitle.setTag(show);

                if (show.isAppraise_self()) {
                    holder.appraiseIcon.setImageResource(R.drawable.screenshots_show_collect_pressed);
                    holder.appraiseBtn.setActivated(true);
                }
                else {
                    holder.appraiseIcon.setImageResource(R.drawable.screenshots_show_collect);
                    holder.appraiseBtn.setActivated(false);
                }

                if (TextUtils.isEmpty(show.getMedia_title())) {
                    holder.movieIcon.setVisibility(View.INVISIBLE);
                    holder.movieTime.setVisibility(View.INVISIBLE);
                    holder.picTitle.setVisibility(View.GONE);
                } else {
                    holder.movieIcon.setVisibility(View.VISIBLE);
                    holder.movieTime.setVisibility(View.GONE);
                    holder.picTitle.setVisibility(View.VISIBLE);
                }
            }

            // Only the block above sets rebindIcon, so this block runs exactly when the data
            // changed. Here the subject is replaced by its hashtag-highlighted form, and time,
            // duration and both images are loaded.
            if (rebindIcon) {
                holder.movieName.setText(show.getMedia_title());
                // LinkMovementMethod is needed so taps on the hashtag spans reach onTagClick.
                holder.comment.setText(HashtagSpans.highlightHashtags(show.getSubject(), this));
                holder.comment.setMovementMethod(LinkMovementMethod.getInstance());

                holder.appraise.setText(String.valueOf(show.getAppraise()));
                holder.appraiseBtn.setTag(show);
                holder.pic.setTag(show);
                holder.shareIcon.setTag(show);
                holder.commentIcon.setTag(show);
                holder.picTitle.setTag(show);

                if (show.isAppraise_self()) {
                    holder.appraiseIcon.setImageResource(R.drawable.screenshots_show_collect_pressed);
                    holder.appraiseBtn.setActivated(true);
                }
                else {
                    holder.appraiseIcon.setImageResource(R.drawable.screenshots_show_collect);
                    holder.appraiseBtn.setActivated(false);
                }

                if (TextUtils.isEmpty(show.getMedia_title())) {
                    holder.movieIcon.setVisibility(View.INVISIBLE);
                    holder.movieTime.setVisibility(View.INVISIBLE);
                    holder.picTitle.setVisibility(View.GONE);
                } else {
                    holder.movieIcon.setVisibility(View.VISIBLE);
                    holder.movieTime.setVisibility(View.GONE);
                    holder.picTitle.setVisibility(View.VISIBLE);
                }
                holder.movieTime.setText(TimeFormatter.formatDuration(show.getPlay_length()));
                holder.time.setText(TimeFormatter.formatRelativeTime(new Date(show.getCreate_time()), ""));
                // Avatar and picture go through ImageLoader with the options built in the
                // constructor, so placeholders show until the images arrive.
                ImageLoader.getInstance().displayImage(show.getMiliao_icon(), holder.userIcon, collectHeadOptions);
                ImageLoader.getInstance().displayImage(show.getUrl(), holder.pic, coverOptions);

                // The listener reads the holder back from the view's tag rather than capturing it.
                // A recycled view therefore acts on the holder currently attached to it.
                holder.moreComments.setTag(holder);
                holder.moreComments.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        ViewHolder holder = (ViewHolder) v.getTag();
                        if (holder == null) {
                            return;
                        }
                        loadMoreComments(holder);

                    }
                });

            }

            // The label shows only when the server total exceeds the comments already loaded. For
            // example, a total of 12 with 5 loaded shows a remaining count of 7. A total of 0, or
            // everything loaded, hides it.
            if (show.getComment() != null && show.getComment().getTotal() != 0 && show.getComment().getTotal() > show.getComment().getDocs().size()) {
                holder.moreComments.setText("查看更多评论(" + (show.comment.getTotal() - show.getComment().getDocs().size()) +")...");
                holder.moreComments.setVisibility(View.VISIBLE);
            } else {
                holder.moreComments.setVisibility(View.GONE);
            }
        }

        /**
         * Rebuilds the comment block on every bind and moves the action bar below the picture
         * title. The margins and the spacer depend on whether any comments exist.
         */
        private void bindCommentArea(ViewHolder holder, ScreenShotShowData show) {
            if (show == null || holder == null) {
                return;
            }

            // With no comments, the action bar gets both top and bottom margins and the spacer
            // shows. With comments, it gets only a top margin, because the comment list follows
            // it.
            if (show.getComment() == null || show.getComment().getDocs().size() == 0) {
                holder.comments.removeAllViews();
                holder.comments.setVisibility(View.GONE);
                RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                rlp.setMargins(0, mActivity.getResources().getDimensionPixelSize(R.dimen.common_margin_35), 0,
                        mActivity.getResources().getDimensionPixelSize(R.dimen.common_margin_35));
                rlp.addRule(RelativeLayout.BELOW, R.id.screenshow_pic_title);
                holder.operation.setLayoutParams(rlp);

                holder.spaceHolder.setVisibility(View.VISIBLE);
            } else {
                // Old comment views are removed first. Otherwise a recycled row would keep another
                // post's comments and get duplicates on each bind.
                holder.comments.removeAllViews();
                addComments(holder, show);
                holder.comments.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                rlp.setMargins(0, mActivity.getResources().getDimensionPixelSize(R.dimen.common_margin_35), 0, 0);
                rlp.addRule(RelativeLayout.BELOW, R.id.screenshow_pic_title);
                holder.operation.setLayoutParams(rlp);
                holder.spaceHolder.setVisibility(View.GONE);
            }
        }

        /**
         * A hashtag tap opens a new copy of this screen filtered by that tag, unless the tag is
         * the one this screen already shows.
         */
        @Override
        public void onTagClick(String tag) {
            if (!tag.equals(mTopic)) {
                Intent intent = new Intent(ScreenShotShowActivity.this, ScreenShotShowActivity.class);
                intent.putExtra("topic", tag);
                startActivity(intent);
            }
        }

        /**
         * Builds or reuses a row view. Views and click listeners are looked up only once, when the
         * row is inflated; later calls read the holder back from the view's tag. Each call binds
         * the item and then rebuilds its comment area.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = View.inflate(getContext2(), R.layout.screenshot_show_item, null);
                holder = new ViewHolder();
                holder.userIcon = (ImageView) convertView.findViewById(R.id.user_icon);
                holder.userName = (TextView) convertView.findViewById(R.id.user_name);
                holder.time = (TextView) convertView.findViewById(R.id.screenshow_time);
                holder.comment = (TextView) convertView.findViewById(R.id.user_comment);

                holder.pic = (ImageView) convertView.findViewById(R.id.screenshow_pic);
                holder.movieIcon = (ImageView) convertView.findViewById(R.id.movie_icon);
                holder.movieName = (TextView) convertView.findViewById(R.id.movie_name);
                holder.movieTime = (TextView) convertView.findViewById(R.id.movie_time);

                holder.appraise = (TextView) convertView.findViewById(R.id.screenshow_appraise);
                holder.appraiseIcon = (ImageView) convertView.findViewById(R.id.screenshow_appraise_icon);
                holder.appraiseBtn = convertView.findViewById(R.id.screenshow_appraise_btn);
                holder.operation = convertView.findViewById(R.id.screenshow_orperation);
                holder.shareIcon = (ImageView) convertView.findViewById(R.id.imageview_share);
                holder.commentIcon = (ImageView) convertView.findViewById(R.id.imageview_comment);
                holder.picTitle = convertView.findViewById(R.id.screenshow_pic_title);
                holder.commentText = (TextView) convertView.findViewById(R.id.textview_comment);
                holder.comments = (LinearLayout) convertView.findViewById(R.id.screenshow_comments);
                holder.moreComments = (TextView) convertView.findViewById(R.id.more_comments);
                holder.spaceHolder = convertView.findViewById(R.id.space_holder);

                holder.operation.setVisibility(View.VISIBLE);
                // The same constructor listener serves all five clickable views. Each view carries
                // the post as its tag, so the listener can tell which row was clicked.
                holder.appraiseBtn.setOnClickListener(clickListener);
                holder.pic.setOnClickListener(clickListener);
                holder.shareIcon.setOnClickListener(clickListener);
                holder.commentIcon.setOnClickListener(clickListener);
                holder.picTitle.setOnClickListener(clickListener);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // When a recycled holder moves to another position, boundPosition is reset before the
            // new position is stored.
            if (holder.position != position) {
                holder.boundPosition = -1;
                holder.position = position;
            }

            ScreenShotShowData data = getItem(position);
            // bindItem must run before bindCommentArea in this order, because loadMoreComments
            // reads the post from the tag that bindItem stores.
            bindItem(holder, data);
            bindCommentArea(holder, data);
            return convertView;
        }
    }

    /**
     * Handles one page response. It keeps the page number and append flag of its own request, so
     * results cannot mix up which page they belong to.
     */
    private class DataLoadCallback implements ScreenShotApi.ResultCallback {
        int pageNo;
        boolean append;
        public DataLoadCallback(int pageNo, boolean append) {
            this.pageNo = pageNo;
            this.append = append;
        }
        @Override
        public void onResult(int code, String data) {
            // A non-zero code or null data changes no rows. The refresh indicator still ends and
            // the permit is still released below.
            if (code == 0 && data != null) {
                try {
                    Gson gson = new Gson();
                    JsonObject dataObject = new JsonParser().parse(data).getAsJsonObject().getAsJsonObject("data");
                    JsonArray array = dataObject.getAsJsonArray("docs");
                    List<ScreenShotShowData> list = new ArrayList<ScreenShotShowData>();
                    // New rows are checked for duplicate ids against the current adapter rows only
                    // when appending. A replace load compares against an empty list, so every
                    // parsed row is kept.
                    List<ScreenShotShowData> items = append ? mAdapter.getItems() : new ArrayList<ScreenShotShowData>();
                    outer:
                    for (JsonElement element: array) {
                        Log.d(TAG, "loadData element:" + element.toString());
                        ScreenShotShowData show = gson.fromJson(element, ScreenShotShowData.class);
                        if (show == null) {
                            continue;
                        }

                        // Example: when appending a page with ids A, B and C where B is already
                        // shown, only A and C are added and mPageNo becomes that page.
                        for (ScreenShotShowData old : items) {
                            if (old == null) {
                                continue;
                            }

                            if (old.getId().equals(show.getId())) {
                                continue outer;
                            }
                        }

                        list.add(show);
                    }

                    Log.d(TAG, "List Size " +  list.size());
                    // A page with no new rows is treated as the end: load-more turns off and
                    // mPageNo keeps its value. A later refresh or sort change turns load-more back
                    // on.
                    if (list.size() > 0) {
                        if (append) {
                            mAdapter.addItems(list);
                        } else {
                            mAdapter.setItems(list);
                        }
                        // mPageNo is set to this request's page, not incremented. A refresh of
                        // page 1 therefore also resets paging.
                        mPageNo = pageNo;
                    } else {
                        // Load-more also turns off when the response cannot be parsed, for example
                        // when "data" or "docs" is missing.
                        mListView.setCanLoadMore(false);
                    }
                } catch (Exception e) {
                    mListView.setCanLoadMore(false);
                    e.printStackTrace();
                }
            }

            // Runs for every load, not just refreshes. It must stay ahead of the release so the
            // indicator is cleared before the next load can begin.
            mRefreshLayout.finishRefresh();
            mSemPage.release();

        }
    }

    /**
     * Stops the background share thread. Posting to mHandler after this does not run the task.
     */
    private void uninit() {
        if (mHandlerThread != null) {
            mHandlerThread.quit();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // mActivity is set before init, because initData builds the share helper from it and the
        // popups use it later.
        mActivity = this;
        super.onCreate(savedInstanceState);
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        uninit();
    }

    @Override
    protected void onPause() {
        // Reports to the statistics manager before the activity pauses.
        AssistantStatisticManagerV2.getInstance(this).onReady();
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Records a "ScreenShotShow" statistics event each time the screen comes to the front.
        AssistantStatisticManagerV2.getInstance(this).onEvent(this, "ScreenShotShow");
        super.onResume();
    }
}
