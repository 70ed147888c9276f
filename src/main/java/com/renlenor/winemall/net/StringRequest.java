package com.renlenor.winemall.net;

import com.yanzhenjie.nohttp.RequestMethod;

/**
 * For replies whose "data" is wanted as plain text.
 */
public class StringRequest extends AbstractRequest<String> {

    public StringRequest(String url, RequestMethod requestMethod) {
        super(url, requestMethod);
    }

    @Override
    protected String getResult(String body) throws Exception {
        return body;
    }
}
