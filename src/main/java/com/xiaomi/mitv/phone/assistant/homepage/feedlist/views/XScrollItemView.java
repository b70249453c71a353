/*
 * Shows one item of a horizontal scroll list: a rounded network image, a title and a description,
 * where a watch-progress description is rewritten into a rounded or summary form. setData fills
 * the views and stores the BlockItem last. A tap on the card routes to the item's target URL and
 * then calls the optional ClickCallback.
 */
package com.xiaomi.mitv.phone.assistant.homepage.feedlist.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.xiaomi.mitv.phone.assistant.R;
import com.xiaomi.mitv.phone.assistant.app.Router;
import com.xiaomi.mitv.phone.assistant.homepage.beans.BlockItem;
import com.xiaomi.mitv.phone.assistant.ui.NetRoundImageView;

public class XScrollItemView extends FrameLayout implements View.OnClickListener {

    private ClickCallback clickCallback;

    @BindView(R.id.iv_img)
    NetRoundImageView mIvImg;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_desc)
    TextView mTvDesc;

    private BlockItem blockItem;

    public XScrollItemView(Context context) {
        this(context, null);
    }

    public XScrollItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XScrollItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.view_x_scroll_item, this);
        ButterKnife.bind(this);

        setOnClickListener(this);
    }

    // Rounds a "观看至N%" progress text for display
    private String formatDescription(String originalDesc) {
        if (!TextUtils.isEmpty(originalDesc)) {
            int i = originalDesc.indexOf("%");
            // Text without the prefix, or with no "%" at all, is returned unchanged.
            if (!originalDesc.startsWith("观看至") || i <= 0) {
                return originalDesc;
            }
            // The prefix is three characters, so the number runs from index 3 up to the first "%";
            // an empty or non-numeric slice fails parsing and the text is returned as it came in.
            String percentStr = originalDesc.substring(3, i);
            float value;
            try {
                value = Float.parseFloat(percentStr);
            } catch (NumberFormatException e) {
                return originalDesc;
            }
            // For example, "观看至0.4%" gives "观看不足1%", and "观看至99.5%" gives "已看完".
            if (value == 0) {
                return "观看至" + "0%";
            } else if (value < 1) {
                return "观看不足1%";
            } else if (value < 99) {
                // Values are rounded up, so "观看至45.2%" becomes "观看至46%".
                return "观看至" + (int) Math.ceil(value) + "%";
            } else {
                return "已看完";
            }
        }
        return originalDesc;
    }

    public interface ClickCallback {
        void onClick(View view);
    }

    @Override
    public void onClick(View view) {
        // Taps before setData are ignored, since there is no target yet.
        if (blockItem == null) {
            return;
        }
        
        Router.route(getContext(), blockItem.getTargetUrl());
        if (clickCallback != null) {
            clickCallback.onClick(view);
        }
    }

    public void setClickCallback(ClickCallback clickCallback) {
        this.clickCallback = clickCallback;
    }

    public void setData(BlockItem blockItem) {
        // bind ui display
        mTvTitle.setText(blockItem.getTitle());
        String desc = formatDescription(blockItem.getContentDesc());
        mTvDesc.setText(desc);
        mIvImg.setImageUrl(blockItem.getImages());

        this.blockItem = blockItem;
    }
}
