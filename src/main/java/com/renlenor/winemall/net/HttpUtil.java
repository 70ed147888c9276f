/*
 * Lazily created single wrapper around one NoHttp request queue with five threads and one download
 * queue with three. Each request is tagged with a cancel sign, so cancel can drop every request
 * queued for one owner. AbstractRequest calls are wrapped in a DefaultResponseListener that relays
 * to an HttpListener. getUserInfo posts the stored token to the user endpoint and, on success,
 * saves the returned User while keeping the existing token.
 */
package com.renlenor.winemall.net;

import android.content.Context;
import android.text.TextUtils;

import com.renlenor.winemall.common.Contacts;
import com.renlenor.winemall.entity.User;
import com.renlenor.winemall.ui.App;
import com.renlenor.winemall.utils.ToastUtils;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.download.DownloadListener;
import com.yanzhenjie.nohttp.download.DownloadQueue;
import com.yanzhenjie.nohttp.download.DownloadRequest;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.RequestQueue;

import java.util.HashMap;

public class HttpUtil {
    private RequestQueue mRequestQueue;
    private DownloadQueue mDownloadQueue;
    private static HttpUtil instance;

    /**
     * Double-checked locking builds the instance on the first call, and later calls return it
     * without taking the lock.
     */
    public static HttpUtil getInstance() {
        if (instance == null) {
            synchronized (HttpUtil.class) {
                if (instance == null) {
                    instance = new HttpUtil();
                }
            }
        }
        return instance;
    }

    private HttpUtil() {
        mRequestQueue = NoHttp.newRequestQueue(5);
        mDownloadQueue = NoHttp.newDownloadQueue(3);
    }

    /**
     * Plain NoHttp request with a raw listener, always queued with what 1, so such listeners
     * cannot tell requests apart by what.
     */
    public <T> void request(Object object, Request<T> request, OnResponseListener<T> responseListener) {
        request.setCancelSign(object);
        mRequestQueue.add(1, request, responseListener);
    }

    public void download(int what, DownloadRequest request, DownloadListener downloadListener) {
        mDownloadQueue.add(what, request, downloadListener);
    }


    /**
     * Always queued with what 0. The HttpListener is wrapped so that it receives the Result built
     * by AbstractRequest.parseResponse.
     */
    public <T> void request(Object object, AbstractRequest<T> request, HttpListener<T> httpListener) {
        request.setCancelSign(object);
        mRequestQueue.add(0, request, new DefaultResponseListener<>(httpListener, request));
    }

    public void cancel(Object object) {
        // Cancels every request whose cancel sign is this object, the same object passed to
        // request.
        mRequestQueue.cancelBySign(object);
    }

    public void stop() {
        mRequestQueue.stop();
    }

    public void initConfig(Context app) {
        NoHttp.initialize(app);
    }


    /**
     * Reads the logged-in user's token right away, so a login user must already be stored in App.
     * The request is tagged with a fresh Object that nothing else holds, so cancel cannot reach
     * it.
     */
    public static void getUserInfo(final UserInfoCallback callback) {
        EntityRequest<User> request = new EntityRequest<>(Contacts.API_HOST+Contacts.USER, User.class, RequestMethod.POST);
        HashMap<String, Object> param = new HashMap<>();
        param.put("token", App.getApplication().getLoginUser().getToken());
        request.add(param);
        HttpUtil.getInstance().request(new Object(), request, new HttpListener<User>() {
            @Override
            public void onSucceed(int what, Result<User> t) {
                if (t.isSucceed()) {
                    User user = t.getResult();
                    // A reply without the user is a failure too.
                    if (user == null) {
                        callback.onFail();
                        return;
                    }
                    // The stored token replaces the reply's token when it is non-empty, so the
                    // session token survives putUser.
                    String token = App.getApplication().getLoginUser().getToken();
                    if (!TextUtils.isEmpty(token)) {
                        user.setToken(token);
                    }
                    App.getApplication().putUser(user);
                    callback.onSuccess();
                } else {
                    // On a server-side failure the error is shown and the callback is told.
                    ToastUtils.showShort(t.getError());
                    callback.onFail();
                }
            }

            @Override
            public void onFailed(int what) {
                // A transport failure only calls onFail and shows no toast, unlike a server-side
                // error.
                callback.onFail();
            }

            @Override
            public void onFinish(int what) {

            }
        });
    }


    public interface UserInfoCallback {
        void onFail();

        void onSuccess();
    }
}
