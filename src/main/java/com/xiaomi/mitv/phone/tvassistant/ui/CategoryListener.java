/*
 * Contract for handling an action, given as an int code, on one category listing.
 */
package com.xiaomi.mitv.phone.tvassistant.ui;

import com.xiaomi.mitv.socialtv.common.net.app.model.AppListing;

public interface CategoryListener {
    public void onCategoryAction(int action, AppListing detail);
}
