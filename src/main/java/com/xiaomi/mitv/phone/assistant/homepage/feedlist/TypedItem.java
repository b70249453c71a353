/*
 * Contract for feed items that name the ViewType the adapter uses to create and bind their row
 * view.
 */
package com.xiaomi.mitv.phone.assistant.homepage.feedlist;

public interface TypedItem {
    ViewType getViewType();

}
