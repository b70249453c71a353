package rpc;

/**
 * Handed to a served call; names the call it answers.
 */
public class ResponseSender {
    private final String method;
    private final long callId;

    public ResponseSender(String method, long callId) {
        this.method = method;
        this.callId = callId;
    }

    @Override
    public String toString() {
        return method + "#" + callId;
    }
}
