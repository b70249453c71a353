/*
 * Binder-side base for AssistantResponseCallback: subclasses implement onResult and
 * onBundleResult, and onTransact unpacks incoming parcels into those calls. asInterface returns
 * the local object when the binder lives in this process and otherwise wraps it in
 * AssistantResponseProxy. Both transactions check the interface descriptor before reading
 * arguments.
 */
package com.xiaomi.mitv.phone.tvassistant.parcel;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class AssistantResponseStub extends Binder implements
        AssistantResponseCallback {
    private static final String DESCRIPTOR = "com.xiaomi.mitv.phone.tvassistant.parcel.IAssistantResponse";

    /**
     * The sending side must use these codes: FIRST_CALL_TRANSACTION plus 0 carries a Bundle, plus
     * 1 carries a status code and message.
     */
    static final int TRANSACTION_callback = IBinder.FIRST_CALL_TRANSACTION + 1;
    static final int TRANSACTION_bundle_callback = IBinder.FIRST_CALL_TRANSACTION + 0;

    public AssistantResponseStub() {
        attachInterface(this, DESCRIPTOR);
    }

    /**
     * A null binder gives null instead of a proxy.
     */
    public static AssistantResponseCallback asInterface(IBinder obj) {
        if (obj == null) {
            return null;
        }
        IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
        if (iin != null && (iin instanceof AssistantResponseCallback)) {
            return (AssistantResponseCallback) iin;
        }
        return new AssistantResponseProxy(obj);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
            throws RemoteException {
        switch (code) {
        case INTERFACE_TRANSACTION: {
            reply.writeString(DESCRIPTOR);
            return true;
        }
        case TRANSACTION_callback: {
            data.enforceInterface(DESCRIPTOR);
            int statusCode = data.readInt();
            String retMsg = data.readString();
            onResult(statusCode, retMsg);
            return true;
        }
        case TRANSACTION_bundle_callback: {
            data.enforceInterface(DESCRIPTOR);
            Bundle bundle = null;
            // A leading int of zero means a null Bundle was written; any other value means the
            // Bundle follows in the parcel.
            if (0 != data.readInt()) {
                bundle = Bundle.CREATOR.createFromParcel(data);
            }
            onBundleResult(bundle);
            return true;
        }
        }
        return super.onTransact(code, data, reply, flags);
    }

}
