package com.xiaomi.milink.discover.binder;

import android.os.IInterface;
import android.os.RemoteException;

import com.evlerio.quasanix.common.aidl.ParcelDeviceData;

/**
 * Discover的监听回调接口
 *
 */
public interface DiscoverCallback extends IInterface {

    /**
     * 发现新设备时，Discover执行此处
     *
     * @param data 标示新设备的信息
     */
    public void onDeviceAdded(ParcelDeviceData data)
            throws RemoteException;

    /**
     * 当已连接设备断开时，Discover执行此处
     *
     * @param data 标示断开的设备的信息
     */
    public void onDeviceRemoved(ParcelDeviceData data)
            throws RemoteException;

}
