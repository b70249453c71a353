/*
 * Binds DeviceAddActivity's views to its fields and routes clicks on the three option frames to
 * its handler methods, keeping each clicked view so unbind can detach its listener. Each lookup is
 * required: ButterKnife throws when the layout lacks the id, and the description strings name the
 * field and method for that error. The constructor therefore needs the layout already set. unbind
 * may run once, and a second call throws.
 */
package com.xiaomi.mitv.phone.assistant.tools.remotecontrol.device.add;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xiaomi.mitv.phone.assistant.R;

public class DeviceAddActivity_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind, which also marks this binding as used up.
   */
  private DeviceAddActivity target;

  private View connectTvView;

  private View inputDeviceCodeView;

  private View scanQrcodeView;

  public DeviceAddActivity_ViewBinding(DeviceAddActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.fl_connect_tv, "field 'flConnectTv' and method 'connectTv'");
    target.flConnectTv = Utils.castView(view, R.id.fl_connect_tv, "field 'flConnectTv'", FrameLayout.class);
    connectTvView = view;
    // DebouncingOnClickListener ignores further clicks until the current one has been handled, so
    // a double tap does not start the link screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.connectTv(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_input_device_code, "field 'flInputDeviceCode' and method 'inputDeveceCode'");
    target.flInputDeviceCode = Utils.castView(view, R.id.fl_input_device_code, "field 'flInputDeviceCode'", FrameLayout.class);
    inputDeviceCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.inputDeveceCode(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_scan_qrcode, "field 'flScanQrcode' and method 'scanQrcode'");
    target.flScanQrcode = Utils.castView(view, R.id.fl_scan_qrcode, "field 'flScanQrcode'", FrameLayout.class);
    scanQrcodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.scanQrcode(p0);
      }
    });
    // The two text views get no click handler, so only their fields are set.
    target.tvConnectTv0 = Utils.findRequiredViewAsType(source, R.id.tv_connect_tv_0, "field 'tvConnectTv0'", TextView.class);
    target.tvInputDeviceCode0 = Utils.findRequiredViewAsType(source, R.id.tv_input_device_code_0, "field 'tvInputDeviceCode0'", TextView.class);
  }

  @Override
  public void unbind() {
    DeviceAddActivity target = this.target;
    // Guards against a second unbind; this.target is nulled right after, so the check trips on any
    // later call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.flConnectTv = null;
    target.flInputDeviceCode = null;
    target.flScanQrcode = null;
    target.tvConnectTv0 = null;
    target.tvInputDeviceCode0 = null;

    // Listeners come off the saved view references, not the target's fields, since those were
    // nulled just above.
    connectTvView.setOnClickListener(null);
    connectTvView = null;
    inputDeviceCodeView.setOnClickListener(null);
    inputDeviceCodeView = null;
    scanQrcodeView.setOnClickListener(null);
    scanQrcodeView = null;
  }
}
