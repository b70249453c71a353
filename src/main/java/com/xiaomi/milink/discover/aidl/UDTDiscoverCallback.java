/*
 * Defines the two binder callbacks through which a discovery service tells a client that a device
 * has appeared or gone away.
 */
package com.xiaomi.milink.discover.aidl;

public interface UDTDiscoverCallback extends android.os.IInterface
{
    public void onDeviceAdded(com.evlerio.quasanix.common.aidl.ParcelDeviceData device) throws android.os.RemoteException;

    public void onDeviceRemoved(com.evlerio.quasanix.common.aidl.ParcelDeviceData device) throws android.os.RemoteException;
}
