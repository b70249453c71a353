/*
 * Holds a brand and an ordered list of prefix-to-name mappings filled by addMapping.
 * resolveDisplayName scans them in insertion order and returns the first mapping whose deviceName
 * starts the model. When none matches, it returns the default name given to the constructor.
 */
package com.evlerio.remotecontroller.phone.connection;

import com.evlerio.quasanix.common.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Resolves a device model name to a display name by model prefix.
 */
class DeviceBrandMap {

	private String brand = null;
	private String defaultDisplayName = null;
	private List<DeviceInfo> mappings = new ArrayList<DeviceInfo>();
	
	public DeviceBrandMap(String brand, String hostDeviceDisplayName) {
		this.brand = brand;
		this.defaultDisplayName = hostDeviceDisplayName;
		mappings.clear();
	}
	
	public String getBrand() {
		return brand;
	}

	public String resolveDisplayName(String model) {
		for (DeviceInfo dm : mappings) {
			Logger.debug("DeviceBrand", "dm modle:" + dm.deviceName + " dm disp: " + dm.deviceAlias);
			// Example: with ("AB", "One") added before ("ABC", "Two"), model "ABC1" yields "One",
			// so longer prefixes must be added first; a null model throws once any mapping exists.
			if (model.startsWith(dm.deviceName)) {
				Logger.debug("DeviceBrand", "device name:" + dm.deviceAlias);
				return dm.deviceAlias;
			}
		}
		return defaultDisplayName;			
	}	
	
	public void addMapping(String deviceName, String displayName) {
		DeviceInfo dm = new DeviceInfo();
		dm.deviceName = deviceName;
		dm.deviceAlias = displayName;
		mappings.add(dm);		
	}
}
