/*
 * Arranges children left to right and wraps them onto a new row when the next child, with its
 * horizontal margins, would exceed the available width. onMeasure measures every child and sums
 * the row heights to report a size. onLayout regroups the already measured children into rows
 * using the actual width and positions them, so it relies on measure having run first. Children
 * must carry MarginLayoutParams, which generateLayoutParams supplies for XML attributes.
 */
package com.xiaomi.mitv.phone.tvassistant.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class FlowLayout extends ViewGroup {
    /**
     * Row groupings and heights, rebuilt on every onLayout; entry i of rowHeights is the height of
     * rows.get(i).
     */
    private List<ArrayList<View>> rows = new ArrayList<>();
    private List<Integer> rowHeights = new ArrayList<>();

    public FlowLayout(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public FlowLayout(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attributeSet) {
        return new MarginLayoutParams(getContext(), attributeSet);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        rows.clear();
        rowHeights.clear();

        int layoutWidth = getWidth();
        int rowWidth = 0;
        int rowHeight = 0;

        ArrayList<View> columnViews = new ArrayList<>();
        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();
        int paddingRight = getPaddingRight();
        // Padding counts toward row width, so wrapping is tested against the full view width.
        rowWidth += paddingLeft + paddingRight;

        int childCount = getChildCount();
        for (int childIndex = 0; childIndex < childCount; childIndex++) {
            View child = getChildAt(childIndex);

            LayoutParams layoutParams = child.getLayoutParams();
            MarginLayoutParams marginLayoutParams = (MarginLayoutParams) layoutParams;

            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();


            // Width 300, padding 10 and 10, children 100 wide without margins: row width goes 20,
            // 120, 220, and the third child would reach 320, so it starts a new row.
            if (rowWidth + childWidth + marginLayoutParams.leftMargin + marginLayoutParams.rightMargin
                    > layoutWidth) {
                // When the very first child is too wide, an empty row of height 0 is recorded
                // first; it adds no vertical offset.
                rowHeights.add(rowHeight);
                rows.add(columnViews);

                rowHeight = marginLayoutParams.topMargin + childHeight + marginLayoutParams.bottomMargin;
                columnViews = new ArrayList<>();
                rowWidth = paddingLeft + paddingRight;
            }

            rowWidth = rowWidth + childWidth + marginLayoutParams.leftMargin + marginLayoutParams.rightMargin;
            rowHeight = Math.max(rowHeight, childHeight + marginLayoutParams.topMargin
                    + marginLayoutParams.bottomMargin);
            columnViews.add(child);
        }

        // Closes the last open row after the loop; with no children this adds one empty row.
        rowHeights.add(rowHeight);
        rows.add(columnViews);


        //layout into rows
        int rowsCount = rows.size();
        int offsetY = 0;
        for (int rowIndex = 0; rowIndex < rowsCount; rowIndex++) {
            ArrayList<View> rowViews = rows.get(rowIndex);
            int rowHeightFixed = rowHeights.get(rowIndex);
            int offsetX = 0;
            for (int columnIndex = 0; columnIndex < rowViews.size(); columnIndex++) {
                View childView = rowViews.get(columnIndex);
                // GONE children are not positioned and do not advance offsetX.
                if (childView.getVisibility() == GONE)
                    continue;
                MarginLayoutParams lp = (MarginLayoutParams) childView.getLayoutParams();

                // Coordinates are relative to this view: padding plus the running row offset plus
                // the child's own leading margin.
                int extX = paddingLeft + offsetX + lp.leftMargin;
                int extY = paddingTop + offsetY + lp.topMargin;
                childView.layout(extX, extY, extX + childView.getMeasuredWidth(), extY + childView.getMeasuredHeight());

                offsetX += childView.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            }
            // Rows stack by their tallest child, vertical margins included.
            offsetY += rowHeightFixed;
        }
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);

        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();
        int paddingRight = getPaddingRight();
        int paddingBottom = getPaddingBottom();

        int width = paddingLeft + paddingRight;
        int height = paddingTop + paddingBottom;

        int rowWidth = paddingLeft + paddingRight;
        int rowHeight = 0;
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            LayoutParams lp = child.getLayoutParams();

            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            MarginLayoutParams marginLayoutParams = (MarginLayoutParams) lp;

            int childWidthWithMargin = childWidth + marginLayoutParams.leftMargin + marginLayoutParams.rightMargin;
            int childHeightWithMargin = childHeight + marginLayoutParams.topMargin + marginLayoutParams.bottomMargin;

            // Same wrap rule as onLayout, but against the width from the measure spec rather than
            // getWidth.
            if (rowWidth + childWidthWithMargin > sizeWidth) {
                width = Math.max(width, rowWidth);
                height += rowHeight;
                rowWidth = childWidthWithMargin + paddingLeft + paddingRight;
                rowHeight = childHeightWithMargin;
            } else {
                rowWidth += childWidthWithMargin;
                rowHeight = Math.max(rowHeight, childHeightWithMargin);
            }

            // The final row is added only when the last child is processed; with no children the
            // size is just the padding.
            if (i == childCount - 1) {
                width = Math.max(width, rowWidth);
                height += rowHeight;
            }
        }

        // An EXACTLY spec wins; otherwise the computed content size is reported.
        setMeasuredDimension((modeWidth == MeasureSpec.EXACTLY) ? sizeWidth : width,
                (modeHeight == MeasureSpec.EXACTLY) ? sizeHeight : height);
    }
}
