// Stand-in for NoHttp (com.yanzhenjie.nohttp, library not served here): a request answered with
// the body as text.
package com.yanzhenjie.nohttp.rest;

import com.yanzhenjie.nohttp.Headers;
import com.yanzhenjie.nohttp.RequestMethod;

import java.nio.charset.Charset;

public class StringRequest extends RestRequest<String> {

    public StringRequest(String url, RequestMethod requestMethod) {
        super(url, requestMethod);
    }

    @Override
    public String parseResponse(Headers responseHeaders, byte[] responseBody) throws Exception {
        return parseResponseString(responseHeaders, responseBody);
    }

    /**
     * Decodes the body with the charset of its Content-Type, UTF-8 when none (or an unknown one)
     * is given.
     */
    public static String parseResponseString(Headers responseHeaders, byte[] responseBody) {
        if (responseBody == null || responseBody.length == 0) {
            return "";
        }
        Charset charset = Charset.forName("UTF-8");
        String name = responseHeaders == null ? null : responseHeaders.getCharset();
        if (name != null) {
            try {
                charset = Charset.forName(name);
            } catch (Exception ignored) {
                // keep UTF-8
            }
        }
        return new String(responseBody, charset);
    }
}
