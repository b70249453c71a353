/*
 * Shows a paged list of replies to the user's screenshot comments, and opens the commented
 * screenshot when a reply is tapped. onCreate reads the user id, the expected reply count and a
 * timestamp from the launching intent. It then calls init to request page one before setupView
 * builds the title bar and the list. Each page arrives in the loadRepliesData callback, where Gson
 * parses it into reply objects that are appended to CommentListAdapter, which draws nickname,
 * avatar, text, time and photo subject per row. A single-permit semaphore is taken before a
 * request and released in its callback, so at most one page request runs at a time.
 */
package com.xiaomi.mitv.phone.tvassistant.screenshot;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evlerio.phone.remotecontroller.widget.ListViewEx;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.fenrerex.assistant.video.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.xiaomi.mitv.phone.remotecontroller.AbstractAnimatorActivity;
import com.xiaomi.mitv.phone.remotecontroller.common.ui.ItemListAdapter;
import com.xiaomi.mitv.phone.tvassistant.ui.widget.AssistantLoadingView;
import com.xiaomi.mitv.phone.tvassistant.ui.widget.RCTitleBarV3;
import com.xiaomi.mitv.assistantcommon.storage.StorageUtil;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.concurrent.Semaphore;

public class ScreenShotShowCommentRepliesActivity extends AbstractAnimatorActivity {

    private static final String TAG = "ScreenShotShowCommentRepliesActivity";
    private Activity mActivity;
    private ListViewEx mListView;
    /**
     * Created in setupListView; the load callback appends each parsed page to it.
     */
    CommentListAdapter mAdapter;
    /**
     * Read from the intent extras, where a missing extra leaves 0; both the user id and the
     * timestamp are sent with every replies request.
     */
    private Long mUserId;
    /**
     * Total replies the caller expects; paging stops once the adapter holds this many rows, so
     * with 0 no page after the first is ever requested.
     */
    private int mRepliesCnt;
    private long mTimeStamp;
    /**
     * Page 1 is requested with this size; later pages use mPageNo, which onLoadMore
     * pre-increments, so the second request asks for page 2.
     */
    private static final int REPLIES_PAGE_SIZE = 20;
    private static final int REPLIES_PAGE_NO = 1;
    private int mPageNo = 1;
    /**
     * One permit shared by init, onLoadMore and the load callback: a request starts only after
     * taking it, and the callback gives it back whether or not the response was usable.
     */
    private Semaphore mSemPage = new Semaphore(1);

    private void init(){
        // Takes the permit so that a load-more fired while page one is in flight is ignored; the
        // result is not checked because the permit starts free.
        mSemPage.tryAcquire();
        loadRepliesData(REPLIES_PAGE_NO,REPLIES_PAGE_SIZE);   
    }
    
