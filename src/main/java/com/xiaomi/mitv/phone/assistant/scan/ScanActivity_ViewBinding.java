/*
 * Binds ScanActivity's annotated view fields by looking up each id in the source view and casting
 * it to the field's type. Because every lookup is a required one, a missing id or wrong type fails
 * when binding happens instead of leaving a null field. unbind clears the target reference and
 * sets every bound field to null. A second call finds the target already null and throws, so each
 * binding object can be unbound only once.
 */
package com.xiaomi.mitv.phone.assistant.scan;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xiaomi.mitv.phone.remotecontroller.R;
import com.xiaomi.zxing.qrcoder.view.qrcodeview.QRCodeView;

public class ScanActivity_ViewBinding implements Unbinder {
  private ScanActivity mTarget;

  public ScanActivity_ViewBinding(ScanActivity target, View source) {
    this.mTarget = target;

    // The string names the field, so a lookup failure can say which field and id went wrong.
    target.mQRCodeView = Utils.findRequiredViewAsType(source, R.id.zxingview, "field 'mQRCodeView'", QRCodeView.class);
    target.mBackImg = Utils.findRequiredViewAsType(source, R.id.back_img, "field 'mBackImg'", ImageView.class);
    target.mScanTitle = Utils.findRequiredViewAsType(source, R.id.scan_title, "field 'mScanTitle'", TextView.class);
    target.mFirstView = Utils.findRequiredViewAsType(source, R.id.first_tip, "field 'mFirstView'", TextView.class);
    target.mFirstLabel = Utils.findRequiredViewAsType(source, R.id.second_first, "field 'mFirstLabel'", ImageView.class);
    target.mSecondView = Utils.findRequiredViewAsType(source, R.id.second_tip, "field 'mSecondView'", TextView.class);
    target.mSecondLabel = Utils.findRequiredViewAsType(source, R.id.first_second, "field 'mSecondLabel'", ImageView.class);
    target.mLoginTitle = Utils.findRequiredViewAsType(source, R.id.login_title, "field 'mLoginTitle'", TextView.class);
    target.mLoginContent = Utils.findRequiredViewAsType(source, R.id.login_content, "field 'mLoginContent'", TextView.class);
    target.mLoginLabel = Utils.findRequiredViewAsType(source, R.id.first_login, "field 'mLoginLabel'", ImageView.class);
  }

  @Override
  public void unbind() {
    ScanActivity target = this.mTarget;
    // Clearing mTarget first makes any later unbind throw instead of doing the work twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.mTarget = null;

    target.mQRCodeView = null;
    target.mBackImg = null;
    target.mScanTitle = null;
    target.mFirstView = null;
    target.mFirstLabel = null;
    target.mSecondView = null;
    target.mSecondLabel = null;
    target.mLoginTitle = null;
    target.mLoginContent = null;
    target.mLoginLabel = null;
  }
}
