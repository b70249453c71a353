/*
 * Connects AdPopupTextView's two annotated fields to views in the inflated layout and nulls them
 * on unbind.
 */
package com.xiaomi.mitv.phone.assistant.gamepad.widget.ad;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

public class AdPopupTextView_ViewBinding implements Unbinder {
    private AdPopupTextView target;

    /**
     * Optional lookups leave a field null when the layout lacks its id.
     */
    public AdPopupTextView_ViewBinding(AdPopupTextView target, View source) {
        this.target = target;

        target.tvAd = Utils.findOptionalViewAsType(source, R.id.tv_ad, "field 'tvAd'", TextView.class);
        target.tvCountDown = Utils.findOptionalViewAsType(source, R.id.tv_count_down, "field 'tvCountDown'", TextView.class);
    }

    @Override
    public void unbind() {
        AdPopupTextView target = this.target;
        // A second unbind throws. The target link is cleared first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvAd = null;
        target.tvCountDown = null;
    }
}
