// Stand-in for Paging 1.0.1 (android.arch.paging): LiveData of PagedLists, rebuilt on the IO
// executor each time the current data source is invalidated.
package android.arch.paging;

import android.arch.core.executor.ArchTaskExecutor;
import android.arch.lifecycle.LiveData;

import java.util.concurrent.atomic.AtomicBoolean;

public final class LivePagedListBuilder<Key, Value> {

    private final DataSource.Factory<Key, Value> mDataSourceFactory;
    private final PagedList.Config mConfig;
    private Key mInitialLoadKey;

    public LivePagedListBuilder(DataSource.Factory<Key, Value> dataSourceFactory, PagedList.Config config) {
        mDataSourceFactory = dataSourceFactory;
        mConfig = config;
    }

    public LivePagedListBuilder<Key, Value> setInitialLoadKey(Key key) {
        mInitialLoadKey = key;
        return this;
    }

    public LiveData<PagedList<Value>> build() {
        return new LiveData<PagedList<Value>>() {
            private final AtomicBoolean mStarted = new AtomicBoolean(false);

            @Override
            protected void onActive() {
                if (mStarted.compareAndSet(false, true)) {
                    compute(mInitialLoadKey instanceof Integer ? (Integer) mInitialLoadKey : 0);
                }
            }

            @SuppressWarnings("unchecked")
            private void compute(final int initialPosition) {
                ArchTaskExecutor.getIOThreadExecutor().execute(() -> {
                    PositionalDataSource<Value> dataSource;
                    PagedList<Value> list;
                    do {
                        dataSource = (PositionalDataSource<Value>) mDataSourceFactory.create();
                        final PositionalDataSource<Value> current = dataSource;
                        dataSource.addInvalidatedCallback(() -> {
                            PagedList<Value> shown = getValue();
                            Object key = shown != null && shown.getDataSource() == current ? shown.getLastKey() : null;
                            compute(key instanceof Integer ? Math.max(0, (Integer) key - mConfig.pageSize) : 0);
                        });
                        list = new PagedList<>(dataSource, mConfig, initialPosition);
                    } while (dataSource.isInvalid());
                    postValue(list);
                });
            }
        };
    }
}
