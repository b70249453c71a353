/*
 * Shows one shared screenshot post with its paged comment list, and lets the user share the
 * picture to WeChat. onCreate reads the post from the launching Intent, builds the views, and
 * requests comment page 1. The ListViewEx load-more callback requests later pages. A single-permit
 * semaphore lets only one page request run at a time: it is taken before each request and released
 * at the end of every result callback. Share actions run on a private HandlerThread, which
 * onDestroy stops. Both popup bars are kept in fields while they are open and cleared when they
 * are dismissed.
 */
package com.xiaomi.mitv.phone.tvassistant.screenshot;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import app.share.ShareBarPopup;
import app.share.WeChatShare;

import com.evlerio.phone.remotecontroller.widget.ListViewEx;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.xiaomi.mitv.phone.remotecontroller.AbstractAnimatorActivity;
import com.xiaomi.mitv.phone.remotecontroller.common.ui.ItemListAdapter;
import com.xiaomi.mitv.phone.tvassistant.R;
import com.xiaomi.mitv.phone.tvassistant.ui.widget.AssistantLoadingView;
import com.xiaomi.mitv.phone.tvassistant.ui.widget.RCTitleBarV3;
import com.xiaomi.mitv.phone.tvassistant.util.TimeFormatter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.Semaphore;

/**
 * The post passed in through the Intent is in mData. Besides the post's own fields, it supplies
 * the comment total that limits paging and the image URL that is shared.
 */
public class ScreenShotShowCommentActivity extends AbstractAnimatorActivity {
    private final static String TAG = "ScreenShotShowComment";
    /**
     * Number of comments asked for per request. A page that returns fewer than this is treated as
     * the last one.
     */
    private final static int COMMENT_PAGE_SIZE = 20;
    /**
     * Number of the first comment page, used for the initial load and as the lower bound when a
     * failed request steps mPageNo back.
     */
    private final static int COMMENT_PAGE_NO = 1;

    private ListViewEx mListView;
    private Activity mActivity;
    private HandlerThread mHandlerThread;
    ReplyBarPopup mReplyBar;
    private Handler mHandler;
    private ScreenShotShowData mData;

    private WeChatShare mWXShare;
    private ShareBarPopup mWXShareBar;

    private CommentListAdapter mAdapter;

    /**
     * The highest page number requested so far. It is only increased by load-more and only
     * decreased by a failed request for that same page.
     */
    private int mPageNo = COMMENT_PAGE_NO;
    /**
     * Has one permit, so at most one comment request is in flight. Each successful tryAcquire must
     * be matched by the release at the end of the loadComments callback. Otherwise no later
     * load-more can ever start.
     */
    private Semaphore mSemPage = new Semaphore(1);

