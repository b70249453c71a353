/*
 * Builds the tool-box view through a ToolViewFactory. Tile clicks go to ToolBoxItemClickListener
 * and swipe scrolls go to ToolBoxScrollListener, both bound to the same activity.
 */
package com.xiaomi.mitv.phone.tvassistant.ui;

import android.view.View;

import com.fenrerex.assistant.tools.ToolViewFactory;
import com.xiaomi.mitv.assistantcommon.CheckConnectingMilinkActivity;
import com.xiaomi.mitv.phone.tvassistant.ui.widget.StrictScrollView;

public class ToolBoxViewFactory {

    public static View createView(CheckConnectingMilinkActivity activity) {
        ToolViewFactory factory = new ToolViewFactory(activity);
        factory.setListener(new ToolBoxItemClickListener(activity));
        // The cast assumes the factory returns a StrictScrollView; any other view type throws
        // ClassCastException here.
        StrictScrollView view = (StrictScrollView) factory.createView();
        view.setOnSwipeScrollListener(new ToolBoxScrollListener(activity));
        return view;
    }
}
