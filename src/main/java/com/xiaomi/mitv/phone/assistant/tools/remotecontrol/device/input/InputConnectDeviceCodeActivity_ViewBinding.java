/*
 * Binds InputConnectDeviceCodeActivity's seven view fields and routes clicks on the change-type
 * link and the back arrow to changeType and imgBack, keeping those two views so unbind can detach
 * their listeners. The next-step button is bound only as a field, since the activity attaches its
 * listener once a code is complete. Every lookup is required and throws when the layout lacks the
 * id. unbind clears fields and listeners and throws if run twice.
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

public class InputConnectDeviceCodeActivity_ViewBinding implements Unbinder {
  private InputConnectDeviceCodeActivity target;

  private View tvChangeTypeView;

  private View imgBackView;

  public InputConnectDeviceCodeActivity_ViewBinding(final InputConnectDeviceCodeActivity target,
      View source) {
    this.target = target;

    View view;
    target.verificationCodeInput = Utils.findRequiredViewAsType(source, R.id.verificationCodeInput, "field 'verificationCodeInput'", VerificationCodeInput.class);
    view = Utils.findRequiredView(source, R.id.tv_change_type, "field 'tvChangeType' and method 'changeType'");
    target.tvChangeType = Utils.castView(view, R.id.tv_change_type, "field 'tvChangeType'", TextView.class);
    tvChangeTypeView = view;
    // Debounced, so quick repeated taps open the MAC entry screen only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeType(p0);
      }
    });
    target.llDefaultHint = Utils.findRequiredViewAsType(source, R.id.ll_default_hint, "field 'llDefaultHint'", LinearLayout.class);
    target.tvHintOnline = Utils.findRequiredViewAsType(source, R.id.tv_hint_online, "field 'tvHintOnline'", TextView.class);
    target.tvHintTitleOnline = Utils.findRequiredViewAsType(source, R.id.tv_hint_title_online, "field 'tvHintTitleOnline'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'imgBack'");
    target.imgBack = Utils.castView(view, R.id.img_back, "field 'imgBack'", ImageView.class);
    imgBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.imgBack(p0);
      }
    });
    // No listener is set here; InputConnectDeviceCodeActivity attaches one when a code completes.
    target.btnNextStep = Utils.findRequiredViewAsType(source, R.id.btn_next_step, "field 'btnNextStep'", BtnNextStep.class);
  }

  @Override
  public void unbind() {
    InputConnectDeviceCodeActivity target = this.target;
    // target is nulled right after this check, so the guard trips on any later call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.verificationCodeInput = null;
    target.tvChangeType = null;
    target.llDefaultHint = null;
    target.tvHintOnline = null;
    target.tvHintTitleOnline = null;
    target.imgBack = null;
    target.btnNextStep = null;

    // Listeners come off the saved view references because the target's fields were nulled just
    // above.
    tvChangeTypeView.setOnClickListener(null);
    tvChangeTypeView = null;
    imgBackView.setOnClickListener(null);
    imgBackView = null;
  }
}
