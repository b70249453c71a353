/*
 * When bounce is enabled on the list view, a data change calls its unregisterObserver and flags a
 * pending scroll to top.
 */
package com.xiaomi.mitv.phone.remotecontroller.common.ui;

import android.database.DataSetObserver;

class BounceDataObserver extends DataSetObserver
{
  final BounceListView view;
  
  BounceDataObserver(BounceListView view) {
    this.view = view;
  }
  
  @Override
  public void onChanged() {
    if(view.bounceEnabled) {
      view.unregisterObserver();
      view.pendingScrollToTop = true;
    }
  }

}
