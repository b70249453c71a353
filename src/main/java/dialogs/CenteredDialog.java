/*
 * A MessageDialog variant shown centered with a 0.6 dim behind it and its own layout. Its width is
 * the screen width minus 64 dp.
 */
package dialogs;

import android.content.Context;
import android.view.Gravity;
import android.view.Window;

import com.xiaomi.mitv.phone.assistant.R;

import app.util2.ScreenUtils;

/**
 * 居中提示弹框
 */
public class CenteredDialog extends MessageDialog {
    public CenteredDialog(Context context) {
        super(context, 0);
    }

    @Override
    protected int getWidth() {
        return ScreenUtils.getScreenWidth(getContext()) - ScreenUtils.dp2px(64.0F);
    }

    @Override
    protected void onInit() {
        // The parent binds the message and button before the window settings below are adjusted.
        super.onInit();
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        window.setDimAmount(.6f);
        // Zero decor padding lets the width from getWidth fill the window with no inset.
        window.getDecorView().setPadding(0, 0, 0, 0);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_message_center;
    }
}
