/*
 * Reuses the tip dialog's behavior with a different layout, adding a 0.6 background dim and
 * removing the decor view's padding after the parent's view setup.
 */
package com.xiaomi.mitv.phone.assistant.ui.dialog;

import android.content.Context;
import android.view.Gravity;

import app.util2.ScreenUtils;
import com.xiaomi.mitv.phone.assistant.R;

public class MicTipNewDialog extends MicTipDialog {

    public MicTipNewDialog(Context context) {
        super(context, 0);
    }

    @Override
    protected int getWidth() {
        return ScreenUtils.getScreenWidth(getContext()) - ScreenUtils.dp2px(64f);
    }

    /**
     * Runs after super.initView so these window settings apply on top of the parent's.
     */
    @Override
    protected void initView() {
        super.initView();
        getWindow().setGravity(Gravity.CENTER);
        getWindow().setDimAmount(.6f);
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_dialog_mic_tip_new;
    }
}
