/*
 * Self-inflating ranked tile that shows a block's title and image, plus a rank label made of a
 * prefix and the 1-based rank. It reports tracking events for exposure and clicks. The
 * three-argument constructor inflates the layout, binds the views and reads the label prefix; the
 * other two constructors delegate to it. bind fills the views, stores the block and tracking
 * context, and reports EXPOSE at once. A later click routes to the block's target URL and reports
 * CLICK with the same fields.
 */
package com.xiaomi.mitv.phone.assistant.homepage.feedlist.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.xiaomi.mitv.phone.assistant.app.Router;
import com.xiaomi.mitv.phone.assistant.homepage.beans.BlockItem;
import com.xiaomi.mitv.phone.assistant.homepage.feedlist.BlockViewBinder;

import track.TrackEvent;

public class RankItemView extends FrameLayout implements View.OnClickListener {
    @BindView(R.id.iv_img)
    ImageView mIvImg;
    @BindView(R.id.tv_topic)
    TextView mTvTopic;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    /**
     * Label background colours keyed by rank. Ranks 0, 1 and 2 have their own entries, and entry 3
     * is the fallback. The initializer can call getResources() because instance initializers run
     * after the super constructor call.
     */
    private final SparseIntArray topicColors = new SparseIntArray(){{
        put(0, getResources().getColor(2131099979));
        put(1, getResources().getColor(2131099980));
        put(2, getResources().getColor(2131099981));
        put(3, getResources().getColor(2131099982));
    }};

    private final String topicPrefix;
    private BlockItem blockItem;
    private int position;
    private String sourceName;
    private String tabName;


    /**
     * Reports nothing until a block is bound. After that, it sends the event type with the block's
     * title, id and type, the stored position, and the tab, source and page values last passed to
     * bind.
     */
    private void trackEvent(String type) {
        if (blockItem == null) {
            return;
        }
        new TrackEvent
                .TrackEventBuilder()
                .setEvent(type)
                .setName(blockItem.getTitle())
                .setId(blockItem.getId())
                .setPosition(String.valueOf(position))
                .setType(blockItem.getType())
                .setTabName(tabName)
                .setSourceName(sourceName)
                .setPageId(pageId)
                .build()
                .report();

    }
    private String pageId;

    public RankItemView(Context context) {
        this(context, null);
    }

    public RankItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RankItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, 2131427825, this);
        ButterKnife.bind(this);

        topicPrefix = getResources().getString(2131755805);

        setOnClickListener(this);
    }

    private void setTopicBg(int position) {
        int color;
        // For example, position 1 uses entry 1, while position 5 or -1 falls back to entry 3.
        if (position >= 0 && position <= 2) {
            color = topicColors.get(position);
        } else {
            color = topicColors.get(3);
        }
        Drawable background = mTvTopic.getBackground();
        // Only a GradientDrawable background is recoloured; any other kind of background is left
        // unchanged.
        if (background instanceof GradientDrawable) {
            ((GradientDrawable) background).setColor(color);
        }
    }

    public void bind(BlockItem blockItem, int position, String tabName, String sourceName, String pageId) {
        mTvTitle.setText(blockItem.getTitle());
        // position is zero-based, so the first item shows the prefix followed by 1.
        mTvTopic.setText(topicPrefix + (position + 1));
        setTopicBg(position);
        BlockViewBinder.loadImage(getContext(), blockItem.getImages()).into(mIvImg);
        this.blockItem = blockItem;
        this.position = position;
        this.tabName = tabName;
        this.sourceName = sourceName;
        this.pageId = pageId;
        // Exposure is reported on every bind, so a row that scrolls away and is bound again
        // reports EXPOSE again.
        trackEvent("EXPOSE");
    }

    @Override
    public void onClick(View v) {
        if (blockItem == null) {
            return;
        }
        Router.route(getContext(), blockItem.getTargetUrl());
        trackEvent("CLICK");
    }
}
