/*
 * An ImageView used as a two-state checkbox: setChecked stores the state and swaps between the
 * checked and unchecked drawables, and both constructors start it unchecked.
 */
package com.xiaomi.mitv.phone.remotecontroller.common.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.xiaomi.mitv.phone.remotecontroller.common.DrawableIds;

public class CheckboxImageView extends ImageView {
    private boolean checked = false;

    public CheckboxImageView(Context context) {
        super(context);
        initState();
    }

    public CheckboxImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initState();
    }

    private void initState(){
        // Goes through setChecked rather than the field alone, so the unchecked image is shown
        // from construction.
        setChecked(false);
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        if (checked){
            setImageResource(DrawableIds.checkbox_check);
        } else {
            setImageResource(DrawableIds.checkbox_uncheck);
        }
    }
}
