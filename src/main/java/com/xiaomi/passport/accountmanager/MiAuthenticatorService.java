/*
 * Hosts the account authenticator. onCreate starts the SessionManager tracker, and onDestroy stops
 * it. onBind builds either a local or a system authenticator, gives it the tracker, and returns
 * that authenticator's binder. Android calls onCreate before onBind, so the tracker is already set
 * when it is handed on.
 */
package com.xiaomi.passport.accountmanager;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.xiaomi.analytics.store.SessionManager;

public class MiAuthenticatorService extends Service {
    private SessionManager serviceDelegate;

    @Override
    public IBinder onBind(Intent intent) {
        // Stays null when neither the local nor the system flag is set, so binding then returns no
        // binder.
        IBinder binder = null;

        //为获取当前系统账号验证服务类型包装类,从而区分是使用系统还是miui账号服务（即系统账号验证服务跟miui账号验证服务二选一)
        if (AccountManagerHelper.get(this).isUseLocal()) {
            LocalAuthenticator localAuthenticator = new LocalAuthenticator(this);
            localAuthenticator.setStatistics(serviceDelegate);
            binder = localAuthenticator.getIBinder();
        } else if (AccountManagerHelper.get(getApplicationContext()).isUseSystem()) {
            SystemAuthenticator systemAuthenticator = new SystemAuthenticator(this);
            systemAuthenticator.setStatistics(serviceDelegate);
            binder = systemAuthenticator.getIBinder();
        }
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        serviceDelegate = SessionManager.getInstance();
        serviceDelegate.start(this);
    }

    @Override
    public void onDestroy() {
        serviceDelegate.stop();
        super.onDestroy();
    }
}
