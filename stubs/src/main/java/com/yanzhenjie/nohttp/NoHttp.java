// Stand-in for NoHttp (com.yanzhenjie.nohttp, library not served here): a working replacement that
// does real HTTP over HttpURLConnection on worker threads and answers on the main thread.
package com.yanzhenjie.nohttp;

import android.content.Context;

import com.yanzhenjie.nohttp.download.DownloadQueue;
import com.yanzhenjie.nohttp.rest.RequestQueue;

public class NoHttp {
    private static Context sContext;

    private NoHttp() {
    }

    public static void initialize(Context context) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * A queue that runs at most threadPoolSize requests at the same time.
     */
    public static RequestQueue newRequestQueue(int threadPoolSize) {
        return new RequestQueue(threadPoolSize);
    }

    public static DownloadQueue newDownloadQueue(int threadPoolSize) {
        return new DownloadQueue(threadPoolSize);
    }
}
