package result;

/**
 * The outcome of parsing one message: the parsed value, and a non-zero code with an error text
 * when parsing failed.
 */
public class ParseResult<T> {
    private final int code;
    private final T value;
    private final String error;

    public ParseResult(T value) {
        this(0, value, null);
    }

    public ParseResult(int code, String error) {
        this(code, null, error);
    }

    public ParseResult(int code, T value, String error) {
        this.code = code;
        this.value = value;
        this.error = error;
    }

    public int getCode() {
        return code;
    }

    public T getValue() {
        return value;
    }

    public String getError() {
        return error;
    }
}
