/*
 * Wraps a SyncableSource and syncs it only on the first sync call; later calls return the stored
 * version and leave the wrapped source alone.
 */
package app.data;

import java.util.concurrent.atomic.AtomicBoolean;

public class RefreshOnceSource extends WrappingDataSource {

    private AtomicBoolean pendingRefresh = new AtomicBoolean(true);

    public RefreshOnceSource(ItemKey key, SyncableSource syncable) {
        super(key, syncable);
    }

    //------------- data source --------------

    @Override
    public long sync() {
        // compareAndSet lets only one caller perform the refresh, even when sync runs on several
        // threads at once.
        if (pendingRefresh.compareAndSet(true, false)) {
            ((SyncableSource) getWrappedSource()).sync();
            dataVersion = KeyedItem.nextVersionNumber();
        }
        return dataVersion;
    }
}
