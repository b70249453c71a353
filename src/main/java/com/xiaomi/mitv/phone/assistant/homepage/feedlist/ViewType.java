/*
 * Enumerates the feed row layouts. Each constant is paired with a factory that builds its view
 * from a Context and with an integer id used as the RecyclerView view type. Ids come from a
 * counter that advances as each constant is built, so they follow declaration order starting at 0.
 * valueOf(int) maps an id back to its constant and falls back to FALLBACK. ViewModelAdapter uses
 * getType as the view type and valueOf(int) with createView to build rows.
 */
package com.xiaomi.mitv.phone.assistant.homepage.feedlist;

import android.content.Context;
import android.view.View;

import com.xiaomi.mitv.phone.assistant.homepage.feedlist.views.BigCardView;
import com.xiaomi.mitv.phone.assistant.homepage.feedlist.views.BigPicLineView;
import com.xiaomi.mitv.phone.assistant.homepage.feedlist.views.ChildHeaderView;
import com.xiaomi.mitv.phone.assistant.homepage.feedlist.views.ConnectStatusLineView;
import com.xiaomi.mitv.phone.assistant.homepage.feedlist.views.DiamondGridBigView;
import com.xiaomi.mitv.phone.assistant.homepage.feedlist.views.DiamondGridView;
import com.xiaomi.mitv.phone.assistant.homepage.feedlist.views.DiamondLineView;
import com.xiaomi.mitv.phone.assistant.homepage.feedlist.views.DiamondScrollView;
import com.xiaomi.mitv.phone.assistant.homepage.feedlist.views.FlowLineView;
import com.xiaomi.mitv.phone.assistant.homepage.feedlist.views.GenericLineView;
import com.xiaomi.mitv.phone.assistant.homepage.feedlist.views.OperationCardView;
import com.xiaomi.mitv.phone.assistant.homepage.feedlist.views.RankListLineView;
import com.xiaomi.mitv.phone.assistant.homepage.feedlist.views.RecentListView;
import com.xiaomi.mitv.phone.assistant.homepage.feedlist.views.SpacerLineView;
import com.xiaomi.mitv.phone.assistant.homepage.feedlist.views.ThreeMovieLineView;
import com.xiaomi.mitv.phone.assistant.homepage.feedlist.views.TitleLineView;
import com.xiaomi.mitv.phone.assistant.homepage.feedlist.views.TwoTopicLineView;
import com.xiaomi.mitv.phone.assistant.homepage.feedlist.views.TwoVideoLineView;
import com.xiaomi.mitv.phone.assistant.homepage.feedlist.views.XScrollLineView;
import com.xiaomi.mitv.phone.assistant.homepage.feedlist.views.banner.SelectorLineView;
import com.xiaomi.mitv.phone.assistant.homepage.views.VIPLineView;

public enum ViewType {
    /**
     * Gets id 0 and creates a bare View; it is also the result for any id that matches no
     * constant.
     */
    FALLBACK(View::new),
    THREE_MOVIE(ThreeMovieLineView::new),
    TWO_MOVIE(TwoTopicLineView::new),
    TITLE(TitleLineView::new),
    DIAMOND(DiamondLineView::new),
    DIAMOND_SCROLL(DiamondScrollView::new),
    DIAMOND_GIRD(DiamondGridView::new),
    BIG_PIC(BigPicLineView::new),
    SPACE(SpacerLineView::new),
    CHILD_HEADER(ChildHeaderView::new),
    VIP_CARD(VIPLineView::new),
    RANK_LIST(RankListLineView::new),
    BOTTOM(GenericLineView::new),
    TWO_VIDEO(TwoVideoLineView::new),
    SELECTOR(SelectorLineView::new),
    HORIZONTAL_SCROLL(XScrollLineView::new),
    FLOW(FlowLineView::new),
    RECENT_LIST(RecentListView::new),
    BIG_CARD(BigCardView::new),
    OPERATION_CARD(OperationCardView::new),
    HOME_HEADER(ConnectStatusLineView::new),
    /**
     * Last of the 22 constants, so it gets id 21 in the current order. Inserting or reordering
     * constants renumbers every later id.
     */
    DIAMOND_BIG_GIRD(DiamondGridBigView::new);


    /**
     * Constructor references such as ThreeMovieLineView::new satisfy this interface, since each
     * referenced view class has a constructor taking a Context.
     */
    @FunctionalInterface
    public interface ViewFactory {
        View create(Context context);
    }
        
    ViewFactory mViewFactory;

    /**
     * Runs once per constant during enum class initialization, in declaration order, after the
     * type field's initializer has drawn its id.
     */
    ViewType(ViewFactory factory) {
        mViewFactory = factory;
    }

    public View createView(Context context) {
        return mViewFactory.create(context);
    }

    // Sequential id, assigned in declaration order of the constants
    int type = IdCounter.allocate();

    public int getType() {
        return type;
    }

    /**
     * Scans values() linearly, which copies the array on every call. This overloads the built-in
     * valueOf(String) rather than replacing it.
     */
    public static ViewType valueOf(int type) {
        for (ViewType viewType : ViewType.values()) {
            if (viewType.getType() == type) {
                return viewType;
            }
        }
        return ViewType.FALLBACK;
    }

    /**
     * Lives in a nested class because an enum's instance initializers cannot read the enum's own
     * non-constant static fields. The nested class sets nextType to 0 when it is first used.
     */
    private static class IdCounter {
        private static int nextType = 0;

        private static int allocate() {
            // Post-increment returns the current value, so the first call yields 0.
            return nextType++;
        }
    }
}
