/*
 * Stops the message loop of whichever thread runs it, so it must be posted to a handler on the
 * looper that should quit.
 */
package com.evlerio.quasanix.phone;

import android.os.Looper;

class LooperQuitRunnable implements Runnable {
	final ClientThread owner;

	LooperQuitRunnable(ClientThread owner) {
    this.owner = owner;
  }

  public void run() {
    // Looper.myLooper() returns null on a thread without a looper, so running this on such a
    // thread throws NullPointerException.
    Looper.myLooper().quit();
  }
}
