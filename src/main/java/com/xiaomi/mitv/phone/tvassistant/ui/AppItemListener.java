/*
 * Contract for handling an action, given as an int code, on one app's details.
 */
package com.xiaomi.mitv.phone.tvassistant.ui;

import com.xiaomi.mitv.socialtv.common.net.app.model.AppDetail;

public interface AppItemListener {
    public void onItemAction(int action, AppDetail detail);
}
