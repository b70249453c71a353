/*
 * Lays out strings as clickable text tags in a flow. setTags appends one centered TextView per
 * string, using the current color, pixel size, a shared set of margins and one click listener.
 * Each view is tagged with its own text. The color, size and listener setters update both existing
 * children and tags added later, so they may be called before or after setTags.
 */
package com.xiaomi.mitv.phone.tvassistant.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.xiaomi.mitv.phone.tvassistant.R;

import java.util.ArrayList;

public class TagsView extends FlowLayout{
    private OnClickListener clickListener;
    private Context context;
    private int textColor;
    private float textSize;

    public TagsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        // Default is opaque dark grey text. The size is read from a dimension resource in pixels.
        textColor = 0xFF333333;
        textSize  = getResources().getDimensionPixelSize(R.dimen.margin_42);
    }

    public TagsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        // Setting the same listener again skips the loop, and null clears the listener from every
        // tag. The listener goes only to the children: super is not called, so this view itself
        // does not get it.
        if (clickListener != listener) {
            clickListener = listener;
            for (int i=0;i<getChildCount();i++) {
                View v = getChildAt(i);
                v.setOnClickListener(listener);
            }
        }
    }

    public void setTags(ArrayList<String> titles) {
        // One params object is shared by every tag added in this call. setTags appends without
        // removing earlier tags, so a second call adds its tags after them.
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int margin = getResources().getDimensionPixelSize(R.dimen.dpx_6);
        params.leftMargin = margin;
        params.rightMargin = margin;
        params.topMargin = margin;
        params.bottomMargin = margin;
        for (int i=0;i<titles.size();i++) {
            TextView tv = new TextView(context);
            tv.setText(titles.get(i));
            // The view's tag holds its title, so a click handler can read the text from the
            // clicked view.
            tv.setTag(titles.get(i));
            tv.setTextColor(textColor);
            // The size is applied in raw pixels, matching the pixel value read from
            // getDimensionPixelSize.
            tv.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX,textSize);
            tv.setBackgroundResource(R.drawable.tag_box_selector);
            tv.setOnClickListener(clickListener);
            tv.setGravity(Gravity.CENTER);
            addView(tv, params);
        }
    }

    /**
     * 热词文本颜色设置
     * @param textColor
     */
    public void setTextColor(int textColor) {
        this.textColor = textColor;
        for (int i=0;i<getChildCount();i++) {
            TextView tv = (TextView) getChildAt(i);
            if (tv != null){
                tv.setTextColor(this.textColor);
            }
        }
    }

    /**
     * 热词文本大小设置
     * @param textSize
     */
    public void setTextSize(float textSize) {
        this.textSize = textSize;
        for (int i=0;i<getChildCount();i++) {
            TextView tv = (TextView) getChildAt(i);
            if (tv != null){
                tv.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, this.textSize);
            }
        }
    }
}
