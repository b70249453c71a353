/*
 * A ListView that, when bounce is enabled, adds a footer sized to fill whatever height the data
 * rows leave empty, so a short list still spans the view, and shows an empty-state text and image
 * in that footer when there are no rows. onMeasure works out the footer height through
 * computeFooterHeight, but only when the row count has changed. setAdapter moves the
 * DataSetObserver from the old adapter to the new one, and detaching removes it. Vertical
 * over-scroll is capped at 100 dp, and an IndexListener gets scroll offsets after each over-scroll
 * and when window focus is lost.
 */
package com.xiaomi.mitv.phone.remotecontroller.common.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.xiaomi.mitv.phone.remotecontroller.common.IdResources;
import com.xiaomi.mitv.phone.remotecontroller.common.LayoutResources;
import com.xiaomi.mitv.phone.remotecontroller.common.StyleableIds;

public class BounceListView extends ListView {

    private static final String TAG = "BounceListView";

    /**
     * Read from index 0 of the styleable array, default true. When false no footer is inflated, so
     * footerView, emptyText and emptyImage stay null; onMeasure and the two setters check this
     * flag first.
     */
    boolean bounceEnabled;
    /**
     * Not set by any method here. When true, the next layout scrolls to the first non-header row
     * and clears it, so it fires once.
     */
    boolean pendingScrollToTop;

    private TextView emptyText;
    private ImageView emptyImage;
    private DataSetObserver dataSetObserver;

    /**
     * Starts at -1, which no row count of zero or more can equal, so the first measure with an
     * adapter always computes the footer height.
     */
    private int cachedCount = -1;
    private int cachedFooterHeight = 0;
    private int listItemHeight;
    private View footerView;

    private IndexListener overScrolledListener;

    /**
     * Maximum vertical over-scroll distance in pixels, set by initMaxOverScroll.
     */
    private int maxOverScroll;

