package com.evlerio.quasanix.phone.aidl;

import android.os.IInterface;
import android.os.RemoteException;

import com.evlerio.quasanix.common.aidl.photo.ParcelOfferData;
import com.evlerio.quasanix.common.aidl.photo.ParcelPhotoQueryData;
import com.evlerio.quasanix.common.aidl.photo.ParcelSliderType;

/**
 * Callback the photo side invokes across processes: the TV's photo events, offers, query results,
 * photo indexes and slide show start and stop.
 */
public interface PhotoServiceCallback extends IInterface {

    void onPhotoChanged(int deviceId, int index) throws RemoteException;

    void onOfferReceived(int deviceId, ParcelOfferData offerData) throws RemoteException;

    void onPhotoEvent(int deviceId, byte type, int value, String text) throws RemoteException;

    void onPhotoQueryResult(int deviceId, ParcelPhotoQueryData queryData, ParcelSliderType[] sliderType) throws RemoteException;

    void onPhotoIndexes(int[] indexes) throws RemoteException;

    void onPhotoUrl(String uri) throws RemoteException;

    void onSliderStart() throws RemoteException;

    void onSliderStop() throws RemoteException;
}
