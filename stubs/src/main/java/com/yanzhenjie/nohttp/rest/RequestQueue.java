// Stand-in for NoHttp (com.yanzhenjie.nohttp, library not served here): runs requests on a pool of
// worker threads over HttpURLConnection, parses each response on the worker thread and calls the
// listener on the main thread (onStart, then onSucceed or onFailed, then onFinish).
package com.yanzhenjie.nohttp.rest;

import com.yanzhenjie.nohttp.Headers;
import com.yanzhenjie.nohttp.Workers;

import java.net.HttpURLConnection;
import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;

public class RequestQueue {
    private final ExecutorService executor;
    private final Set<Request<?>> active = Collections.newSetFromMap(new ConcurrentHashMap<Request<?>, Boolean>());
    private volatile boolean stopped;

    public RequestQueue(int threadPoolSize) {
        executor = Workers.newPool(threadPoolSize, "NoHttp-request");
    }

    /**
     * Queues the request; what is handed back to every listener call. After stop() nothing is
     * queued any more.
     */
    public <T> void add(final int what, final Request<T> request, final OnResponseListener<T> listener) {
        if (stopped || request == null) {
            return;
        }
        active.add(request);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                execute(what, request, listener);
            }
        });
    }

    private <T> void execute(final int what, final Request<T> request, final OnResponseListener<T> listener) {
        if (request.isCanceled()) {
            active.remove(request);
            return;
        }
        Workers.postToMain(request, new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onStart(what);
                }
            }
        });
        Headers headers = null;
        Response<T> response;
        HttpURLConnection conn = null;
        try {
            conn = request.openConnection();
            int code = conn.getResponseCode();
            headers = new Headers(code, conn.getHeaderFields());
            byte[] body = Workers.readBody(conn, code);
            T result = request.parseResponse(headers, body);
            response = new Response<>(request, result, headers, null);
        } catch (Exception e) {
            response = new Response<>(request, null, headers, e);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        final Response<T> done = response;
        Workers.postToMain(request, new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (done.isSucceed()) {
                    listener.onSucceed(what, done);
                } else {
                    listener.onFailed(what, done);
                }
            }
        });
        Workers.postToMain(request, new Runnable() {
            @Override
            public void run() {
                active.remove(request);
                if (listener != null) {
                    listener.onFinish(what);
                }
            }
        });
    }

    /**
     * Cancels every queued or running request with this sign; their listeners are not called
     * any more.
     */
    public void cancelBySign(Object sign) {
        for (Request<?> request : active) {
            request.cancelBySign(sign);
            if (request.isCanceled()) {
                active.remove(request);
            }
        }
    }

    /**
     * Cancels everything and stops the workers.
     */
    public void stop() {
        stopped = true;
        for (Request<?> request : active) {
            request.cancel();
        }
        active.clear();
        executor.shutdownNow();
    }
}
