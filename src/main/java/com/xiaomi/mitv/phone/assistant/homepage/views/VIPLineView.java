/*
 * Feed row bound to a VipCardItem that shows a title, an image and a button in one of two looks.
 * setData picks the mode and route from the item type: discovery items use the auto-renew flag and
 * the child route, all others use the expired flag and the movie route. The mode chooses between
 * two styling methods, both loading the item's action URL into the image view, the VIP one adding
 * a circular border. A button click routes to the stored path and reports the click to the view
 * model.
 */
package com.xiaomi.mitv.phone.assistant.homepage.views;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.xiaomi.mitv.phone.assistant.app.Router;
import com.xiaomi.mitv.phone.assistant.homepage.feedlist.BlockViewBinder;
import com.xiaomi.mitv.phone.assistant.homepage.feedlist.CircleBorderTransform;
import com.xiaomi.mitv.phone.assistant.homepage.feedlist.views.BaseLineView;

import app.homepage.feed.VipCardItem;

public class VIPLineView extends BaseLineView<VipCardItem> {
    /**
     * Set by setupData; true selects setupVipUi, false setupCommonUi.
     */
    private boolean isVipMode;
    /**
     * Route chosen by the last setData; handleClick reads it.
     */
    private String targetPath;

    @BindView(R.id.btn)
    TextView mBtn;

    @BindView(R.id.civ_img)
    ImageView mIvImg;

    @BindView(R.id.root)
    FrameLayout mRoot;

    @BindView(R.id.content)
    TextView mTvContent;

    public VIPLineView(Context context) {
        super(context);
    }

    private void setupCommonUi(VipCardItem item) {
        this.mBtn.setText(2131755377);
        this.mBtn.setTextColor(Color.parseColor("#FFE8B3"));
        this.mBtn.setBackgroundResource(2131232098);
        this.mTvContent.setTextColor(Color.parseColor("#FF73510D"));
        this.mRoot.setBackgroundResource(2131231756);
        // The same drawable serves as placeholder while loading and as the error image.
        BlockViewBinder.loadImage(getContext(), item.getActionUrl())
                .apply(com.bumptech.glide.request.RequestOptions.errorOf(getResources()
                        .getDrawable(2131231343)).placeholder(getResources()
                        .getDrawable(2131231343))).into(this.mIvImg);
    }

    private void setupData(VipCardItem item) {
        if ("discovery".equals(item.getType())) {
            this.isVipMode = item.isAutoRenew();
            this.targetPath = "/vip?type=child";
        } else {
            this.isVipMode = item.isExpired();
            this.targetPath = "/vip?type=movie";
        }
    }

    private void setupVipUi(VipCardItem item) {
        this.mBtn.setText(2131755992);
        this.mBtn.setTextColor(Color.parseColor("#73510D"));
        this.mBtn.setBackgroundResource(2131232099);
        this.mRoot.setBackgroundResource(2131231757);
        this.mTvContent.setTextColor(Color.parseColor("#D4A253"));
        // Same load as the common look, plus a circular border of width 1 in the gold colour used
        // for the content text.
        BlockViewBinder
                .loadImage(getContext(), item.getActionUrl())
                .apply(com.bumptech.glide.request.RequestOptions.errorOf(getResources()
                        .getDrawable(2131231343)).placeholder(getResources()
                        .getDrawable(2131231343)
                ).transform(
                        new CircleBorderTransform(getContext(), 1, Color.parseColor("#d4a253")))).into(this.mIvImg);
    }

    @OnClick(R.id.btn)
    void handleClick() {
        // appendSrcPage adds the source page to the route; the click is reported with index 0
        // after routing.
        Router.route(getContext(), appendSrcPage(targetPath));
        viewModel.click(0);
    }

    @Override
    public void setData(VipCardItem item) {
        super.setData(item);
        this.mTvContent.setText(item.getTitle());
        // setupData must run before the branch because it sets isVipMode; a discovery item with
        // auto-renew on gets the VIP look, and a movie item gets it when expired.
        setupData(item);
        if (isVipMode) {
            setupVipUi(item);
        } else {
            setupCommonUi(item);
        }
    }

    @Override
    protected int getLayoutId() {
        return 2131427840;
    }
}
