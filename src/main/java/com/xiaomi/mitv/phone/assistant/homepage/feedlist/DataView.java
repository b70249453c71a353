/*
 * Contract for item views that receive a typed data item and release it on recycle.
 */
package com.xiaomi.mitv.phone.assistant.homepage.feedlist;

public interface DataView<T extends TypedItem> {
    void setData(T data);

    void recycle();
}
