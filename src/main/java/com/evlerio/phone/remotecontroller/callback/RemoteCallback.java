/*
 * Callback interface for start, size updates by width and height, and stop.
 */
package com.evlerio.phone.remotecontroller.callback;

public interface RemoteCallback {

    public void onStart();

    public void onUpdate(int width, int height);


    public void onStop();
}
