/*
 * Base for fragments that need a device connection. On attach, it registers itself with the
 * hosting context if that context is a ConnectHost. It then forwards connected() and
 * connectDeviceInfo() to that host. The device and connection callbacks are empty hooks for
 * subclasses, and nothing in this class calls them.
 */
package com.xiaomi.mitv.phone.assistant.base;

import android.content.Context;

import com.evlerio.quasanix.common.aidl.ParcelDeviceData;

public abstract class BaseConnectFragment extends BaseFragment implements ConnectHost {
    protected Context context;
    /**
     * Stays null when the context is not a ConnectHost; the two queries at the end then report not
     * connected and no device.
     */
    private ConnectHost connectHost;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        if (context instanceof ConnectHost) {
            connectHost = (ConnectHost) context;
            connectHost.addConnectFragment(this);
        }
    }

    public void onDeviceChanged(final ParcelDeviceData data) {
    }

    public void onDeviceConnected(final ParcelDeviceData data) {
    }

    public void onDeviceDisconnected(final ParcelDeviceData data) {
    }

    public void onConnectStateChanged() {
    }

    /**
     * Title shown on this fragment's tab; the page name unless a fragment gives its own.
     */
    public String getTitle() {
        return getPageName();
    }

    /**
     * Present only to satisfy ConnectHost; fragments registered with a fragment are ignored.
     */
    @Override
    public void addConnectFragment(BaseConnectFragment fragment) {

    }

    @Override
    public boolean connected() {
        return connectHost != null && connectHost.connected();
    }

    @Override
    public ParcelDeviceData connectDeviceInfo() {
        return connectHost != null ? connectHost.connectDeviceInfo() : null;
    }
}
