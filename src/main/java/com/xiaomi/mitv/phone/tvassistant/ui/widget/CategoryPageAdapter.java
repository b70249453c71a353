/*
 * Feeds a list of AppSummary entries to a list view and asks CategoryPageBase for row views and
 * listeners. setItems replaces the data and notifies observers. getView reuses tagged rows,
 * attaches touch and click listeners, and fills in the title, subtitle and icon. When the credit
 * has a name, the icon is loaded from it and the result reaches the page's itemLoadListener
 * through CategoryImageLoadListener; otherwise that listener is told directly that nothing loaded.
 */
package com.xiaomi.mitv.phone.tvassistant.ui.widget;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.a.a.b.d_2;
import com.a.a.b.e_2;
import com.a.a.b.f_2;
import com.xiaomi.mitv.socialtv.common.net.app.model.AppCredit;
import com.xiaomi.mitv.socialtv.common.net.app.model.AppSummary;

import java.util.ArrayList;
import java.util.List;

public final class CategoryPageAdapter extends BaseAdapter {
    final CategoryPageBase page;
    /**
     * The adapter's own list: setItems copies entries into it rather than keeping the caller's
     * list.
     */
    private List<AppSummary> items = new ArrayList<>();
    public CategoryPageAdapter(CategoryPageBase page) {
        this.page = page;
    }


    /**
     * A null or empty argument leaves the adapter empty, but observers are still notified.
     */
    public final void setItems(List<? extends AppSummary> items) {
        this.items.clear();
        if(items != null && items.size() > 0) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    public final int getCount() {
        return items.size();
    }

    /**
     * Out-of-range positions yield null rather than throwing, and getView then skips binding.
     */
    public final Object getItem(int position) {
        return position >= 0 && position < getCount() ? items.get(position) : null;
    }

    public final long getItemId(int position) {
        return 0L;
    }

    /**
     * A row whose tag is a CategoryViewHolder is reused as is. A null or foreign convertView gets
     * a fresh holder, which is tagged and given its touch listener once.
     */
    public final View getView(int position, View convertView, ViewGroup parent) {
        CategoryViewHolder holder;
        if(convertView != null && convertView.getTag() instanceof CategoryViewHolder) {
            holder = (CategoryViewHolder) convertView.getTag();
        } else {
            holder = page.inflateItemView(parent);
            convertView = holder.getItemView();
            convertView.setTag(holder);
            convertView.setOnTouchListener(new CategoryItemTouchListener(this, holder));
        }
        page.shouldShowLoading();
        AppSummary appSummary = (AppSummary)getItem(position);
        if(appSummary != null) {
            // The click listener is replaced on every bind because it captures the current item
            // and position.
            convertView.setOnClickListener(new CategoryItemClickListener(this, position, appSummary));
            AppCredit credit = appSummary.getCredit();
            if(credit != null && !TextUtils.isEmpty(credit.getName())) {
                // Options are rebuilt on each bind, and the credit name serves as the image URI
                // for the holder's icon view.
                d_2 options = (new e_2()).a(com.a.a.b.a.e.EXACTLY_STRETCHED).b().d().f();
                f_2.a().a(credit.getName(), holder.getIconView(), options, new CategoryImageLoadListener(page, appSummary, false));
            }
            else if(page.itemLoadListener != null) {
                page.itemLoadListener.onAppImageClick(appSummary, holder.getIconView(), false, false);
            }

            // A null subtitle or title leaves whatever text a reused row already showed.
            if(appSummary.getSubtitle() != null) {
                holder.getSubtitleView().setText(appSummary.getSubtitle());
            }

            if(appSummary.getTitle() != null) {
                holder.getTitleView().setText(appSummary.getTitle());
            }
        }

        return convertView;
    }

    public final boolean isEmpty() {
        return items.isEmpty();
    }

}
