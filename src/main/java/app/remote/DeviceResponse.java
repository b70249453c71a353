/*
 * Mutable object graph for a device listing. A response wraps one DeviceList, which holds a list
 * of DeviceItem entries, and each entry pairs a device id with a DeviceDetail of name, IP and MAC.
 * The nested classes are static, so each can be built on its own. Every reference starts null
 * until it is set, so code walking from response to list to item to detail has to check each
 * level.
 */
package app.remote;

import java.util.List;

public class DeviceResponse {

    private DeviceList deviceList;


    public DeviceList getDeviceList() {
        return deviceList;
    }

    public void setDeviceList(DeviceList deviceList) {
        this.deviceList = deviceList;
    }

    public static class DeviceList {
        private List<DeviceItem> devices;

        /**
         * Returns the list reference as stored, or null if setDevices was never called.
         */
        public List<DeviceItem> getDevices() {
            return devices;
        }

        public void setDevices(List<DeviceItem> devices) {
            this.devices = devices;
        }

        public static class DeviceItem {
            private String deviceId;

            private DeviceDetail detail;

            public String getDeviceId() {
                return deviceId;
            }

            public DeviceDetail getDetail() {
                return detail;
            }

            public void setDeviceId(String deviceId) {
                this.deviceId = deviceId;
            }

            public void setDetail(DeviceDetail detail) {
                this.detail = detail;
            }

            public static class DeviceDetail {

                private String name;
                private String ip;
                private String mac;

                public String getIp() {
                    return ip;
                }

                public void setIp(String ip) {
                    this.ip = ip;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public void setMac(String mac) {
                    this.mac = mac;
                }
            }
        }
    }
}
