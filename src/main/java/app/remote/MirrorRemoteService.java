package app.remote;

import android.os.RemoteException;

/**
 * The remote screen-mirroring connection that RemoteMirrorControl holds: closing it ends the
 * mirroring on the TV.
 */
public interface MirrorRemoteService {
    void disconnect() throws RemoteException;
}
