/*
 * Keeps the remote-control authorization state as a singleton and translates the tv.auth library's
 * request callbacks into AuthStateListener calls. authorize checks a static cache and then the
 * library; if either shows remote-control authorization already in place, it reports onFailure
 * without sending a request. The wrapper methods pass listeners that turn chosen outcomes into
 * AuthCallback.onAuthorized. An EventBus ConnectEvent for a new connection re-reads the cache.
 */
package com.xiaomi.mitv.phone.tvassistant.social.auth;

import android.content.Context;

import com.evlerio.phone.remotecontroller.quasanix.ConnectEvent;

import com.evlerio.quasanix.common.Logger;
import app.utils.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class TvAuthManager {

    private static class SingletonHolder {
        /**
         * Holder idiom: the JVM creates the instance on the first getInstance call, and the
         * constructor then registers it with EventBus.
         */
        static final TvAuthManager instance = new TvAuthManager();
    }

    public static TvAuthManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Static caches of library checks; outside refreshAuthState, rcAuthorized only moves from
     * false to true.
     */
    private static volatile boolean projectAuthorized, rcAuthorized;


    /**
     * The cached and library checks always use RC_AUTH, whatever authType is given; only
     * requestAuth receives authType.
     */
    public void authorize(TvAuthType authType, final AuthStateListener listener) {

        if (rcAuthorized) {
            if (listener != null) {
                listener.onFailure();
            }
            return;
        }
        rcAuthorized = tv.auth.TvAuthManager.isAuthed(TvAuthType.RC_AUTH);

        if (rcAuthorized) {
            if (listener != null) {
                listener.onFailure();
            }
            return;
        }

        // Mapping: start goes to onSuccess, success and pending go to onFailure, error goes to
        // onCancel, and cancellation goes to onTimeout.
        tv.auth.TvAuthManager.requestAuth(authType, new tv.auth.TvAuthManager.AuthCallback() {
            @Override
            public void onAuthStart() {
                if (listener != null) {
                    listener.onSuccess();
                }
            }

            @Override
            public void onAuthSuccess(int code, String message) {
                if (listener != null) {
                    listener.onFailure();
                }
            }

            @Override
            public void onAuthError(int code, String message) {
                if (listener != null) {
                    listener.onCancel();
                }
            }

            @Override
            public void onAuthCancelled(int code, String message) {
                if (listener != null) {
                    listener.onTimeout();
                }
            }

            @Override
            public void onAuthPending(int code, String message) {
                if (listener != null) {
                    listener.onFailure();
                }
            }
        });
    }

    public void authorizeRemote(final Context context, final AuthCallback callback) {
        // While a request is already running, no new one is started; a toast asks the user to use
        // the physical remote instead.
        if (tv.auth.TvAuthManager.isAuthInProgress()) {
            ToastUtil.showToast(context, "请使用实体遥控器来操作");
            return;
        }

        authorize(TvAuthType.RC_AUTH, new AuthStateListener() {
            @Override
            public void onSuccess() {
                // Here onSuccess comes from onAuthStart, so the same prompt is shown when a fresh
                // request begins.
                ToastUtil.showToast(context, "请使用实体遥控器来操作");
            }

            @Override
            public void onFailure() {
                if (callback != null) {
                    callback.onAuthorized();
                }
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onTimeout() {
            }
        });
    }
    /**
     * 只在已经授权的时候会回调，其他状态没有回调
     */
    public void authorizeOnFailure(final AuthCallback callback) {
        // onFailure also comes from onAuthSuccess and onAuthPending of a fresh request, so the
        // callback can run for those events too.
        authorize(TvAuthType.RC_AUTH, new AuthStateListener() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailure() {
                if (callback != null) {
                    callback.onAuthorized();
                }
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onTimeout() {
            }
        });
    }

    /**
     * 在onSuccess或onFailure时回调
     */
    public void authorizeAnyResult(final AuthCallback callback) {
        // onSuccess comes from onAuthStart, so the callback may run once when a request starts and
        // again when it succeeds or goes pending.
        authorize(TvAuthType.RC_AUTH, new AuthStateListener() {
            @Override
            public void onSuccess() {
                if (callback != null) {
                    callback.onAuthorized();
                }
            }

            @Override
            public void onFailure() {
                if (callback != null) {
                    callback.onAuthorized();
                }
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onTimeout() {
            }
        });
    }

    public boolean isProjectAuthorized() {
        return tv.auth.TvAuthManager.isAuthInProgress();
    }

    public boolean isRcAuthorized() {
        // A true value is kept without asking the library again until refreshAuthState clears it.
        if (!rcAuthorized) {
            rcAuthorized = tv.auth.TvAuthManager.isAuthed(TvAuthType.RC_AUTH);
        }
        return rcAuthorized;
    }

    public synchronized void refreshAuthState() {
        // Both caches are cleared before being re-read, and the library's own status is reset only
        // after the new values are read.
        projectAuthorized = rcAuthorized = false;
        rcAuthorized = tv.auth.TvAuthManager.isAuthed(TvAuthType.RC_AUTH);
        projectAuthorized = tv.auth.TvAuthManager.isAuthed(TvAuthType.PROJECT_AUTH);
        tv.auth.TvAuthManager.resetAuthStatus();
    }

    @Subscribe
    public void receive(ConnectEvent event) {
        Logger.log("tv_social", "receive ConnectEvent:" + event);
        // Only connections trigger a refresh; a disconnect leaves the cached state untouched.
        if (event.connected)
            refreshAuthState();
    }

    private TvAuthManager() {
        EventBus.getDefault().register(this);
    }
}
