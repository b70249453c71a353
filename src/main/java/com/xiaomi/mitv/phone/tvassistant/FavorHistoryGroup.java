/*
 * Holds one group of PlayHistory entries, a count, and an int sortKey that also serves as the
 * string resource id of the group's title. Groups sort by ascending sortKey through compareWith,
 * which compareTo reaches through a cast, and any group sorts after null.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.content.Context;

import com.xiaomi.mitv.socialtv.common.net.info.PlayHistory;

import java.util.List;

class FavorHistoryGroup implements Comparable {

    private int sortKey;
    private int count;
    private List<PlayHistory> items;

    public int getSortKey() {
        return sortKey;
    }

    public int compareWith(FavorHistoryGroup another) {
        if (another == null) {
            return 1;
        }
        // Key difference, for example keys 5 and 3 give 2; a result of 0 is what makes
        // FavorListAdapter hide the second of two adjacent titles.
        return getSortKey() - another.getSortKey();
    }

    public String getTitle(Context context) {
        // sortKey must be a valid string resource id here, because it is looked up directly.
        return context.getResources().getString(sortKey);
    }

    public void setSortKey(int sortKey) {
        this.sortKey = sortKey;
    }

    public void setItems(List<PlayHistory> items) {
        this.items = items;
    }

    public int getCount() {
        return count;
    }

    public String getCountText(Context context) {
        // The history_count format receives the count as its only argument, and getDisplayTitle
        // appends the result directly after the title.
        return String.format(context.getResources().getString(R.string.history_count), getCount());
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getDisplayTitle(Context context) {
        return getTitle(context) + getCountText(context);
    }

    public List<PlayHistory> getItems() {
        return items;
    }

    @Override
    public int compareTo(Object o) {
        return compareWith((FavorHistoryGroup) o);
    }
}
