/*
 * Callback that receives a list row view once it has been bound.
 */
package com.xiaomi.mitv.phone.tvassistant.ui.widget;

/**
 * 列表Item监听器
 */
public interface AppItemListener {
    public void onItemBound(AppListItemView v);
}
