/*
 * Binds MainFragment's state container and topic view from the inflated layout and nulls them on
 * unbind.
 */
package com.xiaomi.mitv.phone.assistant.homepage;

import android.view.View;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.xiaomi.mitv.phone.assistant.homepage.views.HomeMultiPageTopicView;

public class MainFragment_ViewBinding implements Unbinder {
    private MainFragment target;

    public MainFragment_ViewBinding(MainFragment mainFragment, View view) {
        this.target = mainFragment;
        // Both lookups are optional, so a layout missing either id leaves that field null.
        mainFragment.mSflContainer = Utils.findOptionalViewAsType(view, R.id.sfl_container, "field 'mSflContainer'", StatefulFrameLayout.class);
        mainFragment.multiPageTopicView = Utils.findOptionalViewAsType(view, R.id.mptv_topic, "field 'multiPageTopicView'", HomeMultiPageTopicView.class);
    }

    @Override // butterknife.Unbinder
    public void unbind() {
        MainFragment mainFragment = this.target;
        // A second unbind throws. The target link is cleared before the fields.
        if (mainFragment == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;
        mainFragment.mSflContainer = null;
        mainFragment.multiPageTopicView = null;
    }
}
