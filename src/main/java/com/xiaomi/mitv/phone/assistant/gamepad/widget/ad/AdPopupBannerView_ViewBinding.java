/*
 * Connects AdPopupBannerView's three annotated fields to views in the inflated layout and clears
 * them again on unbind.
 */
package com.xiaomi.mitv.phone.assistant.gamepad.widget.ad;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

public class AdPopupBannerView_ViewBinding implements Unbinder {
    private AdPopupBannerView target;

    /**
     * Each lookup is optional, so a layout missing an id leaves that field null instead of
     * throwing.
     */
    public AdPopupBannerView_ViewBinding(AdPopupBannerView target, View source) {
        this.target = target;

        target.ivBanner = Utils.findOptionalViewAsType(source, R.id.iv_banner, "field 'ivBanner'", ImageView.class);
        target.tvCountDown = Utils.findOptionalViewAsType(source, R.id.tv_count_down, "field 'tvCountDown'", TextView.class);
        target.tvBanner = Utils.findOptionalViewAsType(source, R.id.tv_banner, "field 'tvBanner'", TextView.class);
    }

    @Override
    public void unbind() {
        AdPopupBannerView target = this.target;
        // Unbinding twice throws. The target link is dropped before its fields are nulled.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivBanner = null;
        target.tvCountDown = null;
        target.tvBanner = null;
    }
}
