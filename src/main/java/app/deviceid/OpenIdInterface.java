/*
 * Binder interface whose stub factory, asInterface, maps a binder to an OpenIdInterface. A null
 * binder maps to null. An in-process object that already implements the interface is returned as
 * is. Any other binder is wrapped in OpenIdProxy. The proxy's getOpenId writes a package name, app
 * ID and secret and returns the single string the service replies with.
 */
package app.deviceid;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

public interface OpenIdInterface extends IInterface {
    abstract class OpenIdStub extends Binder implements OpenIdInterface {

        public static OpenIdInterface asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            } else {
                IInterface iinterface = binder.queryLocalInterface("com.heytap.openid.IOpenID");
                // The instanceof check keeps a same-process object under this descriptor from
                // being cast unless it really implements OpenIdInterface.
                return iinterface != null && iinterface instanceof OpenIdInterface ? (OpenIdInterface) iinterface : new OpenIdProxy(binder);
            }
        }

        public static class OpenIdProxy implements OpenIdInterface {
            public IBinder binder;

            public OpenIdProxy(IBinder binder) {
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
                    // Transaction code 1 carries the three strings in order. A failure at any step
                    // is printed and leads to a null return.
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
