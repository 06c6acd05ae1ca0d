package com.bytedance.ttgame.main.internal.net;

/** A request's state as the screens observe it: loading, its data, or its error. */
public class Resource<T> {

    public enum Status {
        LOADING, SUCCESS, ERROR
    }

    public final Status status;
    public final T data;
    public final Throwable throwable;
    public final String message;
    public final String requestUrl;
    /** The server's log id of the request, when it gave one. */
    public String logId;

    private Resource(Status status, T data, Throwable throwable, String requestUrl) {
        this.status = status;
        this.data = data;
        this.throwable = throwable;
        this.message = throwable == null ? null : throwable.getMessage();
        this.requestUrl = requestUrl;
    }

    public static <T> Resource<T> loading() {
        return new Resource<>(Status.LOADING, null, null, null);
    }

    public static <T> Resource<T> success(T data) {
        return new Resource<>(Status.SUCCESS, data, null, null);
    }

    public static <T> Resource<T> error(Throwable throwable, String requestUrl) {
        return new Resource<>(Status.ERROR, null, throwable, requestUrl);
    }
}
