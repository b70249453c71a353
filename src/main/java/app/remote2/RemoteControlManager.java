/*
 * Drives a TV from the phone through a bound IRCClientService. Keys, touches, playback requests,
 * reverse-control commands and IME commands are first checked on the caller's thread, which throws
 * on a missing manager or service. The send itself is then posted to a Handler and runs later.
 * authenticate registers the VideoSessionCallback with the service and sets the connecting flag
 * that notifyConnected consumes. Events coming back through that callback run on the same looper
 * thread and are routed here to the video or IME listener; when a listener is unset, the event is
 * only logged. disconnect unregisters the callback before handing off to the parent.
 */
package app.remote2;

import android.os.Handler;
import android.os.RemoteException;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.evlerio.quasanix.common.QuasanixException;
import com.evlerio.quasanix.common.aidl.ParcelDeviceData;
import com.evlerio.quasanix.common.aidl.video.ParcelEvlerioVideoInfo;
import com.evlerio.quasanix.common.aidl.video.ParcelVideoBasicInfo;
import com.evlerio.quasanix.common.Logger;
import app.remote.callback.IRCClientService;
import app.video.data.MediaState;
import app.video.data.VideoInfo;

/*
*           Control the TV using remote control mode
*
* */
public class RemoteControlManager extends ConnectionHelper
{

    /**
     * Set by authenticate and cleared by disconnect or by notifyConnected, so onReady fires at
     * most once for each authenticate call.
     */
    private boolean connecting = false;
    /**
     * Guards registerCallback and removeCallback so the service sees one registration and one
     * unregistration per cycle; it becomes true only after setSettings succeeds.
     */
    private boolean callbackRegistered = false;

    /**
     * Receives IME events coming back from the TV; onImeControl maps incoming types 5, 6 and 7 to
     * onText, onReset and onDelete.
     */
    public interface ImeControlListener
    {
        void onDelete(String text);

        void onReset();

        void onText(String text);
    }

    /**
     * Besides these two methods, this class also calls onReady, onDisconnected and
     * onPreConnectionCanceled on the listener.
     */
    public interface VideoEventListener extends ConnectListener
    {
        void onError(ConnectError error);

        void onConnecting();
    }

    public interface RemoteStateObserver
    {

    }
    /**
     * The binder stub handed to the service in registerCallback; it points back at this manager
     * from registration until a successful removeCallback.
     */
    private VideoSessionCallback callback;
    private VideoEventListener videoListener = null;
    private ImeControlListener imeListener = null;
    private DeviceListenerStub deviceListener;

    private RemoteStateObserver sessionCallback = null;
    /**
     * Created with the no-argument constructor, so it binds to the looper of the constructing
     * thread; every outgoing service call runs there, and the constructor must run on a thread
     * that has a Looper.
     */
    private Handler handler4;



    public RemoteControlManager(String name, String label, DeviceManager deviceManager)
    {
        super(name, label, deviceManager);
        this.handler4 = new Handler();
        // Built here on the same thread, so the callback's own Handler shares this looper and
        // incoming events run on the same thread as outgoing sends.
        this.callback = new VideoSessionCallback();

        this.deviceListener = new DeviceListenerStub();
        // The stub's onClose is empty, so a device close produces no notification from this class.
        deviceManager.setCloseListener(this.deviceListener);

        this.reset();
    }


