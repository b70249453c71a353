/*
 * Binds to an external control service by explicit component and sends patterns to it through
 * hand-built binder transactions. bind() must run first, and the proxy exists only after
 * onServiceConnected fires; until then sendPattern drops every pattern. After each send the
 * calling thread sleeps for the rest of the pattern's duration.
 */
package app.infrared;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Parcel;

public class UeiRemote {
    private Context context;
    private ControlServiceProxy proxy;
    ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName,
                                       IBinder iBinder) {
            proxy = new ControlServiceProxy(iBinder);
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
        }
    };

    public UeiRemote(Context context) {
        this.context = context;
    }

    /**
     * totalTime sums the entries in microseconds; dividing by 1000 gives milliseconds, minus the
     * milliseconds the transact took. So entries summing 65,000 with a 20 ms call sleep for 45 ms.
     * If the call took longer, the negative sleep throws IllegalArgumentException, which the catch
     * prints.
     */
    public void sendPattern(int frequencyHz, int[] pattern) {
        if (null != proxy) {
            try {
                long time = System.currentTimeMillis();
                proxy.transmitPattern(frequencyHz, pattern);
                long sendTime = System.currentTimeMillis() - time;
                int totalTime = 0;
                for (int i = 0; i < pattern.length; i++) {
                    totalTime += pattern[i];
                }
                Thread.sleep(totalTime / 1000 - sendTime);
                new StringBuilder().append("sendIR spend time ").append(totalTime);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void bind() {
        Intent intent = new Intent("com.uei.control.IControl");
        intent.setClassName("com.uei.quicksetsdk.huawei", "com.uei.control.Service");
        context.bindService(intent, connection, context.BIND_AUTO_CREATE);
    }

    public class ControlServiceProxy {
        private IBinder binder;

        public ControlServiceProxy(IBinder iBinder) {
            binder = iBinder;
        }

        /**
         * Writes the interface token, the frequency and the array in that order, then runs
         * transaction 18, and readException rethrows an error reported by the service. Returns the
         * service's int reply, or -1 on any exception, and recycles both parcels on every path.
         */
        public int transmitPattern(int carrierFrequency, int[] pattern) {
            Parcel request = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                request.writeInterfaceToken("com.uei.control.IControl");
                request.writeInt(carrierFrequency);
                request.writeIntArray(pattern);
                binder.transact(18, request, reply, 0);
                reply.readException();
                return reply.readInt();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                reply.recycle();
                request.recycle();
            }
            return -1;
        }
    }
}
