/*
 * Interface with one no-argument hook, onReady, for a readiness signal.
 */
package com.evlerio.phone.remotecontroller.quasanix;

public abstract interface ReadyCallback
{
  public abstract void onReady();
}
