/*
 * Binder contract for controlling photo sending: set up and start or cancel the sender, send photo
 * metadata or bytes, stream a photo in blocks, and register or clear a callback for results.
 */
package com.evlerio.quasanix.photosend.aidl;

import android.os.IInterface;
import android.os.RemoteException;

//service mediate interface
public interface IPhotoSendService extends IInterface {
    int startPhotoSend(String host, int port, int width, int height) throws RemoteException;

    int setPhotoInfo(String fullName, int handle, int sendType, boolean merge, boolean flagN,
            boolean flagM) throws RemoteException;

    int sendPhotoData(String fullName, byte[] data, int orientation,
            int format, boolean merge, boolean flagN) throws RemoteException;

    /**
     * In PhotoSendServiceBinder, offset is a block index set up by beginMultiBlockPhoto, and the
     * return value is 0 or -1.
     */
    int receiveMultiBlockPhoto(byte[] data, int offset, int len) throws RemoteException;

    int cancelPhotoSend() throws RemoteException;

    void setCallback(IPhotoSendServiceCallback callback) throws RemoteException;

    void clearCallback() throws RemoteException;

    void beginMultiBlockPhoto(String fullName, int sendType, int offset, int handle,
            int width, boolean merge, boolean flagN) throws RemoteException;
}
