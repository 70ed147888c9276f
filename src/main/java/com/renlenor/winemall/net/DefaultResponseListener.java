/*
 * Adapts NoHttp's OnResponseListener for Result-typed requests to the app's HttpListener. Success,
 * failure and finish are forwarded under the same what code, and onStart does nothing.
 */
package com.renlenor.winemall.net;

import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

/**
 * Hands the queue's answers for one request on to its HttpListener.
 */
public class DefaultResponseListener<T> implements OnResponseListener<Result<T>> {
    private HttpListener<T> httpListener;

    public DefaultResponseListener(HttpListener<T> httpListener, Request<Result<T>> request) {
        this.httpListener = httpListener;
    }

    @Override
    public void onStart(int what) {
    }

    @Override
    public void onSucceed(int what, Response<Result<T>> response) {
        // Each callback checks for a null listener, so a request created without one finishes
        // silently.
        if (httpListener != null) {
            httpListener.onSucceed(what, response.get());
        }
    }

    @Override
    public void onFailed(int what, Response<Result<T>> response) {
        if (httpListener != null) {
            // Only the what code is passed on; the failed Response is dropped here.
            httpListener.onFailed(what);
        }
    }

    @Override
    public void onFinish(int what) {
        if (httpListener != null) {
            httpListener.onFinish(what);
        }
    }
}
