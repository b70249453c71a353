/*
 * Interface that receives state changes as a bare int code, with no other data.
 */
package com.evlerio.phone.remotecontroller.quasanix;

public abstract interface StateCallback
{
  public abstract void onStateChanged(int state);
}