    /**
     * Requests one page and handles the answer in the callback, where only code 0 with a non-null
     * body is parsed and the docs array under data becomes reply objects. Example with 45 expected
     * replies and pages of 20: pages 1 and 2 fill 40 rows, page 3 returns 5, and because 5 < 20
     * load-more is switched off.
     */
    private void loadRepliesData(int pageNo, int pageSize){
        ScreenShotApi.loadLatestComments(getBaseContext(), mUserId, mTimeStamp, pageNo, pageSize, new ScreenShotApi.ResultCallback() {
            @Override
            public void onResult(int code, String response) {
                if( code == 0 && response != null ) {
                    try {
                        Gson gson = new Gson();
                        JsonObject result = new JsonParser().parse(response).getAsJsonObject();
                        JsonObject data = result.getAsJsonObject("data");
                        JsonArray photos = data.getAsJsonArray("docs");
                        ArrayList<ScreenShotShowCommentRepliesData> itemList = new ArrayList<>();
                        
                        for (JsonElement jsonElement : photos){
                            ScreenShotShowCommentRepliesData tempData = gson.fromJson(jsonElement, ScreenShotShowCommentRepliesData.class);
                            itemList.add(tempData);
                        }
                        //更新UI
                        if (itemList.size() > 0) {
                            mAdapter.addItems(itemList);
                            mPageNo = mPageNo;
                            // Either a short page or reaching the expected total means there is
                            // nothing left to fetch.
                            if (itemList.size() < pageSize||mAdapter.getCount() >= mRepliesCnt) {
                                mListView.setCanLoadMore(false);
                            }
                        }
                        else {
                            // An empty page also ends paging.
                            mListView.setCanLoadMore(false);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The NEW_REPLAY preference is cleared after any response with code 0, even
                    // when parsing threw, because this line sits outside the try.
                    StorageUtil.getAppPreferences(mActivity).edit().putBoolean("NEW_REPLAY", false).apply();
                }
                mSemPage.release();
            }
        });
    }

    private void setupListView(){
        mListView = (ListViewEx) findViewById(R.id.screenshot_show_comment);
        mListView.setCanLoadMore(true);
        mListView.setOnLoadMoreListener(new ListViewEx.OnLoadMoreListener() {
            @Override
            public boolean onLoadMore(ListView listView) {
                // If a request is still running, tryAcquire fails and this call does nothing.
                if( mSemPage.tryAcquire() ) {
                    // Once the adapter already holds the expected count, load-more is disabled
                    // instead of requesting another page.
                    if (mAdapter.getCount() >= mRepliesCnt) {
                        mListView.setCanLoadMore(false);
                    }
                    else {
                        loadRepliesData( ++mPageNo, REPLIES_PAGE_SIZE );
                    }
                }
                return false;
            }
        });
        mListView.setVerticalScrollBarEnabled(false);
        mListView.setLoadMorePhaseFinished(true);
        // Footer shown while the next page loads, centred inside a wrap-content frame.
        AssistantLoadingView moreView = new AssistantLoadingView(this);
        moreView.setHitText(getString(R.string.loading));
        moreView.setLoadingDrawableResId(R.drawable.loading_anim);
        moreView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        mListView.setLoadMoreView(moreView);
        mAdapter = new CommentListAdapter(this);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked position is shifted down by one before the lookup, so list position
                // 1 maps to adapter item 0; the reply's nested photo is passed on as the
                // serializable "data" extra.
                ScreenShotShowCommentRepliesData item = mAdapter.getItem(position-1);
                Intent intent = new Intent(getBaseContext(), ScreenShotShowCommentActivity.class);
                intent.putExtra("data", item.getPhoto());
                mActivity.startActivity(intent);
            }
        });
    }

    private void setupView(){
        setContentView(R.layout.activity_screen_shot_show_comment_replies);
        setupViewHeader();
        setupListView();
    }
    private void setupViewHeader() {
        RCTitleBarV3 commentRepliesTitle = (RCTitleBarV3) findViewById(R.id.screenshot_show_comment_replies_title);
        commentRepliesTitle.setLeftTitleTextViewVisible(true);
        commentRepliesTitle.setLeftTitle(getResources().getString(com.xiaomi.mitv.phone.tvassistant.R.string.screen_shot_screenshotshow_comment_replies));
        commentRepliesTitle.setLeftImageViewResId(R.drawable.title_bar_back_selector);
        commentRepliesTitle.setLeftImageViewOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Stored before anything else, because the load callback and the item click listener use
        // it.
        mActivity = this;

        super.onCreate(savedInstanceState);
        Intent intent = null;
        // Extras missing from the intent fall back to 0.
        try {
            intent = getIntent();
            mUserId = intent.getLongExtra("userId", 0);
            mRepliesCnt = intent.getIntExtra("repliesCnt", 0);
            mTimeStamp = intent.getLongExtra("timeStamp", 0);
        } catch (Exception e) {
        }

        // The page-one request is issued before setupView creates mAdapter and mListView, both of
        // which the callback uses.
        init();
        setupView();
    }

    /**
     * Adapter over reply objects; rows are inflated from screenshot_show_comment_reply_item and
     * reused through a ViewHolder kept in each row's tag.
     */
    private static class CommentListAdapter extends ItemListAdapter<ScreenShotShowCommentRepliesData> {

        private LayoutInflater mInflater;
        private DisplayImageOptions mImageOptions;

        public CommentListAdapter(Context context) {
            super(context);
            // Avatar options. The same head drawable is passed three times, and images are drawn
            // through a RoundedBitmapDisplayer built with 65.
            mImageOptions = new DisplayImageOptions.Builder().imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                    .showImageForEmptyUri(com.xiaomi.mitv.phone.tvassistant.R.drawable.screenshots_show_collect_head)
                    .showImageOnLoading(com.xiaomi.mitv.phone.tvassistant.R.drawable.screenshots_show_collect_head)
                    .showImageOnFail(com.xiaomi.mitv.phone.tvassistant.R.drawable.screenshots_show_collect_head)
                    .displayer(new RoundedBitmapDisplayer(65))
                    .cacheInMemory(true).cacheOnDisk(true).build();
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            try {
                // A recycled row already carries its ViewHolder, so inflation and view lookups
                // happen only for new rows.
                if (convertView == null) {
                    holder = new ViewHolder();
                    convertView = mInflater
                            .inflate(R.layout.screenshot_show_comment_reply_item, null);
                    holder.userIcon = (ImageView) convertView.findViewById(R.id.comment_user_icon);
                    holder.userName = (TextView) convertView.findViewById(R.id.comment_user_name);
                    holder.commentText = (TextView) convertView.findViewById(R.id.comment);
                    holder.createTimeText = (TextView) convertView
                            .findViewById(R.id.comment_create_time);
                    holder.subjectText = (TextView) convertView
                            .findViewById(R.id.subject);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }

                updateItem(holder, position);
            } catch (Exception e) {
                // Any failure while inflating or filling the row is printed, and the row is
                // returned as it stands.
                e.printStackTrace();
            }
            return convertView;
        }

        /**
         * The display name falls back in order: alias nick, then miliao nick, then the numeric
         * user id, with a null or empty name counting as absent.
         */
        private void updateItem(ViewHolder holder, int position) {
            ScreenShotShowCommentRepliesData item = getItem(position);
            
            if( !TextUtils.isEmpty(item.getAlias_nick()) ) {
                holder.userName.setText(item.getAlias_nick());
            }
            else if( !TextUtils.isEmpty(item.getMiliao_nick()) ) {
                holder.userName.setText(item.getMiliao_nick());
            }
            else {
                holder.userName.setText(String.valueOf(item.getUser_id()));
            }

            holder.commentText.setText(item.comment);
            ImageLoader.getInstance().displayImage(item.miliao_icon, holder.userIcon,
                    mImageOptions);
            // create_time is read as epoch milliseconds, because DateFormat.format takes a Number
            // as milliseconds; it is rendered in the device's default time zone.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm"); 
            String createTime = format.format(item.create_time);  
            holder.createTimeText.setText(createTime);
            // The subject comes from the reply's nested photo.
            holder.subjectText.setText(item.getPhoto().getSubject());
        }

        /**
         * Holds a row's child views so that getView looks them up only once per inflated row.
         */
        static class ViewHolder {
            ImageView userIcon;

            TextView userName;

            TextView commentText;

            TextView createTimeText;
            
            TextView subjectText;

        }
    }

}
