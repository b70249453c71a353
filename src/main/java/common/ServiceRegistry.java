package common;

import com.evlerio.quasanix.common.aidl.ParcelDeviceData;
import com.evlerio.quasanix.common.aidl.ParcelService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import device.DeviceDetails;

/**
 * The TV services the RC client service has been told of, in order of arrival. getAll returns the
 * live (synchronized) list, which callers lock while they walk it.
 */
public class ServiceRegistry {
    private final List<DeviceInfo> devices = Collections.synchronizedList(new ArrayList<DeviceInfo>());

    public List<DeviceInfo> getAll() {
        return devices;
    }

    public void add(DeviceInfo info) {
        devices.add(info);
    }

    public void remove(DeviceInfo info) {
        devices.remove(info);
    }

    public void clear() {
        devices.clear();
    }

    /** The entry with the same name, type, address and port. */
    public DeviceInfo find(DeviceInfo info) {
        synchronized (devices) {
            for (DeviceInfo d : devices) {
                if (same(d.serviceName, info.serviceName) && same(d.type, info.type)
                        && d.getIp().equals(info.getIp()) && d.port == info.port) {
                    return d;
                }
            }
        }
        return null;
    }

    /** Another announcement of the same type from the same address. */
    public DeviceInfo findSimilar(DeviceInfo info) {
        synchronized (devices) {
            for (DeviceInfo d : devices) {
                if (same(d.type, info.type) && d.getIp().equals(info.getIp())) {
                    return d;
                }
            }
        }
        return null;
    }

    /** Any entry at the same address, whatever its type (an adb-found TV among them). */
    public DeviceInfo findSimilarAdb(DeviceInfo info) {
        synchronized (devices) {
            for (DeviceInfo d : devices) {
                if (d.getIp().equals(info.getIp())) {
                    return d;
                }
            }
        }
        return null;
    }

    /**
     * Records a discovered service: a known one (same name and type) is replaced by the new
     * announcement. True when it was known already.
     */
    public boolean updateService(ParcelService service) {
        synchronized (devices) {
            DeviceInfo known = findByName(service.serviceName, service.serviceType);
            if (known != null) {
                devices.remove(known);
            }
            devices.add(new DeviceInfo(service));
            return known != null;
        }
    }

    public void removeService(String serviceName, String type) {
        DeviceInfo known = findByName(serviceName, type);
        if (known != null) {
            devices.remove(known);
        }
    }

    public DeviceInfo findByName(String serviceName, String type) {
        synchronized (devices) {
            for (DeviceInfo d : devices) {
                if (same(d.serviceName, serviceName) && same(d.type, type)) {
                    return d;
                }
            }
        }
        return null;
    }

    /** The entry whose device or service name is the given one. */
    public DeviceInfo getDeviceInfo(String name) {
        synchronized (devices) {
            for (DeviceInfo d : devices) {
                if (same(d.deviceName, name) || same(d.serviceName, name)) {
                    return d;
                }
            }
        }
        return null;
    }

    public ParcelDeviceData[] getDeviceArray() {
        synchronized (devices) {
            ParcelDeviceData[] array = new ParcelDeviceData[devices.size()];
            for (int i = 0; i < array.length; i++) {
                DeviceInfo d = devices.get(i);
                DeviceDetails details = new DeviceDetails();
                details.parse(d.txtRecord);
                array[i] = new ParcelDeviceData(d.deviceName, d.type, d.getIp(), d.txtRecord,
                        details.getPlatformId(), details.getBindType(), details.isOnline());
            }
            return array;
        }
    }

    private static boolean same(String a, String b) {
        return a == null ? b == null : a.equalsIgnoreCase(b);
    }
}
