/*
 * Receiving half of RCClientService. A Binder subclass reads each request's arguments from the
 * data parcel in a fixed order, calls the matching abstract method, and writes a no-exception
 * marker followed by any results into the reply. asInterface returns the object in this process
 * when the binder carries DESCRIPTOR locally; otherwise it wraps the binder in an
 * RCClientServiceProxy. Callback and listener objects arrive as binders and are converted with
 * their own stubs' asInterface, so later calls on them travel back to the sender. The transaction
 * codes are private, so a calling side must use the same numbering and argument layout.
 */
package com.evlerio.remotecontroller.phone.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.evlerio.quasanix.common.aidl.ParcelDeviceData;
import com.evlerio.quasanix.common.aidl.video.ParcelEvlerioVideoInfo;
import com.evlerio.quasanix.common.aidl.video.ParcelVideoBasicInfo;

import java.util.ArrayList;
import java.util.List;

public abstract class RCClientServiceStub extends Binder implements RCClientService {
  /**
   * Interface token that every request must start with; it is also the answer to
   * INTERFACE_TRANSACTION queries.
   */
  private static final String DESCRIPTOR =
      "com.evlerio.remotecontroller.phone.aidl.IRCClientService";
  /**
   * Codes run from FIRST_CALL_TRANSACTION + 0 to + 17 in method order. For example, getStatus is
   * the eighteenth method, so its code is FIRST_CALL_TRANSACTION + 17.
   */
  private static final int TRANSACTION_registerCallback = IBinder.FIRST_CALL_TRANSACTION + 0;
  private static final int TRANSACTION_connect = IBinder.FIRST_CALL_TRANSACTION + 1;
  private static final int TRANSACTION_registerListener = IBinder.FIRST_CALL_TRANSACTION + 2;
  private static final int TRANSACTION_disconnect = IBinder.FIRST_CALL_TRANSACTION + 3;
  private static final int TRANSACTION_setDeviceList = IBinder.FIRST_CALL_TRANSACTION + 4;
  private static final int TRANSACTION_sendMessage = IBinder.FIRST_CALL_TRANSACTION + 5;
  private static final int TRANSACTION_invokeService = IBinder.FIRST_CALL_TRANSACTION + 6;
  private static final int TRANSACTION_setMode = IBinder.FIRST_CALL_TRANSACTION + 7;
  private static final int TRANSACTION_removeEntry = IBinder.FIRST_CALL_TRANSACTION + 8;
  private static final int TRANSACTION_dispatchKeyEvent = IBinder.FIRST_CALL_TRANSACTION + 9;
  private static final int TRANSACTION_reportVideoInfo = IBinder.FIRST_CALL_TRANSACTION + 10;
  private static final int TRANSACTION_dispatchMotionEvent = IBinder.FIRST_CALL_TRANSACTION + 11;
  private static final int TRANSACTION_sendCommand = IBinder.FIRST_CALL_TRANSACTION + 12;
  private static final int TRANSACTION_queryValue = IBinder.FIRST_CALL_TRANSACTION + 13;
  private static final int TRANSACTION_setWindowBounds = IBinder.FIRST_CALL_TRANSACTION + 14;
  private static final int TRANSACTION_sendRequest = IBinder.FIRST_CALL_TRANSACTION + 15;
  private static final int TRANSACTION_invokeServiceWithArgs = IBinder.FIRST_CALL_TRANSACTION + 16;
  private static final int TRANSACTION_getStatus = IBinder.FIRST_CALL_TRANSACTION + 17;

  /**
   * Construct the stub and attach it to the interface.
   */
  public RCClientServiceStub() {
    // Attaching under DESCRIPTOR is what lets queryLocalInterface in asInterface hand this object
    // directly to callers in the same process.
    this.attachInterface(this, DESCRIPTOR);
  }

  /**
   * Cast an IBinder object into an com.evlerio.remotecontroller.phone.aidl.IRCClientService
   * interface, generating a proxy if needed.
   */
  public static RCClientService asInterface(IBinder binder) {
    if ((binder == null)) {
      return null;
    }
    // Yields the attached object only when the binder is local; for a binder from another process
    // it is null, and a proxy is built instead.
    IInterface iin = (IInterface) binder.queryLocalInterface(DESCRIPTOR);
    if (((iin != null) && (iin instanceof RCClientService))) {
      return ((RCClientService) iin);
    }
    return new RCClientServiceProxy(binder);
  }

