/*
 * Renders a section header row from a TitleItem: a title, a look-more link shown only when the
 * item has a subtitle, and a top margin on the container. The subtitle is kept as the link target.
 * Tapping the link reports index 0 to the viewModel and then routes to that target.
 */
package com.xiaomi.mitv.phone.assistant.homepage.feedlist.views;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.xiaomi.mitv.phone.assistant.R;
import com.xiaomi.mitv.phone.assistant.app.Router;

import app.homepage.feed.TitleItem;
import app.util2.ScreenUtils;

public class TitleLineView extends BaseLineView<TitleItem> implements View.OnClickListener {

    @BindView(R.id.fl_container)
    FrameLayout mFlContainer;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_look_more)
    TextView mTvLookMore;

    private String linkUrl;

    public TitleLineView(Context context) {
        super(context);
        setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_title;
    }

    @Override
    public void onClick(View view) {

    }

    private void updateLookMoreVisibility(TitleItem topicItem){
        // An empty or null subtitle means there is no link target, so the link is hidden.
        if (TextUtils.isEmpty(topicItem.getSubtitle())){
            mTvLookMore.setVisibility(GONE);
        } else {
            mTvLookMore.setVisibility(VISIBLE);
        }
    }

    @OnClick(R.id.tv_look_more)
    void onLookMoreClick() {
        viewModel.click(0);
        Router.route(getContext(), linkUrl);
    }

    @Override
    public void setData(TitleItem data) {
        super.setData(data);
        mTvTitle.setText(data.getTitle());
        // bind ui display
        linkUrl = data.getSubtitle();

        updateLookMoreVisibility(data);

        ViewGroup.MarginLayoutParams mLayoutParams = (ViewGroup.MarginLayoutParams) mFlContainer.getLayoutParams();

        // A nonzero position is used as the top margin in pixels as is; zero falls back to 23 dp
        // converted to pixels.
        if (data.getPosition() != 0) {
            mLayoutParams.topMargin = data.getPosition();
        } else {
            mLayoutParams.topMargin = ScreenUtils.dp2px(getContext(), 23.0F);
        }

        // Setting the params again makes the container pick up the changed margin.
        mFlContainer.setLayoutParams(mLayoutParams);

    }
}
