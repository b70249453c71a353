// Stand-in for Paging 1.0.1 (android.arch.paging): a RecyclerView adapter over a PagedList; reading
// an item asks the list to load the pages around it, and a new list is diffed against the old one.
package android.arch.paging;

import android.support.v7.util.DiffUtil;
import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class PagedListAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    private final DiffUtil.ItemCallback<T> mDiffCallback;
    private PagedList<T> mList;

    private final PagedList.Callback mPagedListCallback = new PagedList.Callback() {
        @Override
        public void onChanged(int position, int count) {
            notifyItemRangeChanged(position, count);
        }

        @Override
        public void onInserted(int position, int count) {
            notifyItemRangeInserted(position, count);
        }

        @Override
        public void onRemoved(int position, int count) {
            notifyItemRangeRemoved(position, count);
        }
    };

    protected PagedListAdapter(DiffUtil.ItemCallback<T> diffCallback) {
        mDiffCallback = diffCallback;
    }

    public void submitList(PagedList<T> pagedList) {
        if (pagedList == mList) {
            return;
        }
        PagedList<T> previous = mList;
        if (previous != null) {
            previous.removeWeakCallback(mPagedListCallback);
        }
        mList = pagedList;
        if (pagedList != null) {
            pagedList.addWeakCallback(null, mPagedListCallback);
        }
        if (previous == null || pagedList == null) {
            notifyDataSetChanged();
        } else {
            final List<T> oldItems = new ArrayList<>(previous);
            final List<T> newItems = new ArrayList<>(pagedList);
            DiffUtil.calculateDiff(new DiffUtil.Callback() {
                @Override
                public int getOldListSize() {
                    return oldItems.size();
                }

                @Override
                public int getNewListSize() {
                    return newItems.size();
                }

                @Override
                public boolean areItemsTheSame(int oldPosition, int newPosition) {
                    T oldItem = oldItems.get(oldPosition);
                    T newItem = newItems.get(newPosition);
                    return oldItem == null || newItem == null ? oldItem == newItem
                            : mDiffCallback.areItemsTheSame(oldItem, newItem);
                }

                @Override
                public boolean areContentsTheSame(int oldPosition, int newPosition) {
                    T oldItem = oldItems.get(oldPosition);
                    T newItem = newItems.get(newPosition);
                    return oldItem == null || newItem == null ? oldItem == newItem
                            : mDiffCallback.areContentsTheSame(oldItem, newItem);
                }
            }).dispatchUpdatesTo(this);
        }
        onCurrentListChanged(pagedList);
    }

    public void onCurrentListChanged(PagedList<T> currentList) {
    }

    public PagedList<T> getCurrentList() {
        return mList;
    }

    protected T getItem(int position) {
        if (mList == null) {
            return null;
        }
        mList.loadAround(position);
        return mList.get(position);
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }
}
