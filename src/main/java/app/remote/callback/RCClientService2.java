package app.remote.callback;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.evlerio.quasanix.common.aidl.ParcelDeviceData;
import com.evlerio.quasanix.common.aidl.video.ParcelEvlerioVideoInfo;
import com.evlerio.quasanix.common.aidl.video.ParcelVideoBasicInfo;

import java.util.List;

/**
 * Binder contract of the RC client service (action IRCClientService): device list, connection to a
 * TV and the input sent to it. The service and its clients share the app's process.
 */
public interface RCClientService2 extends IInterface {

    int connectDevice(String peerId, String appName, String pinCode, int type, String extra) throws RemoteException;

    void disconnect() throws RemoteException;

    void setMode(int state) throws RemoteException;

    String getRemoteInfo() throws RemoteException;

    boolean isConnected() throws RemoteException;

    boolean isReady() throws RemoteException;

    void registerCallback(ClientListener callback) throws RemoteException;

    void unregisterCallback() throws RemoteException;

    void getDeviceList(List<ParcelDeviceData> devices) throws RemoteException;

    int getStatus() throws RemoteException;

    void registerListener(RemoteControlCallback callback) throws RemoteException;

    void unregisterListener() throws RemoteException;

    void setRegion(int state, int action, int value1, int value2) throws RemoteException;

    void sendCommand(int state, int type, String text) throws RemoteException;

    void dispatchKeyEvent(int state, KeyEvent event, String extra) throws RemoteException;

    void dispatchMotionEvent(int state, MotionEvent event, String extra) throws RemoteException;

    void setVideoInfo(int state, ParcelVideoBasicInfo basicInfo, ParcelEvlerioVideoInfo videoInfo) throws RemoteException;

    /**
     * Local binder of the service; asInterface hands back the service object itself.
     */
    abstract class Stub extends Binder implements RCClientService2 {
        static final String DESCRIPTOR = "app.remote.callback.RCClientService2";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static RCClientService2 asInterface(IBinder binder) {
            IInterface local = binder == null ? null : binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof RCClientService2 ? (RCClientService2) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
