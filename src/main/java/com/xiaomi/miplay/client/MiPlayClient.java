/*
 * Declares a binder interface whose only call returns an integer id.
 */
package com.xiaomi.miplay.client;

import android.os.IInterface;
import android.os.RemoteException;

public interface MiPlayClient extends IInterface {
    public int getId() throws RemoteException;
}
