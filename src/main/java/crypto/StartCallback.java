package crypto;

/**
 * Outcome of AuthSession.requestAuth; auth true means the TV already trusts this phone.
 */
public interface StartCallback {
    void onSuccess(String tvId, String info, boolean auth);

    void onFail(int code, String msg);
}
