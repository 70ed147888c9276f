// Stand-in for NoHttp (com.yanzhenjie.nohttp, library not served here): real downloads over
// HttpURLConnection on a pool of worker threads, with the listener called on the main thread.
package com.yanzhenjie.nohttp.download;

import android.os.SystemClock;

import com.yanzhenjie.nohttp.Headers;
import com.yanzhenjie.nohttp.Workers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.concurrent.ExecutorService;

public class DownloadQueue {
    private static final String TEMP_SUFFIX = ".nohttp";

    /**
     * This pool is never shut down, and this queue has no stop, cancelAll or cancelBySign, which
     * the library's queue has. So a download here ends early only through its own request's
     * cancel.
     */
    private final ExecutorService executor;

    public DownloadQueue(int threadPoolSize) {
        executor = Workers.newPool(threadPoolSize, "NoHttp-download");
    }

    public void add(final int what, final DownloadRequest request, final DownloadListener listener) {
        if (request == null || listener == null) {
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                download(what, request, listener);
            }
        });
    }

    private void download(final int what, final DownloadRequest request, final DownloadListener listener) {
        HttpURLConnection conn = null;
        try {
            File dir = new File(request.getFileDir());
            if (!dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("Can not create folder " + dir);
            }
            final File target = new File(dir, request.getFileName());
            File temp = new File(dir, request.getFileName() + TEMP_SUFFIX);
            if (target.exists()) {
                if (!request.isDeleteOld()) {
                    finish(what, request, listener, target);
                    return;
                }
                if (!target.delete()) {
                    throw new IOException("Can not delete " + target);
                }
            }
            long rangeSize = 0;
            if (request.isRange() && temp.exists()) {
                rangeSize = temp.length();
            } else if (temp.exists()) {
                temp.delete();
            }
            if (rangeSize > 0) {
                request.setHeader("Range", "bytes=" + rangeSize + "-");
            }
            conn = request.openConnection();
            int code = conn.getResponseCode();
            final Headers headers = new Headers(code, conn.getHeaderFields());
            if (code >= 400) {
                throw new IOException("Download failed, HTTP " + code);
            }
            if (rangeSize > 0 && code != HttpURLConnection.HTTP_PARTIAL) {
                // The server sent the whole file again.
                rangeSize = 0;
            }
            long length = headers.getContentLength();
            final long allCount = length > 0 ? length + rangeSize : 0;
            final boolean isResume = rangeSize > 0;
            final long startSize = rangeSize;
            Workers.postToMain(request, new Runnable() {
                @Override
                public void run() {
                    listener.onStart(what, isResume, startSize, headers, allCount);
                }
            });

            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(temp, isResume);
            long count = rangeSize;
            int lastProgress = -1;
            long startTime = SystemClock.elapsedRealtime();
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    if (request.isCanceled()) {
                        break;
                    }
                    out.write(buffer, 0, n);
                    count += n;
                    if (allCount > 0) {
                        final int progress = (int) (count * 100 / allCount);
                        if (progress != lastProgress) {
                            lastProgress = progress;
                            long millis = Math.max(1, SystemClock.elapsedRealtime() - startTime);
                            final long speed = (count - startSize) * 1000 / millis;
                            final long fileCount = count;
                            Workers.postToMain(request, new Runnable() {
                                @Override
                                public void run() {
                                    listener.onProgress(what, progress, fileCount, speed);
                                }
                            });
                        }
                    }
                }
            } finally {
                out.close();
                in.close();
            }
            if (request.isCanceled()) {
                cancelled(what, listener);
                return;
            }
            if (!temp.renameTo(target)) {
                throw new IOException("Can not move the download to " + target);
            }
            finish(what, request, listener, target);
        } catch (final Exception e) {
            if (request.isCanceled()) {
                cancelled(what, listener);
            } else {
                Workers.postToMain(request, new Runnable() {
                    @Override
                    public void run() {
                        listener.onDownloadError(what, e);
                    }
                });
            }
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private void finish(final int what, DownloadRequest request, final DownloadListener listener, final File file) {
        Workers.postToMain(request, new Runnable() {
            @Override
            public void run() {
                listener.onFinish(what, file.getAbsolutePath());
            }
        });
    }

    private void cancelled(final int what, final DownloadListener listener) {
        Workers.postToMain(null, new Runnable() {
            @Override
            public void run() {
                listener.onCancel(what);
            }
        });
    }
}
