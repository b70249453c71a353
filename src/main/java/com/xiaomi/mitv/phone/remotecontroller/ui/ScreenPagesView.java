/*
 * Shows a horizontally scrolling pager with a row of dot indicators near the bottom. Pages go into
 * a horizontal LinearLayout inside PageHorizontalScrollView, and every page replacement rebuilds
 * one dot per page. The view listens to its own scroll view. On each horizontal scroll it finds
 * the page whose range contains the viewport center, moves the selected dot there and records it
 * in currentPage. A dot uses the per-page drawable when normalDots or selectedDots has an entry at
 * its index, and the shared dark or light drawable otherwise.
 */
package com.xiaomi.mitv.phone.remotecontroller.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.xiaomi.mitv.assistantcommon.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ScreenPagesView extends FrameLayout implements PageHorizontalScrollView.ScrollPositionListener {
    /**
     * Index of the page whose dot is selected; onScrollPositionChanged is its only writer.
     */
    private int currentPage = 0;

    private LinearLayout indicatorLayout;

    private PageHorizontalScrollView scrollView;
    private LinearLayout pageContainer;

    private FrameLayout.LayoutParams indicatorParams;

    private int indicatorSpacing;

    private Drawable normalDot;
    private Drawable selectedDot;

    private List<Drawable> normalDots = new ArrayList<Drawable>();
    private List<Drawable> selectedDots = new ArrayList<Drawable>();

    private void updateIndicators() {
        final int pageCount = getPageCount();
        rebuildIndicators(pageCount);

    }

    /**
     * Each dot except the last gets right padding of indicatorSpacing, so gaps appear only between
     * dots. The dot at currentPage is drawn selected; if currentPage is beyond the new page count,
     * no dot is selected.
     */
    private void rebuildIndicators(int pageCount) {
        indicatorLayout.removeAllViews();
        for (int i = 0; i < pageCount; i++) {
            final ImageView dotView = new ImageView(getContext());
            final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            if (i < pageCount - 1) {
                dotView.setPadding(0, 0, indicatorSpacing, 0);
            }

            dotView.setLayoutParams(params);

            if (i == getCurrentPage()) {
                dotView.setImageDrawable(getSelectedDot(i));
            } else {
                dotView.setImageDrawable(getNormalDot(i));
            }

            indicatorLayout.addView(dotView, i);
        }
    }

    /**
     * Subtracting half the view width turns the page span into a range of scroll offsets. An
     * offset l falls in it when the viewport center, l + widthHalf, lies on the page. For example,
     * a 1000-wide view and a page spanning 1000 to 2000 give the range [500, 1500).
     */
    private int getPageLeft(int pageIndex, int calculateWidthHalf) {
        return getPageEdge(pageIndex, calculateWidthHalf, Integer.MIN_VALUE, Integer.MAX_VALUE, true);
    }

    // Left or right edge of the page, shifted by the given offset and clamped to [min, max].
    private int getPageEdge(int pageIndex, int calculateWidthHalf, int min, int max, boolean isLeft) {
        // A page index out of range returns the bounds themselves. Callers pass the int extremes,
        // so such a page matches every offset.
        View view = getPageView(pageIndex);
        if (view == null) {
            return isLeft ? min : max;
        }
        int tmp = -calculateWidthHalf + (isLeft ? view.getLeft() : view.getRight());
        if (tmp < min) {
            return min;
        } else if (tmp > max) {
            return max;
        }
        return tmp;
    }

    /**
     * Returns the per-page drawable when the list covers this index, otherwise the shared dark
     * dot.
     */
    private Drawable getNormalDot(int pageIndex) {
        if (pageIndex >= 0 && pageIndex < normalDots.size()) {
            return normalDots.get(pageIndex);
        }
        return normalDot;
    }

    private int getPageRight(int pageIndex, int calculateWidthHalf) {
        return getPageEdge(pageIndex, calculateWidthHalf, Integer.MIN_VALUE, Integer.MAX_VALUE, false);
    }

    private Drawable getSelectedDot(int pageIndex) {
        if (pageIndex >= 0 && pageIndex < selectedDots.size()) {
            return selectedDots.get(pageIndex);
        }
        return selectedDot;
    }

    /**
     * Children are added in order: the full-size scroll view holding the page row, then the dot
     * row. FrameLayout draws later children on top, so the dots sit over the pages at bottom
     * center, raised by the margin_25 dimension.
     */
    private void initViews() {
        scrollView = new PageHorizontalScrollView(getContext());
        scrollView.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        this.addView(scrollView);

        pageContainer = new LinearLayout(getContext());
        pageContainer.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        pageContainer.setOrientation(LinearLayout.HORIZONTAL);
        pageContainer.setGravity(Gravity.CENTER_VERTICAL);
        scrollView.addView(pageContainer);

        scrollView.setHorizontalScrollBarEnabled(false);
        // The scroll view reports its offsets here, which drives the dot switching in
        // onScrollPositionChanged.
        scrollView.setOnScrollPositionChangedListener(this);

        indicatorLayout = new LinearLayout(getContext());
        indicatorLayout.setOrientation(LinearLayout.HORIZONTAL);
        FrameLayout.LayoutParams indicatorParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        indicatorParams.gravity = Gravity.BOTTOM | Gravity.CENTER;
        indicatorParams.bottomMargin = getResources().getDimensionPixelSize(R.dimen.margin_25);
        indicatorLayout.setLayoutParams(indicatorParams);
        this.indicatorParams = indicatorParams;
        addView(indicatorLayout);

        indicatorSpacing = getResources().getDimensionPixelSize(R.dimen.margin_9);

        normalDot = getResources().getDrawable(R.drawable.banner_dot_dark);
        selectedDot = getResources().getDrawable(R.drawable.banner_dot_light);
    }

    /**
     * The null checks skip indexes that have no dot child, such as an old page past the current
     * count.
     */
    private void switchDot(int oldDot, int newDot) {
        View v;

        v = indicatorLayout.getChildAt(oldDot);
        if (v != null) {
            ((ImageView) v).setImageDrawable(getNormalDot(oldDot));
        }
        v = indicatorLayout.getChildAt(newDot);
        if (v != null) {
            ((ImageView) v).setImageDrawable(getSelectedDot(newDot));
        }
    }

    private void setCurrentPage(int position) {
    }

    /**
     * Replaces all pages, then rebuilds the dots for the new count against the existing
     * currentPage value.
     */
    private void setPageViewList(List<View> widgets, int currentPage) {
        pageContainer.removeAllViews();

        if (widgets != null) {
            for (View view : widgets) {
                pageContainer.addView(view);
            }
        }

        updateIndicators();
        setCurrentPage(currentPage);
    }

    /**
     * Unlike the list path, a null array is not accepted, because Arrays.asList throws on it.
     */
    private void setPageViewArray(View[] widgets, int currentPage) {
        setPageViewList(Arrays.asList(widgets), currentPage);
    }

    @Override
    public void onScrollPositionChanged(int l, int t, int oldl, int oldt) {
        // Events with an unchanged horizontal offset are ignored.
        if (l == oldl) {
            return;
        }
        final int pageCount = getPageCount();
        final int width = getWidth();
        final int widthHalf = width / 2;
        final int currentPage = this.currentPage;

        final int currentLeft = getPageLeft(currentPage, widthHalf);
        final int currentRight = getPageRight(currentPage, widthHalf);

        // While the viewport center stays inside the current page, the dot stays where it is.
        if (l >= currentLeft && l < currentRight) {
            return;
        }
        int i;

        // The search runs only in the scroll direction, starting at the neighbouring page, and
        // stops at the first page whose range contains l. If no page matches, the dot and
        // currentPage stay unchanged.
        if (l > oldl) {

            for (i = currentPage + 1; i < pageCount; i++) {
                final int left = getPageLeft(i, widthHalf);
                final int right = getPageRight(i, widthHalf);

                if (l >= left && l < right) {
                    new StringBuilder().append("selected i: ").append(i);
                    switchDot(this.currentPage, i);
                    this.currentPage = i;
                    break;
                }
            }
        } else {
            for (i = currentPage - 1; i >= 0; i--) {
                final int left = getPageLeft(i, widthHalf);
                final int right = getPageRight(i, widthHalf);

                if (l >= left && l < right) {
                    new StringBuilder().append("selected i: ").append(i);
                    switchDot(this.currentPage, i);
                    this.currentPage = i;
                    break;
                }
            }
        }
    }

    /**
     * Returns null for any index outside the page row, which getPageEdge relies on.
     */
    public View getPageView(int page) {
        if (page < 0 || page >= getPageCount()) {
            return null;
        }
        return pageContainer.getChildAt(page);
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public View getCurrentPageView() {
        int currentPage = getCurrentPage();
        View currentPageView = getPageView(currentPage);

        return currentPageView;
    }

    public int getPageCount() {
        return pageContainer.getChildCount();
    }

    public ScreenPagesView(Context context) {
        super(context);
        initViews();
    }

    public ScreenPagesView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    public ScreenPagesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * The value replaces the whole gravity, including the horizontal centering set in initViews.
     */
    public void setIndicatorGravity(int vertical) {
        FrameLayout.LayoutParams layoutParams = indicatorParams;
        layoutParams.gravity = vertical;
        indicatorLayout.setLayoutParams(layoutParams);
    }

    /**
     * Rebuilds the dots at once so the new padding takes effect.
     */
    public void setIndicatorInterval(int interval) {
        this.indicatorSpacing = interval;
        updateIndicators();
    }

    /**
     * Later setIndicatorGravity calls edit this params object.
     */
    public void setIndicatorLayoutParams(FrameLayout.LayoutParams params) {
        this.indicatorParams = params;
        indicatorLayout.setLayoutParams(params);
    }

    public void setItemGravity(int i) {
        pageContainer.setGravity(i);
    }

    /**
     * The index 0 given here goes only to setCurrentPage; the dots are built from the existing
     * currentPage value.
     */
    public void setPageViews(List<View> widgets) {
        setPageViewList(widgets, 0);
    }

    public void setPageViews(View[] widgets) {
        setPageViewArray(widgets, 0);
    }

}
