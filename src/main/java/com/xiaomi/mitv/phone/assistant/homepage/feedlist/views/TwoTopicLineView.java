/*
 * Shows two topic tiles, each an image and a title taken from the row's block items, and opens the
 * tapped tile's target URL. setData keeps the block item list. The click handler maps the tapped
 * container to an index into that same list, routes to that item's URL and then reports the index
 * to the viewModel.
 */
package com.xiaomi.mitv.phone.assistant.homepage.feedlist.views;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindViews;
import butterknife.OnClick;

import com.xiaomi.mitv.phone.assistant.R;
import com.xiaomi.mitv.phone.assistant.app.Router;
import com.xiaomi.mitv.phone.assistant.homepage.beans.BlockItem;
import com.xiaomi.mitv.phone.assistant.homepage.feedlist.BlockViewBinder;

import app.homepage.feed.TwoMovieItem;

import java.util.Arrays;
import java.util.List;

public class TwoTopicLineView extends BaseLineView<TwoMovieItem> {

    /**
     * Container ids in tile order; a container's position in this list is its block item index.
     */
    private List<Integer> buttonIds = Arrays.asList(R.id.fl_container_1, R.id.fl_container_2);
    @BindViews({R.id.tv_title_1, R.id.tv_title_2})
    TextView[] mTvTitles;
    @BindViews({R.id.iv_img_1, R.id.iv_img_2})
    ImageView[] mIvImgs;

    private List<BlockItem> blockItems;

    public TwoTopicLineView(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_two_topic;
    }

    @OnClick({R.id.fl_container_1, R.id.fl_container_2})
    void onClick(View view) {
        // For example fl_container_2 gives index 1; an id not in the list gives -1 and is rejected
        // below.
        int index = buttonIds.indexOf(view.getId());
        if (blockItems != null && index >= 0 && index < blockItems.size()){
            String url = blockItems.get(index).getTargetUrl();
            Router.route(getContext(), url);

            viewModel.click(view.getId() == R.id.fl_container_1 ? 0 : 1);
        }
    }

    @Override
    public void setData(TwoMovieItem data) {
        super.setData(data);
        // bind ui display
        int min = Math.min(mIvImgs.length, mTvTitles.length);

        this.blockItems = data.getBlockItems();

        for (int i = 0; i < min; i++) {
            // Tiles without a matching item are left as they were.
            if (blockItems != null && i < blockItems.size()) {
                BlockItem blockItem = blockItems.get(i);

                BlockViewBinder.loadImage(getContext(), blockItem.getImages())
                        .into(mIvImgs[i]);

                TextView itemTitle = mTvTitles[i];
                // Items of type "SM" get two title lines; all others get one.
                if ("SM".equals(blockItem.getType()) ){
                    itemTitle.setMaxLines(2);
                } else {
                    itemTitle.setMaxLines(1);
                }

                if (TextUtils.isEmpty(blockItem.getTitle())) {
                    itemTitle.setVisibility(GONE);
                } else {
                    itemTitle.setVisibility(VISIBLE);
                    itemTitle.setText(blockItem.getTitle());
                }

            }
        }
    }

}
