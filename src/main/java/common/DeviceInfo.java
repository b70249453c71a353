package common;

import com.evlerio.quasanix.common.aidl.ParcelService;

/**
 * A TV service the RC client service knows, as discovery reported it: service name and type,
 * hosts, port and text record. deviceName is the service name up to the first "._" label part.
 */
public class DeviceInfo {
    public String serviceName;
    public String deviceName;
    public String type;
    public String[] hosts;
    public int port;
    public String txtRecord;
    public String extra;

    public DeviceInfo() {
    }

    public DeviceInfo(ParcelService service) {
        serviceName = service.serviceName;
        type = service.serviceType;
        hosts = service.hosts;
        port = service.port;
        txtRecord = service.txtRecord;
        extra = service.extra != null ? service.extra : service.txtRecord;
        deviceName = serviceName;
        if (deviceName != null && deviceName.indexOf("._") > 0) {
            deviceName = deviceName.substring(0, deviceName.indexOf("._"));
        }
    }

    /** The last announced host, or "0.0.0.0" when none is known. */
    public String getIp() {
        if (hosts == null || hosts.length == 0 || hosts[hosts.length - 1] == null) {
            return "0.0.0.0";
        }
        return hosts[hosts.length - 1];
    }
}
