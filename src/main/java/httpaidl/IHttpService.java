package httpaidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

/**
 * Binder contract of the local HTTP file service that serves phone media to the TV: acquire and
 * release the server, map a local address to one the TV can fetch, close the session.
 */
public interface IHttpService extends IInterface {
    int closeHttpSession() throws RemoteException;

    String resolveLocalUrl(String remoteUrl) throws RemoteException;

    int releaseServer() throws RemoteException;

    int acquireServer() throws RemoteException;

    List<String> formatUrls(List<String> oldList) throws RemoteException;

    /**
     * Local binder of the service; asInterface hands back the service's binder object itself.
     */
    abstract class Stub extends Binder implements IHttpService {
        static final String DESCRIPTOR = "httpaidl.IHttpService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IHttpService asInterface(IBinder binder) {
            IInterface local = binder == null ? null : binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IHttpService ? (IHttpService) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
