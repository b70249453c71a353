/*
 * A multi-page topic view that builds its feed with EmptyHomeFeedBuilder instead of the default
 * builder.
 */
package com.xiaomi.mitv.phone.assistant.homepage.views;

import android.content.Context;
import android.util.AttributeSet;

import homepage.feed.EmptyHomeFeedBuilder;
import homepage.feed.HomeFeedBuilder;

public class ChildMultiPageTopicView extends MultiPageTopicView {
    public ChildMultiPageTopicView(Context context) {
        super(context);
    }

    public ChildMultiPageTopicView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChildMultiPageTopicView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Runs from the AbsTopicView constructor, before this class's constructors finish, so it must
     * not use instance fields.
     */
    @Override
    protected HomeFeedBuilder createViewModelFactory() {
        return new EmptyHomeFeedBuilder();
    }
}
