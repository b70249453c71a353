/*
 * Feeds a list of app entries to a list view, building each row through the owning
 * CategoryPageBase and filling in its poster, name and summary. The page supplies the row holder
 * and decides whether a placeholder poster is shown. It also receives item clicks and poster-load
 * results through its listeners. setItems replaces the whole list and triggers a redraw. getView
 * reuses a recycled row when its tag holds a CategoryViewHolder, and otherwise builds a new row
 * and gives it a touch listener once.
 */
package com.xiaomi.mitv.phone.tvassistant.ui.widget;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.b.a.b.d_2;
import com.b.a.b.e_2;
import com.b.a.b.f_2;
import com.evlerio.remotecontroller.phone.account.PosterBackgrounds;
import com.xiaomi.mitv.socialtv.common.net.app.model.AbstractAppInfo;
import com.xiaomi.mitv.socialtv.common.net.app.model.AppLabel;

import java.util.ArrayList;
import java.util.List;

public class CategoryAdapter extends BaseAdapter {

    final CategoryPageBase page;
    /**
     * The adapter's own list: setItems clears it and copies the caller's elements in, so later
     * changes to the caller's list are not seen here.
     */
    private List<AbstractAppInfo> items = new ArrayList<AbstractAppInfo>();

    public CategoryAdapter(CategoryPageBase page) {
        this.page = page;
    }

    /**
     * Null or empty input leaves the adapter empty, and observers are notified either way so the
     * list redraws.
     */
    public void setItems(List<? extends AbstractAppInfo> items) {
        this.items.clear();
        if (items != null && items.size() > 0) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Out-of-range positions give null instead of throwing, and getView checks for that before
        // binding.
        if (position < 0 || position >= getCount()) {
            return null;
        }
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CategoryViewHolder holder;
        // A convertView whose tag is not a CategoryViewHolder is treated as absent, and a fresh
        // row is built.
        if (convertView != null && convertView.getTag() instanceof CategoryViewHolder) {
            holder = (CategoryViewHolder) convertView.getTag();
        }
        else {
            holder = page.createCategoryViewHolder(parent);
            convertView = holder.getRootView();
            convertView.setTag(holder);
            
            // The touch listener is set only when a row is created, so a recycled row keeps the
            // one tied to its own holder.
            convertView.setOnTouchListener(new PressTouchListener(this, holder));
        }
        // The placeholder is set on every bind, which replaces whatever image a recycled row still
        // showed from its earlier item.
        if (page.shouldShowIcon()) {
            int defaultResId = PosterBackgrounds.getRandomPosterBackground();
            holder.getPosterView().setImageResource(defaultResId);
        }
        final AbstractAppInfo item = (AbstractAppInfo) getItem(position);
        if (item != null) {
            // The click listener is replaced on every bind so clicks report this position and
            // item, not those of the row's earlier use.
            convertView.setOnClickListener(new ItemClickListener(this, position, item));
            // Only the first label is used. Its text is handed to f_2 together with the poster
            // view.
            final AppLabel poster = item.getLabel(0);
            
            if (poster != null && !TextUtils.isEmpty(poster.getText())) {
            	d_2 options = new e_2()
                .a(com.b.a.b.a.e.EXACTLY_STRETCHED)
                .b(true).d(true).a();
            	f_2.a().a(poster.getText(), holder.getPosterView(), options,
                        new PosterLoadListener(page, item, false));
            } else if (page.categoryImageLoadListener != null) {
                page.categoryImageLoadListener.onPosterLoad(item, holder.getPosterView(), false, false);
            }
            // A null name or summary is shown as an empty string, so a recycled row does not keep
            // stale text.
            if (item.getName() != null) {
                holder.getNameView().setText(item.getName());
            } else {
                holder.getNameView().setText("");
            }
            if (item.getSummary() != null) {
                holder.getExtraView().setText(item.getSummary());
            } else {
                holder.getExtraView().setText("");
            }
        }
        return convertView;
    }
    
    @Override
    public boolean isEmpty() {
    	return items.isEmpty();
    }

    
}
