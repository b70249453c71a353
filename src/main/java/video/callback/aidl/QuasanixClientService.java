/*
 * Defines a Binder IPC contract through which a client drives playback, photo display and device
 * connection on a remote service, together with both ends of its wire format. A caller gets an
 * instance from Stub.asInterface. Inside the same process it receives the local Stub subclass and
 * calls go straight through; across processes it receives Proxy2, which flattens each call's
 * arguments into a Parcel and sends them under a numeric transaction code. On the receiving side
 * Stub.onTransact switches on that code, reads the arguments back in the same order, calls the
 * abstract method the service implements and writes a no-exception header plus any int result.
 * Every proxy method and its onTransact case must agree on code, descriptor string and argument
 * order, and the shared static Proxy2.defaultImpl is consulted by all proxy methods except pause
 * and resume.
 */
package video.callback.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.evlerio.quasanix.common.aidl.photo.ParcelPhotoInfo;
import com.evlerio.quasanix.common.aidl.photo.ParcelPhotoQueryData;
import com.evlerio.quasanix.common.aidl.video.ParcelEvlerioVideoInfo;
import com.evlerio.quasanix.common.aidl.video.ParcelQueryData;
import com.evlerio.quasanix.common.aidl.video.ParcelVideoBasicInfo;
import com.evlerio.quasanix.common.aidl.video.ParcelVideoURL;

import java.util.List;

/**
 * 客户端sdk的aidl接口
 */
public interface QuasanixClientService extends IInterface {
    /**
     * Travels as transaction 5. Only the listener's binder, or null, is written, so the receiving
     * side rebuilds a PlaybackListener around that binder instead of receiving a copy of the
     * object.
     */
    void registerVideoCallback(PlaybackListener listener) throws RemoteException;

    /**
     * Transaction 6 carries nothing but the interface token; the proxy still waits for and reads
     * the reply's exception header before returning.
     */
    void disconnect() throws RemoteException;

    /**
     * Transaction 17. The track int is the only argument, and the int result is read back after
     * the exception header.
     */
    int getDeviceState(int track) throws RemoteException;

    /**
     * Transaction 29 sends only the uri string; Parcel's string encoding carries a null uri
     * through as null.
     */
    int loadSource(String uri) throws RemoteException;

    /**
     * Transaction 22. The option crosses as a single byte through writeByte and readByte, so only
     * values from -128 to 127 survive the trip.
     */
    int setPhotoOption(int track, byte option) throws RemoteException;

    /**
     * Transaction 31 writes track, frames, the sample array and the timestamp in that order.
     * Frames travels as its own int, and the stub hands both frames and the array to the
     * implementation without comparing frames to the array length.
     */
    int sendSamples(int track, int frames, int[] samples, float timestamp) throws RemoteException;

    /**
     * Transaction 15, with the same single-track layout as codes 10, 16, 17 and 30.
     */
    int getPlayState(int track) throws RemoteException;

    /**
     * Transaction 23 writes the track first and then the url string.
     */
    int setSourceUrl(int track, String url) throws RemoteException;

    /**
     * Transaction 24. The array is sent with writeTypedArray, so a null array and null elements
     * both arrive as null on the service side.
     */
    int showPhotos(int track, ParcelPhotoInfo[] photos) throws RemoteException;

    /**
     * Transaction 16; only the track is sent.
     */
    int getConnectionState(int track) throws RemoteException;

    /**
     * Transaction 11 takes no track: name, host and then the port as a plain int, with no range
     * check on the port anywhere in this layer.
     */
    int connectDevice(String name, String host, int port) throws RemoteException;

    /**
     * Transaction 12. The two single parcelables are each preceded by a 1 or 0 presence marker so
     * that null can be sent, while the URL list relies on writeTypedList's own length prefix.
     */
    int playVideo(int track, ParcelVideoBasicInfo videoInfo, List<ParcelVideoURL> videoUrls, ParcelEvlerioVideoInfo infoEvlerioRes) throws RemoteException;

    /**
     * Transaction 1. Like the other register calls, it writes only the listener's binder after the
     * token.
     */
    void registerListener(ServiceListener listener) throws RemoteException;

    /**
     * Transaction 18. The position is sent as given; this layer does not clamp negative or
     * oversized values.
     */
    int seekTo(int track, int positionMs) throws RemoteException;

    /**
     * Transaction 28 has the same wire shape as loadSource, a single string, so swapping the two
     * codes on one side would silently call the other method instead of failing.
     */
    int prepareSource(String uri) throws RemoteException;

    /**
     * Transaction 26. Muted crosses as an int 1 or 0 ahead of the volume: setMuted(2, true, 50)
     * writes 2, 1, 50 after the token.
     */
    int setMuted(int track, boolean muted, int volume) throws RemoteException;

    /**
     * Transaction 9 returns nothing, yet the service still writes an exception header that the
     * proxy reads before returning.
     */
    void notifyState(int state) throws RemoteException;

    /**
     * Transaction 21 shares its track-plus-byte layout with codes 20 and 22, so only the code
     * tells the three option setters apart.
     */
    int setPlaybackOption(int track, byte option) throws RemoteException;

    /**
     * Transaction 3 pairs with unregisterStatusListener on code 4. Both write only the callback's
     * binder after the token.
     */
    void registerStatusListener(VideoServiceCallback callback) throws RemoteException;

    /**
     * Transaction 27. The first int is a type rather than a track, followed by a presence marker
     * and the optional query parcelable.
     */
    int queryPhotos(int type, ParcelPhotoQueryData queryData) throws RemoteException;

