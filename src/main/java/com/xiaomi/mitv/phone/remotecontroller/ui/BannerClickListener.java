/*
 * Click handler bound to one banner page. It stores the page position and its app model, and on
 * click forwards both to the remote-control banner's select listener.
 */
package com.xiaomi.mitv.phone.remotecontroller.ui;

import android.view.View;

import com.xiaomi.mitv.socialtv.common.net.app.model.BaseAppInfo;

class BannerClickListener implements View.OnClickListener {

    final BannerPagerViewRemoteControl control;
    final int position;
    final BaseAppInfo model;

    BannerClickListener(BannerPagerViewRemoteControl control, int position, BaseAppInfo model) {
        this.control = control;
        this.position = position;
        this.model = model;
    }

    @Override
    public void onClick(View v) {
        // The listener is read at click time, so one set or cleared after binding still takes
        // effect; with none set, the click is ignored.
        if (control.bannerSelectListener != null) {
            control.bannerSelectListener.onBannerClick(position, model);
        }
    }

}
