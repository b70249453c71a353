/*
 * Player listener that can also be asked for the next or previous item, given a repeat mode.
 */
package com.evlerio.quasanix.phone.auth;

public interface MediaItemNavigator extends VideoPlayerListener {
    public void requestNextMediaItem(int repeatMode);
    public void requestLastMediaItem(int repeatMode);
}
