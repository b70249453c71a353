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
public interface IRCClientService extends IInterface {

    int getDeviceList(List<ParcelDeviceData> devices) throws RemoteException;

    void setDeviceCallback(ClientListener callback) throws RemoteException;

    void unregisterCallback() throws RemoteException;

    void setSettings(RemoteControlCallback callback) throws RemoteException;

    int connectDevice(String deviceToken, String uuid, String connectIp, int platformId, String bindToken) throws RemoteException;

    int dispatchKeyEvent(int platform, KeyEvent event, String options) throws RemoteException;

    int dispatchMotionEvent(int platform, MotionEvent event, String options) throws RemoteException;

    int dispatchCommand(int cmd, int flag, String options) throws RemoteException;

    int connectToServer(String deviceToken, String connectIp, String name) throws RemoteException;

    int playMedia(String deviceToken, String connectIp, int platformId, String bindToken) throws RemoteException;

    int setVideoInfo(int position, ParcelVideoBasicInfo basicInfo, ParcelEvlerioVideoInfo videoInfo) throws RemoteException;

    int setRegion(int left, int top, int right, int bottom) throws RemoteException;

    boolean isReady() throws RemoteException;

    void setMode(int mode) throws RemoteException;

    String getRemoteInfo() throws RemoteException;

    boolean isConnected() throws RemoteException;

    void reset() throws RemoteException;

    void start2() throws RemoteException;

    int pair(String connectId, String bindToken) throws RemoteException;

    void disconnect() throws RemoteException;

    void unregisterListener() throws RemoteException;

    void bindDevice(String deviceToken, String bindToken) throws RemoteException;

    int sendCommand(int cmd, int flag, String options) throws RemoteException;

    int getStatus() throws RemoteException;

    /**
     * Local binder of the service; asInterface hands back the service object itself.
     */
    abstract class Stub extends Binder implements IRCClientService {
        static final String DESCRIPTOR = "app.remote.callback.IRCClientService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IRCClientService asInterface(IBinder binder) {
            IInterface local = binder == null ? null : binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IRCClientService ? (IRCClientService) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
