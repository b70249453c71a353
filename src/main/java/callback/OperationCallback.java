package callback;

/**
 * The result of a request to the TV: a success with the reply text and its raw bytes, or a
 * failure with a code and a message.
 * <p>
 * Implementations take the failure under the name they choose (onFailed, onFailure or onError);
 * a failure reported under any of the three names reaches the one the implementation overrides.
 */
public interface OperationCallback {

    void onSuccess(String data, byte[] raw);

    default void onFailed(int code, String msg) {
        if (Failures.overrides(this, "onFailure")) {
            onFailure(code, msg);
        } else if (Failures.overrides(this, "onError")) {
            onError(code, msg);
        }
    }

    default void onFailure(int code, String msg) {
        if (Failures.overrides(this, "onFailed")) {
            onFailed(code, msg);
        } else if (Failures.overrides(this, "onError")) {
            onError(code, msg);
        }
    }

    default void onError(int code, String msg) {
        if (Failures.overrides(this, "onFailed")) {
            onFailed(code, msg);
        } else if (Failures.overrides(this, "onFailure")) {
            onFailure(code, msg);
        }
    }

    final class Failures {
        private Failures() {
        }

        static boolean overrides(OperationCallback callback, String name) {
            try {
                return callback.getClass().getMethod(name, int.class, String.class).getDeclaringClass()
                        != OperationCallback.class;
            } catch (NoSuchMethodException e) {
                return false;
            }
        }
    }
}
