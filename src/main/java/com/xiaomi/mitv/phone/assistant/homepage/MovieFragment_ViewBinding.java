/*
 * Binds MovieFragment's four annotated views and routes clicks on the remote-control icon and the
 * adjust-network button to onViewClicked. It keeps both clicked views so unbind can remove their
 * listeners and drop every reference it set.
 */
package com.xiaomi.mitv.phone.assistant.homepage;

import android.support.constraint.ConstraintLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;

import com.xiaomi.mitv.phone.assistant.ui.tablayoutext.TabLayoutExt;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MovieFragment_ViewBinding implements Unbinder {
    private MovieFragment target;
    /**
     * Kept only so unbind can clear its click listener.
     */
    private View remoteControlView;
    /**
     * Kept only so unbind can clear its click listener.
     */
    private View adjustNetworkView;

    public MovieFragment_ViewBinding(final MovieFragment movieFragment, View view) {
        this.target = movieFragment;
        // The four fields use optional lookups and become null when their id is absent.
        movieFragment.mSflContainer = Utils.findOptionalViewAsType(view, R.id.sfl_container, "field 'mSflContainer'", StatefulFrameLayout.class);
        movieFragment.mFoundHeader = Utils.findOptionalViewAsType(view, R.id.rl_found_header, "field 'mFoundHeader'", ConstraintLayout.class);
        movieFragment.mChannelLayout = Utils.findOptionalViewAsType(view, R.id.tl_channel, "field 'mChannelLayout'", TabLayoutExt.class);
        movieFragment.mVpContainer = Utils.findOptionalViewAsType(view, R.id.vp_container, "field 'mVpContainer'", ViewPager.class);
        // Views with click bindings are required: a missing id throws at bind time, with the
        // method name in the message.
        View remoteControl = Utils.findRequiredView(view, R.id.iv_remote_control, "method 'onViewClicked'");
        this.remoteControlView = remoteControl;
        // The debouncing listener drops a repeat click that arrives before its posted re-enable
        // runs, so one tap calls onViewClicked once.
        remoteControl.setOnClickListener(new DebouncingOnClickListener() {
            @Override // binding.ClickCallback
            public void doClick(View view2) {
                movieFragment.onViewClicked(view2);
            }
        });
        View adjustNetwork = Utils.findRequiredView(view, R.id.btn_adjust_network, "method 'onViewClicked'");
        this.adjustNetworkView = adjustNetwork;
        // Same routing as above. The fragment tells the two views apart by id.
        adjustNetwork.setOnClickListener(new DebouncingOnClickListener() {
            @Override // binding.ClickCallback
            public void doClick(View view3) {
                movieFragment.onViewClicked(view3);
            }
        });
    }

    @Override // butterknife.Unbinder
    public void unbind() {
        MovieFragment movieFragment = this.target;
        // A second unbind throws.
        if (movieFragment == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;
        movieFragment.mSflContainer = null;
        movieFragment.mFoundHeader = null;
        movieFragment.mChannelLayout = null;
        movieFragment.mVpContainer = null;

        // Removing the listeners stops the views from holding anonymous listeners that reference
        // the fragment.
        this.remoteControlView.setOnClickListener(null);
        this.remoteControlView = null;

        this.adjustNetworkView.setOnClickListener(null);
        this.adjustNetworkView = null;
    }
}
