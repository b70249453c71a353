/*
 * Turns a list of strings into clickable text chips laid out by FlowLayout. With a row limit set,
 * setTags appends a sentinel chip as the last child, and FlowLayout uses that chip as the expand
 * control. Tapping it shows every chip, hides the sentinel and sets expanded. isExpanded then
 * hands that state back to FlowLayout, so later measures use the full height.
 */
package com.xiaomi.mitv.phone.assistant.search.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

import app.util2.ScreenUtils;

public class TagsView extends FlowLayout {

    private View.OnClickListener tagClickListener;
    /**
     * Nothing in this class sets it back to false, so it carries over to later setTags calls.
     */
    private boolean expanded;
    private int textColor;
    private float textSize;
    private Context context;
    /**
     * Sentinel that marks the expand chip in the list the build loop walks; a real tag with this
     * same text would also be built as the expand chip.
     */
    private final String expandTagText = "----expandTag-----";
    private OnClickListener expandClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // With no row limit there is no expand chip, so the click does nothing.
            if (maxLine > 0) {
                int childCount = getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View view = getChildAt(i);
                    if (i == childCount - 1) {
                        view.setVisibility(View.GONE);
                    } else {
                        view.setVisibility(View.VISIBLE);
                    }
                }
                expanded = true;
            }
        }
    };

    @Override
    public boolean isExpanded() {
        return expanded;
    }

    public TagsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Defaults are opaque dark gray text at 12 sp, applied to chips as they are built.
        textColor = 0xff333333;
        textSize = 12f;
        expanded = false;
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        // Repeat calls with the same listener are skipped. Otherwise the listener is stored for
        // chips built later and set on each current child. super is not called, so the view itself
        // gets no listener.
        if (tagClickListener != l) {
            tagClickListener = l;
            int count = getChildCount();
            for (int i = 0; i < count; i++) {
                View item = getChildAt(i);
                item.setOnClickListener(tagClickListener);
            }
        }
    }

    public void setTags(ArrayList<String> tags) {
        // An empty list leaves the current chips in place.
        if (tags.size() > 0) {
            ArrayList<String> showTags = tags;
            if (maxLine > 0) {
                // The tags are copied so the caller's list never receives the sentinel.
                showTags = new ArrayList<>();
                showTags.addAll(tags);
                showTags.add(expandTagText);
            }

            int margin = ScreenUtils.dp2px(context, 6f);
            removeAllViews();
            for (int i = 0; i < showTags.size(); i++) {
                TextView item = new TextView(context);
                item.setMaxLines(1);
                item.setEllipsize(TextUtils.TruncateAt.END);
                String tag = showTags.get(i);
                MarginLayoutParams lp;
                if (expandTagText.equals(tag)) {
                    // The expand chip is a fixed 28 dp square that shows an icon drawable above
                    // its empty text.
                    lp = new MarginLayoutParams(ScreenUtils.dp2px(context, 28f), ScreenUtils.dp2px(context, 28f));
                    lp.setMargins(margin, margin, margin, margin);
                    item.setPadding(0, ScreenUtils.dp2px(context, 6f), 0, 0);
                    item.setCompoundDrawablesWithIntrinsicBounds(null, context.getResources().getDrawable(2131231373), null, null);
                    item.setOnClickListener(expandClickListener);
                    item.setBackgroundResource(2131231909);
                } else {
                    lp = new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                    lp.setMargins(margin, margin, margin, margin);
                    item.setText(tag);
                    // The tag text is also stored as the view tag, so a click listener can read it
                    // from the view.
                    item.setTag(tag);
                    item.setOnClickListener(tagClickListener);
                    item.setBackgroundResource(2131231908);
                }
                item.setTextColor(textColor);
                item.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
                item.setGravity(Gravity.CENTER);
                addView(item, lp);

                // If the view is already expanded, the rebuilt expand chip is hidden at once.
                if (expanded && i == showTags.size() - 1) {
                    item.setVisibility(View.GONE);
                }
            }
        }
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        for (int i = 0; i < getChildCount(); i++) {
            // The cast holds because setTags adds only TextViews.
            TextView tv = (TextView) getChildAt(i);
            if (tv != null) {
                tv.setTextColor(this.textColor);
            }
        }
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
        for (int i = 0; i < getChildCount(); i++) {
            TextView tv = (TextView) getChildAt(i);
            if (tv != null) {
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, this.textSize);
            }
        }
    }
}
