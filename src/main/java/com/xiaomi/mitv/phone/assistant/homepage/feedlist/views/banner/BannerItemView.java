/*
 * One banner page: an image with its title and a bottom gradient tinted from the image's own
 * colour. bindData loads the picture and starts a colour extraction; the asynchronous result is
 * applied only if the view is still bound to the same item. It also stores the real position, so a
 * click can be passed back to the item together with the enclosing SelectorLineView.
 */
package com.xiaomi.mitv.phone.assistant.homepage.feedlist.views.banner;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.xiaomi.mitv.phone.assistant.homepage.MainFragment;
import com.xiaomi.mitv.phone.assistant.homepage.feedlist.BlockViewBinder;
import com.xiaomi.mitv.phone.assistant.ui.roundwidget.RoundFrameLayout;

import app.util.PaletteHelper;

public class BannerItemView extends FrameLayout implements View.OnClickListener {
    @BindView(R.id.iv_img)
    ImageView mIvImg;

    @BindView(R.id.tv_title)
    TextView mTvTitle;

    @BindView(R.id.bottom_palette_foreground)
    View mBottomPaletteForeground;


    private BannerItem item;

    private int position;

    public BannerItemView(Context context) {
        this(context, null);
    }

    /**
     * Walks up the parent chain to the nearest SelectorLineView, and returns null if no ancestor
     * is one.
     */
    private SelectorLineView findParentSelector() {
        ViewGroup parent = (ViewGroup) getParent();

        while (parent != null && !(parent instanceof SelectorLineView)) {
            parent = (ViewGroup) parent.getParent();
        }

        return (SelectorLineView) parent;
    }

    public void bindData(final BannerItem bannerItem, int position) {
        // A null item leaves the previous content and item in place.
        if (bannerItem == null) return;
        this.position = position;
        this.item = bannerItem;


        mTvTitle.setText(bannerItem.getBannerTitle());

        BlockViewBinder.loadImage(getContext(), bannerItem.getBannerPicUrl()).into(mIvImg);
        
        PaletteHelper.extractColorFromUrl(getContext(), bannerItem.getBannerPicUrl(), new PaletteHelper.ColorCallback() {
            @Override
            public void onColor(int color) {
                // A recycled view may be rebound before the colour arrives, so a result for an
                // earlier item is dropped.
                if (item != bannerItem) return;
                // The same colour with the alpha cleared at the top; for example, 0xFF336699 fades
                // from 0x00336699 to opaque, so the image shows through above.
                int[] androidColors = {color & 0x00FFFFFF, color};
                GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, androidColors);
                mBottomPaletteForeground.setBackground(gradientDrawable);
            }

            @Override
            public void onError(String message) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        if (item != null) {
            // position is the real index stored by bindData, not the virtual adapter position.
            item.onItemClick(getContext(), findParentSelector(), position);
        }
    }

    public BannerItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        inflate(context, R.layout.item_banner, this);
        RoundFrameLayout roundLayout = findViewById(R.id.round_layout);
        final ViewGroup.LayoutParams lp = roundLayout.getLayoutParams();
        // Keeps a 351:176 width-to-height ratio against the content width, multiplying first so
        // integer division loses little; a width of 702 gives a height of 352.
        lp.height = 176 * MainFragment.contentWidth / 351;
        roundLayout.setLayoutParams(lp);
        // Binding happens after inflate because the bound views come from item_banner.
        ButterKnife.bind(this);

        setOnClickListener(this);
    }


}
