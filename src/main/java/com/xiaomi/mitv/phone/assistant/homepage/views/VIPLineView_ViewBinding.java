/*
 * ButterKnife binder that fills VIPLineView's four view fields from a source view and wires the
 * button click to handleClick. The constructor looks each view up by id and casts it to the field
 * type. unbind clears those fields and the click listener, and may run once only.
 */
package com.xiaomi.mitv.phone.assistant.homepage.views;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class VIPLineView_ViewBinding implements Unbinder {
    private VIPLineView target;
    private View clickedView;

    public VIPLineView_ViewBinding(VIPLineView target, View source) {
        this.target = target;

        target.mIvImg = Utils.findRequiredViewAsType(source, 2131296584, "field 'mIvImg'", ImageView.class);
        target.mTvContent = Utils.findRequiredViewAsType(source, 2131296631, "field 'mTvContent'", TextView.class);
        // The button is looked up once and serves both as field and click source; the reference is
        // kept in clickedView so unbind can detach the listener.
        View view = Utils.findRequiredView(source, 2131296508, "field 'mBtn' and method 'handleClick'");
        target.mBtn = Utils.castView(view, 2131296508, "field 'mBtn'", TextView.class);
        clickedView = view;
        // ButterKnife's DebouncingOnClickListener calls doClick, which forwards to the target's
        // handleClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.handleClick();
            }
        });
        target.mRoot = Utils.findRequiredViewAsType(source, 2131297485, "field 'mRoot'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        VIPLineView target = this.target;
        // A second unbind finds target null and throws, so each binding is unbound once.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mIvImg = null;
        target.mTvContent = null;
        target.mBtn = null;
        target.mRoot = null;

        // Removing the listener drops the anonymous class's reference to the target.
        clickedView.setOnClickListener(null);
        clickedView = null;
    }
}
