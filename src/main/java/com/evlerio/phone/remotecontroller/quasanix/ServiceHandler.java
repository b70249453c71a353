/*
 * Does ArickanManagerService's device work on the handler's thread. A what=3 message retries the
 * connection while the service is not connected. It refreshes the device list, keeps or replaces
 * the selected device, and counts attempts in selection.retryCount. A what=1 message adds (arg1 >
 * 0) or removes the device in msg.obj in the service's devices list, matching on the trimmed id,
 * and an add skips a duplicate.
 */
package com.evlerio.phone.remotecontroller.quasanix;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.evlerio.quasanix.common.aidl.ParcelDeviceData;

import java.util.Iterator;

final class ServiceHandler extends Handler{
	final ArickanManagerService service;
	
	ServiceHandler(ArickanManagerService service) {
		   this.service = service;
    }

	@Override
	public final void handleMessage(Message msg) {
		Log.i(ArickanManagerService.tag, "service handleMessage called!,what :" + msg.what);
		if(msg.what == 3) {
			Log.i(ArickanManagerService.tag, "reconnect,is connect :" + ArickanManagerService.connected + 
					",count :" + this.service.selection.retryCount);
			if(!ArickanManagerService.connected) {
				ParcelDeviceData selected = this.service.selection.device;
				this.service.devices = this.service.queryDevices();
				ParcelDeviceData candidate;
				// Another device is chosen only when the selected one fails isDeviceValid or has
				// been tried more than 3 times. With no selection, the first listed device is
				// taken. Otherwise the first device whose id differs is taken, and if none differs
				// the selection stays as it is.
				if(!this.service.isDeviceValid(selected) || this.service.selection.retryCount > 3) {
					if(this.service.devices!=null && this.service.devices.size()> 0) {
						if(selected==null) {
							selected= this.service.devices.get(0);
						}
						else {
							Iterator iterator = this.service.devices.iterator();

							while(true) {
								candidate = selected;
								if(!iterator.hasNext()) {
							         break;
								}

								candidate = (ParcelDeviceData)iterator.next();
								if(candidate != null && !candidate.id.equals(selected.id)) {
									break;
								}

							}
							selected = candidate;
						}
					}
				}
	
				// Switching devices resets the count to 1, while retrying the same device adds
				// one. For example, a valid device at count 3 gets a fourth try. At count 4
				// another device is sought, and if there is none the same device keeps counting
				// up. Attempts stop once the count passes 15.
				if(selected != this.service.selection.device) {
		            this.service.selection.device = selected;
		            this.service.selection.retryCount = 1;
		         } else {
		            ReconnectState state = this.service.selection;
		            ++state.retryCount;
		         }
				if(this.service.selection.retryCount <= 15 && selected != null) {
		            this.service.connectToDevice(selected.id);
		            Log.i(ArickanManagerService.tag, "reconnect : " + selected.id + ",time :" + this.service.selection.retryCount);
		        }					
			}			
		}
		//处理设备的增加和删除
		else if(msg.what == 1) {
			ParcelDeviceData device = (ParcelDeviceData) msg.obj;
			boolean add = msg.arg1 >0;
			Log.i(ArickanManagerService.tag, "changeDevice called,isadd :"+add);
			// Changes are dropped while the service has no list yet.
			if(this.service.devices == null) {
				return;
			}
			if(add) {
				boolean contain = false;
				for(ParcelDeviceData data: this.service.devices) {
					if (device != null && data != null && device.id.trim().equals(data.id.trim())) {
						contain = true;
						break;
					}
				}
				//添加设备到列表中
				if(!contain) {
					this.service.devices.add(device);
				}
			}
			else {
				int find = -1;
				for(int i=0; i<this.service.devices.size(); i++) {
					ParcelDeviceData data = this.service.devices.get(i);
					if (device != null && data != null && device.id.trim().equals(data.id.trim())) {
						find = i;
						break;
					}
				}
				if(find != -1) {
					this.service.devices.remove(find);
				}
			}
		}
	}
}
