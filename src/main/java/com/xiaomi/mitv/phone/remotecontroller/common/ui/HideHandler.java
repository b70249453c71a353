/*
 * Hides the indexer's overlay view on message code 1 and ignores every other code.
 */
package com.xiaomi.mitv.phone.remotecontroller.common.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class HideHandler extends Handler
{
  final AlphabetFastIndexer indexer;

  HideHandler(AlphabetFastIndexer indexer)
  {
    this.indexer = indexer;
  }

  public void handleMessage(Message msg)
  {
    switch(msg.what)
    {
    case 1:
      // The overlay may be absent, so it is checked before hiding.
      if (this.indexer.overlayView != null)
        this.indexer.overlayView.setVisibility(View.GONE);
      break;
    }
  }
}
