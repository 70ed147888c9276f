// Stand-in for NoHttp (com.yanzhenjie.nohttp, library not served here): the worker pool and the
// main-thread handler the queues share.
package com.yanzhenjie.nohttp;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class Workers {
    private static Handler sMainHandler;

    private Workers() {
    }

    /**
     * A fixed pool of daemon threads, so a pending request never keeps the process alive.
     */
    public static ExecutorService newPool(int size, final String name) {
        final AtomicInteger count = new AtomicInteger();
        return Executors.newFixedThreadPool(Math.max(1, size), new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, name + "-" + count.incrementAndGet());
                thread.setDaemon(true);
                return thread;
            }
        });
    }

    /**
     * Runs the task on the main thread, unless the request (if one is given) has been canceled by
     * then.
     */
    public static void postToMain(final BasicRequest request, final Runnable task) {
        synchronized (Workers.class) {
            if (sMainHandler == null) {
                sMainHandler = new Handler(Looper.getMainLooper());
            }
        }
        sMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (request == null || !request.isCanceled()) {
                    task.run();
                }
            }
        });
    }

    /**
     * The whole body (the error body for a status of 400 or more); empty when there is none.
     */
    public static byte[] readBody(HttpURLConnection conn, int code) throws IOException {
        InputStream in;
        if (code >= 400) {
            in = conn.getErrorStream();
        } else {
            try {
                in = conn.getInputStream();
            } catch (IOException e) {
                in = conn.getErrorStream();
                if (in == null) {
                    throw e;
                }
            }
        }
        if (in == null) {
            return new byte[0];
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}
