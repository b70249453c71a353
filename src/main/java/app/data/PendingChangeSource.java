/*
 * Presents a wrapped source with some items hidden. Callers queue requests to place (hide) or free
 * items, and sync applies them in order to the placed list. Sync then finds each placed item's
 * current source position by scanning a window around the old positions and returns a new version.
 * getItems and getCount report the source minus those positions. Source changes and newly queued
 * requests are both passed on through notifyContentChanged, so observers know to call sync again.
 */
package app.data;

import java.util.ArrayList;

public class PendingChangeSource extends DataSource2 implements DataObserver {
    /**
     * Operation codes kept in PendingChange.op; sync picks its branch by comparing against these
     * values.
     */
    private static final int CHANGE_PLACE_ITEM = 1;
    private static final int CHANGE_FREE_ITEM = 2;
    private static final int CHANGE_FREE_ALL = 3;

    private static class PendingChange {
        int op;
        ItemKey item;
        int position;

        public PendingChange(int op, ItemKey item, int position) {
            this.op = op;
            this.item = item;
            this.position = position;
        }
    }

    private static class PlacedItem {
        ItemKey item;
        int position;

        public PlacedItem(ItemKey item, int position) {
            this.item = item;
            this.position = position;
        }
    }

    /**
     * pendingChanges is filled by addChange and drained in order by sync under its own lock;
     * placedItems holds the hidden items with their last known source position, kept in ascending
     * position order after each sync.
     */
    private ArrayList<PendingChange> pendingChanges = new ArrayList<>();
    private ArrayList<PlacedItem> placedItems = new ArrayList<>();
    private final DataSource2 source;

    public PendingChangeSource(ItemKey key, DataSource2 source) {
        super(key, -1L);
        this.source = source;
        source.registerObserver(this);
    }

    /**
     * Only queues the request; placedItems is untouched until the next sync, so getCount and
     * getItems keep the old view until then.
     */
    private void addChange(int op, ItemKey item, int position) {
        PendingChange pc = new PendingChange(op, item, position);
        synchronized (pendingChanges) {
            pendingChanges.add(pc);
        }
        notifyContentChanged();
    }

    @Override
    public boolean isReady() {
        return source.isReady();
    }

    @Override
    public long sync() {
        long sourceVersionId = source.sync();
        boolean sourceChanged = sourceVersionId > dataVersion;
        synchronized (pendingChanges) {
            // With no new source version and nothing queued, the old version is returned, so
            // callers see no change.
            if (!sourceChanged && pendingChanges.isEmpty()) {
                return dataVersion;
            }

            for (int i = 0; i < pendingChanges.size(); i++) {
                PendingChange c = pendingChanges.get(i);
                if (c.op == CHANGE_PLACE_ITEM) {
                    int m = placedItems.size();
                    int n = 0;
                    while (n < m && placedItems.get(n).item != c.item) n++;
                    if (n == m) {
                        placedItems.add(new PlacedItem(c.item, c.position));
                    }
                } else if (c.op == CHANGE_FREE_ITEM) {
                    int m = placedItems.size();
                    for (int n = 0; n < m; n++) {
                        PlacedItem p = placedItems.get(n);
                        if (p.item == c.item) {
                            // Removes the first match only; freeing an item that was never placed
                            // does nothing.
                            placedItems.remove(n);
                            break;
                        }
                    }
                } else if (c.op == CHANGE_FREE_ALL) {
                    placedItems.clear();
                }
            }
            pendingChanges.clear();
        }

        // Example: placed positions 12 and 30 with 100 source items give a window of 7 to 35, read
        // as getItems(7, 28). Each placed item found there gets position 7 plus its index. Any
        // item not found is dropped, because newPlaces replaces the whole list.
        if (!placedItems.isEmpty()) {
            int min = placedItems.get(0).position;
            int max = min;
            for (int i = 1; i < placedItems.size(); i++) {
                PlacedItem first = placedItems.get(i);
                min = Math.min(first.position, min);
                max = Math.max(first.position, max);
            }

            int count = source.getCount();
            min = Math.max(min - 5, 0);
            max = Math.min(max + 5, count);
            ArrayList<DataItem> items = source.getItems(min, max - min);

            ArrayList<PlacedItem> newPlaces = new ArrayList<>();
            for (int i = 0; i < items.size(); i++) {
                // Assumes every source item is a KeyedItem; null entries are skipped.
                KeyedItem item = (KeyedItem) items.get(i);
                if (item != null) {
                    ItemKey itemKey = item.getItemKey();
                    for (int j = 0; j < placedItems.size(); j++) {
                        PlacedItem pi = placedItems.get(j);
                        if (pi.item == itemKey) {
                            pi.position = min + i;
                            newPlaces.add(pi);
                            placedItems.remove(j);
                            break;
                        }
                    }
                }
            }
            // newPlaces is built in scan order, so positions come out ascending, which getItems
            // relies on.
            placedItems = newPlaces;
        }
        // A fresh version is returned whenever queued changes were applied, even if the source
        // itself did not change.
        return dataVersion = KeyedItem.nextVersionNumber();
    }

    public void clearChanges() {
        addChange(CHANGE_FREE_ALL, null, 0);
    }

    public int getPlacedCount() {
        return placedItems.size();
    }

    //------------ source manipulation ---------------

    @Override
    public void onChanged() {
        notifyContentChanged();
    }

    @Override
    public ArrayList<DataItem> getItems(int index, int count) {
        // An empty list for a zero or negative count avoids a source read.
        if (count <= 0) {
            return new ArrayList<>();
        }

        int min = index;
        int max = min + count - 1;
        int i = 0;
        int n = placedItems.size();

        // NOTE: assume that placedItems is ordered
        while (i < n && placedItems.get(i).position - i <= min) i++;
        int j = i;
        while (j < n && placedItems.get(j).position - j <= max) j++;
        ArrayList<DataItem> items = source.getItems(min + i, count + (j - i));
        // Removes from the back so that earlier removal indices stay valid.
        for (int k = j - 1; k >= i; k--) {
            PlacedItem pi = placedItems.get(k);
            items.remove(pi.position - min - i);
        }
        return items;
    }

    @Override
    public int getCount() {
        return source.getCount() - placedItems.size();
    }

    @Override
    public String getName() {
        return source.getName();
    }
}
