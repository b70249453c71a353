/*
 * Receives device events for ArickanManagerService and passes the opened, added and removed events
 * to every listener in the service's deviceListeners. Each addition or removal is also posted to
 * the service handler as a what=1 message. Its arg1 is 1 for an add and -1 for a remove, so
 * ServiceHandler changes the device list on its own thread. The other callbacks do nothing, and
 * isReady always returns false.
 */
package com.evlerio.phone.remotecontroller.quasanix;

import android.os.Message;
import android.util.Log;

import com.evlerio.quasanix.common.aidl.ParcelDeviceData;
import com.evlerio.remotecontroller.phone.control.DeviceEventListener;

import java.util.Iterator;

final class DeviceListener implements DeviceEventListener {
   final ArickanManagerService service;

   DeviceListener(ArickanManagerService service) {
      this.service = service;
   }

   @Override
   public final void onOpened() {
	  Log.i(ArickanManagerService.tag, "device opened");
      Iterator iterator = this.service.deviceListeners.iterator();
      while(iterator.hasNext()) {
         DeviceEventListener listener = (DeviceEventListener)iterator.next();
		 listener.onOpened();
      }
   }

   @Override
   public final void setStatus(int status) {
   }

   @Override
   public final void addDevice(ParcelDeviceData device) {
	   //设备增加回调，将新的设备加入设备列表
	   Log.i(ArickanManagerService.tag, "device added "+ device.id);
      Iterator iterator = service.deviceListeners.iterator();
      while(iterator.hasNext()) {
         DeviceEventListener listener = (DeviceEventListener)iterator.next();
         listener.addDevice(device);
      }
      // connected is a static flag on ArickanManagerService that ManagerCallback.onConnected sets.
      // Until it is set, each added device is connected to and becomes the selected device, so the
      // latest arrival replaces any earlier choice.
      if(!ArickanManagerService.connected) {
    	  service.connectToDevice(device.id);
          service.setSelectedDevice(device);
      }
      //通知service操作设备
      Message msg = Message.obtain();
      msg.obj = device;
      msg.arg1 = 1;
      msg.what = 1;
      service.handler.sendMessage(msg);
   }

   @Override
   public final void clearStatus(int status) {
   }

   @Override
   public final void postRemoveDevice(ParcelDeviceData device) {
   }

   @Override
   public final void updateDevice(ParcelDeviceData device) {
   }

   @Override
   public final void sendDevice(ParcelDeviceData device) {
   }

   @Override
   public final boolean isReady() {
      return false;
   }

   @Override
   public final void removeDevice(ParcelDeviceData device) {
	   Log.i(ArickanManagerService.tag, "device removed:"+device.id);
      Iterator iterator = this.service.deviceListeners.iterator();
      while(iterator.hasNext()) {
         DeviceEventListener listener = (DeviceEventListener)iterator.next();
         listener.removeDevice(device);
      }
      //删除设备
      Message msg = Message.obtain();
      msg.obj = device;
      msg.arg1 = -1;
      msg.what = 1;
      this.service.handler.sendMessage(msg);
   }
}
