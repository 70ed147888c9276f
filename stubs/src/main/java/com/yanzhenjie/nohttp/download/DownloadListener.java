// Stand-in for NoHttp (com.yanzhenjie.nohttp, library not served here): download callbacks, called
// on the main thread.
package com.yanzhenjie.nohttp.download;

import com.yanzhenjie.nohttp.Headers;

public interface DownloadListener {

    void onDownloadError(int what, Exception exception);

    /**
     * isResume: the download goes on from rangeSize bytes already on disk; allCount: the whole
     * file size, 0 when unknown.
     */
    void onStart(int what, boolean isResume, long rangeSize, Headers responseHeaders, long allCount);

    /**
     * progress in percent, fileCount the bytes on disk so far, speed in bytes per second.
     */
    void onProgress(int what, int progress, long fileCount, long speed);

    void onFinish(int what, String filePath);

    void onCancel(int what);
}
