/*
 * Base fragment that reads connection state through the host it is attached to. On attach, a host
 * that implements ConnectionProvider is kept and told about this fragment, and later connection
 * queries are forwarded to it.
 */
package com.xiaomi.mitv.phone.assistant.base;

import android.content.Context;

import com.evlerio.quasanix.common.aidl.ParcelDeviceData;

public abstract class ConnectFragment extends BaseFragment implements ConnectionProvider {
    protected Context context;
    private ConnectionProvider connectProvider;

    @Override
    public void onAttach(Context ctx) {
        super.onAttach(ctx);
        this.context = ctx;
        // With a host that is not a provider, connected() returns false and connectDeviceInfo()
        // returns null.
        if (ctx instanceof ConnectionProvider) {
            connectProvider = (ConnectionProvider) ctx;
            connectProvider.addConnectFragment(this);
        }
    }

    @Override
    public boolean connected() {
        if (connectProvider != null) {
            return connectProvider.connected();
        }
        return false;
    }

    @Override
    public ParcelDeviceData connectDeviceInfo() {
        if (connectProvider != null) {
            return connectProvider.connectDeviceInfo();
        }
        return null;
    }

    /**
     * Title shown on this fragment's tab; the page name unless a fragment gives its own.
     */
    public String getTitle() {
        return getPageName();
    }

    /**
     * Does nothing, since fragments register themselves with the host in onAttach instead.
     */
    @Override
    public void addConnectFragment(ConnectFragment fragment) {}

    /**
     * Empty hooks that subclasses override.
     */
    public void onConnectReset() {}

    public void onDeviceConnected(ParcelDeviceData deviceData) {}

    public void onDeviceDisconnected(ParcelDeviceData deviceData) {}

    public void onConnectDataChanged(ParcelDeviceData deviceData) {}
}