  @Override
  public IBinder asBinder() {
    return this;
  }

  @Override
  public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
    switch (code) {
      case INTERFACE_TRANSACTION: {
        reply.writeString(DESCRIPTOR);
        return true;
      }
      case TRANSACTION_registerCallback: {
        // Checks the interface token first; a mismatch throws SecurityException before any
        // argument is consumed.
        data.enforceInterface(DESCRIPTOR);
        // The callback arrives as a binder reference, and asInterface turns it into a
        // DeviceServiceCallbackProxy, the caller's own object, or null if null was sent.
        final DeviceServiceCallback cb =
            DeviceServiceCallbackStub.asInterface(data.readStrongBinder());
        this.registerCallback(cb);
        // writeNoException comes before any result so that the caller's readException finds the
        // marker first; void calls write nothing else.
        reply.writeNoException();
        return true;
      }
      case TRANSACTION_connect: {
        data.enforceInterface(DESCRIPTOR);
        this.connect();
        reply.writeNoException();
        return true;
      }
      case TRANSACTION_registerListener: {
        data.enforceInterface(DESCRIPTOR);
        // Same conversion as for the device callback, using RCEventListenerStub.
        final RCEventListener listener = RCEventListenerStub.asInterface(data.readStrongBinder());
        this.registerListener(listener);
        reply.writeNoException();
        return true;
      }
      case TRANSACTION_disconnect: {
        data.enforceInterface(DESCRIPTOR);
        this.disconnect();
        reply.writeNoException();
        return true;
      }
      case TRANSACTION_setDeviceList: {
        data.enforceInterface(DESCRIPTOR);
        // Nothing is read from data for the list: the implementation fills this fresh list, and it
        // is written after the result, so the caller reads the int first and then the list.
        final List<ParcelDeviceData> devices_ = new ArrayList<ParcelDeviceData>();
        final int result = this.setDeviceList(devices_);
        reply.writeNoException();
        reply.writeInt(result);
        reply.writeTypedList(devices_);
        return true;
      }
      case TRANSACTION_sendMessage: {
        data.enforceInterface(DESCRIPTOR);
        // Strings are read in the order the caller wrote them; the parcel carries no names, so
        // swapping two reads would silently swap the arguments.
        final String prefix = data.readString();
        final String json = data.readString();
        final int result = this.sendMessage(prefix, json);
        reply.writeNoException();
        reply.writeInt(result);
        return true;
      }
      case TRANSACTION_invokeService: {
        data.enforceInterface(DESCRIPTOR);
        final String serviceName = data.readString();
        final String cmdName = data.readString();
        final String cmdArgs = data.readString();
        final int result = this.invokeService(serviceName, cmdName, cmdArgs);
        reply.writeNoException();
        reply.writeInt(result);
        return true;
      }
      case TRANSACTION_setMode: {
        data.enforceInterface(DESCRIPTOR);
        final int mode = data.readInt();
        this.setMode(mode);
        reply.writeNoException();
        return true;
      }
      case TRANSACTION_removeEntry: {
        data.enforceInterface(DESCRIPTOR);
        final String serialNumber = data.readString();
        final String prefix = data.readString();
        this.removeEntry(serialNumber, prefix);
        reply.writeNoException();
        return true;
      }
      case TRANSACTION_dispatchKeyEvent: {
        data.enforceInterface(DESCRIPTOR);
        final int action = data.readInt();
        final KeyEvent event;
        // Presence marker: 0 means the caller passed null; any other value means the event's
        // fields follow and are rebuilt with KeyEvent.CREATOR.
        if ((0 != data.readInt())) {
          event = (KeyEvent) (KeyEvent.CREATOR).createFromParcel(data);
        } else {
          event = null;
        }
        // The serial number sits after the event's fields, so it can only be read once the event
        // or its null marker has been consumed.
        final String serialNumber = data.readString();
        final int result = this.dispatchKeyEvent(action, event, serialNumber);
        reply.writeNoException();
        reply.writeInt(result);
        return true;
      }
      case TRANSACTION_reportVideoInfo: {
        data.enforceInterface(DESCRIPTOR);
        final int state = data.readInt();
        final ParcelVideoBasicInfo basicInfo;
        // Each info object has its own marker. For example, markers 1 then 0 give a basicInfo
        // object and a null videoInfo.
        if ((0 != data.readInt())) {
          basicInfo = ParcelVideoBasicInfo.CREATOR.createFromParcel(data);
        } else {
          basicInfo = null;
        }
        final ParcelEvlerioVideoInfo videoInfo;
        if ((0 != data.readInt())) {
          videoInfo = ParcelEvlerioVideoInfo.CREATOR.createFromParcel(data);
        } else {
          videoInfo = null;
        }
        final int result = this.reportVideoInfo(state, basicInfo, videoInfo);
        reply.writeNoException();
        reply.writeInt(result);
        return true;
      }
      case TRANSACTION_dispatchMotionEvent: {
        data.enforceInterface(DESCRIPTOR);
        final int action = data.readInt();
        final MotionEvent event;
        if ((0 != data.readInt())) {
          // Rebuilt with MotionEvent.CREATOR under the same 0-or-nonzero marker rule as key
          // events.
          event = (MotionEvent) (MotionEvent.CREATOR).createFromParcel(data);
        } else {
          event = null;
        }
        final String serialNumber = data.readString();
        final int result = this.dispatchMotionEvent(action, event, serialNumber);
        reply.writeNoException();
        reply.writeInt(result);
        return true;
      }
      case TRANSACTION_sendCommand: {
        data.enforceInterface(DESCRIPTOR);
        final int action = data.readInt();
        // Passed on as the interface's code argument without being interpreted here.
        final int commandCode = data.readInt();
        final String serialNumber = data.readString();
        final int result = this.sendCommand(action, commandCode, serialNumber);
        reply.writeNoException();
        reply.writeInt(result);
        return true;
      }
      case TRANSACTION_queryValue: {
        data.enforceInterface(DESCRIPTOR);
        final int action = data.readInt();
        final int queryType = data.readInt();
        final String serialNumber = data.readString();
        final int result = this.queryValue(action, queryType, serialNumber);
        reply.writeNoException();
        reply.writeInt(result);
        return true;
      }
      case TRANSACTION_setWindowBounds: {
        data.enforceInterface(DESCRIPTOR);
        // Read as left, top, right, bottom, with no check on their order or range.
        final int left = data.readInt();
        final int top = data.readInt();
        final int right = data.readInt();
        final int bottom = data.readInt();
        final int result = this.setWindowBounds(left, top, right, bottom);
        reply.writeNoException();
        reply.writeInt(result);
        return true;
      }
      case TRANSACTION_sendRequest: {
        data.enforceInterface(DESCRIPTOR);
        final String prefix = data.readString();
        final String json = data.readString();
        // requestType is an int between the two pairs of strings, so its read must stay in this
        // position.
        final int requestType = data.readInt();
        final String callbackName = data.readString();
        final int result = this.sendRequest(prefix, json, requestType, callbackName);
        reply.writeNoException();
        reply.writeInt(result);
        return true;
      }
      case TRANSACTION_invokeServiceWithArgs: {
        data.enforceInterface(DESCRIPTOR);
        final String serviceName = data.readString();
        final String cmdName = data.readString();
        final String cmdArgs = data.readString();
        // timeout sits between the third and fourth strings; the last string is passed as the
        // interface's name parameter.
        final int timeout = data.readInt();
        final String callbackName = data.readString();
        final int result =
            this.invokeServiceWithArgs(serviceName, cmdName, cmdArgs, timeout, callbackName);
        reply.writeNoException();
        reply.writeInt(result);
        return true;
      }
      case TRANSACTION_getStatus: {
        data.enforceInterface(DESCRIPTOR);
        // Takes no arguments beyond the token; the reply holds only the no-exception marker and
        // the status int.
        final int result = this.getStatus();
        reply.writeNoException();
        reply.writeInt(result);
        return true;
      }
      default: {
        // Codes not listed here, including Binder's own system transactions, go to
        // Binder.onTransact, which returns false for codes it does not know.
        return super.onTransact(code, data, reply, flags);
      }
    }
  }
}
