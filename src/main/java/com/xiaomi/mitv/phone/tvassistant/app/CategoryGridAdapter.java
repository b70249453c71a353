/*
 * Binds app category items into grid cells that show a name and an icon. Cells are recycled
 * through a holder kept in each view's tag. The adapter also keeps a selected category string,
 * which the item click listener reads when it records statistics.
 */
package com.xiaomi.mitv.phone.tvassistant.app;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.xiaomi.mitv.phone.remotecontroller.common.ui.ListBaseAdapter;
import com.xiaomi.mitv.phone.tvassistant.R;
import com.xiaomi.mitv.phone.tvassistant.data.AppCategoryItem;

class CategoryGridAdapter extends ListBaseAdapter<AppCategoryItem> {
    final AppAllCategoryActivity activity;
    /**
     * Starts as an empty string, so getSelectedCategory returns "" rather than null until the
     * setter is first called.
     */
    private String selectedCategory = "";

    public CategoryGridAdapter(AppAllCategoryActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    public void setSelectedCategory(String cat) {
        selectedCategory = cat;
    }

    public String getSelectedCategory() {
        return selectedCategory;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CategoryItemHolder holder = null;
        AppCategoryItem item = getItem(position);
        // A new cell is inflated with the parent for layout parameters but not attached (false).
        // Its holder is stored as the tag so that recycled cells skip the findViewById lookups.
        if (convertView == null) {
            holder = new CategoryItemHolder(this);
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.app_all_category_item, parent, false);
            holder.icon = (ImageView) convertView.findViewById(R.id.app_all_cateogry_item_icon);
            holder.title = (TextView) convertView.findViewById(R.id.app_all_cateogry_item_name);
            convertView.setTag(holder);
        } else {
            holder = (CategoryItemHolder) convertView.getTag();
        }

        holder.title.setText(item.name);
        // The shared ImageLoader loads the icon into the holder's view; a recycled cell gets the
        // new item's URL on every bind, so an old icon is replaced.
        ImageLoader.getInstance().displayImage(item.iconUrl, holder.icon);
        return convertView;
    }
}
