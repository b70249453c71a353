package com.xiaomi.mitv.phone.tvassistant.parcel;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface IAssistantResponse extends IInterface {

    abstract class Stub extends Binder implements IAssistantResponse {

        public static IAssistantResponse asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // The descriptor must match the one the local implementation registers, or in-process
            // callers get a proxy instead of the object itself.
            IInterface iin = obj.queryLocalInterface("com.xiaomi.mitv.phone.tvassistant.parcel.IAssistantResponse");
            if (iin != null && iin instanceof IAssistantResponse) {
                return (IAssistantResponse) iin;
            }
            // The proxy only hands the binder back; it declares no calls of its own.
            return new Proxy2(obj);
        }

        private static class Proxy2 implements IAssistantResponse {
            private IBinder binder;

            Proxy2(IBinder binder) {
                this.binder = binder;
            }

            @Override
            public IBinder asBinder() {
                return binder;
            }
        }
    }
}
