/*
 * Binds InputConnectCodeActivity's five view fields and routes clicks on the back arrow to
 * imgBack; the resend button gets no handler here because the activity sets its listener itself.
 * unbind clears the fields and the back listener and may run only once.
 */
package com.xiaomi.mitv.phone.assistant.tools.remotecontrol.device.input;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xiaomi.mitv.phone.assistant.R;
import com.xiaomi.mitv.phone.assistant.tools.remotecontrol.device.BtnNextStep;

public class InputConnectCodeActivity_ViewBinding implements Unbinder {
  private InputConnectCodeActivity target;

  private View imgBackView;

  public InputConnectCodeActivity_ViewBinding(final InputConnectCodeActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws when the layout lacks the id, so the layout must contain all five views.
    target.verificationCodeInput = Utils.findRequiredViewAsType(source, R.id.verificationCodeInput, "field 'verificationCodeInput'", VerificationCodeInput.class);
    view = Utils.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'imgBack'");
    target.imgBack = Utils.castView(view, R.id.img_back, "field 'imgBack'", ImageView.class);
    imgBackView = view;
    // Debounced, so rapid taps on back call imgBack only once per handled click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.imgBack(p0);
      }
    });
    target.tvHintStrategy13 = Utils.findRequiredViewAsType(source, R.id.tv_hint_strategy_13, "field 'tvHintStrategy13'", TextView.class);
    target.llHintStrategy24 = Utils.findRequiredViewAsType(source, R.id.ll_hint_strategy24, "field 'llHintStrategy24'", LinearLayout.class);
    target.btnNextStep = Utils.findRequiredViewAsType(source, R.id.btn_next_step, "field 'btnNextStep'", BtnNextStep.class);
  }

  @Override
  public void unbind() {
    InputConnectCodeActivity target = this.target;
    // A second unbind throws rather than silently repeating the cleanup.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.verificationCodeInput = null;
    target.imgBack = null;
    target.tvHintStrategy13 = null;
    target.llHintStrategy24 = null;
    target.btnNextStep = null;

    imgBackView.setOnClickListener(null);
    imgBackView = null;
  }
}
