/*
 * Pairs a payload with a load state (success, error or loading) and an optional message, so
 * callers test the state with isSuccess, isError or isLoading and still read data. Instances are
 * immutable, and the static factories, visible only inside this package, fix which status goes
 * with a message.
 */
package app.data2;

import com.xiaomi.jetpack.mvvm.modle.remote.Status;

public class Resource<T> {
    public final T data;
    private final Status status;
    private final String message;

    public Resource(Status status, T data, String msg) {
        this.status = status;
        this.data = data;
        this.message = msg;
    }

    static <T> Resource<T> success(T data) {
        return new Resource<>(Status.SUCCESS, data, null);
    }

    static <T> Resource<T> error(String msg, T data) {
        return new Resource<>(Status.ERROR, data, msg);
    }

    static <T> Resource<T> loading(T data) {
        return new Resource<>(Status.LOADING, data, null);
    }
    public boolean isSuccess() {
        return status == Status.SUCCESS;
    }
    public boolean isError() {
        return status == Status.ERROR;
    }
    public boolean isLoading() {
        return status == Status.LOADING;
    }

    @Override
    public String toString() {
        return "Resource{" +
                "status=" + status +
                ", message='" + message + '\'' +
                ", data=" + data +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Resource<?> resource = (Resource<?>) o;

        // Status is compared by reference, while message and data use equals, with two nulls
        // counting as equal.
        if (status != resource.status) return false;
        if (message != null ? !message.equals(resource.message) : resource.message != null)
            return false;
        return data != null ? data.equals(resource.data) : resource.data == null;
    }

    @Override
    public int hashCode() {
        // Needs a non-null status, which every factory supplies; a null message or data adds 0, so
        // a success with no message hashes to status.hashCode()*961 plus data.hashCode().
        int result = status.hashCode();
        result = 31 * result + (message != null ? message.hashCode() : 0);
        result = 31 * result + (data != null ? data.hashCode() : 0);
        return result;
    }
}
