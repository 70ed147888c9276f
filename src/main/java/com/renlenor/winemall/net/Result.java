package com.renlenor.winemall.net;

import com.yanzhenjie.nohttp.Headers;

/**
 * What a request ends with: the parsed "data" on success, or the server's message on failure,
 * plus the raw body text.
 */
public class Result<T> {
    private boolean succeed;
    private T result;
    private Headers headers;
    private String error;
    private String response;

    public Result(boolean succeed, T result, Headers headers, String error, String response) {
        this.succeed = succeed;
        this.result = result;
        this.headers = headers;
        this.error = error;
        this.response = response;
    }

    public boolean isSucceed() {
        return succeed;
    }

    public T getResult() {
        return result;
    }

    public Headers getHeaders() {
        return headers;
    }

    public String getError() {
        return error;
    }

    /**
     * The whole body as the server sent it.
     */
    public String getResponse() {
        return response;
    }
}
