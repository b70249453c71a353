/*
 * Bottom-anchored popup that hosts a tabbed pager in one of two layouts: a single bullet tab, or a
 * related-video detail tab followed by the bullet tab. The mode field records which layout was
 * last installed, so toggle and showDetail rebuild the tabs only when switching layouts. The
 * bullet manager and the detail page are created on first use and then reused. Each move from
 * hidden to shown starts the bullet manager and notifies the visibility listener.
 * PageChangeListener reads mode to pause the bullets while the detail tab is selected.
 */
package com.xiaomi.mitv.phone.remotecontroller.ui.popup;

import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.evlerio.phone.remotecontroller.widget.PagerView;
import com.xiaomi.mitv.phone.remotecontroller.MilinkActivity;
import com.xiaomi.mitv.phone.remotecontroller.bullet.BulletManager;
import com.xiaomi.mitv.phone.remotecontroller.common.ColorResources;
import com.xiaomi.mitv.phone.remotecontroller.common.DimensionIds;
import com.xiaomi.mitv.phone.remotecontroller.common.DrawableIds;
import com.xiaomi.mitv.phone.remotecontroller.common.StyleResIds;
import com.xiaomi.mitv.phone.remotecontroller.ui.VideoDetailPage;
import com.xiaomi.mitv.socialtv.common.net.info.MediaDetailInfo;

public class BulletPopup extends PopupWindow {
    /**
     * The number of labels sizes relatedViews, whose slot 0 is the detail page and slot 1 the
     * bullet view, matching the tab order.
     */
    private static final String[] RELATED_TABS = {"相关", "弹幕"};
    private static final String[] BULLET_TABS = {"弹幕"};

    private BulletManager controller;
    private VideoDetailPage detailPage;
    /**
     * Package-private so RecommendSelectListener can reach the activity to play a picked item.
     */
    MilinkActivity activity;
    private PagerView pager;
    private VisibilityListener listener;
    private View[] relatedViews = new View[RELATED_TABS.length];
    private View[] bulletViews = new View[BULLET_TABS.length];
    /**
     * Package-private so PageChangeListener can read it; None means no layout has been built yet.
     */
    Mode mode = Mode.None;

    public BulletPopup(MilinkActivity activity) {
        this.activity = activity;

        pager = new PagerView(this.activity);
        setContentView(pager);

        pager.setTabTextSize(DimensionIds.mibox_viewpager_tab_text_size);
        pager.setTabInterval(DimensionIds.mibox_viewpager_tab_interval);
        pager.setTabBottom(DimensionIds.mibox_viewpager_tab_bottom);
        pager.setViewPageBackgroundResource(ColorResources.page_background);
        float indicatorWidth = activity.getResources().getDimension(
                DimensionIds.mibox_viewpager_indicator_width);
        float indicatorHeight = activity.getResources().getDimension(
                DimensionIds.mibox_viewpager_indicator_height);
        pager.scrollIndicator(DrawableIds.viewpager_indicator_triangle, (int) indicatorWidth,
                (int) indicatorHeight);
        // The page listener hides or shows bullets as the user switches tabs in the related
        // layout.
        pager.setOnPageChangedListener(new PageChangeListener(this));

        // The popup spans the full width, with a fixed height taken from a dimension resource.
        int height = (int) activity.getResources().getDimension(DimensionIds.popup_viewpager_height);

        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(height);
        setAnimationStyle(StyleResIds.remote_input_popup_anim_style);
        setFocusable(true);
        // The cast requires the launcher drawable to be a BitmapDrawable; any other drawable type
        // throws ClassCastException here.
        BitmapDrawable db = (BitmapDrawable) activity.getResources()
                .getDrawable(com.xiaomi.mitv.phone.remotecontroller.common.DrawableIds.ic_launcher);
        setBackgroundDrawable(db);
        // The popup window keeps its size when the soft keyboard appears.
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
    }

    private void showRelated() {
        // getController().getView() creates the manager if needed, but this method doesn't start
        // it; callers call show() themselves.
        mode = Mode.RelateBullet;
        pager.setTabs(RELATED_TABS);
        relatedViews[0] = getDetailPage();
        relatedViews[1] = getController().getView();
        pager.setPageViews(relatedViews);
    }

    private void showBullet() {
        mode = Mode.Bullet;
        pager.setTabs(BULLET_TABS);
        bulletViews[0] = getController().getView();
        pager.setPageViews(bulletViews);
    }

    /**
     * Never hides the popup. When it is showing, this only switches to the bullet layout if it
     * isn't already in it. When it is hidden, it reuses an existing bullet layout or builds one,
     * starts the bullets and shows the popup at the bottom-left of the decor view.
     */
    public void toggle() {
        if (isShowing()) {
            if (mode != Mode.Bullet) {
                showBullet();
                getController().show();
            }
        } else {
            //just start
            if (Mode.Bullet == mode) {
                getController().show();
            } else {
                showBullet();
                getController().show();
            }
            showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM | Gravity.LEFT, 0, 0);
            if (listener != null) {
                listener.onVisibilityChanged(true);
            }
        }
    }

    public void setListener(VisibilityListener listener) {
        this.listener = listener;
    }

    public void showDetail(final MediaDetailInfo info) {
        if (isShowing()) {
            //just switch to detail page
            if (Mode.RelateBullet == mode) {
                VideoDetailPage detailPage = getDetailPage();
                detailPage.show(info);
            } else {
                showRelated();
                VideoDetailPage detailPage = getDetailPage();
                detailPage.show(info);
                getController().show();
            }
        } else {
            //just start
            if (Mode.RelateBullet == mode) {
                VideoDetailPage detailPage = getDetailPage();
                detailPage.show(info);
                getController().show();
            } else {
                showRelated();
                VideoDetailPage detailPage = getDetailPage();
                detailPage.show(info);
                getController().show();
            }
            showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM | Gravity.LEFT, 0, 0);
            if (listener != null) {
                listener.onVisibilityChanged(true);
            }
        }
    }

    //for related
    public VideoDetailPage getDetailPage() {
        // Built once and cached; clicks on its recommendations go through RecommendSelectListener,
        // which may dismiss this popup.
        if (detailPage == null) {
            detailPage = new VideoDetailPage(activity);
            detailPage.setOnRecommendInfoSelectListener(new RecommendSelectListener(this));
        }
        return detailPage;
    }

    public void updateDetail(final MediaDetailInfo info) {
        // The info is applied only while the related layout is visible; otherwise it is dropped,
        // not kept for later.
        if (Mode.RelateBullet == mode && isShowing()) {
            VideoDetailPage detailPage = getDetailPage();
            detailPage.show(info);
        }
    }

    public BulletManager getController() {
        // Created lazily on first use and then reused for the life of the popup.
        if (controller == null) {
            controller = new BulletManager(activity);
        }
        return controller;
    }

    @Override
    public void dismiss() {
        // Mode is left unchanged, so the next toggle or showDetail can reuse the current layout.
        super.dismiss();
        // While mode is None, no layout has requested the manager, so calling getController here
        // would create one just to hide it; in any other mode it already exists.
        if (mode != Mode.None) {
            getController().hide();
        }
        // Notified with false on every call, even if the popup was already hidden.
        if (listener != null) {
            listener.onVisibilityChanged(false);
        }
    }

}
