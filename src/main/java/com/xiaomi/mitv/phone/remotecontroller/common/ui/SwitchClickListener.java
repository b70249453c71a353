/*
 * Logs the click, then toggles the soft keyboard through the view's inputMethodManager.
 */
package com.xiaomi.mitv.phone.remotecontroller.common.ui;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.evlerio.quasanix.common.Logger;

class SwitchClickListener implements View.OnClickListener
{
  final RCIMEView view;
  
  SwitchClickListener(RCIMEView view)
  {
    this.view = view;
  }

  public void onClick(View v)
  {
    Logger.log("RCIMEView", "swtich click");
    // HIDE_NOT_ALWAYS leaves the keyboard showing if it was force-shown.
    view.inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
  }
}
