/*
 * Binds UniversalTitleBar's fields to views under a source view and routes left-icon clicks to
 * onLeftIconClick; unbind reverses both. The left icon is required and its lookup throws when it
 * is absent. The right icon and title are optional and may be left null.
 */
package com.xiaomi.mitv.phone.assistant.tools.remotecontrol;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.xiaomi.mitv.phone.assistant.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class UniversalTitleBar_ViewBinding implements Unbinder {

    private UniversalTitleBar target;

    private View clickView;

    public UniversalTitleBar_ViewBinding(final UniversalTitleBar target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.iv_left, "field 'ivLeft' and method 'onLeftIconClick'");
        target.ivLeft = Utils.findRequiredViewAsType(view, R.id.iv_left, "field 'ivLeft'", ImageView.class);
        clickView = view;
        // The debouncing listener drops quick repeat clicks before calling the handler.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onLeftIconClick(p0);
            }
        });
        
        target.ivRight = Utils.findOptionalViewAsType(source, R.id.iv_right, "field 'ivRight'", ImageView.class);
        target.tvTitle = Utils.findOptionalViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    }

    @Override
    public void unbind() {
        UniversalTitleBar target = this.target;
        // A second unbind throws, because the first one cleared the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivLeft = null;
        target.ivRight = null;
        target.tvTitle = null;

        // clickView is kept only so its listener can be removed here.
        clickView.setOnClickListener(null);
        clickView = null;
    }
}
