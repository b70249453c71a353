/*
 * Plugs color resource ids from PickerResources into NumberPickerV2; the constructors only pass
 * their arguments through.
 */
package com.fenrerex.assistant.video.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.fenrerex.assistant.video.PickerResources;

import mitv.miui.widget.NumberPickerV2;

/**
 * A NumberPickerV2 whose overridden getBgTextColorResId() and getFgTextColorResId() return ids from PickerResources.
 */
public class NumberPickerV3 extends NumberPickerV2 {
    public NumberPickerV3(Context context) {
        super(context);
    }

    public NumberPickerV3(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NumberPickerV3(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected final int getBgTextColorResId() {
        // The static field is read on each call rather than cached here, so the base class gets
        // its value at the moment it asks.
        return PickerResources.primaryId;
    }

    @Override
    protected final int getFgTextColorResId() {
        return PickerResources.secondaryId;
    }
}
