/*
 * Turns services resolved by the client into ParcelDeviceData for IpInputManager's shared
 * listener. Only services of type "_rc._tcp.local." (case ignored) are passed on, and only while a
 * listener is set; a removed service is reported as error -2.
 */
package com.xiaomi.mitv.phone.tvassistant.util;

import android.util.Log;

import com.evlerio.quasanix.common.QuasanixSettings;
import com.evlerio.quasanix.common.ServerInfo;
import com.evlerio.quasanix.common.aidl.ParcelDeviceData;
import com.evlerio.quasanix.common.aidl.ParcelService;
import com.evlerio.mdnssd.listener.upnp.Device2;
import com.evlerio.mdnssd.listener.upnp.ServiceListener;

final class MdnsDeviceListener implements ServiceListener {

        @Override
        public void onServiceResolved(Device2 dev, ParcelService service ) {
            ServerInfo svr = new ServerInfo(service);

            // The service text is logged for every resolved service, before the type filter.
            Log.i(IpInputManager.LOG_TAG, "get new devide: " + svr.text);
            if (IpInputManager.listener != null && "_rc._tcp.local.".equalsIgnoreCase(service.type)) {
                QuasanixSettings settings = new QuasanixSettings();
                // Device ID, platform, MAC, keys and channel data come from parsing the service
                // text; protocolVersion and capability are fixed at 1 rather than read from it.
                settings.parse(svr.text);
                ParcelDeviceData dev2 = new ParcelDeviceData(svr.name, svr.host, svr.getPort(),
                        svr.text, settings.getDeviceId(), settings.getPlatform(), settings.getMac());

                dev2.protocolVersion = 1;
                dev2.capability = 1;
                dev2.deviceInfo = settings.getDeviceInfo();
                dev2.channel = settings.getChannel();
                dev2.slot = settings.getSlot();
                dev2.publicKey = settings.getPublicKey();
                dev2.signature = settings.getSignature();
                dev2.appKey = settings.getAppKey();
                IpInputManager.listener.onDeviceFound(dev2);
            }
        }

        @Override
        public void onServiceRemoved(Device2 dev) {
            if (IpInputManager.listener != null)
                IpInputManager.listener.onError(-2);
        }
    }
