/*
 * Tab item built in code, with a centred icon on top, a white 12dp label below it and an empty
 * spacer below the label. Selection is shown by fading the whole tab. Callers fill the icon and
 * the text through the two setters.
 */
package com.xiaomi.mitv.phone.tvassistant.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xiaomi.mitv.phone.tvassistant.R;

public class TabViews extends RelativeLayout {

    private ImageView tabImageView;
    private TextView tabTextView;

    public TabViews(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        p.addRule(RelativeLayout.CENTER_HORIZONTAL);

        tabImageView = new ImageView(getContext());
        // The label's BELOW rule points at the fixed id 100, so changing one means changing the
        // other.
        tabImageView.setId(100);
        addView(tabImageView, p);

        RelativeLayout.LayoutParams p2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        p2.addRule(RelativeLayout.BELOW, 100);
        p2.topMargin = getResources().getDimensionPixelSize(R.dimen.margin_20);

        tabTextView = new TextView(getContext());
        tabTextView.setId(200);
        tabTextView.setTextColor(getContext().getResources().getColor(R.color.white));
        tabTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        addView(tabTextView, p2);

        // The empty view's height equals the label's top margin, so the label gets the same gap
        // below it as above it.
        TextView bottomTextView = new TextView(getContext());
        bottomTextView.setText("");
        RelativeLayout.LayoutParams p3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                p2.topMargin);
        p3.addRule(RelativeLayout.BELOW, 200);
        addView(bottomTextView, p3);
    }

    /**
     * Only the alpha changes, 1.0 when selected and 0.3 otherwise; super is not called, so the
     * view's own selected state stays as it was.
     */
    @Override
    public void setSelected(boolean isSelect) {
        setAlpha(isSelect ? 1.0f : 0.3f);
    }

    public void setTabImageViewResId(int tabImageViewResId) {
        tabImageView.setImageResource(tabImageViewResId);
    }

    public void setTabTextViewContent(String tabTextViewContent) {
        tabTextView.setText(tabTextViewContent);
    }
}
