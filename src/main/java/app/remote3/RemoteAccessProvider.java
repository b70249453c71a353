/*
 * Lazily creates and caches one shared RemoteAccessUtils; setContext must run before the first
 * getInstance call, because the context captured then stays with the cached instance.
 */
package app.remote3;

import android.content.Context;

public class RemoteAccessProvider {

    private static RemoteAccessUtils instance;
    private static Context context;
    public static synchronized RemoteAccessUtils getInstance() {
        if(instance==null) {
            instance = new RemoteAccessUtils(context);
        }
        return instance;
    }

    public static void setContext(Context context) {
        RemoteAccessProvider.context = context;
    }
}
