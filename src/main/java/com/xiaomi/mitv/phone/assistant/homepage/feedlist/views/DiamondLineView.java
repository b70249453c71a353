/*
 * Feed row with five fixed icon-and-title slots for a DiamondItem's entries. setData fills one
 * slot per item and hides the rest, sizing the icons and the title spacing by the item count.
 * Clicking an icon maps its view id to a slot index. It then routes to that item's target URL with
 * the source page appended and reports the index to the view model as a click.
 */
package com.xiaomi.mitv.phone.assistant.homepage.feedlist.views;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindViews;
import butterknife.OnClick;

import com.xiaomi.mitv.phone.assistant.app.Router;
import com.xiaomi.mitv.phone.assistant.homepage.beans.BlockItem;
import com.xiaomi.mitv.phone.assistant.homepage.feedlist.BlockViewBinder;

import app.homepage.feed.DiamondItem;

import app.util2.ScreenUtils;

import java.util.Arrays;
import java.util.List;

public class DiamondLineView extends BaseLineView<DiamondItem> {

    private Context context;
    private List<BlockItem> items;
    /**
     * Icon ids in slot order; indexOf on the clicked view's id gives the slot index, which matches
     * the order of the three bound arrays.
     */
    private List<Integer> itemIds = Arrays.asList(R.id.icon0, R.id.icon1, R.id.icon2, R.id.icon3, R.id.icon4);

    @BindViews({R.id.view0, R.id.view1, R.id.view2, R.id.view3, R.id.view4})
    View[] mViews;
    @BindViews({R.id.icon0, R.id.icon1, R.id.icon2, R.id.icon3, R.id.icon4})
    ImageView[] mIvImgs;
    @BindViews({R.id.text0, R.id.text1, R.id.text2, R.id.text3, R.id.text4})
    TextView[] mTvTitles;


    public DiamondLineView(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Icons are 66dp square when there are fewer items than the five slots and 44dp otherwise;
     * e.g. 3 items give 66dp, and 5 or more give 44dp.
     */
    private int[] computeItemSize(int itemCount) {
        int[] size = new int[2];
        if (itemCount < mViews.length) {
            size[0] = ScreenUtils.dp2px(context, 66.0F);
            size[1] = ScreenUtils.dp2px(context, 66.0F);
        } else {
            size[0] = ScreenUtils.dp2px(context, 44.0F);
            size[1] = ScreenUtils.dp2px(context, 44.0F);
        }
        return size;
    }

    private void setViewSize(View view, int width, int height) {
        if (view == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        view.setLayoutParams(layoutParams);
    }

    @OnClick({R.id.icon0, R.id.icon1, R.id.icon2, R.id.icon3, R.id.icon4})
    void onClick(View view) {
        int idx = itemIds.indexOf(view.getId());
        // Ignores clicks made before data is set, on an id not in itemIds, or on a slot with no
        // item behind it.
        if (items == null || idx < 0 || idx >= items.size()) {
            return;
        }
        Router.route(getContext(), appendSrcPage(items.get(idx).getTargetUrl()));
        viewModel.click(idx);
    }

    @Override
    public void setData(DiamondItem data) {
        super.setData(data);
        items = data.getItems();
        int count = Math.min(mIvImgs.length, mTvTitles.length);
        int[] wh = computeItemSize(items.size());
        // The title's top padding is 1dp when some slots stay empty and 4dp when every slot is
        // filled.
        int padding = ScreenUtils.dp2px(context, items.size() < count ? 1.0F : 4.0F);
        // Slots past the end of the list are hidden; with more than five items, only the first
        // five are shown.
        for (int i = 0; i < count; i++) {
            if (i < items.size()) {
                mViews[i].setVisibility(View.VISIBLE);
                BlockItem item = items.get(i);
                setViewSize(mIvImgs[i], wh[0], wh[1]);
                BlockViewBinder.loadImage(getContext(), item.getImages()).into(mIvImgs[i]);
                mTvTitles[i].setText(item.getTitle());
                mTvTitles[i].setPadding(0, padding, 0, 0);
            } else {
                mViews[i].setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected boolean hasLeftPadding() {
        return false;
    }

    @Override
    protected boolean hasRightPadding() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return 2131427815;
    }
}
