/*
 * Adapts a list of ManagementItem rows for the management page list. Each call to getView inflates
 * a new row layout and finds its icon, name and description views. It then fills them from the
 * item at that position.
 */
package com.xiaomi.mitv.phone.tvassistant.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.xiaomi.mitv.phone.tvassistant.R;

import java.util.List;

class ManagementItemAdapter extends BaseAdapter {
    final ManagementViewPage page;
    List<ManagementItem> items;

    /**
     * The list is stored as given, not copied, so changes the caller makes show up on the next
     * refresh. Every element must be a ManagementItem, or the cast in getView fails.
     */
    public ManagementItemAdapter(ManagementViewPage page, List items) {
        super();
        this.page = page;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view = LayoutInflater.from(this.page.getContext())
                .inflate(R.layout.viewpage_manage_listview_item, null);

        ImageView iconImageView = (ImageView) view
                .findViewById(R.id.viewpage_management_listview_item_icon_imageview);
        TextView nameTextView = (TextView) view
                .findViewById(R.id.viewpage_management_listview_item_name_textview);
        TextView desTextView = (TextView) view
                .findViewById(R.id.viewpage_management_listview_item_des_textview);

        ManagementItem item = (ManagementItem) getItem(position);
        iconImageView.setImageResource(item.iconRes);

        // The name is a string resource id, while the description is plain text that defaults to
        // empty.
        nameTextView.setText(item.nameRes);
        desTextView.setText(item.description);

        return view;
    }
}
