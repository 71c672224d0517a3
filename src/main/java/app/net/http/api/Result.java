/*
 * Carries the outcome of an operation as a value, an error, or both, built through three
 * constructors or the matching static factories. isSuccess is true only when a value exists and no
 * error is set, so a partial result, or a success built with a null value, counts as unsuccessful.
 */
package app.net.http.api;

import com.miui.zeus.mimo.sdk.server.http.Error;

public class Result<T> {
    public final T value;
    public final Error error;

    public Result(Error error) {
        this.value = null;
        this.error = error;
    }

    public Result(T value) {
        this.value = value;
        this.error = null;
    }

    public Result(T value, Error error) {
        this.value = value;
        this.error = error;
    }

    public static <T> Result<T> failure(Error error) {
        return new Result<T>(error);
    }

    public static <T> Result<T> success(T value) {
        return new Result<T>(value);
    }

    /**
     * Keeps both fields, so callers can read a value even when isSuccess is false.
     */
    public static <T> Result<T> partial(T value, Error error) {
        return new Result<T>(value, error);
    }

    public T getValue() {
        return value;
    }

    public boolean isSuccess() {
        return value != null && error == null;
    }

    public Error getError() {
        return error;
    }
}
