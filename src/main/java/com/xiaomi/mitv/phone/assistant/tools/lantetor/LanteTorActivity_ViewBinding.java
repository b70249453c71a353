/*
 * Binds LanteTorActivity's two mic icon fields to views by id and clears them on unbind; each
 * lookup passes the field name for its error message.
 */
package com.xiaomi.mitv.phone.assistant.tools.lantetor;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.xiaomi.mitv.phone.assistant.R;

public class LanteTorActivity_ViewBinding implements Unbinder {
    private LanteTorActivity target;

    public LanteTorActivity_ViewBinding(LanteTorActivity target, View view) {
        this.target = target;

        target.ivMicOn = Utils.findRequiredViewAsType(view, R.id.iv_mic_on, "field 'ivMicOn'", ImageView.class);
        target.ivMicOff = Utils.findRequiredViewAsType(view, R.id.iv_mic_off, "field 'ivMicOff'", ImageView.class);
    }

    @Override
    public void unbind() {
        LanteTorActivity target = this.target;
        // A second unbind throws, because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivMicOn = null;
        target.ivMicOff = null;
    }
}
