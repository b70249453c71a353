/*
 * Mirrors a source, but while the source has no items it presents exactly one default item, so
 * consumers always see a count of at least one; readiness, sync and names are passed straight
 * through.
 */
package app.data;

import java.util.ArrayList;

public class SingleItemSource extends DataSource2 implements DataObserver {
    private DataSource2 source;
    private ArrayList<DataItem> items = new ArrayList<>(1);

    public SingleItemSource(ItemKey key, DataSource2 source, DataItem defaultItem) {
        super(key, -1L);
        items.add(defaultItem);
        this.source = source;
        source.registerObserver(this);
    }

    @Override
    public boolean isReady() {
        return source.isReady();
    }

    @Override
    public long sync() {
        return source.sync();
    }

    //------------ source manipulation ---------------

    @Override
    public void onChanged() {
        notifyContentChanged();
    }

    @Override
    public ArrayList<DataItem> getItems(int index, int count) {
        if (source.getCount() > 0) {
            return source.getItems(index, count);
        }
        // While the source is empty, only the exact one-item request is answered, and it is
        // answered with the internal list itself.
        if (index == 0 && count == 1) {
            return items;
        }
        // Any other range while the source is empty is out of bounds for the single default item.
        throw new ArrayIndexOutOfBoundsException();
    }

    @Override
    public int getCount() {
        int count = source.getCount();
        if (count > 0) return count;
        return 1;
    }

    @Override
    public String getName() {
        return source.getName();
    }
}