    /**
     * Transaction 25 packs five ints: the track, fullscreen as 1 or 0, width, height, and screenOn
     * as 1 or 0.
     */
    int configureDisplay(int track, boolean fullscreen, int screenWidth, int screenHeight, boolean screenOn) throws RemoteException;

    /**
     * Transaction 8 sends two strings, request then params.
     */
    int sendRequest(String request, String params) throws RemoteException;

    /**
     * Transaction 20, with the same track-plus-byte layout as codes 21 and 22.
     */
    int setVideoOption(int track, byte option) throws RemoteException;

    /**
     * Transaction 7 sends the same two-string layout as sendRequest on code 8; only the code
     * differs.
     */
    int sendCommand(String command, String params) throws RemoteException;

    /**
     * Transaction 30; only the track is sent.
     */
    int getVolume(int track) throws RemoteException;

    /**
     * Transaction 13 takes the same arguments and wire layout as playVideo on code 12.
     */
    int queueVideo(int track, ParcelVideoBasicInfo videoInfo, List<ParcelVideoURL> videoUrls, ParcelEvlerioVideoInfo infoEvlerioRes) throws RemoteException;

    /**
     * Transaction 2 sends only the interface token and waits for the exception header.
     */
    void stopAll() throws RemoteException;

    /**
     * Transaction 14 writes the track first and then the title string.
     */
    int setTitle(int track, String title) throws RemoteException;

    /**
     * Transaction 19. The optional query parcelable follows the track behind a 1 or 0 presence
     * marker.
     */
    int queryVideos(int track, ParcelQueryData queryData) throws RemoteException;

    /**
     * Transaction 10; only the track is sent.
     */
    int release(int track) throws RemoteException;

    /**
     * Transaction 32 writes track, mode, keepHistory as 1 or 0, and timeout as a float, in that
     * order.
     */
    int adjustPlayback(int track, int mode, boolean keepHistory, float timeout) throws RemoteException;

    /**
     * Transaction 4 mirrors registerStatusListener's layout, a single callback binder.
     */
    void unregisterStatusListener(VideoServiceCallback callback) throws RemoteException;

    /**
     * Transaction 33. The proxy sends it through the shared trackCall helper rather than its own
     * method body.
     */
    int pause(int track) throws RemoteException;

    /**
     * Transaction 34 shares one onTransact block with code 33, since both carry a single track.
     */
    int resume(int track) throws RemoteException;

    /**
     * Base class for the service-side implementation. It is itself a Binder, registers under the
     * interface descriptor, and turns each incoming transaction into a call to an abstract method
     * a subclass supplies.
     */
    abstract class Stub extends Binder implements QuasanixClientService {
        public Stub() {
            // attachInterface stores this object under the descriptor so that queryLocalInterface
            // with the same string returns it, which lets asInterface skip marshalling for
            // in-process callers. Every transaction here also writes or enforces this exact
            // string, so changing it in one place breaks all calls.
            this.attachInterface(this, "com.evlerio.quasanix.phone.aidl.IQuasanixClientService");
        }

        /**
         * A null binder yields null, so callers must check the result before use.
         */
        public static QuasanixClientService asInterface(IBinder obj) {
            if(obj == null) {
                return null;
            } else {
                // The local lookup succeeds only when the binder lives in this process and
                // attached the same descriptor; the object itself is then returned and calls run
                // directly without any Parcel. Otherwise a new Proxy2 wraps the binder on every
                // call, so repeated calls return distinct proxy objects for one binder.
                IInterface iin = obj.queryLocalInterface("com.evlerio.quasanix.phone.aidl.IQuasanixClientService");
                return (iin != null && iin instanceof QuasanixClientService)?(QuasanixClientService)iin:new Proxy2(obj);
            }
        }

        /**
         * Returns the single static defaultImpl field shared by every proxy. Java initialises that
         * field to null, and while it is null the fallback branch in the proxy methods is skipped.
         */
        public static QuasanixClientService getDefaultImpl() {
            return Proxy2.defaultImpl;
        }

        /**
         * Returning the Binder itself means that passing this service to writeStrongBinder sends
         * the real service binder.
         */
        public IBinder asBinder() {
            return this;
        }

