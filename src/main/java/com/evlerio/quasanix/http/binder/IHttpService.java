/*
 * Contract shared by HttpServiceStub on the service side and HttpServiceProxy on the caller side;
 * each method can throw RemoteException when the call crosses processes.
 */
package com.evlerio.quasanix.http.binder;

import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

public interface IHttpService extends IInterface {
    String handleRequest(String url) throws RemoteException;

    List<String> handleRequests(List<String> urls) throws RemoteException;

    int getVersion() throws RemoteException;

    int getState() throws RemoteException;

    int getPort() throws RemoteException;
}
