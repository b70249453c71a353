/*
 * Keeps a registry of discovered devices and reports additions and removals to every registered
 * IUDTDiscoverCallback as ParcelDeviceData. Each report parses the device's text into
 * DeviceDetails to fill the platform id, bind type and online values. addService and removeService
 * are synchronized on the manager, so registry changes and the matching notifications happen
 * together.
 */
package discover;

import android.util.Log;

import com.evlerio.quasanix.common.aidl.ParcelDeviceData;
import com.xiaomi.milink.discover.aidl.IUDTDiscoverCallback;

import java.util.Hashtable;
import java.util.Map;

import device.DeviceDetails;
import device.DeviceInfo;
import device.ServiceRegistry;

public class ListenManager {
    private ServiceRegistry registry = new ServiceRegistry();
    private Map<Integer, IUDTDiscoverCallback> listeners = new Hashtable<Integer, IUDTDiscoverCallback>();
    private String name;

    /**
     * Each callback gets its own try, so one failing remote listener does not stop the rest from
     * being told.
     */
    private void notifyInform(ParcelDeviceData parcelDeviceData) {
        for (IUDTDiscoverCallback cb : this.listeners.values()) {
            try {
                cb.onDeviceInform(parcelDeviceData);
            } catch (Exception e) {
                Log.e("UDTListenManager", "Exception: " + e.toString());
            }
        }
    }

    private void notifyRemove(ParcelDeviceData parcelDeviceData) {
        for (IUDTDiscoverCallback cb : this.listeners.values()) {
            try {
                cb.onDeviceRemove(parcelDeviceData);
            } catch (Exception e) {
                Log.e("UDTListenManager", "Exception: " + e.toString());
            }
        }
    }

    public String getName() {
        return this.name;
    }

    /**
     * An exact match already in the registry ends the call with no notification, which absorbs
     * repeated add events for the same service.
     */
    public synchronized void addService(DeviceInfo device) {
        if (null != this.registry.find(device)) {
            StringBuilder builder = new StringBuilder();
            builder.append("Old service: ").append("name[").append(device.name).append("]");
            builder.append(" type[").append(device.type).append("]");
            builder.append(" ip[").append(device.getIp()).append("]");
            builder.append(" port[").append(device.port).append("]");
            return;
        }

        StringBuilder builder = new StringBuilder();
        builder.append("New service: ").append("name[").append(device.name).append("]");
        builder.append(" type[").append(device.type).append("]");
        builder.append(" ip[").append(device.getIp()).append("]");
        builder.append(" port[").append(device.port).append("]");
        builder.append(" text[").append(device.text).append("]");

        // A similar entry is replaced: report it removed before adding the new one.
        DeviceInfo similarDevice = this.registry.findSimilar(device);
        if (null != similarDevice) {
            builder = new StringBuilder();
            builder.append("Similar service: ").append("name[").append(similarDevice.name).append("]");
            builder.append(" type[").append(similarDevice.type).append("]");
            builder.append(" ip[").append(similarDevice.getIp()).append("]");
            builder.append(" port[").append(similarDevice.port).append("]");
            Log.w("UDTListenManager", builder.toString());

            DeviceDetails details = new DeviceDetails();
            details.parse(similarDevice.text);
            ParcelDeviceData data = new ParcelDeviceData(similarDevice.name, similarDevice.type,
                    similarDevice.getIp(), similarDevice.text, details.getPlatformId(),
                    details.getBindType(), details.getOnline());
            notifyRemove(data);

            // The similar entry is removed only after listeners have been told, so the removal
            // report carries that entry's own ip and text.
            this.registry.remove(similarDevice);
        }

        // The new entry goes into the registry before listeners are informed, so a listener that
        // queries back already sees it.
        this.registry.add(device);

        DeviceDetails details = new DeviceDetails();
        details.parse(device.text);
        ParcelDeviceData data = new ParcelDeviceData(device.name, device.type, device.getIp(),
                device.text, details.getPlatformId(), details.getBindType(), details.getOnline());

        StringBuilder builder2 = new StringBuilder();
        builder2.append("ADD DEVICE: ").append("name:").append(device.name).append(" type:");
        builder2.append(device.type);

        notifyInform(data);
    }

    public synchronized void removeService(DeviceInfo device) {
        DeviceInfo deviceInfo;
        if ((null == device.addresses || device.getIp().equalsIgnoreCase("0.0.0.0"))) {
            deviceInfo = this.registry.findByNameAndType(device.name, device.type);
            if (null == deviceInfo) {
                Log.w("UDTListenManager", "Can not find the service");
                return;
            }
        } else {
            deviceInfo = this.registry.findSimilar(device);
            if (null == deviceInfo) {
                Log.w("UDTListenManager", "Can not find the service");
                return;
            }
        }

        // The report is built from the stored entry, not from the incoming device, because removal
        // events carry no text to parse details from.
        this.registry.remove(deviceInfo);
        DeviceDetails details = new DeviceDetails();
        details.parse(deviceInfo.text);
        ParcelDeviceData data = new ParcelDeviceData(deviceInfo.name, deviceInfo.type,
                deviceInfo.getIp(), deviceInfo.text, details.getPlatformId(),
                details.getBindType(), details.getOnline());


        StringBuilder builder = new StringBuilder();
        builder.append("REMOVE DEVICE: ").append("name:").append(deviceInfo.name).append(" type:");
        builder.append(deviceInfo.type);

        notifyRemove(data);
    }
}
