/*
 * Callbacks for an AbstractRequest queued through HttpUtil: success with a Result, failure, and
 * finish.
 */
package com.renlenor.winemall.net;

/**
 * 回调接口.
 */
public interface HttpListener<T> {

    /**
     * 成功完成.
     */
    void onSucceed(int what, Result<T> response);

    /**
     * 失败.
     */
    void onFailed(int what);

    void onFinish(int what);
}
