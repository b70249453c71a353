/*
 * Places children left to right in rows, starting a new row when the next child would pass the
 * available width. onMeasure measures the children, counts rows into currLine and picks the
 * height. onLayout then regroups the visible measured children into rows and positions them. When
 * maxLine is positive, the last child is held back as an expand control: children past maxLine
 * rows are set GONE and the control is shown, unless isExpanded returns true.
 */
package com.xiaomi.mitv.phone.assistant.search.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class FlowLayout extends ViewGroup {
    /**
     * Rows of children and their heights, vertical margins included, rebuilt at the start of every
     * onLayout; index i of both lists describes the same row.
     */
    private List<ArrayList<View>> lines = new ArrayList<>();
    private List<Integer> lineHeights = new ArrayList<>();
    /**
     * Zero or less turns the row limit off; when positive, the last child is treated as the expand
     * control rather than as content.
     */
    protected int maxLine;
    /**
     * Number of rows found by the last onMeasure; it starts at 1 even with no children.
     */
    protected int currLine;

    public FlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Returning MarginLayoutParams lets the MarginLayoutParams casts in onMeasure and onLayout
        // succeed for children inflated from XML.
        return new MarginLayoutParams(getContext(), attrs);
    }

    public int getCurrLine() {
        return currLine;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // 在onLayout里，为其所有后代元素确定位置信息。
        lines.clear();
        lineHeights.clear();
        int width = getWidth();
        int lineWidth = 0;
        int lineHeight = 0;
        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();
        int paddingRight = getPaddingRight();
        // Each row's used width starts with the horizontal padding, so the wrap test compares
        // against the full view width.
        lineWidth += getPaddingLeft() + getPaddingRight();
        ArrayList<View> lineViews = new ArrayList<>();
        int cCount = getChildCount();
        for (int i = 0; i < cCount; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            // 如果已经需要换行
            if (childWidth + lineWidth + lp.leftMargin + lp.rightMargin > width) {
                // The row is closed before the new child is added, so a child wider than the view
                // gets a row of its own; if that is the first child, an empty row of height 0 is
                // recorded ahead of it.
                lineHeights.add(lineHeight);
                lines.add(lineViews);
                lineWidth = paddingLeft + paddingRight;
                lineHeight = childHeight + lp.topMargin + lp.bottomMargin;
                lineViews = new ArrayList<View>();
            }
            lineWidth += childWidth + lp.leftMargin + lp.rightMargin;
            lineHeight = Math.max(lineHeight, childHeight + lp.topMargin
                    + lp.bottomMargin);
            lineViews.add(child);
        }
        // 处理最后一行
        lineHeights.add(lineHeight);
        lines.add(lineViews);
        // In the second pass, left restarts at 0 for each row and top grows by each row's height;
        // each child is then offset by the padding and its own leading margins.
        int left = 0;
        int top = 0;
        int lineNum = lines.size();
        for (int i = 0; i < lineNum; i++) {
            lineViews = lines.get(i);
            lineHeight = lineHeights.get(i);
            int childcount = lineViews.size();
            left = 0;
            for (int j = 0; j < childcount; j++) {
                View child = lineViews.get(j);
                if (child.getVisibility() == GONE) {
                    continue;
                }
                MarginLayoutParams lp = (MarginLayoutParams) child
                        .getLayoutParams();
                // Example: with paddingLeft 10 and leftMargin 6, after a previous child 50 wide
                // with margins 6 and 6, left is 62 and lc is 78.
                int lc = left + paddingLeft + lp.leftMargin;
                int tc = top + paddingTop + lp.topMargin;
                int rc = lc + child.getMeasuredWidth();
                int bc = tc + child.getMeasuredHeight();
                child.layout(lc, tc, rc, bc);
                left += child.getMeasuredWidth() + lp.leftMargin
                        + lp.rightMargin;
            }
            top += lineHeight;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);
        int height = 0;
        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();
        int paddingRight = getPaddingRight();
        int paddingBottom = getPaddingBottom();
        int lineWidth = paddingLeft + paddingRight;
        int width = lineWidth;
        int lineHeight = 0;
        int collapsedHeight = 0;
        height += paddingTop + paddingBottom;

        currLine = 1;

        int countView = getChildCount();
        // With a row limit, the last child is the expand control, so it is left out of the row
        // walk and measured only when it is needed.
        if (maxLine > 0) {
            countView -= 1;
        }
        for (int i = 0; i < countView; i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin
                    + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin
                    + lp.bottomMargin;
            int newWidth = lineWidth + childWidth;
            // Wrap example: widthSize 300, no padding, each child 100 wide including margins;
            // three fit because 300 is not over 300, and the fourth reaches 400 and starts row 2.
            if (newWidth > widthSize) {
                currLine++;
                // On the first wrap past maxLine, the expand control is measured to see whether it
                // fits in the space left on the row just closed. The collapsed height becomes two
                // times that row's height if it fits, and three times if it does not.
                if (maxLine > 0 && currLine == maxLine + 1) {
                    View view = getChildAt(getChildCount() - 1);
                    measureChild(view, widthMeasureSpec, heightMeasureSpec);
                    MarginLayoutParams lpView = (MarginLayoutParams) view.getLayoutParams();
                    if((widthSize - lineWidth) >= (view.getMeasuredWidth() + lpView.leftMargin
                            + lpView.rightMargin)){
                        collapsedHeight = lineHeight * 2;
                    } else{
                        collapsedHeight = lineHeight * 3;
                    }
                }
                width = Math.max(width, lineWidth);
                lineWidth = paddingLeft + paddingRight + childWidth;
                height += lineHeight;
                lineHeight = childHeight;
            } else {
                lineWidth = newWidth;
                lineHeight = Math.max(lineHeight, childHeight);
            }
            // The last measured child closes its row here, because no later wrap will add that
            // row.
            if (i == countView - 1) {
                width = Math.max(width, lineWidth);
                height += lineHeight;
            }
            // While within maxLine rows, the expand control stays hidden and collapsedHeight
            // follows the running height. Past that, the child is shown and the control hidden
            // when expanded; otherwise the child is hidden and the control shown.
            if (maxLine > 0) {
                View view = getChildAt(getChildCount() - 1);
                if (currLine <= maxLine) {
                    view.setVisibility(GONE);
                    collapsedHeight = height;
                } else if (isExpanded()) {
                    child.setVisibility(VISIBLE);
                    view.setVisibility(GONE);
                } else {
                    child.setVisibility(GONE);
                    measureChild(view, widthMeasureSpec, heightMeasureSpec);
                    view.setVisibility(VISIBLE);
                }
            }
        }
        // Exact spec sizes are used as given. Otherwise the width is the widest row, and the
        // height is the full row total when expanded or collapsedHeight when not.
        if(isExpanded()){
            setMeasuredDimension((modeWidth == MeasureSpec.EXACTLY) ? widthSize : width, (modeHeight == MeasureSpec.EXACTLY) ? heightSize : height);
        } else {
            setMeasuredDimension((modeWidth == MeasureSpec.EXACTLY) ? widthSize : width, (modeHeight == MeasureSpec.EXACTLY) ? heightSize : collapsedHeight);
        }
    }

    /**
     * Base hook that always returns false; subclasses override it to report their expanded state.
     */
    protected boolean isExpanded() {
        return false;
    }

    public void setMaxLine(int maxLine) {
        this.maxLine = maxLine;
    }
}
