package com.xiaomi.milink.transmit.aidl;

import android.os.RemoteException;

/**
 * Callback of a transmit client, keyed by its instance id in udt.TransmitManager.
 */
public interface IUDTTransmitCallback {
    void onConnectionCreated(int uid, int port, int addr, boolean isCtrl) throws RemoteException;

    void onConnectionRemoved(int uid, int port, int addr, boolean isCtrl) throws RemoteException;

    void onRecvCtrlByTCP(int port, int addr, int uid, byte[] data, int len) throws RemoteException;

    void onRecvDataByTCP(int port, int addr, int uid, byte[] data, int len) throws RemoteException;

    void onRecvDataByUDP(int port, int addr, int uid, byte[] data, int len) throws RemoteException;

    void onRecvDone(int port, int addr, int uid) throws RemoteException;

    void onSendDone(int addr, int uid, int instance) throws RemoteException;
}
