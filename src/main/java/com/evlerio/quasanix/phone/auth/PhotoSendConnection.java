/*
 * Service connection for the photo send service. On connect it stores the service proxy, marks it
 * bound and registers the owner's callback; on disconnect it undoes these steps in reverse order.
 */
package com.evlerio.quasanix.phone.auth;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.evlerio.quasanix.common.Logger;
import com.evlerio.quasanix.photosend.aidl.PhotoSendServiceStub;

class PhotoSendConnection implements ServiceConnection {

    final PhotoManager owner;

    PhotoSendConnection(PhotoManager owner) {
        this.owner = owner;
    }

    public void onServiceConnected(ComponentName className, IBinder service) {
        owner.photoSendService = PhotoSendServiceStub.asInterface(service);
        owner.isPhotoSendBound = true;
        owner.registerPhotoSendCallback();
    }

    public void onServiceDisconnected(ComponentName className) {
        Logger.d(owner.tag, "photo send service disconnected");
        // The callback is removed while photoSendService is still set, and the field is cleared
        // only afterwards.
        owner.removePhotoSendCallback();
        owner.isPhotoSendBound = false;
        owner.photoSendService = null;
    }
}
