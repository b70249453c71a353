/*
 * Wires InputConnectMacActivity's ButterKnife-annotated fields to views found under a given root
 * view and routes clicks on two of them to changeType and imgBack. The constructor must run before
 * the activity touches any of those fields. unbind reverses the work: it nulls the fields,
 * detaches both click listeners, and throws IllegalStateException if called a second time.
 */
package com.xiaomi.mitv.phone.assistant.tools.remotecontrol.device.input;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.xiaomi.mitv.phone.assistant.tools.remotecontrol.device.BtnNextStep;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class InputConnectMacActivity_ViewBinding implements Unbinder {
    private InputConnectMacActivity target;
    /**
     * Kept only so unbind can remove the click listeners that were set on these two views.
     */
    private View changeTypeView;
    private View imgBackView;

    public InputConnectMacActivity_ViewBinding(final InputConnectMacActivity target, View view) {
        this.target = target;
        // The required lookups fail at once when an id is missing from the layout; the quoted
        // field names are only used in that failure message.
        target.verificationCodeInput = Utils.findRequiredViewAsType(view, 2131298045, "field 'verificationCodeInput'", VerificationCodeInput.class);
        View view2 = Utils.findRequiredView(view, 2131297852, "field 'tvChangeType' and method 'changeType'");
        target.tvChangeType = Utils.castView(view2, 2131297852, "field 'tvChangeType'", TextView.class);
        this.changeTypeView = view2;
        // ButterKnife's debouncing listener drops a click that arrives while an earlier one is
        // still being handled, so a double tap starts the device-code screen only once.
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override // binding.ClickCallback
            public void doClick(View view3) {
                target.changeType(view3);
            }
        });
        View view3 = Utils.findRequiredView(view, 2131296900, "field 'imgBack' and method 'imgBack'");
        target.imgBack = Utils.castView(view3, 2131296900, "field 'imgBack'", ImageView.class);
        this.imgBackView = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override // binding.ClickCallback
            public void doClick(View view4) {
                target.imgBack(view4);
            }
        });
        target.llDefaultHint = Utils.findRequiredViewAsType(view, 2131297158, "field 'llDefaultHint'", LinearLayout.class);
        target.tvHintOnline = Utils.findRequiredViewAsType(view, 2131297882, "field 'tvHintOnline'", TextView.class);
        target.tvHintTitleOnline = Utils.findRequiredViewAsType(view, 2131297884, "field 'tvHintTitleOnline'", TextView.class);
        target.btnNextStep = Utils.findRequiredViewAsType(view, 2131296523, "field 'btnNextStep'", BtnNextStep.class);
    }

    @Override // butterknife.Unbinder
    public void unbind() {
        InputConnectMacActivity inputConnectMacActivity = this.target;
        if (inputConnectMacActivity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first makes any later unbind call hit the check above.
        this.target = null;
        inputConnectMacActivity.verificationCodeInput = null;
        inputConnectMacActivity.tvChangeType = null;
        inputConnectMacActivity.imgBack = null;
        inputConnectMacActivity.llDefaultHint = null;
        inputConnectMacActivity.tvHintOnline = null;
        inputConnectMacActivity.tvHintTitleOnline = null;
        inputConnectMacActivity.btnNextStep = null;
        // Removing the listeners releases the references the anonymous listeners hold to the
        // activity through target.
        this.changeTypeView.setOnClickListener(null);
        this.changeTypeView = null;
        this.imgBackView.setOnClickListener(null);
        this.imgBackView = null;
    }
}
