/*
 * Connects TypedItem lists to a RecyclerView adapter. getItemViewType turns each item's ViewType
 * into its integer id, and onCreateDefViewHolder turns that id back into a ViewType and builds the
 * row view from its factory. convert hands the item to the view when the view is a DataView, and
 * onViewRecycled calls that view's recycle.
 */
package com.xiaomi.mitv.phone.assistant.homepage.feedlist;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseViewHolder;
import com.xiaomi.mitv.phone.assistant.ui.refresh.adapter.QuickAdapter;

public class ViewModelAdapter extends QuickAdapter<TypedItem, BaseViewHolder> {
    public ViewModelAdapter() {
        super(null);
    }

    private View createItemView(Context context, int viewType) {
        // Unknown ids map to FALLBACK, which creates a plain View that convert and onViewRecycled
        // skip because it is not a DataView.
        return ViewType.valueOf(viewType).createView(context);
    }

    @Override
    protected void convert(BaseViewHolder helper, TypedItem item) {
        View itemView = helper.itemView;
        if (itemView instanceof DataView) {
            ((DataView) itemView).setData(item);
        }
    }

    @Override
    public TypedItem getItem(int position) {
        // Out-of-range positions return null instead of throwing; getItemViewType relies on this
        // to fall back to the superclass view type.
        if (position < 0 || position >= getData().size())
            return null;
        return super.getItem(position);
    }

    @Override
    public void onViewRecycled(BaseViewHolder holder) {
        View itemView = holder.itemView;
        if (itemView instanceof DataView) {
            ((DataView) itemView).recycle();
        }
    }

    @Override
    public int getItemViewType(int position) {
        TypedItem item = getItem(position);
        if (item != null) {
            return item.getViewType().getType();
        } else {
            return super.getItemViewType(position);
        }
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        View view = createItemView(parent.getContext(), viewType);
        return new BaseViewHolder(view);
    }
}