    /**
     * Shared by the header's appraise button and picture. Both carry mData as their tag, which
     * setupListViewHeader sets only when mData is non-null.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ScreenShotShowData data = (ScreenShotShowData) v.getTag();
            if (v.getId() == R.id.screenshow_appraise_btn) {
                return;
            } else if (v.getId() == R.id.screenshow_pic) {
                data.getMedia_id();
            }

        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Stored before super.onCreate so the field is set for anything that runs during the rest
        // of creation.
        mActivity = this;
        super.onCreate(savedInstanceState);

        // If the extra is missing or not a ScreenShotShowData, the exception is caught here and
        // mData keeps its earlier value.
        try {
            mData = (ScreenShotShowData) getIntent().getSerializableExtra("data");
            new StringBuilder().append("ScreenShotShowCommentActivity onCreate mData.alias_nick:").append(mData.alias_nick);
        } catch (Exception ex) {
            new StringBuilder().append("ScreenShotShowCommentActivity onCreate Exception:").append(ex);
        }


        // init starts the background thread before any share click can post work to mHandler.
        init();

        // The views, and mAdapter in particular, must exist before loadComments runs, because its
        // callback adds items to the adapter and switches load-more off on the list.
        setupView();

        // Takes the only permit for the first-page request, so a load-more fired while that
        // request is pending cannot start a second one.
        mSemPage.tryAcquire();
        loadComments(COMMENT_PAGE_NO, COMMENT_PAGE_SIZE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping the HandlerThread here means share runnables posted after this point do not
        // run.
        uninit();
    }

    private void init() {
        // A dedicated looper thread, so WeChat image sharing, which may fetch the image, runs off
        // the UI thread.
        mHandlerThread = new HandlerThread("DownloadListThread");
        mHandlerThread.start();
        mHandler = new Handler(mHandlerThread.getLooper());
        mWXShare = new WeChatShare(mActivity);
    }

    private void uninit() {
        if (mHandlerThread != null) {
            mHandlerThread.quit();
        }
    }

    private void checkLogin() {
    }

    private void setupView() {
        setContentView(R.layout.activity_screen_shot_show_comment);
        setupViewHeader();
        setupViewFooter();
        setupListView();
    }

    private void setupViewHeader() {
        RCTitleBarV3 titleBar = (RCTitleBarV3) findViewById(R.id.screenshot_show_comment_title);

        titleBar.setLeftTitleTextViewVisible(true);
        // Both title-bar calls reference resource classes from two packages. The back image comes
        // from the com.fenrerex.assistant.video R class.
        titleBar.setLeftTitle(getResources().getString(R.string.screen_shot_screenshotshow_comments));
        titleBar.setLeftImageViewResId(com.fenrerex.assistant.video.R.drawable.title_bar_back_selector);
        titleBar.setLeftImageViewOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 关闭返回
                onBackPressed();
            }
        });
    }

    private void setupViewFooter() {
        ((ImageView) findViewById(R.id.imageview_comment)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkLogin();
            }
        });

        ((ImageView) findViewById(R.id.imageview_share)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The share button ignores its view tag. The URL always comes from mData.url.
                ScreenShotShowData data = (ScreenShotShowData) view.getTag();
                displayWXShareBar(mData.url);
            }
        });
    }

    private void setupListView() {
        mListView = (ListViewEx) findViewById(R.id.screenshot_show_comment);
        // The post header is added before setAdapter. The header is a ListView header view, so it
        // is not part of mAdapter.getCount(), which counts only comments.
        setupListViewHeader();

        mListView.setCanLoadMore(true);
        mListView.setOnLoadMoreListener(new ListViewEx.OnLoadMoreListener() {
            @Override
            public boolean onLoadMore(ListView listView) {
                if (mSemPage.tryAcquire()) {
                    // Uses the total stored in the post's comment summary. For example, with a
                    // total of 40 and 40 comments loaded, load-more is switched off and no request
                    // is sent.
                    if (mAdapter.getCount() >= mData.comment.getTotal()) {
                        mListView.setCanLoadMore(false);
                        return false;
                    }
                    // The page number advances before the request is sent. A failed request steps
                    // it back, so the next load-more asks for the same page again.
                    ++mPageNo;
                    loadComments(mPageNo, COMMENT_PAGE_SIZE);
                    return false;
                } else {
                    return false;
                }
            }
        });

        mListView.setVerticalScrollBarEnabled(false);
        // The loading spinner is shown as ListViewEx's load-more view while a further page is
        // being fetched.
        mListView.setLoadMorePhaseFinished(true);
        mListView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        AssistantLoadingView loadingView = new AssistantLoadingView(this);
        loadingView.setHitText(getString(com.fenrerex.assistant.video.R.string.loading));
        loadingView.setLoadingDrawableResId(com.fenrerex.assistant.video.R.drawable.loading_anim);
        loadingView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        mListView.setLoadMoreView(loadingView);

        mAdapter = new CommentListAdapter(this);
        mListView.setAdapter(mAdapter);
    }

    private void setupListViewHeader() {
        // The post item layout is inflated with a null parent, so the header uses its own default
        // layout parameters.
        View header = LayoutInflater.from(this).inflate(R.layout.screenshot_show_item, null);
        mListView.addHeaderView(header);
        ImageView userIcon = (ImageView) header.findViewById(R.id.user_icon);
        TextView userName = (TextView) header.findViewById(R.id.user_name);
        TextView userTime = (TextView) header.findViewById(R.id.screenshow_time);
        TextView userComment = (TextView) header.findViewById(R.id.user_comment);
        ImageView screenshowPic = (ImageView) header.findViewById(R.id.screenshow_pic);
        ImageView movieIcon = (ImageView) header.findViewById(R.id.movie_icon);
        TextView movieName = (TextView) header.findViewById(R.id.movie_name);
        TextView movieTime = (TextView) header.findViewById(R.id.movie_time);
        TextView appraise = (TextView) header.findViewById(R.id.screenshow_appraise);
        ImageView appraiseIcon = (ImageView) header.findViewById(R.id.screenshow_appraise_icon);
        View appraiseBtn = header.findViewById(R.id.screenshow_appraise_btn);

        View photoTitle = header.findViewById(R.id.screenshow_pic_title);

        appraiseBtn.setOnClickListener(mOnClickListener);
        screenshowPic.setOnClickListener(mOnClickListener);

        // Without post data, the header keeps the inflated layout's default contents and the two
        // views get no tag.
        if (mData != null) {
            // Name precedence in the header is miliao_nick, then alias_nick, then the numeric user
            // id. The comment rows use a different order.
            if (!TextUtils.isEmpty(mData.getMiliao_nick())) {
                userName.setText(mData.getMiliao_nick());
            } else if (!TextUtils.isEmpty(mData.getAlias_nick())) {
                userName.setText(mData.getAlias_nick());
            } else {
                userName.setText(String.valueOf(mData.getUser_id()));
            }
            movieName.setText(mData.getMedia_title());
            userComment.setText(mData.getSubject());
            appraise.setText(String.valueOf(mData.getAppraise()));
            appraiseBtn.setTag(mData);
            screenshowPic.setTag(mData);

            // Whether the viewer has already appraised the post decides both the icon and the
            // button's activated state.
            if (mData.isAppraise_self()) {
                appraiseIcon.setImageResource(R.drawable.screenshots_show_collect_pressed);
                appraiseBtn.setActivated(true);
            } else {
                appraiseIcon.setImageResource(R.drawable.screenshots_show_collect);
                appraiseBtn.setActivated(false);
            }

            // When there is no media title, the movie icon and duration are hidden, and the
            // picture title row is removed from the layout altogether.
            if (TextUtils.isEmpty(mData.getMedia_title())) {
                movieIcon.setVisibility(View.INVISIBLE);
                movieTime.setVisibility(View.INVISIBLE);
                photoTitle.setVisibility(View.GONE);
            } else {
                movieIcon.setVisibility(View.VISIBLE);
                movieTime.setVisibility(View.VISIBLE);
                photoTitle.setVisibility(View.VISIBLE);
            }

            movieTime.setText(TimeFormatter.formatDuration(mData.getPlay_length()));
            // create_time is treated as epoch milliseconds. An empty string is passed as the
            // second argument to the relative-time formatter.
            userTime.setText(TimeFormatter.formatRelativeTime(new Date(mData.getCreate_time()), ""));

            // Uses the same placeholder for the loading, empty-URI and failure states.
            // IN_SAMPLE_INT decodes with a whole-number subsample factor to save memory, and
            // results are cached in memory and on disk.
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                    .showImageForEmptyUri(R.drawable.video_cover_loading).showImageOnLoading(R.drawable.video_cover_loading)
                    .showImageOnFail(R.drawable.video_cover_loading)
                    .cacheInMemory(true).cacheOnDisk(true).build();

            DisplayImageOptions userIconOptions = new DisplayImageOptions.Builder()
                    .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                    .showImageForEmptyUri(R.drawable.screenshots_show_collect_head).
                            showImageOnLoading(R.drawable.screenshots_show_collect_head).
                            showImageOnFail(R.drawable.screenshots_show_collect_head)
                    .displayer(new RoundedBitmapDisplayer(65)).cacheInMemory(true).cacheOnDisk(true).build();

            ImageLoader.getInstance().displayImage(mData.getMiliao_icon(), userIcon, userIconOptions);
            ImageLoader.getInstance().displayImage(mData.getUrl(), screenshowPic, options);
        }
    }

    /**
     * Fetches one page of comments for post mData.id and appends it to the adapter. Parsing and
     * the paging decision happen in the callback. For example, with a total of 45: page 1 gives 20
     * (20 < 45, keep going), page 2 gives 20 (40 < 45), and page 3 gives 5 (5 < 20), which
     * switches load-more off.
     */
    private void loadComments(final int pageNo, final int pageSize) {
        ScreenShotApi.loadComments(mActivity, mData.id, pageNo, pageSize, new ScreenShotApi.ResultCallback() {
            @Override
            public void onResult(final int error, final String response) {
                // A nonzero error or null response adds nothing and leaves load-more enabled, so a
                // later scroll retries the same page number.
                if (error == 0 && response != null) {
                    try {
                        Gson gson = new Gson();
                        // Expects a JSON object whose "data" object holds a "docs" array. A
                        // missing key or a different shape throws, and the catch below ends
                        // paging.
                        JsonArray jList = new JsonParser().parse(response).getAsJsonObject().getAsJsonObject("data").getAsJsonArray("docs");
                        ArrayList<ScreenShotShowCommentData> lists = new ArrayList<ScreenShotShowCommentData>();
                        for (JsonElement list : jList) {
                            new StringBuilder().append("loadData element:").append(list.toString());
                            // Gson maps each array element onto ScreenShotShowCommentData by
                            // matching the JSON keys to field names.
                            ScreenShotShowCommentData f = gson.fromJson(list, ScreenShotShowCommentData.class);
                            lists.add(f);
                        }
                        new StringBuilder().append("List Size ").append(lists.size());
                        if (lists.size() > 0) {
                            mAdapter.addItems(lists);
                            // A full page is not enough by itself to continue. The loaded count
                            // must also still be below the post's total, so an exact multiple such
                            // as 40 of 40 stops without an extra empty request.
                            if (lists.size() >= pageSize && mAdapter.getCount() < mData.comment.getTotal()) {
                                // another page available
                            } else {
                                mListView.setCanLoadMore(false);
                            }
                        } else {
                            // no more data
                            mListView.setCanLoadMore(false);
                        }
                    } catch (Exception ex) {
                        // no more data
                        mListView.setCanLoadMore(false);
                        ex.printStackTrace();
                    }
                } else if (pageNo > COMMENT_PAGE_NO && pageNo == mPageNo) {
                    --mPageNo;
                }
                // Runs on every path, including parse failures and errors, and returns the permit
                // taken before this request.
                mSemPage.release();
            }
        });
    }

