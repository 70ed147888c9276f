/*
 * Downloads an installer package from a given URL into the root of external storage and, once it
 * finishes, passes the saved file path to MIMEUtil.openDocument. Callers use the static downLoad;
 * progress is only logged, while start and failure are reported as toasts.
 */
package com.renlenor.winemall.ui.activitys.upadate;

import android.os.Environment;

import com.renlenor.winemall.net.HttpUtil;
import com.renlenor.winemall.ui.App;
import com.renlenor.winemall.utils.LogUtils;
import com.renlenor.winemall.utils.ToastUtils;
import com.yanzhenjie.nohttp.Headers;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.download.DownloadListener;
import com.yanzhenjie.nohttp.download.DownloadRequest;

public class UpdateService {
    private static String fileFolder = Environment.getExternalStorageDirectory().getAbsolutePath()+ "/";
    private static String filename = "winemall.apk";
    private static String url="http://203.0.113.10:8888/emarkspg_nbsjzd/androidapk/zcsx.apk";

    public static void downLoad(String url) {
        // The last two flags turn off ranged resume and delete any existing file with the same
        // name, so each call starts a fresh download of winemall.apk.
        DownloadRequest request = new DownloadRequest(url, RequestMethod.POST, fileFolder, filename, false, true);
        // The value 99 is the request's what id and is passed back to every listener callback.
        HttpUtil.getInstance().download(99, request, new DownloadListener() {
            @Override
            public void onDownloadError(int what, Exception exception) {
                ToastUtils.showShort("下载失败！请稍后再试");
            }

            @Override
            public void onStart(int what, boolean isResume, long rangeSize, Headers responseHeaders, long allCount) {
                ToastUtils.showShort("开始下载");
            }

            @Override
            public void onProgress(int what, int progress, long fileCount, long speed) {
                LogUtils.e(progress + "");

            }

            @Override
            public void onFinish(int what, String filePath) {
                // Uses the application context, because the listener holds no Activity.
                MIMEUtil.openDocument(App.getApplication().getApplicationContext(), filePath);

            }

            @Override
            public void onCancel(int what) {

            }
        });
    }
}
