/*
 * Listener interface that extends StateListener to receive photo handles, photo blocks, slider
 * types and errors, and to supply photo bytes for a given path and size.
 */
package com.evlerio.quasanix.phone.auth;

import com.evlerio.quasanix.common.aidl.photo.ParcelSliderType;

public interface PhotoSendListener extends StateListener {
    
    public void setHandle(int handle);
    public void sendPhotoBlock(String path, byte[] bytes, int width, int height);  
    
    public void setSliderTypes(ParcelSliderType[] types);
    
    public byte[] getPhotoData(String path, int width, int height);
    public void reportError(int error);
}
