/*
 * List adapter for the chat on the feedback screen: each item is a map whose "person" value picks
 * one of two row layouts, and whose keys[0] and keys[1] entries supply an icon resource id and a
 * label text.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

public class MessageAdapter extends BaseAdapter {
    final FeedbackActivityV3 activity;
    Context context = null;
    ArrayList<HashMap<String, Object>> items = null;
    String[] keys;
    int[] layoutIds;
    /**
     * Holds view ids in pairs, one pair per person value: index person*2 is the icon view and
     * person*2+1 the label view.
     */
    int[] viewIds;

    public MessageAdapter(FeedbackActivityV3 activity, Context context, ArrayList arraylist, int[] layoutIds, String[] keys, int[] viewIds) {
        super();
        this.activity = activity;
        this.context = context;
        this.items = arraylist;
        this.layoutIds = layoutIds;
        this.keys = keys;
        this.viewIds = viewIds;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewgroup) {
        // A new row is inflated on every call and the passed-in view is not used. For person 1 the
        // row uses layoutIds[1], icon id viewIds[2] and label id viewIds[3]; viewIds must have
        // room for index person*2+1.
        int i = ((Integer) items.get(position).get("person")).intValue();
        View ret = LayoutInflater.from(context).inflate(this.layoutIds[(i == 0) ? 0 : 1], null);
        MessageViewHolder messageviewholder = new MessageViewHolder(this);
        messageviewholder.icon = (ImageView) ret.findViewById(viewIds[i * 2 + 0]);
        messageviewholder.label = (TextView) ret.findViewById(viewIds[i * 2 + 1]);
        messageviewholder.icon.setBackgroundResource(((Integer) items.get(position).get(keys[0])).intValue());
        messageviewholder.label.setText(items.get(position).get(keys[1]).toString());
        return ret;
    }
}
