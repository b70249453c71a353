// Stand-in for Paging 1.0.1 (android.arch.paging): a list that loads its items page by page from a
// PositionalDataSource. Pages load on the IO executor; changes are told on the main thread.
package android.arch.paging;

import android.arch.core.executor.ArchTaskExecutor;

import java.lang.ref.WeakReference;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PagedList<T> extends AbstractList<T> {

    public static class Config {
        public final int pageSize;
        public final int prefetchDistance;
        public final boolean enablePlaceholders;
        public final int initialLoadSizeHint;

        Config(int pageSize, int prefetchDistance, boolean enablePlaceholders, int initialLoadSizeHint) {
            this.pageSize = pageSize;
            this.prefetchDistance = prefetchDistance;
            this.enablePlaceholders = enablePlaceholders;
            this.initialLoadSizeHint = initialLoadSizeHint;
        }

        public static final class Builder {
            private int mPageSize = -1;
            private int mPrefetchDistance = -1;
            private int mInitialLoadSizeHint = -1;
            private boolean mEnablePlaceholders = true;

            public Builder setPageSize(int pageSize) {
                this.mPageSize = pageSize;
                return this;
            }

            public Builder setPrefetchDistance(int prefetchDistance) {
                this.mPrefetchDistance = prefetchDistance;
                return this;
            }

            public Builder setEnablePlaceholders(boolean enablePlaceholders) {
                this.mEnablePlaceholders = enablePlaceholders;
                return this;
            }

            public Builder setInitialLoadSizeHint(int initialLoadSizeHint) {
                this.mInitialLoadSizeHint = initialLoadSizeHint;
                return this;
            }

            public Config build() {
                if (mPageSize < 1) {
                    throw new IllegalArgumentException("Page size must be a positive number");
                }
                if (mPrefetchDistance < 0) {
                    mPrefetchDistance = mPageSize;
                }
                if (mInitialLoadSizeHint < 0) {
                    mInitialLoadSizeHint = mPageSize * 3;
                }
                return new Config(mPageSize, mPrefetchDistance, mEnablePlaceholders, mInitialLoadSizeHint);
            }
        }
    }

    public static abstract class Callback {
        public abstract void onChanged(int position, int count);

        public abstract void onInserted(int position, int count);

        public abstract void onRemoved(int position, int count);
    }

    private final PositionalDataSource<T> mDataSource;
    private final Config mConfig;
    private final Object[] mItems;
    private final Set<Integer> mRequestedPages = new HashSet<>();
    private final List<WeakReference<Callback>> mCallbacks = new ArrayList<>();
    private int mLoadedEnd;
    private int mLastKey;

    /** Runs the initial load on the calling thread, which must not be the main thread for Room. */
    PagedList(PositionalDataSource<T> dataSource, Config config, int initialPosition) {
        mDataSource = dataSource;
        mConfig = config;
        int loadSize = Math.max(config.initialLoadSizeHint / config.pageSize, 2) * config.pageSize;
        final Object[][] holder = new Object[1][];
        dataSource.loadInitial(new PositionalDataSource.LoadInitialParams(initialPosition, loadSize,
                config.pageSize, config.enablePlaceholders), new PositionalDataSource.LoadInitialCallback<T>() {
            @Override
            public void onResult(List<T> data, int position, int totalCount) {
                Object[] items = new Object[totalCount];
                for (int i = 0; i < data.size() && position + i < totalCount; i++) {
                    items[position + i] = data.get(i);
                }
                holder[0] = items;
                mLoadedEnd = position + data.size();
            }

            @Override
            public void onResult(List<T> data, int position) {
                onResult(data, position, position + data.size());
            }
        });
        mItems = holder[0] == null ? new Object[0] : holder[0];
        for (int page = 0; page * config.pageSize < mLoadedEnd; page++) {
            if (mItems[page * config.pageSize] != null) {
                mRequestedPages.add(page);
            }
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public T get(int index) {
        return (T) mItems[index];
    }

    @Override
    public int size() {
        return mConfig.enablePlaceholders ? mItems.length : mLoadedEnd;
    }

    public Config getConfig() {
        return mConfig;
    }

    public DataSource<?, T> getDataSource() {
        return mDataSource;
    }

    public Object getLastKey() {
        return mLastKey;
    }

    public boolean isDetached() {
        return mDataSource.isInvalid();
    }

    /** Loads the pages within the prefetch distance of index that are not loaded yet. */
    public void loadAround(int index) {
        mLastKey = index;
        int from = Math.max(0, index - mConfig.prefetchDistance);
        int to = Math.min(mItems.length - 1, index + mConfig.prefetchDistance);
        for (int page = from / mConfig.pageSize; page * mConfig.pageSize <= to; page++) {
            requestPage(page);
        }
    }

    private synchronized void requestPage(final int page) {
        if (isDetached() || !mRequestedPages.add(page)) {
            return;
        }
        final int start = page * mConfig.pageSize;
        final int count = Math.min(mConfig.pageSize, mItems.length - start);
        ArchTaskExecutor.getIOThreadExecutor().execute(() -> {
            if (isDetached()) {
                return;
            }
            mDataSource.loadRange(new PositionalDataSource.LoadRangeParams(start, count),
                    new PositionalDataSource.LoadRangeCallback<T>() {
                        @Override
                        public void onResult(List<T> data) {
                            ArchTaskExecutor.getMainThreadExecutor().execute(() -> onPageLoaded(start, data));
                        }
                    });
        });
    }

    private void onPageLoaded(int start, List<T> data) {
        int count = Math.min(data.size(), mItems.length - start);
        for (int i = 0; i < count; i++) {
            mItems[start + i] = data.get(i);
        }
        int oldEnd = mLoadedEnd;
        if (start <= mLoadedEnd) {
            mLoadedEnd = Math.max(mLoadedEnd, start + count);
        }
        for (WeakReference<Callback> ref : new ArrayList<>(mCallbacks)) {
            Callback callback = ref.get();
            if (callback == null) {
                continue;
            }
            if (mConfig.enablePlaceholders) {
                callback.onChanged(start, count);
            } else if (mLoadedEnd > oldEnd) {
                callback.onInserted(oldEnd, mLoadedEnd - oldEnd);
            }
        }
    }

    public void addWeakCallback(List<T> previousSnapshot, Callback callback) {
        mCallbacks.add(new WeakReference<>(callback));
    }

    public void removeWeakCallback(Callback callback) {
        for (int i = mCallbacks.size() - 1; i >= 0; i--) {
            Callback current = mCallbacks.get(i).get();
            if (current == null || current == callback) {
                mCallbacks.remove(i);
            }
        }
    }
}
