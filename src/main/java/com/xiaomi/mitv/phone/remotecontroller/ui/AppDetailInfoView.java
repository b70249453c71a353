/*
 * Builds a detail page on an AppListView that fills the view. The list's header is a
 * RelativeLayout holding a ScreenPagesView at the top, with a vertical LinearLayout stacked below
 * it. init also reads the screenshot width, height and padding dimensions and builds imageOptions
 * once, keeping them in fields for use after construction.
 */
package com.xiaomi.mitv.phone.remotecontroller.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.b.a.b.d_2;
import com.b.a.b.e_2;
import com.xiaomi.mitv.assistantcommon.R;

public class AppDetailInfoView extends RelativeLayout {
    private AppListView appListView;
    private ScreenPagesView screenPages;
    private LinearLayout infoContainer;

    private d_2 imageOptions;
    private int paddingPx;
    private int screenshotWidth;
    private int screenshotHeight;

    public AppDetailInfoView(Context context) {
        super(context);
        init();
    }

    public AppDetailInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AppDetailInfoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Built once here so later uses share one options object; both calls that take a drawable
        // get the same screenshot placeholder.
        imageOptions = new e_2().a(com.b.a.b.a.e.IN_SAMPLE_INT)
                .c(R.drawable.app_detail_default_screenshot)
                .d(R.drawable.app_detail_default_screenshot).b(true).d(true).b();
        screenshotWidth = (int) getResources().getDimension(R.dimen.app_detail_screenshot_width);
        screenshotHeight =
                (int) getResources().getDimension(R.dimen.app_detail_screenshot_height);
        paddingPx = (int) getResources().getDimension(R.dimen.app_detail_padding_50);

        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        appListView = new AppListView(getContext());
        addView(appListView, params);

        RelativeLayout headerRL = new RelativeLayout(getContext());
        // The header goes into the list, so screenshots and info scroll with the rows. Children
        // added to headerRL afterwards still show, since the list holds the same RelativeLayout.
        appListView.setHeaderView(headerRL);

        screenPages = new ScreenPagesView(getContext());
        // Id 100 is what infoParams points to with its BELOW rule.
        screenPages.setId(100);
        // Bottom padding of paddingPx leaves a gap above the info container.
        screenPages.setPadding(0, 0, 0, paddingPx);
        int padding = (int) getResources().getDimension(R.dimen.app_detail_shot_indicator_padding);
        // The indicator gap comes from its own dimension, separate from paddingPx.
        screenPages.setIndicatorInterval(padding);
        LayoutParams shotsParams =
                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        shotsParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        headerRL.addView(screenPages, shotsParams);

        infoContainer = new LinearLayout(getContext());
        infoContainer.setOrientation(LinearLayout.VERTICAL);
        LayoutParams infoParams =
                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        infoParams.addRule(RelativeLayout.BELOW, 100);
        headerRL.addView(infoContainer, infoParams);
    }

}
