/*
 * Callback that receives the load result type reported by a result view.
 */
package com.xiaomi.mitv.phone.tvassistant.ui.widget;

public interface LoadResultListener {
    public void onResult(LoadResultType type);
}
