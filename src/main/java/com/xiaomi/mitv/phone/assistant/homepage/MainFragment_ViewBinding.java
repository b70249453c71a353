package com.xiaomi.mitv.phone.assistant.homepage;

import android.view.View;

import butterknife.Unbinder;

import binding.ViewBinder;

import com.xiaomi.mitv.phone.assistant.homepage.views.HomeMultiPageTopicView;

/**
 * Sets mSflContainer and multiPageTopicView from the fragment's view. Unbind nulls them, so any
 * use after unbind sees null fields.
 */
public class MainFragment_ViewBinding implements Unbinder {
    private MainFragment target;

    public MainFragment_ViewBinding(MainFragment mainFragment, View view) {
        this.target = mainFragment;
        mainFragment.mSflContainer = ViewBinder.findViewAsType(view, R.id.sfl_container, "field 'mSflContainer'", StatefulFrameLayout.class);
        mainFragment.multiPageTopicView = ViewBinder.findViewAsType(view, R.id.mptv_topic, "field 'multiPageTopicView'", HomeMultiPageTopicView.class);
    }

    @Override // butterknife.Unbinder
    public void unbind() {
        MainFragment mainFragment = this.target;
        // Unbinding twice throws.
        if (mainFragment == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;
        mainFragment.mSflContainer = null;
        mainFragment.multiPageTopicView = null;
    }
}
