/*
 * Collects a six-character pairing code typed one character per field and hands it to
 * TvAuthManager. Watchers move focus forward as each field fills, the OK button joins and checks
 * the code before submitting it, and the cancel button cancels the pairing. The constructor posts
 * the 120-second timeout task, so the countdown starts when the dialog is built, not when it is
 * shown.
 */
package com.xiaomi.mitv.assistantcommon;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import quasanix.QuasanixClient;
import com.lanmera.baseapp.base.BaseDialog;
import app.tvauth.TvAuthManager;
import app.util2.ScreenUtils;

public class SecCodeDialog extends BaseDialog {
    private EditText codeInput1;
    EditText codeInput2;
    EditText codeInput3;
    EditText codeInput4;
    EditText codeInput5;
    EditText codeInput6;
    private Context context;
    private Toast toast = null;
    /**
     * Bound to the main looper, so the timeout runnable runs on the UI thread whatever thread
     * builds the dialog.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Kept in a field so the cancel button can remove the same runnable the constructor posted.
     */
    private Runnable dismissTask;

    public SecCodeDialog(Context context) {
        super(context);
        this.context = context;
        dismissTask = new SecCodeDialog$DismissRunnable(this);
        // Dismiss automatically after 120 seconds unless cancelled first.
        handler.postDelayed(dismissTask, 120 * 1000);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.widget_input_sec_code;
    }

    @Override
    protected int getWidth() {
        int screen_width = ScreenUtils.getScreenWidth(context);
        // Screen width less 64 dp; with the centred gravity set in onInit this leaves 32 dp on
        // each side.
        return screen_width - ScreenUtils.dp2px(64.0F);
    }

    @Override
    protected void onInit() {
        codeInput1 = (EditText) findViewById(R.id.input_1);
        codeInput2 = (EditText) findViewById(R.id.input_2);
        codeInput3 = (EditText) findViewById(R.id.input_3);
        codeInput4 = (EditText) findViewById(R.id.input_4);
        codeInput5 = (EditText) findViewById(R.id.input_5);
        codeInput6 = (EditText) findViewById(R.id.input_6);

        // Each field's watcher focuses the next field; the sixth field has no watcher, so focus
        // stays there.
        codeInput1.addTextChangedListener(new SecCodeDialog$FocusSecondWatcher(this));
        codeInput2.addTextChangedListener(new SecCodeDialog$FocusThirdWatcher(this));
        codeInput3.addTextChangedListener(new SecCodeDialog$FocusFourthWatcher(this));
        codeInput4.addTextChangedListener(new SecCodeDialog$FocusFifthWatcher(this));
        codeInput5.addTextChangedListener(new SecCodeDialog$FocusSixthWatcher(this));

        findViewById(R.id.cancel_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TvAuthManager.getInstance().cancelAuth();
                QuasanixClient.onTimeout();
                // Removing the posted task keeps the timeout runnable from running after the user
                // has already cancelled.
                if (handler != null) {
                    handler.removeCallbacks(dismissTask);
                }
                SecCodeDialog.this.dismiss();
            }
        });

        findViewById(R.id.ok_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fields are joined in order and then trimmed; for example "1","2","","4","5","6"
                // gives "12456", length 5, so the error toast shows and nothing is submitted.
                String code = codeInput1.getText().toString()
                        + codeInput2.getText().toString()
                        + codeInput3.getText().toString()
                        + codeInput4.getText().toString()
                        + codeInput5.getText().toString()
                        + codeInput6.getText().toString();
                code = code.trim();
                if(TextUtils.isEmpty(code) || code.length() != 6){
                    showToast("验证码输入错误，请重新输入");
                } else {
                    TvAuthManager.getInstance().submitCode(code);
                    SecCodeDialog.this.dismiss();
                }
            }
        });

        getWindow().setGravity(Gravity.CENTER);
        // Outside touches cannot close it; only the buttons or the timeout end it.
        setCanceledOnTouchOutside(false);
    }

    /**
     * Keeps a single Toast: a visible one only gets new text, a hidden one is updated and shown
     * again, so rapid errors do not stack.
     */
    public void showToast(String text) {
        if (toast == null) {
            toast = Toast.makeText(getContext(), text, Toast.LENGTH_SHORT);
            toast.show();
        }

        if (toast.getView().isShown()) {
            toast.setText(text);
        } else {
            toast.setText(text);
            toast.show();
        }
    }

    /**
     * A non-static inner class, so each watcher subclass passes its enclosing dialog through a
     * qualified super() call and implements only afterTextChanged.
     */
    abstract class EmptyTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    }
}
