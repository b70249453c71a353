/*
 * Interface with two no-argument hooks: one for a connection being made and one for it being lost.
 */
package com.evlerio.phone.remotecontroller.callback;

public abstract interface ConnectionCallback
{
  public abstract void onConnected();

  public abstract void onDisconnected();
}
