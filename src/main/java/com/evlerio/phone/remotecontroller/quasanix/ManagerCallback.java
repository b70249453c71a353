/*
 * Receives connection outcomes for ArickanManagerService. On success it makes the selected device
 * current and rebuilds the UDT connections to the device's address. It then notifies the operation
 * listeners and builds displayMatrix, which maps local screen coordinates onto the remote screen.
 * Remote errors and connect failures both go to the service's onConnectFailed, and remote errors
 * are also passed on to the listeners.
 */
package com.evlerio.phone.remotecontroller.quasanix;

import android.content.Context;
import android.graphics.Matrix;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.evlerio.quasanix.common.MdnsExtraData;
import com.evlerio.remotecontroller.phone.control.ErrorCallback;

import java.util.Iterator;

final class ManagerCallback implements ErrorCallback {
	final ArickanManagerService service;
	 
	ManagerCallback(ArickanManagerService service) {
	   this.service = service;
	}

	@Override
	public final void onConnected() {
		Log.i(ArickanManagerService.tag, "connectSuccess");
		service.currentDevice = service.selection.device;
		// Drops any queued what=3 messages, so ServiceHandler does not start another reconnect
		// attempt after this success.
		service.handler.removeMessages(3);
		if (service.currentDevice != null) {
			Log.i(ArickanManagerService.tag, "onConnected:" + service.currentDevice.id);
			ArickanManagerService.connected = true;
			service.udtManager.removeCurrentConnections();
			service.udtManager.createConnections(service.currentDevice.address);
			Iterator iterator = service.operationListeners.iterator();
			while (iterator.hasNext()) {
				ErrorCallback listener = (ErrorCallback) iterator.next();
				listener.onConnected();
			}
		}
		
		if (service.currentDevice != null) {
			MdnsExtraData extraData = new MdnsExtraData();
			extraData.parseExtraData(service.currentDevice.model);
			Log.i(ArickanManagerService.tag, "extraText=" + service.currentDevice.model);
			int remoteHeight = extraData.getScreenHeight();
			int remoteWidth = extraData.getScreenWidth();
			WindowManager wm = (WindowManager) service.getSystemService(Context.WINDOW_SERVICE);
			Display display = wm.getDefaultDisplay();
			DisplayMetrics metrics = new DisplayMetrics();
			display.getMetrics(metrics);
			Log.i(ArickanManagerService.tag, "local screen=" + metrics.widthPixels + "x" + metrics.heightPixels
					+ ", remote screen=" + remoteWidth + "x" + remoteHeight);
			if (remoteWidth == metrics.widthPixels && remoteHeight == metrics.heightPixels) {
				service.displayMatrix = null;
			} else {
				// The remote frame is treated as the local one turned a quarter turn. The local
				// centre is moved to the origin, rotated -90 degrees, moved to the centre of the
				// swapped height-by-width frame, and then scaled. For example, a local 1080x1920
				// screen and a remote 1920x1080 screen give scaleX = 1920/1920 = 1 and scaleY =
				// 1080/1080 = 1, so only the rotation applies.
				float scaleX = (float) remoteWidth / (float) metrics.heightPixels;
				float scaleY = (float) remoteHeight / (float) metrics.widthPixels;
				service.displayMatrix = new Matrix();
				service.displayMatrix.preTranslate(-metrics.widthPixels / 2, -metrics.heightPixels / 2);
				service.displayMatrix.postRotate(-90);
				service.displayMatrix.postTranslate(metrics.heightPixels / 2, metrics.widthPixels / 2);
				service.displayMatrix.postScale(scaleX, scaleY);
			}
		}
	}
	
	  @Override
	  public final void onRemoteError(String error) {
		Log.e(ArickanManagerService.tag, "on error : " + error);
		service.onConnectFailed();
		Iterator iterator = service.operationListeners.iterator();
		while (iterator.hasNext()) {
			ErrorCallback listener = (ErrorCallback) iterator.next();
			listener.onRemoteError(error);
		}
	}
	
	@Override
	final public void onConnectFailed() {
		service.onConnectFailed();
	}

}
