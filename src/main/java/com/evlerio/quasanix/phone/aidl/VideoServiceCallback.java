/*
 * Declares the video-callback methods that VideoServiceCallbackStub dispatches to and
 * VideoServiceCallbackProxy forwards over Binder; each may throw RemoteException when the call
 * crosses processes.
 */
package com.evlerio.quasanix.phone.aidl;

import android.os.IInterface;
import android.os.RemoteException;

import com.evlerio.quasanix.common.aidl.video.ParcelQueryData;
import com.evlerio.quasanix.common.aidl.video.ParcelReverseRequest;

public interface VideoServiceCallback extends IInterface {

    void onQueryResult(int deviceId, ParcelQueryData queryData) throws RemoteException;

    void onVideoProgress(int deviceId, int progress) throws RemoteException;

    void onVideoEvent(int deviceId, byte type, int value, String text) throws RemoteException;

    void onPlayStart() throws RemoteException;

    void onPlayStop() throws RemoteException;

    void onPlayEnd() throws RemoteException;

    void onVideoUrl(String uri) throws RemoteException;

    /**
     * This is the only method with a result: the proxy blocks until the remote side writes this
     * int into the reply.
     */
    int queryReverse(ParcelReverseRequest request) throws RemoteException;
}
