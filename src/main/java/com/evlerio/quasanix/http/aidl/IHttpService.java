/*
 * Binder interface with five calls: version, port and state as ints, and request processing for
 * one string or for a list.
 */
package com.evlerio.quasanix.http.aidl;

import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

public interface IHttpService extends IInterface {
    int getVersion() throws RemoteException;

    String processRequest(String req) throws RemoteException;

    List<String> processRequests(List<String> req) throws RemoteException;

    int getPort() throws RemoteException;

    int getState() throws RemoteException;
}
