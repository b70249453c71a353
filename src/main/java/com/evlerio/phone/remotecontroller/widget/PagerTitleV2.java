/*
 * Shows a horizontal strip of tab views with a bar-shaped indicator along its bottom that follows
 * the selected tab and the pager's scroll. The constructors build the tab container and the
 * indicator. setTabs fills the container and wires each tab's click and touch events to this
 * class. A click goes through setCurrentTab, which either starts a Scroller run that computeScroll
 * applies on each draw or moves the indicator at once. The pager callbacks onPageScrolled and
 * onPageScrollStateChanged drag or settle the indicator, and onGlobalLayout re-centres it after
 * each layout; all of these share currentTab, scrollX, lastOffset and the scroller.
 */
package com.evlerio.phone.remotecontroller.widget;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.Scroller;

import com.xiaomi.mitv.assistantcommon.R;

import java.util.ArrayList;

public class PagerTitleV2 extends PagerBaseTitle implements View.OnClickListener, View.OnTouchListener,
        ViewTreeObserver.OnGlobalLayoutListener {

    public static final String TAG = PagerTitleV2.class.getName();
    /**
     * The order of this list defines tab indices; it holds the same views that layoutTabs adds to
     * tabGroup, except that null entries stay here but are not added there.
     */
    private ArrayList<View> tabs = new ArrayList<View>();

    /**
     * Notified when the old tab is deselected and when the indicator comes to rest on a tab.
     */
    public PagerBaseTitle.OnIndicatorMoveListener scrollListener;
    public TabClickListener clickListener;
    public PagerBaseTitle.OnTabTouchListener touchListener;
    private PagerBaseTitle.OnPagerTitleListener selectListener;

    /**
     * Positions are compared by centre, computed as indicator.getLeft() + indicatorWidth / 2, so
     * this must match the indicator's real layout width.
     */
    private int indicatorWidth;
    private int indicatorHeight;
    private int tabInterval;

    /**
     * Animates the indicator's centre x coordinate, not this view's scroll; computeScroll turns
     * its progress into indicator offsets.
     */
    private Scroller scroller;
    /**
     * Only read by onGlobalLayout, to decide whether a running animation must be aborted before
     * snapping.
     */
    private boolean animating;

    private Context context;
    // 当前标签
    private int currentTab = 0;
    // 移动的标签
    private View indicator = null;

    private RCHorizonView tabGroup;

    // 当前indicator的位置
    private float scrollX = 0;

    private boolean indicatorScrollEnabled = true;

    private boolean indicatorHidden = false;

    private int tabBottomPadding = 0;

    /**
     * -1 means no baseline page offset has been recorded for the current drag yet.
     */
    private int lastOffset = -1;


    public PagerTitleV2(Context context) {
        super(context);
        initViews();
    }

    public PagerTitleV2(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public PagerTitleV2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    /**
     * Assumes tabGroup still carries the FrameLayout.LayoutParams set in initViews.
     */
    public void setTabGroupHeightAndWidth(int width, int height) {
        FrameLayout.LayoutParams tabGroupLayoutParams = (FrameLayout.LayoutParams) tabGroup.getLayoutParams();
        tabGroupLayoutParams.height = height;
        tabGroupLayoutParams.width = width;
        tabGroup.setLayoutParams(tabGroupLayoutParams);
    }

    public void setTabBottom(int bottom) {
        tabBottomPadding = bottom;
        tabGroup.setPadding(0, 0, 0, tabBottomPadding);
    }

    public void setIndicatorScrollEnabled(boolean enabled) {
        indicatorScrollEnabled = enabled;
    }

    /**
     * The hidden flag is kept because layoutTabs reapplies it each time the tabs are laid out
     * again.
     */
    public void setIndicatorInvisible(boolean indicatorInvisible) {
        indicatorHidden = indicatorInvisible;
        if (indicatorHidden) {
            indicator.setVisibility(View.GONE);
        } else {
            indicator.setVisibility(View.VISIBLE);
        }
    }

    public void setIndicatorBackgroundResource(int resid) {
        indicator.setBackgroundResource(resid);
    }

    public void setTabBackgroundResource(int resid) {
        tabGroup.setBackgroundResource(resid);
    }

    /**
     * tabGroup is added before the indicator, so the FrameLayout draws the indicator on top of the
     * tabs, pinned to the bottom by its gravity.
     */
    private void initViews() {
        context = getContext();
        Resources r = context.getResources();
        scroller = new Scroller(context);
        tabGroup = new RCHorizonView(context);
        FrameLayout.LayoutParams tabGroupLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        tabGroup.setLayoutParams(tabGroupLayoutParams);
        addView(tabGroup);
        indicatorWidth = r.getDimensionPixelSize(R.dimen.width_size_336px);
        indicatorHeight = r.getDimensionPixelSize(R.dimen.height_size_10px);
        indicator = new View(context);
        indicator.setBackgroundColor(getResources().getColor(R.color.viewpage_selector_color));
        FrameLayout.LayoutParams indicatorLayoutParams = new FrameLayout.LayoutParams(indicatorWidth, indicatorHeight);
        indicatorLayoutParams.gravity = Gravity.BOTTOM;
        indicator.setLayoutParams(indicatorLayoutParams);
        addView(indicator);
        getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Removing first leaves exactly one registration even though initViews already registered
        // this listener.
        getViewTreeObserver().removeOnGlobalLayoutListener(this);
        getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnGlobalLayoutListener(this);
        super.onDetachedFromWindow();
    }

    /**
     * Any state other than 1 ends a drag: the drag baseline is cleared, and if no animation is
     * running the indicator animates, or jumps when scrolling is disabled, to the centre of
     * currentTab.
     */
    public void onPageScrollStateChanged(int state) {
        if (state != 1) {
            lastOffset = -1;
            // computeScrollOffset returns true while a run is still in progress; calling it also
            // advances the scroller's current position.
            if (!scroller.computeScrollOffset()) {
                if (currentTab >= 0 && currentTab < tabs.size()) {
                    final View tab = tabs.get(currentTab);
                    int indicatorCenterX = this.indicator.getLeft() + this.indicatorWidth / 2;
                    int tabCenterX = tab.getLeft() + tab.getWidth() / 2;
                    if (tabCenterX != indicatorCenterX) {
                        if (indicatorScrollEnabled) {
                            animating = true;
                            scrollX = indicatorCenterX;
                            scroller.startScroll(indicatorCenterX, 0, tabCenterX - indicatorCenterX, 0);
                        } else {
                            if (scrollListener != null) {
                                scrollListener.onIndicatorSettled(currentTab);
                            }
                            indicator.offsetLeftAndRight(tabCenterX - indicatorCenterX);
                        }
                        invalidate();
                    }
                }
            }
        }
    }

    /**
     * offset is treated as a pixel offset into the page at position and divided by this view's
     * width to get the share of the distance between neighbouring tab centres that the indicator
     * should move.
     */
    public void onPageScrolled(int position, int offset) {
        if (!scroller.computeScrollOffset()) {
            if (position >= 0 && position < tabs.size()) {
                // A zero offset means the page is at rest, so the indicator snaps straight to that
                // tab's centre.
                if (offset == 0) {
                    final View tab = tabs.get(position);
                    int tabCenterX = tab.getLeft() + tab.getWidth() / 2;
                    int indicatorCenterX = indicator.getLeft() + indicatorWidth / 2;
                    if (tabCenterX != indicatorCenterX) {
                        indicator.offsetLeftAndRight(tabCenterX - indicatorCenterX);
                    }
                } else {
                    if (indicatorScrollEnabled) {
                        // The first non-zero offset of a drag only records a baseline (the else
                        // branch below); movement starts with the next call.
                        if (lastOffset != -1) {
                            int offsetX = 0;
                            int targetX = 0;
                            int currentX = 0;

                            if (offset - lastOffset > 0) {
                                // At the last position there is no next tab, so offsetX stays 0
                                // and the indicator does not move.
                                if (position < tabs.size() - 1) {
                                    final View tab = tabs.get(position);
                                    final View tab1 = tabs.get(position + 1);

                                    int x1 = tab1.getLeft() + tab1.getWidth() / 2;
                                    int x2 = tab.getLeft() + tab.getWidth() / 2;

                                    currentX = indicator.getLeft() + indicatorWidth / 2;
                                    targetX = x1;

                                    // Example: centres at 100 and 300, width 1000, offset rising
                                    // from 200 to 450 gives 200 * 250 / 1000 = 50 pixels to the
                                    // right.
                                    offsetX = (int) ((targetX - x2) * ((float) (offset - lastOffset) / (float) getWidth()));

                                }
                            } else if (offset - lastOffset < 0) {
                                if (position < tabs.size() - 1) {
                                    final View tab = tabs.get(position);
                                    final View tab1 = tabs.get(position + 1);

                                    int x1 = tab1.getLeft() + tab1.getWidth() / 2;
                                    int x2 = tab.getLeft() + tab.getWidth() / 2;

                                    currentX = indicator.getLeft() + indicatorWidth / 2;
                                    targetX = x2;

                                    // Moving back toward the tab at position: x2 - x1 is negative,
                                    // so offsetX is negative.
                                    offsetX = (int) ((x2 - x1) * ((float) (lastOffset - offset) / (float) getWidth()));
                                }
                            }

                            // lastOffset only advances when at least one whole pixel was moved, so
                            // small deltas that truncate to 0 build up until they are large
                            // enough.
                            if (offsetX != 0) {
                                int finalOffsetX;
                                if (offsetX > 0) {
                                    // Clamps the step so the indicator never passes the target
                                    // tab's centre.
                                    finalOffsetX = Math.min(targetX - currentX, offsetX);
                                } else {
                                    finalOffsetX = Math.max(targetX - currentX, offsetX);
                                }

                                indicator.offsetLeftAndRight(finalOffsetX);
                                lastOffset = offset;
                            }
                        } else {
                            lastOffset = offset;
                        }
                    }
                }
            }
        }
    }

    /**
     * Ignores the current position and out-of-range indices; otherwise it reports the old tab as
     * unselected, moves the indicator and then reports the new selection.
     */
    public void setCurrentTab(int position) {
        if (currentTab != position) {
            if (position < 0 || position >= tabs.size()) {
                return;
            }

            if (scrollListener != null) {
                scrollListener.onTabUnselected(currentTab);
            }

            currentTab = position;
            final View tab = tabs.get(currentTab);
            int tabCenterX = tab.getLeft() + tab.getWidth() / 2;
            int indicatorCenterX = indicator.getLeft() + indicatorWidth / 2;
            if (tabCenterX != indicatorCenterX) {
                // In the animated case, onIndicatorSettled comes later from computeScroll; in the
                // instant case it is reported before the indicator actually moves.
                if (indicatorScrollEnabled) {
                    animating = true;
                    scrollX = indicatorCenterX;
                    scroller.startScroll(indicatorCenterX, 0, tabCenterX - indicatorCenterX, 0);
                } else {
                    if (scrollListener != null) {
                        scrollListener.onIndicatorSettled(currentTab);
                    }
                    indicator.offsetLeftAndRight(tabCenterX - indicatorCenterX);
                }
                invalidate();
            }
            if (selectListener != null) {
                selectListener.onTabSelected(this, currentTab);
            }
        }
    }

    @Override
    public void computeScroll() {
        // Forcing the scroller to finish once it reaches its final point makes the next call take
        // the settle branch below.
        if (scroller.computeScrollOffset()) {
            if (scroller.getCurrX() == scroller.getFinalX() && scroller.getCurrY() == scroller.getFinalY()) {
                scroller.forceFinished(true);
            }
            float offsetX = scroller.getCurrX() - scrollX;
            // Moves only by whole pixels and keeps scrollX in step so the offsets stay relative.
            if (Math.abs(offsetX) >= 1) {
                scrollX = scroller.getCurrX();
                indicator.offsetLeftAndRight((int) offsetX);
            }
            invalidate();
        } else {
            // This branch runs on every call while no animation is running, firing
            // onIndicatorSettled, snapping the indicator to currentTab and resyncing scrollX to
            // its centre each time.
            animating = false;

            if (scrollListener != null) {
                scrollListener.onIndicatorSettled(currentTab);
            }

            if (currentTab >= 0 && currentTab < tabs.size()) {
                final View tab = tabs.get(currentTab);
                int tabCenterX = tab.getLeft() + tab.getWidth() / 2;
                if (tabCenterX != (indicator.getLeft() + indicatorWidth / 2)) {
                    indicator.offsetLeftAndRight(tabCenterX - indicatorWidth / 2 - indicator.getLeft());
                }
            }
            scrollX = indicator.getLeft() + indicatorWidth / 2;
        }
    }

    /**
     * The argument is a dimension resource id, not a pixel value; relaying out also resets the
     * selection to tab 0.
     */
    public void setTabInterval(int xinterval) {
        tabInterval = context.getResources().getDimensionPixelSize(xinterval);
        layoutTabs();
    }

    /**
     * A null list is ignored, while an empty one only hides the indicator in layoutTabs.
     */
    public void setTabs(ArrayList<? extends View> views) {
        if (views != null) {
            tabs.clear();
            tabs.addAll(views);
            layoutTabs();
        }
    }

    public View getTab(int position) {
        if (position >= 0 && position < tabs.size()) {
            return tabs.get(position);
        } else {
            return null;
        }
    }

    private void layoutTabs() {
        if (tabs.size() > 0) {
            tabGroup.removeAllViews();
            // Resets the selection to 0 without calling any listener.
            currentTab = 0;

            if (indicatorHidden) {
                indicator.setVisibility(View.GONE);
            } else {
                indicator.setVisibility(View.VISIBLE);
            }
            // All tabs share one LayoutParams instance; the spacing between them comes from
            // tabGroup's interval.
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            tabGroup.setInterval(tabInterval);
            for (int i = 0; i < tabs.size(); i++) {
                final View v = tabs.get(i);
                if (v != null) {
                    v.setClickable(true);
                    v.setOnClickListener(this);
                    v.setOnTouchListener(this);
                    v.setLayoutParams(lp);
                    tabGroup.addView(v);
                }
            }
        } else {
            indicator.setVisibility(View.GONE);
        }
    }

    public void setOnPagerTitleListener(PagerBaseTitle.OnPagerTitleListener l) {
        selectListener = l;
    }

    public void setIndicatorMoveListener(PagerBaseTitle.OnIndicatorMoveListener l) {
        scrollListener = l;
    }

    public void setTabOnTouchListener(PagerBaseTitle.OnTabTouchListener l) {
        touchListener = l;
    }

    /**
     * Moves the indicator by dx and dy pixels without selecting a tab.
     */
    public void scrollIndicator(int dx, int dy) {
        indicator.offsetLeftAndRight(dx);
        indicator.offsetTopAndBottom(dy);
        invalidate();
    }

    /**
     * Called from onClick after setCurrentTab has already changed the selection.
     */
    public static interface TabClickListener {
        public abstract void onTabClick(int index);
    }


    @Override
    public void onClick(View v) {
        // Only views that are in the tabs list respond; indexOf returns -1 for any other view.
        int tabIndex = tabs.indexOf(v);
        if (tabIndex >= 0) {
            setCurrentTab(tabIndex);

            if (clickListener != null) {
                clickListener.onTabClick(tabIndex);
            }
        }
    }

    @Override
    public void onGlobalLayout() {
        // Layout can move the tabs, so after each layout pass any animation is cancelled and the
        // indicator jumps to currentTab's centre; currentTab is within range because setCurrentTab
        // rejects out-of-range values and layoutTabs resets it to 0.
        if (tabs.size() > 0) {
            int indicatorCenterX = indicator.getLeft() + indicatorWidth / 2;
            final View tab = tabs.get(currentTab);
            int tabCenterX = tab.getLeft() + tab.getWidth() / 2;
            if (indicatorCenterX != tabCenterX) {
                if (animating) {
                    scroller.abortAnimation();
                }
                indicator.offsetLeftAndRight(tabCenterX - indicatorCenterX);
            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int tabIndex = tabs.indexOf(v);
        if (touchListener != null && tabIndex >= 0) {
            // Exceptions from the listener are caught and printed so they do not escape the touch
            // dispatch.
            try {
                touchListener.onTabTouch(tabs.indexOf(v), event.getAction());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Returning false leaves the event unconsumed, so the tab's click handling still runs.
        return false;
    }
}
