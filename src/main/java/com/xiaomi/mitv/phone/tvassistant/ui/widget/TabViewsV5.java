/*
 * Tab with a vertically centred 14dp label and a red-dot image, which can be built from code or
 * from XML through its two constructors. Selection switches the label between two colours cached
 * at construction. setRedPointVisible toggles the dot, which starts hidden.
 */
package com.xiaomi.mitv.phone.tvassistant.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xiaomi.mitv.phone.tvassistant.R;

public class TabViewsV5 extends RelativeLayout {

    private TextView textView;
    private int selectedColor;
    private int normalColor;
    private ImageView redPointView;

    public TabViewsV5(Context context) {
        super(context);
        initViews();
    }

    public TabViewsV5(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        selectedColor = getResources().getColor(R.color.tab_color_selected);
        normalColor = getResources().getColor(R.color.tab_color_normal);

        LayoutParams p2 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Only vertical centring is set, so the label sits at the left edge.
        p2.addRule(RelativeLayout.CENTER_VERTICAL);

        textView = new TextView(getContext());
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        addView(textView, p2);

        redPointView = new ImageView(getContext());
        redPointView.setImageResource(R.drawable.red_point);
        LayoutParams redPointLP = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The dot is placed by fixed margins from the top-left corner, not relative to the label,
        // so its position does not follow the length of the text.
        redPointLP.leftMargin = (int) getResources().getDimension(R.dimen.margin_90);
        redPointLP.topMargin = (int) getResources().getDimension(R.dimen.margin_12);
        addView(redPointView, redPointLP);
        // INVISIBLE keeps the dot's layout space, so toggling it never changes the tab's size.
        redPointView.setVisibility(INVISIBLE);
    }

    /**
     * The visibility is compared first, so repeated calls with the same value make no
     * setVisibility call.
     */
    public void setRedPointVisible(boolean needShow) {
        if (needShow) {
            if (redPointView.getVisibility() != VISIBLE) {
                redPointView.setVisibility(VISIBLE);
            }
        } else {
            if (redPointView.getVisibility() == VISIBLE) {
                redPointView.setVisibility(INVISIBLE);
            }
        }
    }

    @Override
    public void setSelected(boolean isSelect) {
        final int color = isSelect ? selectedColor : normalColor;
        textView.setTextColor(color);
    }

    public void setTabTextViewContent(String tabTextViewContent) {
        textView.setText(tabTextViewContent);
    }
}
