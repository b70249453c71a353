/*
 * Bottom-anchored privacy consent dialog with agree and disagree buttons and a checkbox. Agree,
 * disagree and back all end in finishWithResult. That method dismisses the dialog, stores the
 * privacy choice through RCSettings, and reports both the choice and the checkbox state to the
 * callback.
 */
package app.popup;

import android.app.Dialog;
import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.xiaomi.mitv.assistantcommon.R;
import com.xiaomi.mitv.phone.remotecontroller.utils.RCSettings;

public class PrivacyDialog extends Dialog {
    /**
     * Checkbox state, starting checked (true). Each checkbox tap flips it, and it is passed as the
     * second callback argument.
     */
    private boolean agreed;
    private PrivacyCallback callback;

    public interface PrivacyCallback {
        /**
         * Return the result of user's selection
         *
         * @param isPrivacyAccepted whether the agree button was pressed
         * @param isAppAccepted whether the checkbox was checked
         */
        void onResult(boolean isPrivacyAccepted, boolean isAppAccepted);
    }

    public PrivacyDialog(Context context) {
        super(context);
        agreed = true;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.popup_privacy);
        bindViews();
        getWindow().setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        getWindow().setBackgroundDrawableResource(R.drawable.popup_bg);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Outside taps do not close the dialog, so it ends only through the buttons or back.
        setCanceledOnTouchOutside(false);
    }

    /**
     * Dismisses before saving and notifying. With no callback set, the choice is still saved.
     */
    private void finishWithResult(boolean result) {
        dismiss();
        RCSettings.setPrivacyAccepted(getContext(), result);
        if (callback != null) {
            callback.onResult(result, agreed);
        }
    }

    private void bindViews() {
        View agreeView = findViewById(R.id.privacy_agree_button);
        View disagreeView = findViewById(R.id.privacy_disagree_button);

        agreeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithResult(true);
            }
        });

        disagreeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithResult(false);
            }
        });

        final ImageView check = findViewById(R.id.privacy_checkbox_button);
        check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                agreed = !agreed;
                // ic_check_normal shows the checked state and ic_check_default the unchecked one.
                if (agreed) {
                    check.setImageResource(R.drawable.ic_check_normal);
                } else {
                    check.setImageResource(R.drawable.ic_check_default);
                }
            }
        });

        TextView textview = findViewById(R.id.privacy_popup_content_textview);
        // Lets links in the content text respond to taps.
        textview.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public void setCallback(PrivacyCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onBackPressed() {
        // Back counts as disagree: the default handling closes the dialog, then false is saved and
        // reported with the current checkbox state.
        super.onBackPressed();
        finishWithResult(false);
    }
}
