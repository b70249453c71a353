/*
 * Binder callback that receives either a status code with message text or a Bundle;
 * AssistantResponseStub routes incoming transactions to these two methods.
 */
package com.xiaomi.mitv.phone.tvassistant.parcel;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

public interface AssistantResponseCallback extends IInterface {
    public void onResult(int statusCode, String retMsg) throws RemoteException;
    public void onBundleResult(Bundle bundle) throws RemoteException;
}
