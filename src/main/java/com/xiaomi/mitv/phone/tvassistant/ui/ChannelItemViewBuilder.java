/*
 * Builds a channel row view: it reuses or inflates the row layout, optionally overrides margins of
 * its underline, button and inner list, binds a click listener to the button, fills the inner list
 * with every view an adapter produces, and tags the row with a holder of its child views. Margin
 * setters must be called before createView to take effect, since it reads the fields at build
 * time.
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

public class ChannelItemViewBuilder {
    protected Context context;
    /**
     * Each margin field starts at -1, meaning keep the layout's own value; createView applies only
     * values of zero or more.
     */
    private int underlineBottomMargin = -1;
    private int buttonTopMargin = -1;
    private int listHorizontalMargin = -1;
    private int listBottomMargin = -1;

    public ChannelItemViewBuilder(Context context) {
        this.context = context;
    }

    public void setUnderlineBottomMargin(int margin) {
        this.underlineBottomMargin = margin;
    }

    public void setButtonTopMargin(int margin) {
        this.buttonTopMargin = margin;
    }

    public void setListHorizontalMargin(int margin) {
        this.listHorizontalMargin = margin;
    }

    public void setListBottomMargin(int margin) {
        this.listBottomMargin = margin;
    }

    /**
     * The holder is new on every call, even when convertView is reused, and it replaces any
     * earlier tag.
     */
    public View createView(ViewGroup convertView, View.OnClickListener onClickListener, BaseAdapter adapter) {
        ChannelItemHolder holder = new ChannelItemHolder();
        View rootView = convertView;
        if (rootView == null) {
            rootView = View.inflate(context, R.layout.video_home_page_channel_item, null);
        }
        if (underlineBottomMargin >= 0) {
            View underlineView = rootView.findViewById(R.id.underline_view);
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) underlineView.getLayoutParams();
            params.setMargins(params.leftMargin, params.topMargin, params.rightMargin, underlineBottomMargin);
            underlineView.setLayoutParams(params);
        }

        if (buttonTopMargin >= 0) {
            View buttonView = rootView.findViewById(R.id.button);
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) buttonView.getLayoutParams();
            params.setMargins(params.leftMargin, buttonTopMargin, params.rightMargin, params.bottomMargin);
            buttonView.setLayoutParams(params);
        }

        // Horizontal and bottom list margins are applied in turn to the same params, so both
        // survive: with 16 and 8 set, the list ends with left and right 16 and bottom 8.
        if (listHorizontalMargin >= 0) {
            View listView = rootView.findViewById(R.id.milist_view);
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) listView.getLayoutParams();
            params.setMargins(listHorizontalMargin, params.topMargin, listHorizontalMargin, params.bottomMargin);
            listView.setLayoutParams(params);
        }

        if (listBottomMargin >= 0) {
            View listView = rootView.findViewById(R.id.milist_view);
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) listView.getLayoutParams();
            params.setMargins(params.leftMargin, params.topMargin, params.rightMargin, listBottomMargin);
            listView.setLayoutParams(params);
        }

        holder.titleView = (TextView) rootView.findViewById(R.id.title_textview);
        holder.listView = (LinearLayout) rootView.findViewById(R.id.milist_view);
        holder.button = (Button) rootView.findViewById(R.id.button);
        holder.button.setOnClickListener(onClickListener);

        // The inner list is a plain LinearLayout, not an adapter view, so its children are rebuilt
        // by hand: old ones are removed first so a reused row does not keep stale items, and each
        // adapter view is created fresh with a null convertView.
        if (adapter != null) {
            holder.listView.removeAllViews();
            int count = adapter.getCount();
            for (int i = 0; i < count; i++) {
                View view = adapter.getView(i, null, holder.listView);
                holder.listView.addView(view, i);
            }
        }

        rootView.setTag(holder);
        return rootView;
    }

    public class ChannelItemHolder {
        TextView titleView;
        LinearLayout listView;
        Button button;
    }
}