        /**
         * Each case checks the interface token, reads the arguments in exactly the order the
         * matching proxy method wrote them, calls the implementation, and writes a no-exception
         * header followed by the int result where there is one. Returning true tells the Binder
         * framework the code was handled; a proxy that sees false can fall back to the default
         * implementation.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch(code) {
            // INTERFACE_TRANSACTION is Binder's built-in descriptor query. Answering with the
            // descriptor lets a caller identify the interface without knowing any of the numbered
            // codes.
            case INTERFACE_TRANSACTION:
                reply.writeString("com.evlerio.quasanix.phone.aidl.IQuasanixClientService");
                return true;
            case 1: {
                // enforceInterface reads the token the proxy wrote first and throws
                // SecurityException if it names another interface, so a parcel meant for a
                // different service fails before any argument is read.
                data.enforceInterface("com.evlerio.quasanix.phone.aidl.IQuasanixClientService");
                // The listener arrives as a raw binder, and wrapping it gives the implementation
                // an object whose calls travel back to the client's process.
                ServiceListener listener = ServiceListener.Stub.asInterface(data.readStrongBinder());
                this.registerListener(listener);
                // The header must precede any result so that the proxy's readException consumes it
                // and then finds the int. If the implementation throws, this line is never
                // reached.
                reply.writeNoException();
                return true;
            }
            case 2:
                data.enforceInterface("com.evlerio.quasanix.phone.aidl.IQuasanixClientService");
                // Code 2 carries no arguments after the token, so the implementation is called
                // straight away.
                this.stopAll();
                reply.writeNoException();
                return true;
            case 3: {
                data.enforceInterface("com.evlerio.quasanix.phone.aidl.IQuasanixClientService");
                // Status callbacks go through VideoServiceCallback's own asInterface, not
                // ServiceListener's, so each register case must wrap the binder with the matching
                // type.
                VideoServiceCallback callback = VideoServiceCallback.Stub.asInterface(data.readStrongBinder());
                this.registerStatusListener(callback);
                reply.writeNoException();
                return true;
            }
            case 4: {
                data.enforceInterface("com.evlerio.quasanix.phone.aidl.IQuasanixClientService");
                VideoServiceCallback callback = VideoServiceCallback.Stub.asInterface(data.readStrongBinder());
                // Same binder-only layout as case 3; only the method called differs.
                this.unregisterStatusListener(callback);
                reply.writeNoException();
                return true;
            }
            case 5: {
                data.enforceInterface("com.evlerio.quasanix.phone.aidl.IQuasanixClientService");
                // Case 5 wraps its binder as a PlaybackListener, matching what
                // registerVideoCallback writes on the proxy side.
                PlaybackListener listener = PlaybackListener.Stub.asInterface(data.readStrongBinder());
                this.registerVideoCallback(listener);
                reply.writeNoException();
                return true;
            }
            case 6:
                data.enforceInterface("com.evlerio.quasanix.phone.aidl.IQuasanixClientService");
                this.disconnect();
                reply.writeNoException();
                return true;
            case 7: {
                data.enforceInterface("com.evlerio.quasanix.phone.aidl.IQuasanixClientService");
                // The strings are read command first and then params, matching sendCommand's
                // writes. Reversing either side would swap the values without any error being
                // raised.
                String command = data.readString();
                String params = data.readString();
                int result = this.sendCommand(command, params);
                reply.writeNoException();
                reply.writeInt(result);
                return true;
            }
            case 8: {
                data.enforceInterface("com.evlerio.quasanix.phone.aidl.IQuasanixClientService");
                // Same two-string read as case 7, but routed to sendRequest.
                String request = data.readString();
                String params = data.readString();
                int result = this.sendRequest(request, params);
                reply.writeNoException();
                reply.writeInt(result);
                return true;
            }
            case 9: {
                data.enforceInterface("com.evlerio.quasanix.phone.aidl.IQuasanixClientService");
                // Case 9 reads one state int and writes no result, because notifyState returns
                // nothing.
                int state = data.readInt();
                this.notifyState(state);
                reply.writeNoException();
                return true;
            }
            case 10: {
                data.enforceInterface("com.evlerio.quasanix.phone.aidl.IQuasanixClientService");
                int track = data.readInt();
                // Single-track read shared by codes 10, 15, 16, 17 and 30; only the method called
                // changes.
                int result = this.release(track);
                reply.writeNoException();
                reply.writeInt(result);
                return true;
            }
            case 11: {
                data.enforceInterface("com.evlerio.quasanix.phone.aidl.IQuasanixClientService");
                // Name, host and port are read in the order connectDevice wrote them, and the port
                // int is passed through unchanged.
                String name = data.readString();
                String host = data.readString();
                int port = data.readInt();
                int result = this.connectDevice(name, host, port);
                reply.writeNoException();
                reply.writeInt(result);
                return true;
            }
            case 12: {
                data.enforceInterface("com.evlerio.quasanix.phone.aidl.IQuasanixClientService");
                int track = data.readInt();
                // For playVideo(1, null, a two-entry list, info), the parcel after the token holds
                // 1, then 0, then the list count 2 with both entries, then 1, then info's own
                // fields, and this case reads them back in that order.
                ParcelVideoBasicInfo videoInfo;
                // The proxy writes 1 before a non-null videoInfo and 0 for null, so a nonzero
                // value means a parcelable body follows. Reading a body without this check would
                // misalign every later field.
                if(0 != data.readInt()) {
                    videoInfo = ParcelVideoBasicInfo.CREATOR.createFromParcel(data);
                } else {
                    videoInfo = null;
                }

                // createTypedArrayList reads the length prefix written by writeTypedList, so a
                // null list on the sending side arrives as null and an empty list arrives as
                // empty.
                List<ParcelVideoURL> videoUrls = data.createTypedArrayList(ParcelVideoURL.CREATOR);
                ParcelEvlerioVideoInfo infoEvlerioRes;
                // This second marker is only reachable after the whole list has been consumed,
                // which is why the list has to be read between the two markers.
                if(0 != data.readInt()) {
                    infoEvlerioRes = ParcelEvlerioVideoInfo.CREATOR.createFromParcel(data);
                } else {
                    infoEvlerioRes = null;
                }

                // The implementation receives freshly unparcelled objects, so changes it makes to
                // them are not seen by the caller.
                int result = this.playVideo(track, videoInfo, videoUrls, infoEvlerioRes);
                reply.writeNoException();
                reply.writeInt(result);
                return true;
            }
            case 13: {
                data.enforceInterface("com.evlerio.quasanix.phone.aidl.IQuasanixClientService");
                int track = data.readInt();
                ParcelVideoBasicInfo videoInfo;
                if(0 != data.readInt()) {
                    videoInfo = ParcelVideoBasicInfo.CREATOR.createFromParcel(data);
                } else {
                    videoInfo = null;
                }

                List<ParcelVideoURL> videoUrls = data.createTypedArrayList(ParcelVideoURL.CREATOR);
                // Case 13 carries exactly the same layout as case 12: track, marked videoInfo,
                // typed URL list, marked infoEvlerioRes. Only the code and the target method
                // differ.
                ParcelEvlerioVideoInfo infoEvlerioRes = null;
                // Starting from null and overwriting only when the marker is nonzero gives the
                // same outcome as case 12's if/else.
                if(0 != data.readInt()) {
                    infoEvlerioRes = ParcelEvlerioVideoInfo.CREATOR.createFromParcel(data);
                }

                int result = this.queueVideo(track, videoInfo, videoUrls, infoEvlerioRes);
                reply.writeNoException();
                reply.writeInt(result);
                return true;
            }
            case 14: {
                data.enforceInterface("com.evlerio.quasanix.phone.aidl.IQuasanixClientService");
                int track = data.readInt();
                // Track and then title, matching setTitle's write order.
                String title = data.readString();
                int result = this.setTitle(track, title);
                reply.writeNoException();
                reply.writeInt(result);
                return true;
            }
            case 15: {
                data.enforceInterface("com.evlerio.quasanix.phone.aidl.IQuasanixClientService");
                int track = data.readInt();
                int result = this.getPlayState(track);
                reply.writeNoException();
                reply.writeInt(result);
                return true;
            }
            case 16: {
                data.enforceInterface("com.evlerio.quasanix.phone.aidl.IQuasanixClientService");
                int track = data.readInt();
                int result = this.getConnectionState(track);
                reply.writeNoException();
                reply.writeInt(result);
                return true;
            }
            case 17: {
                data.enforceInterface("com.evlerio.quasanix.phone.aidl.IQuasanixClientService");
                int track = data.readInt();
                int result = this.getDeviceState(track);
                reply.writeNoException();
                reply.writeInt(result);
                return true;
            }
            case 18: {
                data.enforceInterface("com.evlerio.quasanix.phone.aidl.IQuasanixClientService");
                int track = data.readInt();
                // The position is passed on unchanged, so negative or out-of-range values reach
                // the implementation as is.
                int positionMs = data.readInt();
                int result = this.seekTo(track, positionMs);
                reply.writeNoException();
                reply.writeInt(result);
                return true;
            }
            case 19: {
                data.enforceInterface("com.evlerio.quasanix.phone.aidl.IQuasanixClientService");
                int track = data.readInt();
                ParcelQueryData queryData = null;
                // A zero marker leaves queryData null, so queryVideos must cope with a missing
                // query.
                if(0 != data.readInt()) {
                    queryData = ParcelQueryData.CREATOR.createFromParcel(data);
                }

                int result = this.queryVideos(track, queryData);
                reply.writeNoException();
                reply.writeInt(result);
                return true;
            }
            case 20: {
                data.enforceInterface("com.evlerio.quasanix.phone.aidl.IQuasanixClientService");
                int track = data.readInt();
                // readByte returns the single byte the proxy wrote with writeByte. Cases 20, 21
                // and 22 differ only in which setter they call.
                byte option = data.readByte();
                int result = this.setVideoOption(track, option);
                reply.writeNoException();
                reply.writeInt(result);
                return true;
            }
            case 21: {
                data.enforceInterface("com.evlerio.quasanix.phone.aidl.IQuasanixClientService");
                int track = data.readInt();
                byte option = data.readByte();
                int result = this.setPlaybackOption(track, option);
                reply.writeNoException();
                reply.writeInt(result);
                return true;
            }
            case 22: {
                data.enforceInterface("com.evlerio.quasanix.phone.aidl.IQuasanixClientService");
                int track = data.readInt();
                byte option = data.readByte();
                int result = this.setPhotoOption(track, option);
                reply.writeNoException();
                reply.writeInt(result);
                return true;
            }
            case 23: {
                data.enforceInterface("com.evlerio.quasanix.phone.aidl.IQuasanixClientService");
                int track = data.readInt();
                String url = data.readString();
                int result = this.setSourceUrl(track, url);
                reply.writeNoException();
                reply.writeInt(result);
                return true;
            }
            case 24: {
                data.enforceInterface("com.evlerio.quasanix.phone.aidl.IQuasanixClientService");
                int track = data.readInt();
                // createTypedArray rebuilds the array written by writeTypedArray, keeping a null
                // array as null and null slots as null.
                ParcelPhotoInfo[] photos = data.createTypedArray(ParcelPhotoInfo.CREATOR);
                int result = this.showPhotos(track, photos);
                reply.writeNoException();
                reply.writeInt(result);
                return true;
            }
            case 25: {
                data.enforceInterface("com.evlerio.quasanix.phone.aidl.IQuasanixClientService");
                int track = data.readInt();
                // Booleans cross as ints and any nonzero value counts as true, so the proxy's 1
                // gives fullscreen true and its 0 gives false.
                boolean fullscreen = 0 != data.readInt();
                int screenWidth = data.readInt();
                int screenHeight = data.readInt();
                // screenOn is read last, after width and height, matching configureDisplay's fifth
                // write.
                boolean screenOn = 0 != data.readInt();
                int result = this.configureDisplay(track, fullscreen, screenWidth, screenHeight, screenOn);
                reply.writeNoException();
                reply.writeInt(result);
                return true;
            }
            case 26: {
                data.enforceInterface("com.evlerio.quasanix.phone.aidl.IQuasanixClientService");
                int track = data.readInt();
                // Muted is read before volume: the bytes 2, 1, 50 become track 2, muted true and
                // volume 50.
                boolean muted = 0 != data.readInt();
                int volume = data.readInt();
                int result = this.setMuted(track, muted, volume);
                reply.writeNoException();
                reply.writeInt(result);
                return true;
            }
            case 27: {
                data.enforceInterface("com.evlerio.quasanix.phone.aidl.IQuasanixClientService");
                // This first int is a type, not a track; it is passed to queryPhotos as is.
                int type = data.readInt();
                ParcelPhotoQueryData queryData = null;
                // Same presence-marker rule as case 19, but with the photo query type.
                if(0 != data.readInt()) {
                    queryData = ParcelPhotoQueryData.CREATOR.createFromParcel(data);
                }

                int result = this.queryPhotos(type, queryData);
                reply.writeNoException();
                reply.writeInt(result);
                return true;
            }
            case 28: {
                data.enforceInterface("com.evlerio.quasanix.phone.aidl.IQuasanixClientService");
                // Cases 28 and 29 read an identical single string and differ only in the method
                // they call.
                String uri = data.readString();
                int result = this.prepareSource(uri);
                reply.writeNoException();
                reply.writeInt(result);
                return true;
            }
            case 29: {
                data.enforceInterface("com.evlerio.quasanix.phone.aidl.IQuasanixClientService");
                String uri = data.readString();
                int result = this.loadSource(uri);
                reply.writeNoException();
                reply.writeInt(result);
                return true;
            }
            case 30: {
                data.enforceInterface("com.evlerio.quasanix.phone.aidl.IQuasanixClientService");
                int track = data.readInt();
                int result = this.getVolume(track);
                reply.writeNoException();
                reply.writeInt(result);
                return true;
            }
            case 31: {
                data.enforceInterface("com.evlerio.quasanix.phone.aidl.IQuasanixClientService");
                int track = data.readInt();
                int frames = data.readInt();
                // createIntArray reads a length and then that many ints, so a null array from the
                // proxy arrives as null. Frames was read separately and is not compared with the
                // array length.
                int[] samples = data.createIntArray();
                // The timestamp comes after the variable-length array, so it lines up only when
                // the array was written and read with matching helpers.
                float timestamp = data.readFloat();
                int result = this.sendSamples(track, frames, samples, timestamp);
                reply.writeNoException();
                reply.writeInt(result);
                return true;
            }
            case 32: {
                data.enforceInterface("com.evlerio.quasanix.phone.aidl.IQuasanixClientService");
                int track = data.readInt();
                int mode = data.readInt();
                // keepHistory is decoded from an int, and any nonzero value means true.
                boolean keepHistory = 0 != data.readInt();
                float timeout = data.readFloat();
                int result = this.adjustPlayback(track, mode, keepHistory, timeout);
                reply.writeNoException();
                reply.writeInt(result);
                return true;
            }
            case 33:
            case 34: {
                data.enforceInterface("com.evlerio.quasanix.phone.aidl.IQuasanixClientService");
                int track = data.readInt();
                // Codes 33 and 34 share one layout, a single track int, so one block serves both
                // and the code alone picks pause or resume.
                int result = code == 33 ? this.pause(track) : this.resume(track);
                reply.writeNoException();
                reply.writeInt(result);
                return true;
            }
            default:
                // Unknown codes go to Binder.onTransact, which answers the framework's reserved
                // codes and returns false for the rest; a proxy that sees false may then fall back
                // to defaultImpl.
                return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy2 implements QuasanixClientService {
            /**
             * Shared by every proxy instance. When transact returns false, meaning the remote did
             * not handle the code, all methods except pause and resume redirect the call here if
             * it is non-null; when it is null, they read the reply anyway.
             */
            public static QuasanixClientService defaultImpl;
            /**
             * The binder handed to asInterface; every transact goes through it, and asBinder
             * returns it.
             */
            private IBinder remote;

