package video.callback.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Photo and playback events of the cast client service.
 */
public interface PlaybackListener extends IInterface {
    void onDisconnected();

    void onReleasedFromBox();

    void onPhotoResponse(int cmd, byte cmdType, int handle, String device);

    void onPullRequest(int[] handleList);

    void onBuildHandleMapResponse(String rspString);

    /** Connection progress: 0 with the session handle once authenticated, negative on failure. */
    void onProgress(int handle, int progress) throws RemoteException;

    /** The link to the TV dropped. */
    void onStarted() throws RemoteException;

    /** The TV released the photo session. */
    void release() throws RemoteException;

    abstract class Stub extends Binder implements PlaybackListener {
        static final String DESCRIPTOR = "video.callback.aidl.PlaybackListener";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static PlaybackListener asInterface(IBinder binder) {
            IInterface local = binder == null ? null : binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof PlaybackListener ? (PlaybackListener) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
