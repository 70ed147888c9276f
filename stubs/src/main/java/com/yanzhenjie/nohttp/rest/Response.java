// Stand-in for NoHttp (com.yanzhenjie.nohttp, library not served here): the outcome of one request.
package com.yanzhenjie.nohttp.rest;

import com.yanzhenjie.nohttp.Headers;

public class Response<T> {
    private final Request<T> request;
    private final T result;
    private final Headers headers;
    private final Exception exception;

    public Response(Request<T> request, T result, Headers headers, Exception exception) {
        this.request = request;
        this.result = result;
        this.headers = headers;
        this.exception = exception;
    }

    /**
     * What parseResponse returned; null when the request failed.
     */
    public T get() {
        return result;
    }

    public boolean isSucceed() {
        return exception == null;
    }

    /**
     * Why the request failed (network error or an exception from parseResponse), or null.
     */
    public Exception getException() {
        return exception;
    }

    /**
     * The response headers; null when no response arrived.
     */
    public Headers getHeaders() {
        return headers;
    }

    public Request<T> request() {
        return request;
    }
}
