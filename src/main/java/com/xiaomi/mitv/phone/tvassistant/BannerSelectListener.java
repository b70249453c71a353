/*
 * Handles a banner tap on the poster remote screen by opening the detail page of the tapped app,
 * then cancels the pending banner-hide task.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.util.Log;

import com.xiaomi.mitv.phone.remotecontroller.ui.OnBannerClickListener;
import com.xiaomi.mitv.phone.tvassistant.util.AppDetailHelper;
import com.xiaomi.mitv.socialtv.common.net.app.model.BaseAppInfo;

class BannerSelectListener
  implements OnBannerClickListener
{
  final MiboxRCWithPosterBannerActivity activity;

  BannerSelectListener(MiboxRCWithPosterBannerActivity paramMiboxRCWithPosterBannerActivity)
  {
    this.activity = paramMiboxRCWithPosterBannerActivity;
  }

  public void onBannerClick(int paramInt, BaseAppInfo paramBaseAppInfo)
  {
    // When the click carries no app, the detail page opens for getDefaultBannerApp() instead.
    if (paramBaseAppInfo != null)
      AppDetailHelper.showAppDetail(this.activity, paramBaseAppInfo);
    else
      AppDetailHelper.showAppDetail(this.activity, this.activity.getDefaultBannerApp());
    // Removes hideBannerTask from hideHandler so it does not fire after the tap.
    this.activity.hideHandler.removeCallbacks(this.activity.hideBannerTask);
    Log.d("MiboxRCWithPosterBannerActivity", "OnBannerSelect ");
  }
}
