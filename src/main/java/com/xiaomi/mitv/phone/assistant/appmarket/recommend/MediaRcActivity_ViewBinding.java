/*
 * Wires MediaRcActivity's two media views. The constructor looks up each view by id, stores it in
 * the activity field and routes its clicks through a debouncing listener to onViewClick. unbind
 * reverses all of this.
 */
package com.xiaomi.mitv.phone.assistant.appmarket.recommend;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MediaRcActivity_ViewBinding implements Unbinder {
    private MediaRcActivity target;

    /**
     * Kept apart from the activity fields so unbind can still detach the listeners after clearing
     * those fields.
     */
    private View localVideoView;
    private View photoView;

    public MediaRcActivity_ViewBinding(MediaRcActivity target, View view) {
        this.target = target;

        // findRequiredView throws if the id is absent, using the description string in its
        // message.
        View view2 = Utils.findRequiredView(view, R.id.iv_media_video, "field 'mLocalVideo' and method 'onViewClick'");
        target.mLocalVideo = view2;
        localVideoView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        View view3 = Utils.findRequiredView(view, R.id.iv_media_pic, "field 'mPhotoView' and method 'onViewClick'");
        target.mPhotoView = view3;
        photoView = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        MediaRcActivity mediaRcActivity = target;
        // A second unbind finds target already null and throws, so each binding can be released
        // only once.
        if (mediaRcActivity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            target = null;
            mediaRcActivity.mLocalVideo = null;
            mediaRcActivity.mPhotoView = null;
            localVideoView.setOnClickListener(null);
            localVideoView = null;
            photoView.setOnClickListener(null);
            photoView = null;
        }
    }
}
