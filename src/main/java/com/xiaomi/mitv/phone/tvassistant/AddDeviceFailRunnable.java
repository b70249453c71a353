/*
 * Shows a failure dialog for a manual IP-address device addition, chosen by resultCode. -1 means
 * the phone cannot reach the device over the network. -2 means the device was reached but the
 * connection to it failed. Each branch reports a statistic, logs a warning and shows a one-button
 * CommonDialog. Any other code shows and reports nothing.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.xiaomi.mitv.phone.tvassistant.statistic.ResultCode;
import com.xiaomi.mitv.phone.tvassistant.statistic.StatisticManager;
import com.xiaomi.mitv.phone.tvassistant.ui.popup.CommonDialog;

class AddDeviceFailRunnable implements Runnable {
  final AddDeviceCallback parent;
  final int resultCode;

  AddDeviceFailRunnable(AddDeviceCallback parent, int resultCode) {
    this.parent = parent;
    this.resultCode = resultCode;
  }

  @Override
  public void run() {
    // -1: reported as FAIL. The subtitle tells the user to turn off AP or client isolation in the
    // router and then restart the router.
    if (resultCode == -1) {
      StatisticManager.getInstance(parent.parent.activity
          .getApplicationContext()).reportIpInput(ResultCode.FAIL, null);
      Log.w("ScanningDeviceActivity42", "ip input device doesn't reachable");
      CommonDialog commonDialog = new CommonDialog(
          parent.parent.activity);
      // Title and subtitle styles are applied before their texts are set.
      commonDialog.getTitleView().setTextAppearance(
          parent.parent.activity,
          R.style.appmessage_popup_title_style);
      commonDialog.getSubtitleView().setTextAppearance(
          parent.parent.activity,
          R.style.appmessage_popup_subtitle_style);
      commonDialog.getTitleView().setText("手机和设备间网络不通");
      commonDialog.getSubtitleView()
          .setText(
              "请检查你路由器设置中：无线设置-高级无线设置-AP隔离（或者其他类似分区隔离，client隔离的选项），"
                  + "必须把AP隔离关闭才能连接。关闭后记得断电重启路由器。\n"
                  + "如果关闭后依然不行，请加入投屏神器QQ群寻求帮助123456789");
      TextView mPositiveButtonText = (TextView) commonDialog
          .getPositiveButton();
      mPositiveButtonText.setText("知道了");
      // With the negative button hidden, the single positive "got it" button is the only way to
      // close the dialog.
      commonDialog.getNegativeButton().setVisibility(View.GONE);
      commonDialog.setPositiveListener(new FailDialogDismissListener(this, commonDialog));

      commonDialog.build().show();
    } else if (resultCode == -2) {
      StatisticManager.getInstance(parent.parent.activity
          .getApplicationContext()).reportIpInput(ResultCode.FAIL2, null);
      Log.w("ScanningDeviceActivity42", "ip input device milink can't access");
      CommonDialog commonDialog = new CommonDialog(
          parent.parent.activity);
      commonDialog.getTitleView().setTextAppearance(
          parent.parent.activity,
          R.style.appmessage_popup_title_style);
      commonDialog.getSubtitleView().setTextAppearance(
          parent.parent.activity,
          R.style.appmessage_popup_subtitle_style);
      commonDialog.getTitleView().setText("手机与示例设备连接失败");
      commonDialog
          .getSubtitleView()
          .setText("请尝试断电重启示例盒子或者示例电视，如果依然不行，请加入投屏神器QQ群寻求帮助123456789");
      TextView mPositiveButtonText = (TextView) commonDialog
          .getPositiveButton();
      mPositiveButtonText.setText("知道了");
      commonDialog.getNegativeButton().setVisibility(View.GONE);
      // FailDialogDismissListenerV2 dismisses the dialog just as the -1 branch's listener does.
      commonDialog.setPositiveListener(new FailDialogDismissListenerV2(this, commonDialog));

      commonDialog.build().show();
    }
  }
}
