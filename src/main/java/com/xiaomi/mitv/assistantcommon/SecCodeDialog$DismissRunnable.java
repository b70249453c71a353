package com.xiaomi.mitv.assistantcommon;

import app.tvauth.TvAuthManager;

/**
 * Posted by the dialog with a 120-second delay; unless removed first, a dialog still open cancels
 * the pairing, as its cancel button does, and closes.
 */
class SecCodeDialog$DismissRunnable
  implements Runnable
{
  final SecCodeDialog dialog;
  
  SecCodeDialog$DismissRunnable(SecCodeDialog secCodeDialog)
  {
    this.dialog = secCodeDialog;
  }
  
  @Override
  public void run()
  {
    if (this.dialog.isShowing())
    {
      TvAuthManager.getInstance().cancelAuth();
    }
    this.dialog.dismiss();
  }
}