            Proxy2(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public void registerVideoCallback(PlaybackListener listener) throws RemoteException {
                // Both parcels come from Parcel.obtain's pool and are returned in the finally
                // block, so they are recycled even when transact throws a RemoteException because
                // the remote died.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.evlerio.quasanix.phone.aidl.IQuasanixClientService");
                    // Only the binder is written, and a null listener sends a null binder in its
                    // place.
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    // Flags 0 makes this a two-way call that blocks until the service replies, so
                    // there is a reply parcel to read the exception header from.
                    boolean _status = this.remote.transact(5, _data, _reply, 0);
                    // transact returns false when the remote's onTransact did not handle the code.
                    // If a default implementation exists, the call is redirected to it; otherwise
                    // readException rethrows any exception the remote wrote into the reply.
                    if(_status || QuasanixClientService.Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        return;
                    }

                    // The fallback runs inside the try block, so the parcels are still recycled
                    // after it returns or throws.
                    QuasanixClientService.Stub.getDefaultImpl().registerVideoCallback(listener);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void disconnect() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.evlerio.quasanix.phone.aidl.IQuasanixClientService");
                    // Code 6 carries only the token.
                    boolean _status = this.remote.transact(6, _data, _reply, 0);
                    if(_status || QuasanixClientService.Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        return;
                    }

                    QuasanixClientService.Stub.getDefaultImpl().disconnect();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int getDeviceState(int track) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.evlerio.quasanix.phone.aidl.IQuasanixClientService");
                    // The track is the sole argument for code 17.
                    _data.writeInt(track);

                    boolean _status = this.remote.transact(17, _data, _reply, 0);
                    if(_status || QuasanixClientService.Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        // readInt is evaluated before the finally block recycles _reply, so the
                        // value is already in hand when the parcel goes back to the pool.
                        return _reply.readInt();
                    }

                    // The fallback receives the original arguments, not the parcel, so it never
                    // sees the wire format.
                    return QuasanixClientService.Stub.getDefaultImpl().getDeviceState(track);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int loadSource(String uri) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.evlerio.quasanix.phone.aidl.IQuasanixClientService");
                    // The uri is written as a Parcel string, and null is encoded so that it reads
                    // back as null.
                    _data.writeString(uri);

                    boolean _status = this.remote.transact(29, _data, _reply, 0);
                    if(_status || QuasanixClientService.Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        return _reply.readInt();
                    }

                    return QuasanixClientService.Stub.getDefaultImpl().loadSource(uri);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int setPhotoOption(int track, byte option) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.evlerio.quasanix.phone.aidl.IQuasanixClientService");
                    _data.writeInt(track);
                    // writeByte sends one byte, which case 22 reads with readByte.
                    _data.writeByte(option);

                    boolean _status = this.remote.transact(22, _data, _reply, 0);
                    if(_status || QuasanixClientService.Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        return _reply.readInt();
                    }

                    return QuasanixClientService.Stub.getDefaultImpl().setPhotoOption(track, option);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int sendSamples(int track, int frames, int[] samples, float timestamp) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.evlerio.quasanix.phone.aidl.IQuasanixClientService");
                    _data.writeInt(track);
                    _data.writeInt(frames);
                    // writeIntArray writes the length and then the elements, and a null array is
                    // encoded so that createIntArray returns null.
                    _data.writeIntArray(samples);
                    // The timestamp is written after the array, the same position case 31 reads it
                    // from.
                    _data.writeFloat(timestamp);
                    boolean _status = this.remote.transact(31, _data, _reply, 0);
                    if(_status || QuasanixClientService.Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        return _reply.readInt();
                    }

                    return QuasanixClientService.Stub.getDefaultImpl().sendSamples(track, frames, samples, timestamp);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int getPlayState(int track) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.evlerio.quasanix.phone.aidl.IQuasanixClientService");
                    _data.writeInt(track);

                    boolean _status = this.remote.transact(15, _data, _reply, 0);
                    if(_status || QuasanixClientService.Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        return _reply.readInt();
                    }

                    return QuasanixClientService.Stub.getDefaultImpl().getPlayState(track);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int setSourceUrl(int track, String url) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.evlerio.quasanix.phone.aidl.IQuasanixClientService");
                    _data.writeInt(track);
                    // The url follows the track, matching case 23's read order.
                    _data.writeString(url);

                    boolean _status = this.remote.transact(23, _data, _reply, 0);
                    if(_status || QuasanixClientService.Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        return _reply.readInt();
                    }

                    return QuasanixClientService.Stub.getDefaultImpl().setSourceUrl(track, url);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int showPhotos(int track, ParcelPhotoInfo[] photos) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.evlerio.quasanix.phone.aidl.IQuasanixClientService");
                    _data.writeInt(track);
                    // writeTypedArray writes a length and then marks each slot as present or null
                    // before its contents; flags 0 passes no special write options to the
                    // elements.
                    _data.writeTypedArray(photos, 0);

                    boolean _status = this.remote.transact(24, _data, _reply, 0);
                    if(_status || QuasanixClientService.Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        return _reply.readInt();
                    }

                    return QuasanixClientService.Stub.getDefaultImpl().showPhotos(track, photos);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int getConnectionState(int track) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.evlerio.quasanix.phone.aidl.IQuasanixClientService");
                    _data.writeInt(track);

                    boolean _status = this.remote.transact(16, _data, _reply, 0);
                    if(_status || QuasanixClientService.Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        return _reply.readInt();
                    }

                    return QuasanixClientService.Stub.getDefaultImpl().getConnectionState(track);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int connectDevice(String name, String host, int port) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.evlerio.quasanix.phone.aidl.IQuasanixClientService");
                    _data.writeString(name);
                    _data.writeString(host);
                    // The port goes last, after both strings, matching case 11.
                    _data.writeInt(port);
                    boolean _status = this.remote.transact(11, _data, _reply, 0);
                    if(_status || QuasanixClientService.Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        return _reply.readInt();
                    }

                    return QuasanixClientService.Stub.getDefaultImpl().connectDevice(name, host, port);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int playVideo(int track, ParcelVideoBasicInfo videoInfo, List<ParcelVideoURL> videoUrls, ParcelEvlerioVideoInfo infoEvlerioRes) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.evlerio.quasanix.phone.aidl.IQuasanixClientService");
                    _data.writeInt(track);
                    // Presence marker for the nullable parcelable: 1 followed by its fields, or a
                    // lone 0 for null.
                    if(videoInfo != null) {
                        _data.writeInt(1);
                        videoInfo.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }

                    // writeTypedList writes the element count and then each element, which is what
                    // createTypedArrayList in case 12 consumes.
                    _data.writeTypedList(videoUrls);
                    if(infoEvlerioRes != null) {
                        _data.writeInt(1);
                        infoEvlerioRes.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }

                    // Code 12 is the only difference between this body and queueVideo's.
                    boolean _status = this.remote.transact(12, _data, _reply, 0);
                    if(_status || QuasanixClientService.Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        return _reply.readInt();
                    }

                    return QuasanixClientService.Stub.getDefaultImpl().playVideo(track, videoInfo, videoUrls, infoEvlerioRes);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void registerListener(ServiceListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.evlerio.quasanix.phone.aidl.IQuasanixClientService");
                    // The same binder-only write as the other register calls, under code 1.
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    boolean _status = this.remote.transact(1, _data, _reply, 0);
                    if(_status || QuasanixClientService.Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        return;
                    }

                    QuasanixClientService.Stub.getDefaultImpl().registerListener(listener);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int seekTo(int track, int positionMs) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.evlerio.quasanix.phone.aidl.IQuasanixClientService");
                    _data.writeInt(track);
                    // The position follows the track, matching case 18.
                    _data.writeInt(positionMs);

                    boolean _status = this.remote.transact(18, _data, _reply, 0);
                    if(_status || QuasanixClientService.Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        return _reply.readInt();
                    }

                    return QuasanixClientService.Stub.getDefaultImpl().seekTo(track, positionMs);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int prepareSource(String uri) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.evlerio.quasanix.phone.aidl.IQuasanixClientService");
                    // Same string write as loadSource but sent under code 28.
                    _data.writeString(uri);

                    boolean _status = this.remote.transact(28, _data, _reply, 0);
                    if(_status || QuasanixClientService.Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        return _reply.readInt();
                    }

                    return QuasanixClientService.Stub.getDefaultImpl().prepareSource(uri);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int setMuted(int track, boolean muted, int volume) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.evlerio.quasanix.phone.aidl.IQuasanixClientService");
                    _data.writeInt(track);
                    // The boolean becomes 1 or 0, which case 26 turns back into true or false.
                    _data.writeInt(muted ? 1 : 0);
                    _data.writeInt(volume);

                    boolean _status = this.remote.transact(26, _data, _reply, 0);
                    if(_status || QuasanixClientService.Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        return _reply.readInt();
                    }

                    return QuasanixClientService.Stub.getDefaultImpl().setMuted(track, muted, volume);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void notifyState(int state) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.evlerio.quasanix.phone.aidl.IQuasanixClientService");
                    // The state int is the only argument for code 9, and no result is read back.
                    _data.writeInt(state);
                    boolean _status = this.remote.transact(9, _data, _reply, 0);
                    if(_status || QuasanixClientService.Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        return;
                    }

                    QuasanixClientService.Stub.getDefaultImpl().notifyState(state);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int setPlaybackOption(int track, byte option) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.evlerio.quasanix.phone.aidl.IQuasanixClientService");
                    _data.writeInt(track);
                    // Same track-plus-byte write as setVideoOption and setPhotoOption, under code
                    // 21.
                    _data.writeByte(option);

                    boolean _status = this.remote.transact(21, _data, _reply, 0);
                    if(_status || QuasanixClientService.Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        return _reply.readInt();
                    }

                    return QuasanixClientService.Stub.getDefaultImpl().setPlaybackOption(track, option);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public IBinder asBinder() {
                // Returns the wrapped remote binder, so passing this proxy to writeStrongBinder
                // forwards the original service binder rather than a new one.
                return this.remote;
            }

            @Override
            public void registerStatusListener(VideoServiceCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.evlerio.quasanix.phone.aidl.IQuasanixClientService");
                    // Only the callback's binder is written; a null callback sends null.
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    boolean _status = this.remote.transact(3, _data, _reply, 0);
                    if(_status || QuasanixClientService.Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        return;
                    }

                    QuasanixClientService.Stub.getDefaultImpl().registerStatusListener(callback);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void unregisterStatusListener(VideoServiceCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.evlerio.quasanix.phone.aidl.IQuasanixClientService");
                    // Mirrors registerStatusListener but uses code 4.
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    boolean _status = this.remote.transact(4, _data, _reply, 0);
                    if(_status || QuasanixClientService.Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        return;
                    }

                    QuasanixClientService.Stub.getDefaultImpl().unregisterStatusListener(callback);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int queryPhotos(int type, ParcelPhotoQueryData queryData) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.evlerio.quasanix.phone.aidl.IQuasanixClientService");
                    // The type goes first, then the presence marker for the optional query.
                    _data.writeInt(type);
                    if(queryData != null) {
                        _data.writeInt(1);
                        queryData.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }

                    boolean _status = this.remote.transact(27, _data, _reply, 0);
                    if(_status || QuasanixClientService.Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        return _reply.readInt();
                    }

                    return QuasanixClientService.Stub.getDefaultImpl().queryPhotos(type, queryData);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int configureDisplay(int track, boolean fullscreen, int screenWidth, int screenHeight, boolean screenOn) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.evlerio.quasanix.phone.aidl.IQuasanixClientService");
                    _data.writeInt(track);
                    // fullscreen becomes 1 or 0; case 25 treats any nonzero value as true.
                    _data.writeInt(fullscreen?1:0);
                    _data.writeInt(screenWidth);
                    _data.writeInt(screenHeight);
                    // Writing !screenOn?0:1 yields 1 for true and 0 for false, the same encoding
                    // as the fullscreen line, which is what case 25 expects.
                    _data.writeInt(!screenOn?0:1);

                    boolean _status = this.remote.transact(25, _data, _reply, 0);
                    if(_status || QuasanixClientService.Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        return _reply.readInt();
                    }

                    return QuasanixClientService.Stub.getDefaultImpl().configureDisplay(track, fullscreen, screenWidth, screenHeight, screenOn);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int sendRequest(String request, String params) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.evlerio.quasanix.phone.aidl.IQuasanixClientService");
                    // Request is written before params, matching case 8's reads.
                    _data.writeString(request);
                    _data.writeString(params);

                    boolean _status = this.remote.transact(8, _data, _reply, 0);
                    if(_status || QuasanixClientService.Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        return _reply.readInt();
                    }

                    return QuasanixClientService.Stub.getDefaultImpl().sendRequest(request, params);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int setVideoOption(int track, byte option) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.evlerio.quasanix.phone.aidl.IQuasanixClientService");
                    _data.writeInt(track);
                    _data.writeByte(option);

                    boolean _status = this.remote.transact(20, _data, _reply, 0);
                    if(_status || QuasanixClientService.Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        return _reply.readInt();
                    }

                    return QuasanixClientService.Stub.getDefaultImpl().setVideoOption(track, option);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int sendCommand(String command, String params) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.evlerio.quasanix.phone.aidl.IQuasanixClientService");
                    // Command is written before params, matching case 7's reads.
                    _data.writeString(command);
                    _data.writeString(params);

                    boolean _status = this.remote.transact(7, _data, _reply, 0);
                    if(_status || QuasanixClientService.Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        return _reply.readInt();
                    }

                    return QuasanixClientService.Stub.getDefaultImpl().sendCommand(command, params);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int pause(int track) throws RemoteException {
                // Both pause and resume send only a track, so they share trackCall and differ only
                // in the code passed.
                return trackCall(33, track);
            }

            @Override
            public int resume(int track) throws RemoteException {
                return trackCall(34, track);
            }

            /**
             * Writes the token and the track under the given code and returns the int from the
             * reply. Unlike the other proxy methods, it reads the reply without looking at
             * transact's return value and never consults defaultImpl.
             */
            private int trackCall(int code, int track) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.evlerio.quasanix.phone.aidl.IQuasanixClientService");
                    _data.writeInt(track);
                    this.remote.transact(code, _data, _reply, 0);
                    // readException rethrows any exception the service wrote before the int is
                    // read; if the service wrote none, readInt returns the method's result.
                    _reply.readException();
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int getVolume(int track) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.evlerio.quasanix.phone.aidl.IQuasanixClientService");
                    // The track is the only argument for code 30.
                    _data.writeInt(track);

                    boolean _status = this.remote.transact(30, _data, _reply, 0);
                    if(_status || QuasanixClientService.Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        return _reply.readInt();
                    }

                    return QuasanixClientService.Stub.getDefaultImpl().getVolume(track);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int queueVideo(int track, ParcelVideoBasicInfo videoInfo, List<ParcelVideoURL> videoUrls, ParcelEvlerioVideoInfo infoEvlerioRes) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.evlerio.quasanix.phone.aidl.IQuasanixClientService");
                    _data.writeInt(track);
                    // The same marker, list and marker layout as playVideo; only code 13 differs,
                    // and case 13 reads it back the same way.
                    if(videoInfo != null) {
                        _data.writeInt(1);
                        videoInfo.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }

                    _data.writeTypedList(videoUrls);
                    if(infoEvlerioRes != null) {
                        _data.writeInt(1);
                        infoEvlerioRes.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }

                    boolean _status = this.remote.transact(13, _data, _reply, 0);
                    if(_status || QuasanixClientService.Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        return _reply.readInt();
                    }

                    return QuasanixClientService.Stub.getDefaultImpl().queueVideo(track, videoInfo, videoUrls, infoEvlerioRes);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void stopAll() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.evlerio.quasanix.phone.aidl.IQuasanixClientService");
                    // Code 2 sends only the token, and the reply carries only the exception
                    // header.
                    boolean _status = this.remote.transact(2, _data, _reply, 0);
                    if(_status || QuasanixClientService.Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        return;
                    }

                    QuasanixClientService.Stub.getDefaultImpl().stopAll();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int setTitle(int track, String title) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.evlerio.quasanix.phone.aidl.IQuasanixClientService");
                    _data.writeInt(track);
                    // The title follows the track, matching case 14's reads.
                    _data.writeString(title);

                    boolean _status = this.remote.transact(14, _data, _reply, 0);
                    if(_status || QuasanixClientService.Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        return _reply.readInt();
                    }

                    return QuasanixClientService.Stub.getDefaultImpl().setTitle(track, title);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int queryVideos(int track, ParcelQueryData queryData) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.evlerio.quasanix.phone.aidl.IQuasanixClientService");
                    _data.writeInt(track);
                    // The presence marker lets a null queryData travel as a lone 0.
                    if(queryData != null) {
                        _data.writeInt(1);
                        queryData.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }

                    boolean _status = this.remote.transact(19, _data, _reply, 0);
                    if(_status || QuasanixClientService.Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        return _reply.readInt();
                    }

                    return QuasanixClientService.Stub.getDefaultImpl().queryVideos(track, queryData);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int release(int track) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.evlerio.quasanix.phone.aidl.IQuasanixClientService");
                    // Code 10 sends only the track.
                    _data.writeInt(track);

                    boolean _status = this.remote.transact(10, _data, _reply, 0);
                    if(_status || QuasanixClientService.Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        return _reply.readInt();
                    }

                    return QuasanixClientService.Stub.getDefaultImpl().release(track);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int adjustPlayback(int track, int mode, boolean keepHistory, float timeout) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.evlerio.quasanix.phone.aidl.IQuasanixClientService");
                    _data.writeInt(track);
                    _data.writeInt(mode);
                    // keepHistory goes as 1 or 0 and the float timeout is written last, which is
                    // where case 32 reads it.
                    _data.writeInt(keepHistory ? 1 : 0);
                    _data.writeFloat(timeout);

                    boolean _status = this.remote.transact(32, _data, _reply, 0);
                    if(_status || QuasanixClientService.Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        return _reply.readInt();
                    }

                    return QuasanixClientService.Stub.getDefaultImpl().adjustPlayback(track, mode, keepHistory, timeout);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
