/*
 * Binds the footer's views by id and sends clicks on the footer layout to onViewClicked through a
 * debouncing click listener. unbind clears the fields and removes that listener.
 */
package com.xiaomi.mitv.phone.assistant.tools.videocall.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xiaomi.mitv.phone.assistant.R;

public class MyDeviceFooterView_ViewBinding implements Unbinder {
    private MyDeviceFooterView target;
    private View clickView;

    public MyDeviceFooterView_ViewBinding(final MyDeviceFooterView target, View source) {
        this.target = target;

        View clickView = Utils.findRequiredView(source, R.id.layout_footer, "field 'mFooterViewGrop' and method 'onViewClicked'");
        target.mFooterViewGrop = clickView;
        // Kept so unbind can remove the click listener.
        this.clickView = clickView;
        clickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        target.mTvDevicesUnfoldState = Utils.findRequiredViewAsType(source, R.id.tv_devices_unfold_state, "field 'mTvDevicesUnfoldState'", TextView.class);
        target.mIvUnfoldArrow = Utils.findRequiredViewAsType(source, R.id.iv_unfold_arrow, "field 'mIvUnfoldArrow'", ImageView.class);
    }

    @Override
    public void unbind() {
        MyDeviceFooterView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mFooterViewGrop = null;
        target.mTvDevicesUnfoldState = null;
        target.mIvUnfoldArrow = null;

        // Removes the listener so the cleared target is no longer called.
        clickView.setOnClickListener(null);
        clickView = null;
    }
}
