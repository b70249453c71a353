/*
 * Builds a settings row in code: a title TextView pinned left and an arrow, drawn as the
 * background of a second TextView, pinned right, both vertically centred. Text style and arrow
 * drawable come from the owning RCSetView. Clicks go through ArrowItemClickListener, which reports
 * the text saved by setItemText.
 */
package com.xiaomi.mitv.phone.remotecontroller.ui;

import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.TextView;

class ArrowItemView extends RelativeLayout {

    final RCSetView rcSetView;

    private TextView textView;
    String text;

    public ArrowItemView(RCSetView rcSetView, Context context) {
        super(context);
        this.rcSetView = rcSetView;
        initViews();
    }

    private void initViews() {
        LayoutParams params;
        params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        textView = new TextView(getContext());
        textView.setTextAppearance(getContext(), rcSetView.titleStyle);
        addView(textView, params);

        params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        TextView arrowView = new TextView(getContext());
        arrowView.setBackgroundResource(rcSetView.arrowIcon);
        addView(arrowView, params);

        setOnClickListener(new ArrowItemClickListener(this));
    }

    /**
     * The text is kept in a field as well as shown, because the click listener reports this field
     * rather than reading the TextView.
     */
    void setItemText(String text) {
        this.text = text;
        textView.setText(text);
    }
}
