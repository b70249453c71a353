package crypto;

/**
 * Outcome of one AuthRequest: the TV's response body, or a failure code.
 */
interface AuthCallback {
    void onResponse(String body);

    void onFail(int code, String info);
}
