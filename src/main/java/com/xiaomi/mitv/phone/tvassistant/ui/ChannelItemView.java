/*
 * Builds a channel section view made of a title, a button and a linear list filled from an
 * adapter. Four optional margins can override single sides of the underline, the button and the
 * list. Each is set through its setter before createView; leaving it at -1 keeps the layout's own
 * value. createView either reuses the given group or inflates the layout. It then wires the
 * button's listener, adds one child per adapter item and stores a ViewHolder as the view's tag.
 */
package com.xiaomi.mitv.phone.tvassistant.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xiaomi.mitv.phone.tvassistant.R;

/**
 * 频道View
 */
public class ChannelItemView {
    protected Context context;

    public ChannelItemView(Context context) {
        this.context = context;
    }

    /**
     * -1 means unset. Any value of 0 or more replaces the matching margin on the next createView
     * call.
     */
    private int underlineBottomMargin = -1;
    private int buttonTopMargin = -1;
    private int listHorizontalMargin = -1;
    private int listBottomMargin = -1;

    public View createView(
            ViewGroup group,
            View.OnClickListener clickListener,
            BaseAdapter adapter
    ) {
        // The passed group is treated as the section view itself, not as a parent. Only a null
        // group leads to a fresh inflate.
        View view = group;

        // A new holder is made on every call, even when an existing view is reused.
        ViewHolder holder = new ViewHolder(this);

        if (group == null) {
            view = View.inflate(context, R.layout.video_home_page_channel_item, null);
        }

        // Only the bottom margin changes here; the other sides keep the values read from the
        // current layout params.
        if (underlineBottomMargin >= 0) {
            View underlineView = view.findViewById(R.id.underline_view);
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) underlineView.getLayoutParams();
            p.setMargins(p.leftMargin, p.topMargin, p.rightMargin, underlineBottomMargin);
            underlineView.setLayoutParams(p);
        }

        if (buttonTopMargin >= 0) {
            View buttonView = view.findViewById(R.id.button);
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) buttonView.getLayoutParams();
            p.setMargins(p.leftMargin, buttonTopMargin, p.rightMargin, p.bottomMargin);
            buttonView.setLayoutParams(p);
        }

        // Left and right get the same value; top and bottom stay as they were.
        if (listHorizontalMargin >= 0) {
            View listView = view.findViewById(R.id.milist_view);
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) listView.getLayoutParams();
            p.setMargins(listHorizontalMargin, p.topMargin, listHorizontalMargin, p.bottomMargin);
            listView.setLayoutParams(p);
        }

        // This runs after the horizontal step on the same list view, so both overrides can apply
        // together.
        if (listBottomMargin >= 0) {
            View listView = view.findViewById(R.id.milist_view);
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) listView.getLayoutParams();
            p.setMargins(p.leftMargin, p.topMargin, p.rightMargin, listBottomMargin);
            listView.setLayoutParams(p);
        }

        holder.titleView = (TextView)view.findViewById(R.id.title_textview);
        holder.listView = (LinearLayout)view.findViewById(R.id.milist_view);
        holder.button = (Button) view.findViewById(R.id.button);
        // Passing a null listener leaves the button with no click handler.
        holder.button.setOnClickListener(clickListener);

        if (null != adapter) {
            // Old children are removed first, so calling createView again on the same view does
            // not stack duplicate rows.
            holder.listView.removeAllViews();
            int count = adapter.getCount();
            for (int idx = 0; idx < count; idx++) {
                // Each row is made fresh with no convert view and inserted at its index, so every
                // adapter item is shown and none are recycled.
                View itemView = adapter.getView(idx, null, holder.listView);
                holder.listView.addView(itemView, idx);
            }
        }

        view.setTag(holder);
		return view;
    }

    public void setUnderlineBottomMargin(int underlineBottomMargin) {
        this.underlineBottomMargin = underlineBottomMargin;
    }

    public void setButtonTopMargin(int buttonTopMargin) {
        this.buttonTopMargin = buttonTopMargin;
    }

    public void setListHorizontalMargin(int listHorizontalMargin) {
        this.listHorizontalMargin = listHorizontalMargin;
    }

    public void setListBottomMargin(int listBottomMargin) {
        this.listBottomMargin = listBottomMargin;
    }
}
