/*
 * Button whose clickability and background follow a single active flag, starting inactive as soon
 * as it is built.
 */
package com.xiaomi.mitv.phone.assistant.tools.remotecontrol.device;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

public class BtnNextStep extends AppCompatButton {

    private boolean initialized = false;
    /**
     * Meaningful only once initialized is true; before the first setActive call its default false
     * is not a real state.
     */
    private boolean active;

    public BtnNextStep(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BtnNextStep(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        resetState();
    }

    private void resetState() {
        setActive(false);
    }

    public void setActive(boolean active) {
        // Clickability is applied on every call, even when the background is left unchanged.
        setClickable(active);
        // The first call always applies the background; later calls only when the state changes.
        if (initialized && this.active == active) return;
        if (!initialized) {
            initialized = true;
        }
        this.active = active;
        if (active) {
            setBackgroundResource(2131231958);
        } else {
            setBackgroundResource(2131231959);
        }
    }
}
