/*
 * Shows tool entries in a two-column grid. setItems stores the list and rebuilds one inflated
 * child per item, in list order. onMeasure gives each child half the width and sums row heights
 * plus spacing; onLayout then places child i in row i/2, left column when i is even. A click maps
 * the clicked child's index back to the same position in the stored list. The screen-mirror item's
 * icon and title views are kept for callers through the two getters.
 */
package com.xiaomi.mitv.phone.assistant.tools;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import app.util2.ScreenUtils;
import com.xiaomi.mitv.phone.assistant.R;

import java.util.List;

public class ToolsLayout extends ViewGroup implements View.OnClickListener {
    private Context context;
    private List<ToolsItemBean.Item> items;
    private int itemSpacing;
    private int columnOffset;
    private ToolItemClickListener toolItemClickListener;

    interface ToolItemClickListener {
        void onToolItemClick(View view, ToolsItemBean.Item item);
    }

    public ToolsLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ToolsLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }


    public ToolsLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        // itemSpacing is 1dp in pixels and separates rows; columnOffset is half of it rounded up,
        // so 3px spacing gives an offset of 2 trimmed from each column at the middle.
        itemSpacing = ScreenUtils.dp2px(context, 1.0F);
        columnOffset = (itemSpacing + 1) / 2;
    }

    private void populateViews() {
        if (items == null) {
            return;
        }
        removeAllViews();
        // Reset so the getters return null unless the new list again holds a screen-mirror item.
        micastLabel = null;
        micastTitle = null;
        int count = items.size();
        for (int i = 0; i < count; i++) {
            ToolsItemBean.Item item = items.get(i);
            addView(createItemView(item));
        }
    }

    public void setToolItemClickListener(ToolItemClickListener toolItemClickListener) {
        this.toolItemClickListener = toolItemClickListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int mode = MeasureSpec.getMode(widthMeasureSpec);
        final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // Each child is offered half the parent's width under the parent's own width mode.
        int childWidthSpec = MeasureSpec.makeMeasureSpec(widthSize / 2, mode);
        int childHeightSpec = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.EXACTLY);

        int count = getChildCount();
        int resultHeight = 0;
        for (int i = 0; i < count; i++) {
            measureChild(getChildAt(i), childWidthSpec, childHeightSpec);
            // Adding half of each child's height makes each full row of two count as one row
            // height, with integer halves truncated.
            resultHeight += getChildAt(i).getMeasuredHeight() / 2;
        }
        // With an odd count the last row holds one child, so the other half is added using the
        // first child's height; three 100px children give 150 + 50 = 200.
        if (count % 2 != 0) {
            resultHeight += getChildAt(0).getMeasuredHeight() / 2;
        }
        if (count > 2) {
            // Row count is (count + 1) / 2, so five children give three rows and two gaps; one or
            // two children form a single row with no gap.
            resultHeight += ((count + 1) / 2 - 1) * itemSpacing;
        }
        setMeasuredDimension(widthSize, resultHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        if (count == 0) {
            return;
        }
        int parentWidth = (r - l);
        // Every row uses the first child's measured height, so all children are laid out at that
        // height.
        int itemHeight = getChildAt(0).getMeasuredHeight();
        for (int i = 0; i < count; i++) {
            int currentRow = i / 2;
            boolean leftColumn = i % 2 == 0;

            // With width 1000 and offset 2, the left column spans 0 to 498 and the right one 502
            // to 1000, leaving a gap of twice the offset.
            int left = leftColumn ? 0 : parentWidth / 2 + this.columnOffset;
            int top = currentRow * (itemHeight + itemSpacing);
            int right = left + parentWidth / 2 - this.columnOffset;
            int bottom = top + itemHeight;
            getChildAt(i).layout(left, top, right, bottom);


        }
    }

    public void setItems(List<ToolsItemBean.Item> items) {
        this.items = items;
        populateViews();
    }

    private View createItemView(ToolsItemBean.Item item) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.widge_tool_item, null);
        ImageView iconView = itemView.findViewById(R.id.iv_tool_item);
        ImageLoader.getInstance().displayImage(item.getIcon(), iconView);

        TextView titleView = itemView.findViewById(R.id.iv_title_item);
        titleView.setText(item.getMainTitle());

        TextView subtitleView = itemView.findViewById(R.id.iv_subtitle_item);
        subtitleView.setText(item.getSubtitle());
        // The item with this jump link has its icon and title views remembered; if several items
        // match, the last one wins.
        if ("tvast://tvast.com/tools?type=screen_mirror".equals(item.getJumpLink())) {
            micastLabel = itemView.findViewById(R.id.iv_tool_item);
            micastTitle = itemView.findViewById(R.id.iv_title_item);
        }
        itemView.setOnClickListener(this);
        return itemView;
    }

    private ImageView micastLabel;
    private TextView micastTitle;

    public ImageView getMicastLabel() {
        return micastLabel;
    }

    public TextView getMicastTitle() {
        return micastTitle;
    }

    @Override
    public void onClick(View v) {
        // The child index equals the item index only because populateViews adds exactly one child
        // per item in list order.
        int index = indexOfChild(v);
        if (toolItemClickListener != null) {
            toolItemClickListener.onToolItemClick(v, items.get(index));
        }
    }
}
