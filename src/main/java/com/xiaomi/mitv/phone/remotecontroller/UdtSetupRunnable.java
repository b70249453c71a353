/*
 * Sets up or restarts the UDT link to the connected device for GamePadMilinkActivityV2. It stops
 * any previous manager, builds a target client from the device address and starts a new manager
 * with udtCallback. It then tries to connect and hands the manager, handler and target to the
 * joystick surface view. Any exception is caught and logged, so a failed setup keeps whatever
 * fields were assigned before the failure.
 */
package com.xiaomi.mitv.phone.remotecontroller;

import android.util.Log;

import com.evlerio.quasanix.common.aidl.ParcelDeviceData;
import com.xiaomi.milink.udt.api.UdtClient;
import com.xiaomi.milink.udt.api.UdtManager;

class UdtSetupRunnable implements Runnable {
    final GamePadMilinkActivityV2 activityV2;

    UdtSetupRunnable(final GamePadMilinkActivityV2 _activityV2) {
        this.activityV2 = _activityV2;
    }

    @Override
    public void run() {
        Log.i("GamePadMilinkActivityV2", "setupUDTRunContext run");
        try {
            if (this.activityV2.udtClient != null) {
                this.activityV2.udtClient.stop();
                // Both flags are cleared along with the old manager, so the new manager must
                // report ready again before the connect below can run.
                this.activityV2.started.set(false);
                this.activityV2.stopped.set(false);
            }
            ParcelDeviceData pdd = ((MilinkActivity) this.activityV2.activity).getConnectedDevice();
            Log.i("GamePadMilinkActivityV2", "setupUDTRunContext pdd\uff1a" + pdd);
            // With no device or no address, setup ends here and any old manager stays stopped.
            if (pdd != null && pdd.address != null) {
                Log.i("GamePadMilinkActivityV2", "setupUDTRunContext pdd.ip:" + pdd.address);
                // The (int) cast keeps only the low 32 bits of ipToLong's result.
                this.activityV2.udtContext = new UdtClient((int)this.activityV2.ipToLong(pdd.address), 6093, 2025);
                this.activityV2.udtClient = new UdtManager(new UdtClient(3333), this.activityV2.context, this.activityV2.udtCallback);
                this.activityV2.udtClient.start();
                // The connect runs only if started is already true at this point. Once connect
                // returns 0, stopped becomes true, which keeps this gate closed until the flags
                // are reset above.
                if (this.activityV2.started.get() && !this.activityV2.stopped.get()) {
                    int ret = this.activityV2.udtClient.connect(this.activityV2.udtContext, true);
                    if (ret == 0) {
                        this.activityV2.stopped.set(true);
                    }
                }
                Log.i("GamePadMilinkActivityV2", "Function setupUDTRunContext() called");
                this.activityV2.joystickSurfaceView.init((MilinkActivity) this.activityV2.activity, this.activityV2.udtClient, this.activityV2.udtHandler, this.activityV2.udtContext);
            }
        } catch (Exception e) {
            Log.i("GamePadMilinkActivityV2", "Exception:" + e);
        }
    }

}
