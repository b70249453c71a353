package crypto;

/**
 * Outcome of AuthSession.completeAuth.
 */
public interface ConnectCallback {
    void onSuccess(String tvId);

    void onFail(int code, String msg);
}
