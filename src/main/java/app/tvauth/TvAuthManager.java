/*
 * Singleton that runs a device authorization flow through an AuthSession and reports each outcome
 * to registered AuthListeners. init() must come first: it stores the Context used for every
 * SpUtils write and reloads the saved auth flag and TV id. setAppId() then creates the session and
 * wipes saved auth when the app id changes. startAuth() either finds the device already authorized
 * or asks listeners to begin code entry, after which submitCode() finishes the flow. Both paths
 * persist state before notifying.
 */
package app.tvauth;

import quasanix.QuasanixClient;
import android.content.Context;
import app.bus.LiveEventHelper;
import app.util2.SpUtils;
import com.xiaomi.event.InstallAppEvent;
import crypto.AuthSession;
import crypto.CancelCallback;
import crypto.ConnectCallback;
import crypto.StartCallback;
import java.util.ArrayList;
import java.util.List;

public class TvAuthManager {
    private static volatile TvAuthManager instance;
    private Context context;
    /**
     * Static, so isAuthed() and both callbacks share one flag regardless of which reference
     * reaches it.
     */
    private static boolean hasAuth;
    private String authToken;
    private String appId;
    private String authInfo;
    private String tvId;
    private boolean enabled = false;
    private AuthSession authClient;
    private List<AuthListener> listeners = new ArrayList<>();

    private void notifyBeginInputCode() {
        for (AuthListener listener : listeners) {
            listener.beginInputCode();
        }
    }

    private void notifyAuthSuccess() {
        // The token is refreshed from QuasanixClient's record for the current tvId before
        // listeners run, so getAuthToken() already holds the new value inside onAuthSuccess
        // callbacks.
        authToken = QuasanixClient.getClient().getTv(tvId).getPublicKey();
        new StringBuilder().append("onComplete hasAuth:").append(hasAuth);
        for (AuthListener listener : listeners) {
            listener.onAuthSuccess();
        }
        QuasanixClient.onTimeout();
    }

    private void notifyFail(int code, String msg) {
        for (AuthListener listener : listeners) {
            listener.onFail(code, msg);
        }

    }

    public void cancelAuth() {
        if (authClient == null) {
            return;
        }
        // The result of cancelling is ignored either way; listeners get no notification.
        authClient.cancelAuth(new CancelCallback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onFail(int code, String msg) {

            }
        });
    }

    public void submitCode(String code) {
        if (authClient == null) {
            return;
        }
        authClient.completeAuth(tvId, code, new ConnectCallback() {
            @Override
            public void onSuccess(String tvId) {
                // The flag and the id reported by the callback are persisted before notifying, so
                // a later init() after a restart reads has_auth as true.
                hasAuth = true;
                SpUtils.putDefaultBoolean(context, "has_auth", true);
                SpUtils.putDefaultString(context, "tv_id", tvId);
                notifyAuthSuccess();
            }

            @Override
            public void onFail(int code, String msg) {
                new StringBuilder().append("code: ").append(code).append(" msg: ").append(msg);
                notifyFail(code, msg);
            }
        });
    }

    private TvAuthManager() {
    }

    /**
     * Double-checked locking; the volatile field keeps a second thread from seeing a half-built
     * instance.
     */
    public static TvAuthManager getInstance() {
        if (instance == null) {
            synchronized (TvAuthManager.class) {
                if (instance == null) {
                    instance = new TvAuthManager();
                }
            }
        }
        return instance;
    }

    public interface AuthListener {
        void beginInputCode();

        void onAuthSuccess();

        void onFail(int code, String msg);
    }

    public String getTvId() {
        return tvId;
    }

    public String getAuthToken() {
        return authToken;
    }

    public void init(Context context) {
        QuasanixClient.init(context);
        this.context = context;
        // Falls back to false and an empty id when nothing was stored yet.
        hasAuth = SpUtils.getDefaultBoolean(context, "has_auth", false);
        tvId = SpUtils.getDefaultString(context, "tv_id", "");
    }

    public boolean isAuthed() {
        return hasAuth;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void addListener(AuthListener listener) {
        // No duplicate check: adding the same listener twice notifies it twice, and removeListener
        // drops one occurrence per call.
        listeners.add(listener);
    }

    public void setAppId(String appId) {
        // Example: switching from "a" to "b" clears the saved tv_id and has_auth, while calling
        // again with "b" keeps them. A null id clears nothing, but a new session is still made
        // below either way.
        if (appId != null && !appId.equals(this.appId)) {
            hasAuth = false;
            tvId = null;
            authToken = null;
            authInfo = null;
            // Uses the stored context, so init() must have run before an app id change.
            SpUtils.putDefaultString(context, "tv_id", "");
            SpUtils.putDefaultBoolean(context, "has_auth", false);
        }
        this.appId = appId;
        authClient = AuthSession.forDeviceId(appId);
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void startAuth() {
        if (authClient == null) {
            return;
        }
        authClient.requestAuth(new StartCallback() {
            // Captures the app id at request time. Both callbacks compare it with the current one,
            // so results of a request started under an earlier app id are dropped.
            private String appId = TvAuthManager.this.appId;

            @Override
            public void onSuccess(String tvId, String info, boolean auth) {
                new StringBuilder().append("startAuth onSuccess: auth ").append(auth);
                if(appId.equals(TvAuthManager.this.appId)){
                    // instance is this same singleton, so this assigns the field tvId shadowed by
                    // the parameter.
                    instance.tvId = tvId;
                    authInfo = info;
                    SpUtils.putDefaultString(context, "tv_id", tvId);
                    if (auth) {
                        hasAuth = true;
                        SpUtils.putDefaultBoolean(context, "has_auth", true);
                        notifyAuthSuccess();
                        // Only this already-authorized path posts InstallAppEvent; success through
                        // submitCode does not.
                        LiveEventHelper.observe(InstallAppEvent.class).post(new InstallAppEvent());
                    } else {
                        hasAuth = false;
                        SpUtils.putDefaultBoolean(context, "has_auth", false);
                        // Listeners are expected to collect a code from the user and pass it to
                        // submitCode().
                        notifyBeginInputCode();
                    }
                }
            }

            @Override
            public void onFail(int code, String msg) {
                new StringBuilder().append("code: ").append(code).append(" msg: ").append(msg);
                if(appId.equals(TvAuthManager.this.appId)){
                    notifyFail(code, msg);
                }
            }
        });
    }

    public void removeListener(AuthListener listener) {
        listeners.remove(listener);
    }
}