    /**
     * Builds and shows a reply input bar only when none is currently held. Once it is dismissed
     * through the listener, cancel or a valid delivery, the field is cleared so the next call
     * creates a new bar.
     */
    private void displayReplyBar() {
        if (mReplyBar != null) {
            if (mReplyBar.isShowing()) return;
        }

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
                    if (null != mReplyBar) {
                        mReplyBar.dismiss();
                        mReplyBar = null;
                    }
                }
            });

            mReplyBar.setDeliverClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (null != mReplyBar) {
                        Context context = getBaseContext();
                        String text = mReplyBar.getReplyText();
                        // The reply is rejected with a toast when it is null or empty, or longer
                        // than 500 characters. Only a reply that passes both checks closes the
                        // bar.
                        if (text == null || text.isEmpty()) {
                            Toast.makeText(context, "评论不能为空！", Toast.LENGTH_SHORT).show();
                        } else if (text.length() > 500) {
                            Toast.makeText(context, "评论不能大于200个字符！", Toast.LENGTH_SHORT).show();
                        } else {
                            mReplyBar.dismiss();
                            mReplyBar = null;
                        }

                    }
                }
            });
            // The popup is not shown while the activity is finishing, since attaching it to a
            // window that is going away would fail.
            if (!mActivity.isFinishing()) {
                mReplyBar.showAtBottom(mActivity.getWindow().getDecorView());
            }
        }
    }


    /**
     * Opens the share popup for picUrl. Each target dismisses the popup and clears the field, then
     * posts the share to the background handler. Exceptions thrown by the share call are caught on
     * that thread.
     */
    private void displayWXShareBar(final String picUrl) {
        if (mWXShareBar != null) {
            if (mWXShareBar.isShowing()) return;
        }

        if (mWXShareBar == null) {
            mWXShareBar = new ShareBarPopup(mActivity);

            // Dismissal by any route, such as touching outside the popup, clears the field so a
            // later share click builds a new bar.
            mWXShareBar.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    mWXShareBar = null;
                }
            });

            mWXShareBar.setShareFriendClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (null != mWXShareBar) {
                        mWXShareBar.dismiss();
                        mWXShareBar = null;

                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    new StringBuilder().append("ShareFriendBtnClick picUrl:").append(picUrl);
                                    mWXShare.shareImageUrl(picUrl, WeChatShare.SHARE_TYPE_FRIEND);
                                } catch (Exception e) {
                                    new StringBuilder().append("ShareFriendCircleBtnClick Exception:").append(e);
                                }
                            }
                        });
                    }
                }
            });

            mWXShareBar.setShareCircleClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (null != mWXShareBar) {
                        mWXShareBar.dismiss();
                        mWXShareBar = null;

                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    new StringBuilder().append("ShareFriendBtnClick picUrl:").append(picUrl);
                                    // Same as the friend action, but shares to the WeChat timeline
                                    // instead of a single chat.
                                    mWXShare.shareImageUrl(picUrl, WeChatShare.SHARE_TYPE_TIMELINE);
                                } catch (Exception e) {
                                    new StringBuilder().append("ShareFriendCircleBtnClick Exception:").append(e);
                                }
                            }
                        });
                    }
                }
            });

            mWXShareBar.setCancelClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (null != mWXShareBar) {
                        mWXShareBar.dismiss();
                        mWXShareBar = null;
                    }
                }
            });

            if (!mActivity.isFinishing()) {
                mWXShareBar.showAt(mActivity.getWindow().getDecorView());
            }
        }
    }

    /**
     * Static, so it holds no reference to the activity apart from the Context passed in. Each row
     * shows one ScreenShotShowCommentData.
     */
    private static class CommentListAdapter extends
            ItemListAdapter<ScreenShotShowCommentData> {

        private LayoutInflater inflater;
        private DisplayImageOptions displayOptions;

        public CommentListAdapter(Context context) {
            super(context);
            // Built once per adapter and reused for every row. The avatar uses the same rounded
            // 65-pixel style as the header icon.
            displayOptions = new DisplayImageOptions.Builder()
                    .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                    .showImageForEmptyUri(R.drawable.screenshots_show_collect_head).showImageOnLoading(R.drawable.screenshots_show_collect_head)
                    .showImageOnFail(R.drawable.screenshots_show_collect_head)
                    .displayer(new RoundedBitmapDisplayer(65)).cacheInMemory(true).cacheOnDisk(true).build();
            inflater = LayoutInflater.from(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            new StringBuilder().append("CommentListAdapter getView position:").append(position).append(" ").append(convertView);
            // Any exception while building a row is only printed. The row view is still returned,
            // possibly with stale or empty contents.
            try {
                ViewHolder holder;
                // Standard view recycling: the inflated row stores its ViewHolder as its tag, so
                // reused rows skip the findViewById lookups.
                if (convertView == null) {
                    holder = new ViewHolder();
                    convertView = inflater.inflate(R.layout.screenshot_show_comment_item, null);
                    holder.userIcon = (ImageView) convertView.findViewById(R.id.comment_user_icon);
                    holder.userName = (TextView) convertView.findViewById(R.id.comment_user_name);
                    holder.comment = (TextView) convertView.findViewById(R.id.comment);
                    holder.createTime = (TextView) convertView.findViewById(R.id.comment_create_time);

                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }
                updateItem(holder, position);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            return convertView;
        }

        private void updateItem(ViewHolder holder, int position) {
            ScreenShotShowCommentData data = getItem(position);

            new StringBuilder().append("CommentListAdapter updateItem miliao_nick:").append(data.getMiliao_nick()).append(" comment:").append(data.getComment()).append(" user_icon:").append(data.miliao_icon);

            // Rows prefer alias_nick over miliao_nick, the reverse of the header. When both are
            // empty, the numeric user id is shown.
            if (!TextUtils.isEmpty(data.getAlias_nick())) {
                holder.userName.setText(data.getAlias_nick());
            } else if (!TextUtils.isEmpty(data.getMiliao_nick())) {
                holder.userName.setText(data.getMiliao_nick());
            } else {
                holder.userName.setText(String.valueOf(data.getUser_id()));
            }

            holder.comment.setText(data.getComment());
            ImageLoader.getInstance().displayImage(data.getMiliao_icon(), holder.userIcon, displayOptions);

            // DateFormat.format accepts the boxed long as milliseconds since the epoch, in the
            // device's default time zone. For example, 0 renders as 1970-01-01 00:00 in UTC.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            String strTime = sdf.format(data.getCreate_time());
            holder.createTime.setText(strTime);
        }

        static class ViewHolder {
            ImageView userIcon;
            TextView userName;
            TextView comment;
            TextView createTime;
        }
    }
}
