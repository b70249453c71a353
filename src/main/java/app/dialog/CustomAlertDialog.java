/*
 * Builds a centred alert with an optional title, either a message or a caller-supplied view, up to
 * two text buttons and a close icon. A Builder collects the settings, create() hands that same
 * Builder to the dialog, and onCreate inflates the layout, finds the views and copies the
 * Builder's values into them through applyBuilder. Setters called before onCreate write into the
 * shared Builder because the views are still null; later calls go straight to the views. After
 * show, a one-shot layout listener restyles the message once its line count is known. Button
 * clicks dismiss first and then notify the DialogClickListener.
 */
package app.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvivex.feature.R;
import com.lanmera.baseapp.base.BaseDialog;
import com.evlerio.quasanix.common.Logger;
import app.util2.ScreenUtils;

public class CustomAlertDialog extends BaseDialog implements View.OnClickListener{
    /**
     * Shared with the caller by reference, so values changed on it before onCreate still reach the
     * views.
     */
    private  Builder builder;
    private View dividerView;
    private TextView messageView;
    private TextView cancelView;
    private TextView clearView;
    private TextView titleView;
    private ImageView closeView;
    private LinearLayout textWrap;
    private DialogClickListener listener;
    private FrameLayout contentFrame;

    public CustomAlertDialog(Context context, Builder builder) {
        super(context);
        this.builder = builder;
    }

