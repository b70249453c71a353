/*
 * Draws a row of text tabs in a horizontal container, with an indicator view along the bottom edge
 * kept centred under the selected tab by offsetLeftAndRight. setTabs and the style setters rebuild
 * every tab and reset selection to the first one. A click goes to selectTab, which either jumps
 * the indicator or starts a Scroller run that computeScroll steps each frame. When the run ends,
 * computeScroll snaps the indicator, reports the finish and recolours the tabs. Pager callbacks
 * updateIndicatorOffset and onPageScrollStateChanged drag and settle the indicator, and
 * onGlobalLayout re-centres it after each layout pass.
 */
package com.evlerio.phone.remotecontroller.widget;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.xiaomi.mitv.phone.remotecontroller.common.BackgroundIds;
import com.xiaomi.mitv.phone.remotecontroller.common.DimenRes;

import java.util.ArrayList;

public class PagerTitle
        extends PagerBaseTitle
        implements View.OnClickListener, View.OnTouchListener,
        ViewTreeObserver.OnGlobalLayoutListener
{
    public static final String CLASS_NAME = PagerTitle.class.getName();
    private Context context;
    private RCHorizonView tabContainer;
    private int tabTextSize;
    private int tabPaddingVertical;
    private int tabPaddingHorizontal;
    private int normalTextColor;
    private int selectedTextColor;
    /**
     * Animates the indicator's centre X; every run passes 0 for Y.
     */
    private Scroller scroller;
    /**
     * One TextView per title in title order; selectedIndex and listener indices refer to this
     * list.
     */
    private ArrayList<TextView> tabViews = new ArrayList<TextView>();
    private int selectedIndex = 0;
    private View indicatorView = null;
    private int indicatorWidth;
    private int indicatorHeight;
    private boolean animateIndicator = true;
    /**
     * True from an animation's start until computeScroll reports its finish.
     */
    private boolean scrolling;
    /**
     * Indicator centre X last applied during an animation, so computeScroll moves only by the
     * difference.
     */
    private float scrollPosition = 0.0F;
    private PositionListener tabSelectedListener;
    private boolean hideIndicator = false;
    private CharSequence[] titles;
    private int[] tabBackgrounds;
    /**
     * -1 means no text appearance is applied to tabs.
     */
    private int tabTextAppearance = -1;
    /**
     * Previous pager offset seen by updateIndicatorOffset; -1 means no baseline yet.
     */
    private int lastOffset = -1;
    public ItemRangeListener touchListener;
    private ScrollStateListener indicatorMoveListener;
    /**
     * Distance of the latest animation, reported at both its start and its finish.
     */
    private int scrollDistance;

    public PagerTitle(Context context)
    {
        super(context);
        initViews();
    }

    public PagerTitle(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initViews();
    }

    public PagerTitle(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews()
    {
        this.context = this.getContext();
        Resources resource = context.getResources();

        tabTextSize = resource
                .getDimensionPixelSize(DimenRes.tab_text_size);
        normalTextColor = resource
                .getColor(BackgroundIds.tab_text_normal);
        selectedTextColor = resource
                .getColor(BackgroundIds.tab_text_selected);

        scroller = new Scroller(context);


        tabContainer = new RCHorizonView(context);
        // The container's height is fixed to the title bar dimension.
        int height = (int) getResources().getDimension(DimenRes.title_bar_height);
        FrameLayout.LayoutParams containerParam =
                new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        height);
        tabContainer.setLayoutParams(containerParam);
        addView(tabContainer);

        indicatorWidth = resource.getDimensionPixelSize(DimenRes.indicator_width);
        indicatorHeight = resource.getDimensionPixelSize(DimenRes.indicator_height);

        // A plain coloured view pinned to the bottom; its horizontal place comes only from
        // offsetLeftAndRight, starting at the left edge.
        indicatorView = new View(this.context);
        {
            indicatorView.setBackgroundColor(
                    getResources().getColor(BackgroundIds.indicator_color));

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    indicatorWidth, indicatorHeight);
            params.gravity = Gravity.BOTTOM;
            indicatorView.setLayoutParams(params);
        }
        addView(indicatorView);

        // Registered here and again in onAttachedToWindow.
        this.getViewTreeObserver().addOnGlobalLayoutListener(this);
        // Used as each tab's bottom padding; tabPaddingHorizontal is not loaded here and stays 0
        // until setTabPaddingHorizontalRes.
        tabPaddingVertical = resource
                .getDimensionPixelSize(DimenRes.tab_padding_bottom);
    }

    private void rebuildTabs()
    {
        // Nothing is built before setTabs; style setters only store their values until then.
        if (titles == null)
        {
            return;
        }

        tabContainer.removeAllViews();
        tabViews.clear();
        // Selection returns to the first tab without moving the indicator; onGlobalLayout
        // re-centres it once the new tabs are laid out.
        selectedIndex = 0;

        if (titles.length == 0)
        {
            // INVISIBLE keeps the indicator's layout space when there are no tabs, while
            // hideIndicator uses GONE.
            indicatorView.setVisibility(View.INVISIBLE);
        }
        else
        {
            if (hideIndicator)
            {
                indicatorView.setVisibility(View.GONE);
            }
            else
            {
                indicatorView.setVisibility(View.VISIBLE);
            }
        }

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);

        // Half the horizontal padding goes between tabs and half inside each side of a tab: with
        // 20 px, each tab gets 10 px left and right and the interval is 10 px.
        tabContainer.setInterval(tabPaddingHorizontal / 2);

        for (int i = 0; i < titles.length; ++i)
        {
            TextView tab = new TextView(context);
            tab.setClickable(true);
            tab.setOnClickListener(this);
            tab.setOnTouchListener(this);

            tabViews.add(tab);
            tabContainer.addView(tab);
            tab.setLayoutParams(params);
            tab.setPadding(tabPaddingHorizontal / 2, 0,
                    tabPaddingHorizontal / 2, tabPaddingVertical);
            tab.setGravity(Gravity.CENTER);
            tab.setText(titles[i]);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabTextSize);

            if (i == 0)
            {
                tab.setTextColor(selectedTextColor);
            }
            else
            {
                tab.setTextColor(normalTextColor);
            }

            if (tabTextAppearance != -1)
            {
                // Applied after size and colour, so a style that sets them overrides the values
                // above.
                tab.setTextAppearance(getContext(), tabTextAppearance);
            }
        }

        if (tabBackgrounds != null && tabBackgrounds.length > 0)
        {
            // Backgrounds pair with tabs by index up to the shorter length: 3 backgrounds for 5
            // tabs style only the first 3.
            for (int i = 0; i < tabBackgrounds.length && i < tabViews.size();
                 ++i)
            {
                tabViews.get(i).setBackgroundResource(tabBackgrounds[i]);
            }
        }
    }

    public final void setTextSizeRes(int resId)
    {
        // Takes effect at the next rebuild; existing tabs keep their size.
        tabTextSize = context.getResources().getDimensionPixelSize(resId);
    }

    public final void updateIndicatorOffset(int commonPosition, int offset)
    {
        // Pager offsets are ignored while a selection animation runs, so the two don't both move
        // the indicator.
        if (scroller.computeScrollOffset())
        {
            return;
        }

        if (commonPosition >= 0 && commonPosition < tabViews.size())
        {
            // An offset of 0 snaps the indicator's centre onto the tab at commonPosition.
            if (offset == 0)
            {
                View currentTab = tabViews.get(commonPosition);
                int currentCenter =
                        currentTab.getLeft() + currentTab.getWidth() / 2;
                int indicatorCenter =
                        indicatorView.getLeft() + indicatorWidth / 2;
                if (currentCenter != indicatorCenter)
                {
                    indicatorView.offsetLeftAndRight(
                            currentCenter - indicatorCenter);
                }
            }
            else if (animateIndicator)
            {
                // The first nonzero offset only sets the baseline.
                if (lastOffset != -1)
                {
                    int targetCenter = 0;
                    int tabWidth = 0;
                    int currentCenter = 0;
                    if (offset - lastOffset > 0)
                    {
                        if (commonPosition < tabViews.size() - 1)
                        {
                            View currentTab = tabViews.get(commonPosition);
                            currentCenter =
                                    currentTab.getLeft() +
                                            currentTab.getWidth() / 2;
                            View nextTab =
                                    tabViews.get(commonPosition + 1);
                            targetCenter =
                                    nextTab.getLeft() + nextTab.getWidth() / 2;
                            // The move is the centre-to-centre distance scaled by the offset
                            // change over this view's width. Example: centres 100 and 300, width
                            // 1000, offset 200 to 250 gives (300-100)*50/1000 = 10 px right.
                            tabWidth = (int) ((targetCenter - currentCenter) *
                                    ((float) (offset - lastOffset) /
                                            (float) getWidth()));
                        }
                    }
                    else if (offset - lastOffset < 0)
                    {
                        if (commonPosition < tabViews.size() - 1)
                        {
                            View currentTab = tabViews.get(commonPosition);
                            currentCenter =
                                    currentTab.getLeft() +
                                            currentTab.getWidth() / 2;
                            View nextTab = tabViews.get(commonPosition + 1);
                            int nextCenter =
                                    nextTab.getLeft() + nextTab.getWidth() / 2;
                            // Same scale, negative: offset 250 to 200 gives (100-300)*50/1000 =
                            // -10 px, back towards the current tab, which becomes the target.
                            tabWidth = (int) ((currentCenter - nextCenter) *
                                    ((float) (lastOffset - offset) /
                                            (float) getWidth()));
                            targetCenter = currentCenter;
                        }
                    }

                    // Zero covers no offset change, the last tab and steps truncated below 1 px;
                    // returning skips the baseline update, so small changes add up until they move
                    // a whole pixel.
                    if (tabWidth == 0)
                    {
                        return;
                    }

                    int indicatorCenter = indicatorView.getLeft()
                            + indicatorWidth / 2;
                    if (tabWidth > 0)
                    {
                        // Clamps the step so the indicator never passes the target centre.
                        tabWidth = Math.min(targetCenter - indicatorCenter,
                                tabWidth);
                    }
                    else
                    {
                        tabWidth = Math.max(targetCenter - indicatorCenter,
                                tabWidth);
                    }
                    indicatorView.offsetLeftAndRight(tabWidth);
                }
                lastOffset = offset;
            }
        }
    }

    public final void setIndicatorStyle(int indicatorDrawable,
            int indicatorWidth, int indicatorHeight)
    {
        indicatorView.setBackgroundResource(indicatorDrawable);
        this.indicatorWidth = indicatorWidth;
        this.indicatorHeight = indicatorHeight;

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                this.indicatorWidth, this.indicatorHeight);
        params.gravity = Gravity.BOTTOM;
        // Replaces the layout params with the new size; requestLayout applies them.
        indicatorView.setLayoutParams(params);
        requestLayout();
    }

    public final void setOnTabSelectedListener(PositionListener listener)
    {
        tabSelectedListener = listener;
    }

    public final void onPageScrollStateChanged(int state)
    {
        // A state of 1 is ignored and keeps the offset baseline; every other state clears it and
        // settles the indicator under the selected tab.
        if (state == 1)
        {
            return;
        }

        lastOffset = -1;

        // A running selection animation already brings the indicator into place.
        if (scroller.computeScrollOffset())
        {
            return;
        }

        if (selectedIndex < 0 || selectedIndex >= tabViews.size())
        {
            return;
        }

        View selTab = tabViews.get(selectedIndex);
        int indicatorCenter = indicatorView.getLeft() + indicatorWidth / 2;
        int tabCenter = selTab.getLeft() + selTab.getWidth() / 2;
        if (tabCenter != indicatorCenter)
        {
            if (animateIndicator)
            {
                scrolling = true;
                scrollPosition = indicatorCenter;
                scroller.startScroll(indicatorCenter, 0, tabCenter
                        - indicatorCenter, 0);
                scrollDistance = tabCenter - indicatorCenter;
                if (indicatorMoveListener != null)
                {
                    indicatorMoveListener.onScrollStarted(scrollDistance);
                }
            }
            else
            {
                indicatorView.offsetLeftAndRight(tabCenter - indicatorCenter);
            }
            invalidate();
        }
    }

    public final void selectTab(int index)
    {
        // Reselecting the current tab does nothing, not even notify the listener.
        if (selectedIndex == index)
        {
            return;
        }

        if (index < 0 || index >= tabViews.size())
        {
            return;
        }

        // Text colours are not changed here; computeScroll recolours the tabs once no animation
        // runs.
        selectedIndex = index;

        View selTab = tabViews.get(index);
        int tabCenter = selTab.getLeft() + selTab.getWidth() / 2;
        int indicatorCenter = indicatorView.getLeft() + indicatorWidth / 2;
        if (tabCenter != indicatorCenter)
        {
            if (animateIndicator)
            {
                scrolling = true;
                scrollPosition = indicatorCenter;
                scroller.startScroll(indicatorCenter, 0, tabCenter
                        - indicatorCenter, 0);
                scrollDistance = tabCenter - indicatorCenter;
                if (indicatorMoveListener != null)
                {
                    indicatorMoveListener.onScrollStarted(scrollDistance);
                }
            }
            else
            {
                indicatorView.offsetLeftAndRight(tabCenter - indicatorCenter);
            }
            invalidate();
        }

        // The listener hears every real change, whether or not the indicator had to move.
        if (tabSelectedListener != null)
        {
            tabSelectedListener.onPositionChanged(selectedIndex);
        }
    }

    @Override
    public void computeScroll()
    {
        // Runs during drawing; the invalidate below keeps frames coming until the Scroller ends.
        if (scroller.computeScrollOffset())
        {
            if (scroller.getCurrX() == scroller.getFinalX() &&
                    scroller.getCurrY() == scroller.getFinalY())
            {
                // Forcing finish at the end point makes the next computeScrollOffset return false,
                // so the finishing branch runs.
                scroller.forceFinished(true);
            }

            float step = scroller.getCurrX() - scrollPosition;
            // Moves only in whole pixels: position 100 and current X 102 give a 2 px shift and
            // position 102.
            if (Math.abs(step) >= 1.0F)
            {
                scrollPosition = scroller.getCurrX();
                indicatorView.offsetLeftAndRight((int) step);
            }
            invalidate();
        }
        else
        {
            // The finish is reported once, because scrolling is cleared right after.
            if (scrolling && indicatorMoveListener != null)
            {
                indicatorMoveListener.onScrollFinished(scrollDistance);
            }
            scrolling = false;
            if (selectedIndex >= 0 && selectedIndex < tabViews.size())
            {
                View selTab = tabViews.get(selectedIndex);
                int tabCenter = selTab.getLeft() + selTab.getWidth() / 2;
                int indicatorCenter =
                        indicatorView.getLeft() + indicatorWidth / 2;
                if (tabCenter != indicatorCenter)
                {
                    // Snaps the indicator's centre onto the tab centre, removing any drift left by
                    // the animation.
                    indicatorView
                            .offsetLeftAndRight(tabCenter - indicatorWidth / 2
                                    - indicatorView.getLeft());
                }

                for (int i = 0; i < tabViews.size(); ++i)
                {
                    TextView tab = tabViews.get(i);
                    if (i == selectedIndex)
                    {
                        tab.setTextColor(selectedTextColor);
                    }
                    else
                    {
                        tab.setTextColor(normalTextColor);
                    }
                }
            }

            // Resynced to the indicator's actual centre, so the next animation starts from where
            // it is.
            scrollPosition = indicatorView.getLeft() + indicatorWidth / 2;
        }
    }

    public final void setTabPaddingVerticalRes(int resId)
    {
        tabPaddingVertical = context.getResources()
                .getDimensionPixelSize(resId);
        // Rebuilding resets the selection to the first tab.
        rebuildTabs();
    }

    public final void setTabPaddingHorizontalRes(int resId)
    {
        tabPaddingHorizontal = context.getResources().getDimensionPixelSize(
                resId);
        rebuildTabs();
    }

    public final void setTabs(CharSequence[] titles)
    {
        this.titles = titles;
        rebuildTabs();
    }

    public final void setTabBackgroudResource(int[] backgrounds)
    {
        tabBackgrounds = backgrounds;
        rebuildTabs();
    }

    public final void setTabTextStyle(int style)
    {
        tabTextAppearance = style;
        rebuildTabs();
    }

    public final void setIndicatorInvisible(boolean invisible)
    {
        hideIndicator = invisible;
        // With no tabs only the flag is kept; rebuildTabs applies it.
        if (tabViews.size() > 0)
        {
            indicatorView.setVisibility(hideIndicator ? View.GONE : View.VISIBLE);
        }
    }

    public final void setIndicatorScrollEnabled(boolean enabled)
    {
        // When off, selections jump the indicator and pager offsets other than 0 are ignored.
        animateIndicator = enabled;
    }

    public final void setIndicatorBackgroundResource(int resId)
    {
        indicatorView.setBackgroundResource(resId);
    }

    public final void setIndicatorMoveListener(ScrollStateListener listener)
    {
        indicatorMoveListener = listener;
    }

    public final void setTabOnTouchListener(ItemRangeListener listener)
    {
        touchListener = listener;
    }

    public final void setPagerTitleClickable(boolean clickable)
    {
        // Affects only the current tabs; a rebuild makes new tabs clickable again.
        for (TextView tab : tabViews)
        {
            tab.setClickable(clickable);
        }
    }

    /**
     * The listener hears each tab selection, with this title and the tab's index.
     */
    public final void setOnPagerTitleListener(final TitleSelectListener listener)
    {
        // Shares the listener field with setOnTabSelectedListener, so the later call replaces the
        // earlier one.
        setOnTabSelectedListener(new PositionListener()
        {
            @Override
            public void onPositionChanged(int index)
            {
                listener.onTitleSelected(PagerTitle.this, index);
            }
        });
    }

    @Override
    public void onClick(View v)
    {
        // Views that are not tabs give -1 and are ignored.
        int index = tabViews.indexOf(v);
        if (index >= 0)
        {
            selectTab(index);
        }
    }

    @Override
    public void onGlobalLayout()
    {
        // Runs after every layout pass and snaps the indicator under the selected tab. A running
        // animation is aborted, which jumps the Scroller to its end, so the next computeScroll
        // reports the finish.
        if (tabViews.size() > 0)
        {
            int indicatorCenter =
                    indicatorView.getLeft() + indicatorWidth / 2;

            TextView currentTab = tabViews.get(selectedIndex);
            int currentCenter = currentTab.getLeft() +
                    currentTab.getWidth() / 2;
            if (indicatorCenter != currentCenter)
            {
                if (scrolling)
                {
                    scroller.abortAnimation();
                }
                indicatorView.offsetLeftAndRight(
                        currentCenter - indicatorCenter);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        // Removing first keeps a single registration on the first attach, when the listener
        // added in initViews has already been carried over to this window's observer.
        ViewTreeObserver observer = this.getViewTreeObserver();
        observer.removeGlobalOnLayoutListener(this);
        observer.addOnGlobalLayoutListener(this);
    }

    @Override
    protected void onDetachedFromWindow()
    {
        // Removed on detach so the observer stops calling this view.
        this.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        // Returns false, so the tab's own click handling still runs.
        boolean result = false;
        int index = tabViews.indexOf(v);
        if (touchListener != null && index >= 0)
        {
            try
            {
                index = tabViews.indexOf(v);
                switch (event.getAction())
                {
                    case MotionEvent.ACTION_DOWN:
                        break;
                    case MotionEvent.ACTION_MOVE:
                        break;
                    default:
                        break;
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        return result;
    }
}
