/*
 * Runnable that PackageInfoCallback hands to runOnUiThread; it passes the comma-joined source
 * names to activity.showTip.
 */
package com.xiaomi.mitv.phone.tvassistant;

class SourceUpdateTask implements Runnable {
  final PackageInfoCallback callback;
  final String sourceList;

  SourceUpdateTask(PackageInfoCallback callback, String sourceList) {
    this.callback = callback;
    this.sourceList = sourceList;
  }

  @Override
  public void run() {
    this.callback.activity.showTip(sourceList);
  }
}