    /**
     * Chooses text size, colour, alignment and padding from whether a title is visible and from
     * the measured line count, so it only gives sensible results after layout. When a custom view
     * is set, all of this styling is skipped.
     */
    private void applyMessageStyle() {
        if (builder.getCustomView() != null) {
            return;
        }
        //有标题时 无标题时
        boolean title = titleView.getVisibility() == View.VISIBLE;
        // count is lineCount + 1, so it is 1 only when no line has been laid out. A one-line
        // message gives 2, which lands in the multi-line branch when a title is shown and in the
        // count == 2 branch when there is no title.
        int count = messageView.getLineCount() + 1;
        if (title) {
            messageView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f);
            messageView.setTextColor(Color.parseColor(getContext().getString(R.string.color_666666)));
            if (count <= 1) {//一行
                setTextPadding(37, 16, 37, 20);
                messageView.setGravity(Gravity.CENTER);
            } else {//多行
                setTextPadding(40, 16, 40, 20);
                messageView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
            }
        } else {
            messageView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            messageView.setTextColor(Color.parseColor(getContext().getString(R.string.color_333333)));
            if (count <= 1) {//一行
                setTextPadding(37, 40, 37, 40);
                messageView.setGravity(Gravity.CENTER);
            } else if (count == 2) {//两行
                setTextPadding(37.5f, 40, 37.5f, 40);
                messageView.setGravity(Gravity.CENTER);
            } else {//多行
                setTextPadding(37.5f, 32, 37.5f, 32);
                // Only the untitled case with three or more lines widens the line spacing to 1.2×;
                // the other branches leave the spacing as it is.
                messageView.setLineSpacing(0, 1.2f);
                messageView.setGravity(Gravity.LEFT);
            }
        }
    }

    /**
     * The values are in dp and are converted to pixels side by side; they pad the wrapper around
     * the message, not the text view itself.
     */
    private void setTextPadding(float left, float top, float right, float bottom) {
        textWrap.setPadding(ScreenUtils.dp2px(getContext(), left), ScreenUtils.dp2px(getContext(), top), ScreenUtils.dp2px(getContext(), right), ScreenUtils.dp2px(getContext(), bottom));
    }

    public void dismiss() {
        Logger.log("CustomAlertDialog","dialogCycle_dismiss");
        super.dismiss();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_custom_alet;
    }

    /**
     * The ids map to buttons as set up in applyBuilder. tv_cancle shows the positive text and
     * calls onCancel, tv_clear shows the negative text and calls onClear, and the close icon only
     * dismisses.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_cancle) {
            dismiss();
            if (listener != null) {
                listener.onCancel();
            }
        } else if (id == R.id.tv_clear) {
            dismiss();
            if (listener != null) {
                listener.onClear();
            }
        }else  if(id == R.id.iv_dialog_close){
            dismiss();
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflates and sets the layout here; every findViewById below depends on this content
        // view.
        View layoutView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_custom_alet, null);
        setContentView(layoutView);
        messageView = (TextView) findViewById(R.id.tv_msg);
        cancelView = (TextView) findViewById(R.id.tv_cancle);
        clearView = (TextView) findViewById(R.id.tv_clear);
        titleView = (TextView) findViewById(R.id.tv_title);
        closeView = (ImageView) findViewById(R.id.iv_dialog_close);
        contentFrame = (FrameLayout) findViewById(R.id.fl_content);
        textWrap = (LinearLayout) findViewById(R.id.ll_tv_wrap);
        dividerView = findViewById(R.id.v_line);
        // This local variable hides the titleView field. A view with the id title, which is
        // separate from tv_title, is hidden when the layout contains one.
        View titleView = findViewById(R.id.title);
        if (titleView != null) {
            titleView.setVisibility(View.GONE);
        }
        cancelView.setOnClickListener(this);
        clearView.setOnClickListener(this);
        closeView.setOnClickListener(this);
        applyBuilder();
    }

    public void show() {
        Logger.log("CustomAlertDialog","dialogCycle_show");
        super.show();
        //字体，间距
        if (messageView != null) {
            // The line count stays zero until the text view is laid out, so styling waits for the
            // first global layout after show.
            messageView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    applyMessageStyle();
                    // Removed on the first callback, so applyMessageStyle runs once for each show
                    // call; every show adds a fresh listener.
                    messageView.getViewTreeObserver().removeGlobalOnLayoutListener(this);//被Deprecated，改成removeOnGlobalLayoutListener
                    //还是得移除mView的OnGlobalLayoutListener
                    if (messageView.getLineCount() > 0) {
                        messageView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                }
            });
        }
    }

    /**
     * Before onCreate the view is null, so the text is parked in builder.message for applyBuilder
     * to use; afterwards it goes straight to the view.
     */
    public void setMessageText(String msg) {
        if (messageView != null)
            messageView.setText(msg);
        else
            builder.message = msg;
    }

    /**
     * text1 drives the clear button and text2 drives the cancel button. Empty text hides a button
     * only once the views exist; before onCreate, an empty value leaves the Builder's text
     * unchanged.
     */
    protected void setButtons(String text1, String text2, DialogClickListener listener) {
        if (TextUtils.isEmpty(text1)) {
            if (clearView != null)
                clearView.setVisibility(View.GONE);
        } else {
            if (clearView != null) {
                clearView.setText(text1);
                clearView.setVisibility(View.VISIBLE);
            } else
                builder.negativeText = text1;
        }

        // Stored at once, but if this runs before onCreate, applyBuilder replaces it with
        // builder.getListener().
        this.listener = listener;
        if (TextUtils.isEmpty(text2)) {
            if (cancelView != null)
                cancelView.setVisibility(View.GONE);
        } else {
            if (cancelView != null) {
                cancelView.setText(text2);
                cancelView.setVisibility(View.VISIBLE);
            } else
                builder.positiveText = text2;
        }
    }

    /**
     * Before onCreate the title goes into the Builder, and applyBuilder shows tv_title only when
     * the title is non-empty.
     */
    protected void setDialogTitle(String text) {
        if (titleView != null) {
            titleView.setText(text);
            titleView.setVisibility(View.VISIBLE);
        } else
            builder.title = text;
    }

    /**
     * Copies every Builder setting onto the views, so it requires the views found in onCreate.
     */
    protected void applyBuilder() {
        if (builder != null) {
            // A non-empty message wins over the custom CharSequence message; when both are empty,
            // the layout's text stays.
            if (!TextUtils.isEmpty(builder.getMessage()))
                messageView.setText(builder.getMessage());
            else if (!TextUtils.isEmpty(builder.getCustomMessage()))
                messageView.setText(builder.getCustomMessage());
            // Gravity is 0 (Gravity.NO_GRAVITY) when setGravity was never called.
            messageView.setGravity(builder.getGravity());
            cancelView.setText(builder.getPositiveText());
            clearView.setText(builder.getNegativeText());
            listener = builder.getListener();
            titleView.setText(builder.getTitle());
            titleView.setVisibility(TextUtils.isEmpty(builder.getTitle()) ? View.GONE : View.VISIBLE);
            cancelView.setVisibility(TextUtils.isEmpty(builder.getPositiveText()) ? View.GONE : View.VISIBLE);
            clearView.setVisibility(TextUtils.isEmpty(builder.getNegativeText()) ? View.GONE : View.VISIBLE);
            // The divider shows only when both buttons are visible; for example, a positive "OK"
            // with empty negative text hides it.
            dividerView.setVisibility(cancelView.getVisibility() == View.VISIBLE && clearView.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);
            closeView.setVisibility(builder.closeButtonVisible ? View.VISIBLE : View.GONE);
            // A custom view replaces whatever the content frame holds, and it also makes
            // applyMessageStyle skip its styling.
            if (builder.getCustomView() != null) {
                contentFrame.removeAllViews();
                contentFrame.addView(builder.getCustomView());
            }
            setCancelable(builder.cancelable);
            setCanceledOnTouchOutside(builder.canceledOnTouchOutside);
            setOnCancelListener(builder.getCancelListener());
        } else {
            // Without a Builder, the dialog can be cancelled by the back key and by touches
            // outside it.
            setCancelable(true);
            setCanceledOnTouchOutside(true);
        }
        getWindow().setGravity(Gravity.CENTER);
        // Applied in both cases: the window is centred, the area behind it is dimmed to 60%, and
        // the decor view gets no padding.
        getWindow().setDimAmount(0.6f);
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
    }

    /**
     * The fluent setters return the Builder itself. Every field except the three flags starts as
     * null or 0, and the flags start as true, so by default the close icon shows and the dialog is
     * cancelable by the back key and by outside touches.
     */
    public static class Builder {
        private String message;
        private CharSequence customMessage;
        private String title;
        private View customView;
        private DialogClickListener listener;
        private DialogInterface.OnCancelListener cancelListener;
        private String positiveText;
        private String negativeText;

        private int gravity;
        private boolean closeButtonVisible = true;
        private boolean cancelable = true;
        private boolean canceledOnTouchOutside = true;

        protected Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public CustomAlertDialog create() {
            // Passes this Builder rather than a copy, so later changes to it before onCreate still
            // take effect.
            return new CustomAlertDialog(context, this);
        }

        public Builder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public String getMessage() {
            return message;
        }

        public CharSequence getCustomMessage() {
            return customMessage;
        }

        public View getCustomView() {
            return customView;
        }

        public DialogClickListener getListener() {
            return listener;
        }

        public DialogInterface.OnCancelListener getCancelListener() {
            return cancelListener;
        }

        public String getPositiveText() {
            return positiveText;
        }

        public String getNegativeText() {
            return negativeText;
        }

        public int getGravity() {
            return gravity;
        }

        public String getTitle() {
            return title;
        }

        public Builder setListener(DialogClickListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        public Builder setCloseButtonVisible(boolean closeButtonVisible) {
            this.closeButtonVisible = closeButtonVisible;
            return this;
        }


        public Builder setPositiveText(String posTxt) {
            this.positiveText = posTxt;
            return this;
        }

        public Builder setNegativeText(String negTxt) {
            this.negativeText = negTxt;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setCustomMessage(CharSequence msg) {
            this.customMessage = msg;
            return this;
        }

        public Builder setCancelListener(DialogInterface.OnCancelListener listener) {
            this.cancelListener = listener;
            return this;
        }
    }

    /**
     * Both callbacks run after the dialog has been dismissed. The close icon calls neither of
     * them, and a back-key cancel goes to the Builder's cancel listener instead.
     */
    public interface DialogClickListener {
        void onClear();

        void onCancel();
    }
}
