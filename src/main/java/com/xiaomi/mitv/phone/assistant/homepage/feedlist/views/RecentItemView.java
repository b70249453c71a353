/*
 * Self-inflating tile for one block in the recent list; it shows the title, a round image and the
 * corner text, and routes to the block's target URL when clicked. bind stores the block with its
 * position and tracking context but reports nothing. Exposure is reported only when a caller
 * invokes trackEvent, as RecentListAdapter does, while a click reports CLICK by itself. Before the
 * first bind, a click does nothing and trackEvent only logs.
 */
package com.xiaomi.mitv.phone.assistant.homepage.feedlist.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.xiaomi.mitv.phone.assistant.app.Router;
import com.xiaomi.mitv.phone.assistant.homepage.beans.BlockItem;
import com.xiaomi.mitv.phone.assistant.ui.NetRoundImageView;

import com.evlerio.quasanix.common.Logger;

import track.TrackEvent;

public class RecentItemView extends FrameLayout implements View.OnClickListener {
    @BindView(R.id.img)
    NetRoundImageView mImg;
    @BindView(R.id.percent_view)
    TextView mPercentView;
    @BindView(R.id.title_view)
    TextView mTitleView;
    private BlockItem blockItem;
    private int position;

    private String sourceName;
    private String tabName;
    private String pageId;


    public RecentItemView(Context context) {
        this(context, null);
    }

    public RecentItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecentItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The other constructors chain to this one, so every instance inflates its layout and
        // binds its views before the click listener is set.
        inflate(context, 2131427561, this);
        ButterKnife.bind(this);
        setOnClickListener(this);
    }

    public void bind(BlockItem item, int pos,String tabName, String sourceName, String pageId) {
        mTitleView.setText(item.getTitle());
        mImg.setImageUrl(item.getImages());
        // The corner text is logged, then shown unchanged in mPercentView.
        Logger.log("RecentItemView","item.getCornerText()="+item.getCornerText());
        mPercentView.setText(item.getCornerText());
        this.blockItem = item;
        this.position = pos;
        this.tabName = tabName;
        this.sourceName = sourceName;
        this.pageId = pageId;
    }

    /**
     * Public so the adapter can decide when to report exposure. With no block bound it logs and
     * returns; otherwise the event carries the position and context stored by bind.
     */
    public void trackEvent(String  Type) {
        if (blockItem == null) {
            Logger.log("craft","null");
            return;
        }
        Logger.log("craft","实际pos="+this.position);
        new TrackEvent
                .TrackEventBuilder()
                .setEvent(Type)
                .setName(blockItem.getTitle())
                .setId(blockItem.getId())
                .setPosition(String.valueOf(position))
                .setType(blockItem.getType())
                .setTabName(tabName)
                .setSourceName(sourceName)
                .setPageId(pageId)
                .build().report();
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
