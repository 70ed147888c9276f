// Stand-in for NoHttp (com.yanzhenjie.nohttp, library not served here): the base the app's own
// requests extend.
package com.yanzhenjie.nohttp.rest;

import com.yanzhenjie.nohttp.RequestMethod;

public abstract class RestRequest<T> extends Request<T> {

    public RestRequest(String url, RequestMethod requestMethod) {
        super(url, requestMethod);
    }
}
