/*
 * A list item that only keeps a reference to its home page.
 */
package com.xiaomi.mitv.phone.tvassistant.ui;

class HomeEntryItem extends ListItem {
    final VideoHomePage page;

    HomeEntryItem(VideoHomePage page1) {
        page = page1;
    }
}