    public BounceListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.dataSetObserver = new BounceDataObserver(this);
        this.initMaxOverScroll();
        this.initFooter(attrs);
    }

    public BounceListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.dataSetObserver = new BounceDataObserver(this);
        this.initMaxOverScroll();
        this.initFooter(attrs);
    }

    /**
     * Returns heightSize minus the summed heights of the data rows, or 0 once the rows reach
     * heightSize. Example: heightSize 1000 with three 200 px rows gives 400; with six rows the
     * fifth brings the total to 1000 and it returns 0.
     */
    private int computeFooterHeight(int widthMeasureSpec, int heightSize) {
        ListAdapter adapter = this.getAdapter();
        if (adapter != null) {
            Log.i(TAG, "all: " + adapter.getCount() + ", header: " + this.getHeaderViewsCount() + ", footer: " + this.getFooterViewsCount());
            long start = System.currentTimeMillis();
            int calculateHeight = 0;
            // Indices skip header and footer slots because, once those exist, getAdapter returns a
            // wrapper whose count includes them.
            for (int i = this.getHeaderViewsCount(); i < adapter.getCount() - this.getFooterViewsCount(); i++) {
                View nv = adapter.getView(i, null, this);
                if (nv != null) {
                    long startTime = System.currentTimeMillis();
                    // Each row comes from getView with no recycled view and is measured with
                    // height spec 0 (UNSPECIFIED), so it reports its natural height.
                    nv.measure(widthMeasureSpec, 0);
                    calculateHeight += nv.getMeasuredHeight();
                    Log.i(TAG, "in time: " + (System.currentTimeMillis() - startTime) + ", total: " + calculateHeight);
                    if (calculateHeight >= heightSize) {
                        return 0;
                    }
                }
            }
            Log.i(TAG, "out time: " + (System.currentTimeMillis() - start) + ", total: " + calculateHeight);
            return heightSize - calculateHeight;
        }
        return 0;
    }

    private void initMaxOverScroll() {
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        // 100 dp converted to pixels; at density 3.0 this is 300 px.
        this.maxOverScroll = (int) (dm.density * 100f);
    }

    private void initFooter(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray array = getContext().getTheme().obtainStyledAttributes(
                    attrs, StyleableIds.BounceListView, 0, 0);
            try {
                bounceEnabled = array.getBoolean(0, true);
            } finally {
                // Recycled in finally so the TypedArray is returned even if reading fails.
                array.recycle();
            }
        } else {
            bounceEnabled = true;
        }
        if (bounceEnabled) {
            // Inflated against this list to get proper layout params, then added as a footer. This
            // runs in the constructor, before any adapter is set.
            footerView = LayoutInflater.from(getContext()).inflate(LayoutResources.bounce_listview_footer, this, false);
            emptyText = (TextView) footerView.findViewById(IdResources.empty_str);
            emptyImage = (ImageView) footerView.findViewById(IdResources.empty_img);
            addFooterView(footerView);
        }
    }

    private void registerObserver() {
        ListAdapter adapter = this.getAdapter();
        if (adapter != null) {
            adapter.registerDataSetObserver(this.dataSetObserver);
        }
    }

    final void unregisterObserver() {
        ListAdapter adapter = this.getAdapter();
        if (adapter != null) {
            try {
                // An IllegalStateException here, e.g. when the observer was already removed on
                // detach, is swallowed so setAdapter can go on.
                adapter.unregisterDataSetObserver(this.dataSetObserver);
            } catch (IllegalStateException ignored) {
            }
        }
    }

    private void setListItemHeight(int widthMeasureSpec) {
        // Calculate list item height and cache results
        final ListAdapter adapter = this.getAdapter();
        final int headerViewsCount = this.getHeaderViewsCount();
        if (adapter != null && adapter.getItemViewType(headerViewsCount) != AdapterView.ITEM_VIEW_TYPE_HEADER_OR_FOOTER) {
            if (this.listItemHeight == 0) {
                View oneItem = adapter.getView(headerViewsCount, null, null);
                int childHeight = 0;
                if (oneItem != null) {
                    oneItem.measure(widthMeasureSpec, 0);
                    childHeight = oneItem.getMeasuredHeight();
                }
                this.listItemHeight = Math.max(childHeight, 0);
            }
        } else {
            this.listItemHeight = 0;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        this.unregisterObserver();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (bounceEnabled && pendingScrollToTop) {
            pendingScrollToTop = false;
            // Done before super.onLayout so this layout pass already uses the new position.
            setSelectionFromTop(getHeaderViewsCount(), 0);
        }
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (bounceEnabled) {
            int mode = MeasureSpec.getMode(heightMeasureSpec);
            int heightSize = MeasureSpec.getSize(heightMeasureSpec);
            Log.i(TAG, "heightMode: " + mode + ", heightSize: " + heightSize);
            // With UNSPECIFIED there is no height to fill, so the footer keeps its previous
            // height.
            if ((mode == MeasureSpec.EXACTLY) || (mode == MeasureSpec.AT_MOST)) {
                ListAdapter adapter = this.getAdapter();
                if (adapter != null) {
                    int newCount = adapter.getCount() - this.getHeaderViewsCount() - getFooterViewsCount();
                    Log.i(TAG, "all: " + adapter.getCount() + ", header: " + this.getHeaderViewsCount() + ", footer: " + this.getFooterViewsCount());
                    Log.i(TAG, "cachedCount: " + this.cachedCount + ", cachedFooterHeight: " + this.cachedFooterHeight);
                    // The cache is keyed only on the row count, so rows that change height without
                    // a change in count keep the old footer height.
                    if (this.cachedCount != newCount) {
                        this.cachedFooterHeight = this.computeFooterHeight(widthMeasureSpec, heightSize);
                        this.cachedCount = newCount;
                    }
                    emptyText.setVisibility(newCount == 0 ? View.VISIBLE : View.GONE);
                    // The image is toggled only while enabled, so disabling it keeps it hidden
                    // even for an empty list.
                    if (emptyImage.isEnabled()) {
                        emptyImage.setVisibility(newCount == 0 ? View.VISIBLE : View.GONE);
                    }
                }
                int fix = cachedFooterHeight;
                Log.i(TAG, "footer height: " + fix);
                // Written into the footer's layout params before super.onMeasure so this measure
                // pass uses it. With no adapter the last cached height (0 at first) is used.
                footerView.getLayoutParams().height = fix;
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        Log.i(TAG, "onOverScrolled, sx: " + scrollX + ", sy: " + scrollY + ", cx: " + clampedX + ", cy: " + clampedY);
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        if (overScrolledListener != null) {
            // Called after super, so the listener sees the offsets once the view has applied the
            // over-scroll.
            overScrolledListener.onIndexChanged(scrollX, scrollY);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (!hasWindowFocus) {
            if (overScrolledListener != null) {
                // Reports the current offsets when focus is lost, even with no over-scroll in
                // progress.
                overScrolledListener.onIndexChanged(getScrollX(), getScrollY());
            }
        }
    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {

        // 设置 listview 允许 over scroll 的最大距离
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, this.maxOverScroll, isTouchEvent);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The observer is removed from the old adapter before super replaces it, then registered
        // on the new one that getAdapter now returns.
        this.unregisterObserver();
        super.setAdapter(adapter);
        this.registerObserver();
    }

    public void setEditableOverScrolledListener(IndexListener listener) {
        this.overScrolledListener = listener;
    }

    public void setEmptyImgViewImageResource(int resId) {
        // Does nothing when bounce is disabled, since the footer views were never created.
        if (bounceEnabled) {
            emptyImage.setImageResource(resId);
        }
    }

    public void setEmptyTxtViewText(int resId) {
        if (bounceEnabled) {
            emptyText.setText(resId);
        }
    }
}
