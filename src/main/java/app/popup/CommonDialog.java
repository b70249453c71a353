/*
 * A full-width dialog pinned to the bottom of the screen, built from a fixed layout with a title,
 * a subtitle, an image and two buttons. Callers reach the views through getters and store click
 * listeners with the chained setters. The listeners reach the buttons only when apply() runs, so
 * callers set listeners and button visibility first and call apply() before showing. apply() also
 * recenters the positive button when the negative one is not visible.
 */
package app.popup;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.xiaomi.mitv.assistantcommon.R;

public class CommonDialog extends Dialog {

    private TextView titleView;
    private TextView subtitleView;

    private TextView positiveButton;
    private TextView negativeButton;
    private ImageView topImage;

    private View.OnClickListener positiveListener;
    private View.OnClickListener negativeListener;

    public CommonDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_common);
        initViews();

        // Bottom gravity with MATCH_PARENT width makes the dialog span the bottom edge. The edited
        // attributes take effect only once they are written back through setAttributes.
        getWindow().setGravity(Gravity.BOTTOM | Gravity.CENTER);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(lp);

        setCanceledOnTouchOutside(true);
    }

    /**
     * A null listener leaves whatever listener the button already has in place. A listener stored
     * after apply() is not attached until apply() runs again.
     */
    private void bindListeners() {
        if (positiveListener != null) {
            positiveButton.setOnClickListener(positiveListener);
        }
        if (negativeListener != null) {
            negativeButton.setOnClickListener(negativeListener);
        }
    }

    private void initViews() {
        // find views
        positiveButton = findViewById(R.id.common_dialog_positive_btn);
        negativeButton = findViewById(R.id.common_dialog_negative_btn);
        titleView = findViewById(R.id.common_dialog_title);
        subtitleView = findViewById(R.id.common_dialog_subtitle);
        topImage = findViewById(R.id.common_dialog_top_imageview);
    }

    public CommonDialog apply() {
        bindListeners();
        adjustPositiveButton();
        return this;
    }

    /**
     * Runs only when the negative button is INVISIBLE or GONE. It centers the positive button
     * horizontally and zeroes its left and right margins while keeping the top and bottom ones.
     * The cast requires the positive button's parent in the layout to be a FrameLayout.
     */
    public void adjustPositiveButton() {
        if (negativeButton.getVisibility() != View.VISIBLE) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) positiveButton.getLayoutParams();
            params.gravity = Gravity.CENTER_HORIZONTAL;
            params.setMargins(0, params.topMargin, 0, params.bottomMargin);
            positiveButton.setLayoutParams(params);
        }
    }

    public View getNegativeButton() {
        return negativeButton;
    }

    public View getPositiveButton() {
        return positiveButton;
    }

    public TextView getSubtitleView() {
        return subtitleView;
    }

    public TextView getTitleView() {
        return titleView;
    }

    /**
     * Only stores the listener; it is attached to the button on the next apply().
     */
    public CommonDialog setNegativeListener(View.OnClickListener negativeListener) {
        this.negativeListener = negativeListener;
        return this;
    }

    public CommonDialog setPositiveListener(View.OnClickListener positiveListener) {
        this.positiveListener = positiveListener;
        return this;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
