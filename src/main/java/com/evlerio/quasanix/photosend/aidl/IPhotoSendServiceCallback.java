/*
 * Callbacks from the photo send service to its client, reporting readiness, state changes,
 * received data, saved photos, photo info, errors and completion; onPhotoSaved and onDataReceived
 * return an int that the caller reads from the reply.
 */
package com.evlerio.quasanix.photosend.aidl;

import android.os.IInterface;
import android.os.RemoteException;

//service mediate callback
public interface IPhotoSendServiceCallback extends IInterface {
    int onPhotoSaved(byte[] data, int handle, String filename) throws RemoteException;

    int onDataReceived(byte[] data, int offset, int len) throws RemoteException;

    void onReady(boolean isSystem) throws RemoteException;

    void onStateChanged(boolean isReady, int port) throws RemoteException;

    void onFinished() throws RemoteException;

    void onError(int handle) throws RemoteException;

    void onPhotoInfo(String fullname, int handle, int status, int ret) throws RemoteException;
}
