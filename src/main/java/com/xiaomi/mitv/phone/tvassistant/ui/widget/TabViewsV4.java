/*
 * Text-only tab whose 14dp label switches between two colours read once at construction, with an
 * empty spacer of margin_54 height below the label that sets the tab's bottom padding.
 */
package com.xiaomi.mitv.phone.tvassistant.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xiaomi.mitv.phone.tvassistant.R;

public class TabViewsV4 extends RelativeLayout {

    private TextView tabTextView;
    private int selectedColor;
    private int normalColor;

    public TabViewsV4(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        // The colours are cached here, so setSelected only applies a colour and does no resource
        // lookup.
        selectedColor = getResources().getColor(R.color.tab_color_selected);
        normalColor = getResources().getColor(R.color.tab_color_normal);

        LayoutParams p2 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        tabTextView = new TextView(getContext());
        // Id 200 is the anchor for the spacer's BELOW rule.
        tabTextView.setId(200);
        tabTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        addView(tabTextView, p2);

        TextView bottomTextView = new TextView(getContext());
        bottomTextView.setText("");
        final int h = getResources().getDimensionPixelSize(R.dimen.margin_54);
        RelativeLayout.LayoutParams p3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, h);
        p3.addRule(RelativeLayout.BELOW, 200);
        addView(bottomTextView, p3);
    }

    /**
     * Only the label colour changes; super is not called, so the view's own selected state is not
     * updated.
     */
    @Override
    public void setSelected(boolean isSelect) {
        final int color = isSelect ? selectedColor : normalColor;
        tabTextView.setTextColor(color);
    }

    public void setTabTextViewContent(String tabTextViewContent) {
        tabTextView.setText(tabTextViewContent);
    }
}
