/*
 * Header line with a status view, an expandable header view, a content area and a clickable
 * background image. Clicking the background reads a redirect URI from the settings resource map
 * under the key homeTopRedirect, routes to it and reports a CLICK tracking event. Left and right
 * padding are both turned off, and refreshItems does no exposure work.
 */
package com.xiaomi.mitv.phone.assistant.homepage.feedlist.views;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.xiaomi.mitv.phone.assistant.app.Router;
import com.xiaomi.mitv.phone.assistant.homepage.views.HeaderExpandView;

import app.settings2.SettingsManager;

import track.TrackEvent;

import app.homepage.feed.HomeHeaderItem;

public class HomeHeaderView extends BaseLineView<HomeHeaderItem> {

    protected HomeHeaderView(Context context) {
        super(context);
    }

    @BindView(R.id.v_channel_header_status)
    View mStatusView;
    @BindView(R.id.v_channel_expand)
    HeaderExpandView mExpandView;
    @BindView(R.id.ll_header_content)
    LinearLayout mHeaderArea;
    @BindView(R.id.iv_channel_header_background)
    ImageView mIVBackground;

    @OnClick(R.id.iv_channel_header_background)
    public void onBackgroundClicked() {
        // If settings have not been loaded, the click is ignored entirely.
        if (SettingsManager.getInstance().getSettings() != null) {
            /* 这里才是获取路由的地方 */
            String redirectUri = SettingsManager.getInstance().getSettings().getResMap().get("homeTopRedirect");

            // A missing or empty redirect also ends the click without routing. The tracking event
            // is reported only for clicks that actually route.
            if (TextUtils.isEmpty(redirectUri)) {
                return;
            }
            Router.route(getContext(), redirectUri);

            new TrackEvent.TrackEventBuilder()
                    .setEvent("CLICK")
                    .setName("运营位")
                    .setType("btn")
                    .setTabName("顶部")
                    .setSourceName("home")
                    .build().report();
        }
    }

    @Override
    protected int getLayoutId() {
        return 2131427584;
    }

    @Override
    protected void refreshItems() {
        /* 这是一个曝光的点 */
    }

    @Override
    protected boolean hasRightPadding() {
        return false;
    }

    @Override
    protected boolean hasLeftPadding() {
        return false;
    }
}
