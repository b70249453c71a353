// Stand-in for BaseRecyclerViewAdapterHelper 2.9 (com.chad.library.adapter.base), which no Maven
// registry serves: only the members this project calls, written from its callers.
package com.chad.library.adapter.base.entity;

/** An item that tells which layout type shows it. */
public interface MultiItemEntity {
    int getItemType();
}
