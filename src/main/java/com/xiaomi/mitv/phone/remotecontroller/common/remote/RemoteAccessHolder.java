/*
 * Lazily creates one shared RemoteAccess. setContext must come before the first getInstance: a
 * later context never reaches the existing instance, and without any call the instance is built
 * with a null context.
 */
package com.xiaomi.mitv.phone.remotecontroller.common.remote;

import android.content.Context;

public class RemoteAccessHolder {

    private static RemoteAccess instance = null;
    private static Context context = null;

    public static synchronized RemoteAccess getInstance(){
        if(instance == null){
            instance = new RemoteAccess(context);
        }
        return instance;
    }

    public static void setContext(Context context){
        RemoteAccessHolder.context = context;
    }
}
