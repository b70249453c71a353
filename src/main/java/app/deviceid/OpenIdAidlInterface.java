/*
 * Binder interface with a stub-side asInterface factory and a proxy that asks for an open ID
 * string, given a package name, an app ID and a secret. asInterface returns null for a null
 * binder. It returns the local object when the binder is in-process and already implements this
 * interface. Otherwise it wraps the binder in OpenIdAidlProxy, whose getOpenId writes three
 * strings and reads one back.
 */
package app.deviceid;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

public interface OpenIdAidlInterface extends IInterface {
    abstract class OpenIdAidlStub extends Binder implements OpenIdAidlInterface {

        public static OpenIdAidlInterface asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            } else {
                // A non-null local interface means the binder lives in this process, so calls can
                // skip parceling.
                IInterface iinterface = binder.queryLocalInterface("com.heytap.openid.IOpenID");
                return iinterface != null && iinterface instanceof OpenIdAidlInterface ? (OpenIdAidlInterface) iinterface : new OpenIdAidlProxy(binder);
            }
        }

        public static class OpenIdAidlProxy implements OpenIdAidlInterface {
            public IBinder binder;

            public OpenIdAidlProxy(IBinder binder) {
                this.binder = binder;
            }

            @Override
            public IBinder asBinder() {
                return this.binder;
            }

            public String getOpenId(String packageName, String appId, String appSecret) {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.heytap.openid.IOpenID");
                    data.writeString(packageName);
                    data.writeString(appId);
                    data.writeString(appSecret);
                    // The argument order written above must match what the service reads. Any
                    // Exception from the transaction or readException is printed and turns into
                    // null.
                    this.binder.transact(1, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    data.recycle();
                    reply.recycle();
                }

                return null;
            }
        }
    }
}