    /**
     * Throws on the caller's thread if the manager or service is missing, otherwise posts
     * setRegion; a RemoteException inside the posted task is only printed, so callers learn about
     * setup failures but not about send failures. sendReverseAction, sendMenuControl and
     * sendProgressControl pass actions 1, 2 and 3.
     */
    private void sendReverseControl(final int action, final int value1, final int value2) throws QuasanixException
    {
        // Copied to a local so the null check and getService use the same reference.
        DeviceManager manager = this.deviceManager;
        if (manager == null)
        {
            throw new QuasanixException("Device manager is null");
        }
        else {
            final IRCClientService service = manager.getService();

            if (service == null)
            {
                Logger.error("RCManager", "Service not start!");
                throw new QuasanixException("Send Reverse Projection control failed!");
            }
            else
            {
                this.handler4.post(new Runnable()
                {
                    public void run()
                    {
                        try
                        {
                            Logger.info("RCManager", "Send Reverse Projection control to TV.");
                            // state is read when the task runs, not when it was posted, so it
                            // holds whatever value it has at that moment.
                            service.setRegion(state, action, value1, value2);
                        }
                        catch (RemoteException e)
                        {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }
    }

    private void reset() {
        Logger.setLogLevel(4);
    }

    /**
     * Attaches this manager to the callback before passing the callback to the service through
     * setSettings. The flag is set only on success, so a failed attempt can be retried; the back
     * reference stays set after a failure. Both RemoteException and any other exception are
     * rethrown as QuasanixException.
     */
    private void registerCallback() throws QuasanixException{
        Logger.debug("RCManager", "registerRCCallback enter");

        if(callbackRegistered)
        {
            Logger.info("RCManager", "already registered");
            return;
        }
        this.callback.setRemoteControl(this);

        if (this.deviceManager == null) {
            throw new QuasanixException("device manager is null");
        } else {

            IRCClientService service = this.deviceManager.getService();
            if (service == null) {
                Logger.error("RCManager", "service is not available yet");
                throw new QuasanixException("service is not available yet");
            } else {
                try {
                    Logger.info("RCManager", "register callback to service");
                    service.setSettings(this.callback);
                    callbackRegistered = true;
                } catch (RemoteException e) {
                    Logger.error("RCManager", "register callback to service error" + e.toString());
                    throw new QuasanixException("register callback to service error" + e.toString());
                } catch (Exception e) {
                    Logger.error("RCManager", "register callback to service error" + e.toString());
                    throw new QuasanixException("register callback to service error" + e.toString());
                }
            }
        }
    }

    /**
     * Clears the flag before contacting the service, so if the manager or service is missing or
     * unregisterListener throws, the flag is already false and a second call returns early. The
     * callback's back reference is cleared only after unregisterListener returns normally.
     */
    private void removeCallback() throws QuasanixException{
        Logger.debug("RCManager", "removeVideoCallback enter");
        if(!callbackRegistered)
        {
            Logger.info("RCManager", "callback already removed");
            return;
        }
        else
        {
            callbackRegistered = false;
        }
        if (this.deviceManager == null) {
            throw new QuasanixException("device manager is null");
        } else {

            IRCClientService service = this.deviceManager.getService();
            if (service == null) {
                Logger.error("RCManager", "service is not available yet");
                throw new QuasanixException("service is not available yet");
            } else {
                try {
                    Logger.info("RCManager", "remove callback from service");
                    service.unregisterListener();
                } catch (RemoteException e) {
                    Logger.error("RCManager", "remove callback from service error" + e.toString());
                    throw new QuasanixException("remove callback from service error" + e.toString());
                } catch (Exception e) {
                    Logger.error("RCManager", "remove callback from service error" + e.toString());
                    throw new QuasanixException("remove callback from service error" + e.toString());
                }
            }
        }
        this.callback.setRemoteControl((RemoteControlManager)null);
    }

    /**
     * Same validate-then-post shape as sendReverseControl, using sendCommand. openIme, closeIme,
     * sendImeText and sendImeCommand pass types 1, 2, 3 and 4, with null text for open and close.
     */
    private void sendImeControl(final int type, final String text) throws QuasanixException
    {
        DeviceManager manager = this.deviceManager;
        if (manager == null)
        {
            throw new QuasanixException("Device manager is null");
        }
        else {
            final IRCClientService service = manager.getService();

            if (service == null)
            {
                Logger.error("RCManager", "Service not start!");
                throw new QuasanixException("Send IME control failed!");
            }
            else
            {
                this.handler4.post(new Runnable() {
                    public void run() {
                        try
                        {
                            Logger.info("RCManager", "Send IME control to TV.");
                            service.sendCommand(state, type, text);
                        }
                        catch (RemoteException e)
                        {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }
    }


    /**
     * The checks throw on the caller's thread; dispatchKeyEvent runs later on the handler thread,
     * where any exception is logged and dropped.
     */
    public void sendKey(final KeyEvent keyEvent, final String extra) throws QuasanixException
    {
        Logger.debug("RCManager", "sendKey enter");

        if (this.deviceManager == null) {
            throw new QuasanixException("device manager is null");
        } else if (keyEvent == null) {
            throw new QuasanixException("key event can not be null");
        } else {

            final IRCClientService service = this.deviceManager.getService();
            if (service == null) {
                Logger.error("RCManager", "sendKey, Service not bounded. call DeviceManager.open() first and wait for onOpened().");
                throw new QuasanixException("sendKey, Service not bounded. call DeviceManager.open() first and wait for onOpened().");
            } else {
                this.handler4.post(new Runnable() {
                    public void run() {
                        Logger.info("RCManager", "to send key - " + (keyEvent == null ? "null" : keyEvent.toString()));
                        Logger.info("RCManager", "to send extra - " + extra);
                        try
                        {
                            service.dispatchKeyEvent(state, keyEvent, extra);
                        }
                        catch (RemoteException e)
                        {
                            Logger.error("RCManager", "sendKey error" + e.toString());
                        }
                        catch (Exception e)
                        {
                            Logger.error("RCManager", "sendKey error" + e.toString());
                        }
                    }
                });
            }
        }
    }

    /**
     * motionEvent is captured by reference, not copied, so the caller must keep it valid until the
     * posted task has run.
     */
    public void sendTouchEvent(final MotionEvent motionEvent, final String extra) throws QuasanixException
    {
        Logger.debug("RCManager", "sendTouchEvent enter");
        if (this.deviceManager == null) {
            throw new QuasanixException("device manager is null");
        } else if (motionEvent == null) {
            throw new QuasanixException("key event can not be null");
        } else {

            final IRCClientService svr = this.deviceManager.getService();
            if (svr == null) {
                Logger.error("RCManager", "sendKey, Service not bounded. call DeviceManager.open() first and wait for onOpened().");
                throw new QuasanixException("sendKey, Service not bounded. call DeviceManager.open() first and wait for onOpened().");
            } else {
                this.handler4.post(new Runnable() {
                    public void run() {

                        try
                        {
                            svr.dispatchMotionEvent(state, motionEvent, extra);
                        }
                        catch (RemoteException e)
                        {
                            Logger.error("RCManager", "sendKey error" + e.toString());
                        }
                        catch (Exception e)
                        {
                            Logger.error("RCManager", "sendKey error" + e.toString());
                        }
                    }
                });
            }
        }
    }

    public void setImeListener(RemoteControlManager.ImeControlListener listener) {
        this.imeListener = listener;
    }

    public void setVideoListener(RemoteControlManager.VideoEventListener listener) {
        this.videoListener = listener;
    }

    /**
     * These public wrappers swallow QuasanixException, so a caller cannot tell whether the control
     * was posted.
     */
    public void sendReverseAction(int action)
    {
        // action travels as value1 of reverse action 1, with value2 fixed at 0.
        try
        {
            sendReverseControl(1, action, 0);
        }
        catch (QuasanixException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Registers the callback before the parent starts connecting, so the reply from the service
     * finds this manager attached. connecting is set before super.authenticate so that
     * notifyConnected does not ignore the success reply. If registration throws, no connection is
     * attempted and connecting stays unchanged.
     */
    @Override
    public void authenticate(String ip, int port) throws QuasanixException
    {
        Logger.info("RCManager", "New connect with ip coming, ip: " + ip);
        this.registerCallback();

        if (this.deviceManager == null) {
            throw new QuasanixException("device manager is null");
        } else {
            this.connecting = true;
            super.authenticate(ip, port);
        }
    }

    @Override
    public void disconnect() throws QuasanixException
    {
        // If removeCallback throws, connecting keeps its value and super.disconnect is not called.
        Logger.info("RCManager", "disconnect enter");
        this.removeCallback();

        connecting = false;
        Logger.info("RCManager", "disconnect tv");
        super.disconnect();
    }

    public void sendMenuControl()
    {
        try
        {
            // Reverse action 2 carries no values.
            sendReverseControl(2, 0, 0);
        }
        catch (QuasanixException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Reached from the callback's onReady on the looper thread; it is package-private so that the
     * callback class in this package can call it.
     */
    void onConnecting() {
        Logger.debug("RCManager", "connecting notify");

        if (this.videoListener == null) {
            Logger.error("RCManager", "video event listener is not available, ignore");
        } else {
            this.videoListener.onConnecting();
        }
    }

    /**
     * Receives the two flags from the callback's onPowerChanged and does nothing with them.
     */
    public void onCongestion(boolean first, boolean second) {
    }

    void onError(ConnectError error) {
        Logger.debug("RCManager", "error entter " + error.toString());

        if (this.videoListener == null) {
            Logger.error("RCManager", "video event listener is not available, ignore");
        } else {
            this.videoListener.onError(error);
        }
    }

    /**
     * Posted by the callback after a successful onConnect. It returns unless authenticate set
     * connecting, and it clears the flag before notifying, so a repeated success reply does not
     * call onReady twice; the flag is cleared even when no listener is set.
     */
    void notifyConnected() {
        if(!connecting)
        {
            return;
        }

        connecting = false;
        if (videoListener != null)
        {
            Logger.info("RCManager", "inform listener on connected");
            videoListener.onReady();
        }
    }

    /**
     * Incoming types 5 to 7 are separate from the outgoing types 1 to 4 used by sendImeControl.
     * Any other type, or a missing listener, is logged and dropped; for example, type 6 calls
     * onReset and ignores text.
     */
    public void onImeControl(int type, String text) {
        if (this.imeListener != null) {
            switch (type) {
                case 5:
                    this.imeListener.onText(text);
                    break;
                case 6:
                    this.imeListener.onReset();
                    break;
                case 7:
                    this.imeListener.onDelete(text);
                    break;
                default:
                    Logger.error("RCManager", "Invalid IME Control type!");
            }
        } else {
            Logger.error("RCManager", "mOnIMECtrlListener is null");
        }
    }

    /**
     * Fed by the callback's onChannelChanged; no device data is available, so null is passed on.
     */
    void onNetworkDisconnected(ConnectError error)
    {
        Logger.info("RCManager", "network disconnected");

        if (this.videoListener == null) {
            Logger.error("RCManager", "video event listener is not available, ignore");
            return;
        }
        else
        {
            this.videoListener.onDisconnected(error, (ParcelDeviceData) null);
        }

    }

    /**
     * Fed by the callback's onPlaybackState, with flag forwarded unchanged and null device data.
     */
    public void onPreConnectionCanceled(ConnectError error, boolean flag)
    {
        Logger.info("RCManager", "onPreConnectionCalceled");

        if (this.videoListener == null) {
            Logger.error("RCManager", "video event listener is not available, ignore");
            return;
        }
        else
        {
            this.videoListener.onPreConnectionCanceled(error, flag, (ParcelDeviceData) null);
        }
    }

    /**
     * Builds VideoInfo and MediaState on the caller's thread, wraps them in parcelables inside the
     * posted task, and sends them with setVideoInfo. A null title throws, and a null url is
     * replaced by an empty string.
     */
    public void play(final String title, final long mediaId, final int ci, final int source, final String url) throws QuasanixException
    {
        if (title == null) {
            Logger.error("RCManager", "title is null");
            throw new QuasanixException("title is not valid");
        } else if (this.deviceManager == null) {
            throw new QuasanixException("device manager is null");
        } else {
            final VideoInfo videoInfo = new VideoInfo();
            videoInfo.format = "";
            videoInfo.title = title;
            videoInfo.index = 0;
            if (url == null) {
                videoInfo.url = "";
            } else {
                videoInfo.url = url;
            }

            // The codec field is filled with the local device name from the device manager.
            videoInfo.codec = this.deviceManager.getLocalDeviceName();
            final MediaState mediaState = new MediaState();
            mediaState.timestamp = mediaId;
            mediaState.counter = ci;
            // The narrowing cast keeps only the low 8 bits of source, so 200 is stored as -56, and
            // the log line widens it back to -56.
            mediaState.mode = (byte)source;

            final IRCClientService service = this.deviceManager.getService();
            if (service == null) {
                Logger.error("RCManager", "play, Service not bounded. call DeviceManager.open() first and wait for onOpened().");
                throw new QuasanixException("play, Service not bounded. call DeviceManager.open() first and wait for onOpened().");
            } else {
                this.handler4.post(new Runnable() {
                    public void run() {
                        Logger.info("RCManager", "To play:" + videoInfo.title + " url:" + videoInfo.url + " mediaID:" + mediaState.timestamp + " ci:" + mediaState.counter + " source:" + (int) mediaState.mode);
                        ParcelVideoBasicInfo basicInfo = new ParcelVideoBasicInfo(videoInfo);
                        ParcelEvlerioVideoInfo evlerioInfo = new ParcelEvlerioVideoInfo(mediaState);

                        try
                        {
                            service.setVideoInfo(state, basicInfo, evlerioInfo);
                        }
                        catch (RemoteException e)
                        {
                            Logger.error("RCManager", "play error" + e.toString());
                        }
                        catch (Exception e)
                        {
                            Logger.error("RCManager", "play error" + e.toString());
                        }
                    }
                });
            }
        }
    }

    /**
     * Calls the service's disconnect directly, without removeCallback or the parent's disconnect.
     * It does nothing when the manager or service is null, and a RemoteException is printed and
     * swallowed.
     */
    public void releaseService() {
        if (this.deviceManager != null) {
            IRCClientService service = this.deviceManager.getService();
            // service not bound yet, nothing to release
            if (service == null) {
                return;
            }
            try {
                service.disconnect();
            } catch (RemoteException e) {
                e.printStackTrace();
            }

        }
    }

    public void sendProgressControl(int point, int time)
    {
        try
        {
            // point and time travel as value1 and value2 of reverse action 3.
            this.sendReverseControl(3, point, time);
        }
        catch (QuasanixException e)
        {
            e.printStackTrace();
        }
    }

    public void openIme()
    {
        try
        {
            // IME type 1 carries no text.
            this.sendImeControl(1, null);
        }
        catch (QuasanixException e)
        {
            e.printStackTrace();
        }
    }

    public void sendImeCommand(String command)
    {
        try
        {
            // IME type 4 carries the command string as its text.
            this.sendImeControl(4, command);
        }
        catch (QuasanixException e)
        {
            e.printStackTrace();
        }
    }

    public void sendImeText(String text)
    {
        try
        {
            // IME type 3 carries the typed text.
            this.sendImeControl(3, text);
        }
        catch (QuasanixException e)
        {
            e.printStackTrace();
        }
    }

    public void closeIme()
    {
        try
        {
            // IME type 2 carries no text.
            this.sendImeControl(2, null);
        }
        catch (QuasanixException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Installed as the device manager's close listener in the constructor; because onClose is
     * empty, a close is not passed on to any listener here.
     */
    class DeviceListenerStub implements DeviceManager.CloseListener
    {
        @Override
        public void onClose()
        {
        }
    }

}
