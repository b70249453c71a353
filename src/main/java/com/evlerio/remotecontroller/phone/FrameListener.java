/*
 * Callback interface through which each decoded reverse-projection frame is handed over as a
 * Bitmap.
 */
package com.evlerio.remotecontroller.phone;

import android.graphics.Bitmap;

public interface FrameListener {
   public void onFrameReceived(Bitmap frame);
}
