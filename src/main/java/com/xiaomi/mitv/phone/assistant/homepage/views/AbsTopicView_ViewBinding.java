/*
 * Binds the three annotated views of an AbsTopicView to their layout ids, and clears them again on
 * unbind.
 */
package com.xiaomi.mitv.phone.assistant.homepage.views;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;

import com.xiaomi.mitv.phone.assistant.homepage.StatefulFrameLayout;
import com.xiaomi.mitv.phone.assistant.ui.pulltorefresh.PtrContainerView;

import butterknife.internal.Utils;

public class AbsTopicView_ViewBinding implements Unbinder {
    private AbsTopicView target;

    public AbsTopicView_ViewBinding(AbsTopicView target, View source) {
        this.target = target;

        // Each lookup throws with the field name when the view is missing or is of another type.
        target.mSflContainer = Utils.findRequiredViewAsType(source, R.id.sfl_topic_container, "field 'mSflContainer'", StatefulFrameLayout.class);
        target.mRvList = Utils.findRequiredViewAsType(source, R.id.rv_topic, "field 'mRvList'", RecyclerView.class);
        target.mContainer = Utils.findRequiredViewAsType(source, R.id.ptr_topic_container, "field 'mContainer'", PtrContainerView.class);
    }

    @Override
    public void unbind() {
        AbsTopicView target = this.target;
        // A second unbind throws, because target was cleared by the first.
        if (target == null) { throw new IllegalStateException("Bindings already cleared."); }
        this.target = null;

        target.mSflContainer = null;
        target.mRvList = null;
        target.mContainer = null;
    }
}
