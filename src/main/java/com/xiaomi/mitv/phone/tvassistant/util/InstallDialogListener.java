/*
 * Handles the install dialog's clear action. When a device is connected, it sends the TV an intent
 * URI with action Qing and the app's package as the string extra "pkg". QingIntentCallback records
 * the outcome using this listener's overview and code.
 */
package com.xiaomi.mitv.phone.tvassistant.util;

import android.app.Activity;
import android.content.Context;

import com.xiaomi.mitv.assistantcommon.DeviceConnectHelper;
import com.xiaomi.mitv.phone.tvassistant.service.AssistantDelegate;
import com.xiaomi.mitv.socialtv.common.net.app.model.AppInfo;
import app.dialog.CustomAlertDialog;

class InstallDialogListener implements CustomAlertDialog.DialogClickListener {
   final Context context;
   final AppInfo.AppOverview overview;
   final int code;

   InstallDialogListener(Context context, AppInfo.AppOverview overview, int code) {
      this.context = context;
      this.overview = overview;
      this.code = code;
   }

   @Override
   public void onClear() {
      // The context must be an Activity, or the cast throws.
      if (DeviceConnectHelper.checkDeviceConnected(((Activity) context)) ) {
         final String pkg = String.format("#Intent;" + "action=Qing;" + "S.pkg=%s;" + "end", overview.getPackageName());
         AssistantDelegate.getInstance().getTopicManager().getRequest().sendIntent(pkg, 0, "").executeDefault(
                 new QingIntentCallback(this));
      }
   }

   @Override
   public void onCancel() {
   }
}
