package com.xiaomi.mitv.assistantcommon;

/**
 * Posted by the dialog with a 120-second delay; closes it unless removed first.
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
    this.dialog.dismiss();
  }
}
