/*
 * Callback receiving the position and app model of a clicked banner.
 */
package com.xiaomi.mitv.phone.remotecontroller.ui;

import com.xiaomi.mitv.socialtv.common.net.app.model.BaseAppInfo;

public interface BannerSelectListener {

    void onBannerClick(int position, BaseAppInfo model);

}
