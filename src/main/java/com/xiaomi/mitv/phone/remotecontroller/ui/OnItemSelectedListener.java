package com.xiaomi.mitv.phone.remotecontroller.ui;

/**
 * ArrowItemClickListener calls this with the row's current text, which is null if setItemText was
 * never called.
 */
public interface OnItemSelectedListener {
    /**
     * Callback when an arrow item is clicked.
     *
     * @param setKey the item's text
     */
    public void onItemSelected(String setKey);
}
