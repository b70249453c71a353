package crypto;

/**
 * Outcome of AuthSession.cancelAuth.
 */
public interface CancelCallback {
    void onSuccess();

    void onFail(int code, String msg);
}
