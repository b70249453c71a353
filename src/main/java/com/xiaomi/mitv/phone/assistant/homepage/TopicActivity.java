/*
 * Shows one topic page in a SubTopicView, driven by the launching Intent's extras: a channel id, a
 * title, a title-bar theme and a source page. onCreate reads the extras, loads the page and styles
 * the top bar. As the view's ViewModelHandler, the activity edits each item list it is handed.
 * Between onCreate and onDestroy it listens on EventBus, reloading the same page on three event
 * types and closing on a fourth.
 */
package com.xiaomi.mitv.phone.assistant.homepage;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.xiaomi.mitv.phone.assistant.base.BaseActivity;
import com.xiaomi.mitv.phone.assistant.homepage.feedlist.TypedItem;
import com.xiaomi.mitv.phone.assistant.homepage.views.AbsTopicView;
import com.xiaomi.mitv.phone.assistant.homepage.views.SubTopicView;
import com.xiaomi.mitv.phone.assistant.linkdevice.IntValueHolder;

import app.homepage.feed.BottomItem;
import app.homepage.feed.TitleItem;

import k8.AccountRefreshEvent;

import java.util.List;

import app.util2.ScreenUtils;

import app.model2.EmptyHolder;
import app.model2.TypeHolder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import remote.stats.ActivityScene;

public class TopicActivity extends BaseActivity implements AbsTopicView.ViewModelHandler {

    public static final String EXT_SRC_PAGE = "srcPage";
    private static final String EXT_TITLEBG = "titlebg";
    private static final String EXT_CNAME = "cname";
    private static final String EXT_CID = "cid";
    /**
     * Only this exact titlebg value selects the dark title bar; any other value, including null,
     * keeps the light one.
     */
    private static final String BLACK = "black";
    private static final int BG_COLOR = Color.parseColor("#333333");

    @BindView(R.id.topic_view)
    SubTopicView mPageView;
    @BindView(R.id.ll_title)
    ViewGroup mTopBar;
    @BindView(R.id.iv_back)
    ImageView mIvImg;

    private TextView mTvTitle;

    private String mCid;
    private String mTitle;
    private String mTitleBg;
    private String mSrcType;

    @Override
    protected boolean showStatusBarStub() {
        return false;
    }

    @OnClick(R.id.iv_back)
    void onBackClick() {
        onBackPressed();
    }

    /**
     * Falls back to 0 when the cid extra is missing or not an integer, so "12a" and null both give
     * 0.
     */
    private int parseCid(String cid) {
        try {
            return Integer.parseInt(cid);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * A missing title becomes "" so that setText, setPageTitle and page-view tracking never get
     * null.
     */
    private void parseIntent(Intent intent) {
        mCid = intent.getStringExtra(EXT_CID);
        mTitle = intent.getStringExtra(EXT_CNAME);
        if (mTitle == null)
            mTitle = "";
        mTitleBg = intent.getStringExtra(EXT_TITLEBG);
        mSrcType = intent.getStringExtra(EXT_SRC_PAGE);
    }

    /**
     * Uses mTvTitle, so it must run after onCreate looks that view up. The black theme paints the
     * title with a vertical gradient from white at y 0 to half transparent at one text height,
     * clamped beyond that.
     */
    private void setBackgroundIfNeeded(String titleBg) {
        if (TextUtils.equals(titleBg, BLACK)) {
            mTopBar.setBackgroundResource(R.drawable.topic_top_shadow);
            Shader shader = new LinearGradient(0, 0, 0, mTvTitle.getPaint().getTextSize(), getResources().getColor(R.color.white),
                    getResources().getColor(R.color.half_transparent), Shader.TileMode.CLAMP);
            mTvTitle.getPaint().setShader(shader);
            setStatusBarColor(BG_COLOR);
            mIvImg.setImageResource(R.drawable.ic_back_white);
        } else
            setStatusBarColor(getResources().getColor(R.color.white_color));
    }

    /**
     * mTitleBg is set by parseIntent before super.onCreate, so it is ready if the base class asks
     * during its own onCreate.
     */
    @Override
    protected boolean isStatusBarDarkStyle() {
        return !TextUtils.equals(mTitleBg, BLACK);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        parseIntent(getIntent());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic);
        ButterKnife.bind(this);

        mPageView.setSrcPage(mSrcType);
        mPageView.setViewModelHandler(this);
        mPageView.loadPage(parseCid(mCid), false);
        mPageView.setPage("subchannel");
        mPageView.setPageTitle(mTitle);

        mTvTitle = (TextView) mTopBar.findViewById(R.id.tv_title);
        mTvTitle.setText(mTitle);
        setBackgroundIfNeeded(mTitleBg);
        EventBus.getDefault().register(this);
    }

    @Override
    public List<TypedItem> handleViewModel(List<TypedItem> items) {
        items.add(new BottomItem());
        if (items.get(0) instanceof TitleItem)
            ((TitleItem) items.get(0)).setPosition(ScreenUtils.dp2px(12.0F));
        return items;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread; this and the next two handlers parse mCid again and reload the
     * same channel.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TypeHolder holder) {
        mPageView.loadPage(parseCid(mCid), false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Counts a page view on every resume, including the first after onCreate.
        trackPV();
    }

    private void trackPV() {
        ActivityScene.trackPageView("subchannel", mTitle);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EmptyHolder holder) {
        mPageView.loadPage(parseCid(mCid), false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AccountRefreshEvent holder) {
        mPageView.loadPage(parseCid(mCid), false);
    }

    /**
     * This event only closes the activity; its value is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(IntValueHolder holder){
        finish();
    }

}
