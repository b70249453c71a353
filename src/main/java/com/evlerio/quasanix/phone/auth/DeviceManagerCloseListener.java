/*
 * CloseListener that, on onClose, logs and then unbinds the owning PhotoManager's photo send
 * service.
 */
package com.evlerio.quasanix.phone.auth;

import com.evlerio.quasanix.common.Logger;

class DeviceManagerCloseListener implements CloseListener {
    
    final PhotoManager owner;
    
    DeviceManagerCloseListener (PhotoManager photoManager) {
        this.owner = photoManager;
    }

    @Override
    public void onClose() {
        Logger.d(owner.tag, "in onClosed from device Mangager");
        owner.unbindPhotoSendService();
    }

}
