/*
 * Base NoHttp request that turns a raw HTTP reply into a Result and leaves only the decoding of
 * the JSON "data" field to subclasses through getResult. parseResponse first checks the HTTP
 * status and then the envelope's "code" field. Code 0 passes "data" to getResult, and any other
 * code gives a failed Result carrying "msg". Code 2001, or the unauthorized message text, also
 * opens LoginActivity from the application context.
 */
package com.renlenor.winemall.net;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.renlenor.winemall.ui.App;
import com.renlenor.winemall.ui.activitys.login_reg.LoginActivity;
import com.renlenor.winemall.utils.LogUtils;
import com.yanzhenjie.nohttp.Headers;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.RestRequest;
import com.yanzhenjie.nohttp.rest.StringRequest;

public abstract class AbstractRequest<T> extends RestRequest<Result<T>> {


    public AbstractRequest(String url, RequestMethod requestMethod) {
        super(url, requestMethod);
    }

    private String md5(String requestString) {
        return requestString;
    }

    @Override
    public Result<T> parseResponse(Headers responseHeaders, byte[] responseBody) throws Exception {
        // Any status other than 200 gives a failed Result with a fixed error text, and the body is
        // not read.
        int code = responseHeaders.getResponseCode();
        if (code == 200) {
            // An empty 200 reply counts as success with a null result and an empty raw string, so
            // callers must accept a null getResult.
            if (responseBody == null || responseBody.length == 0) {
                return new Result<>(true, null, responseHeaders, null, "");
            } else {
                // NoHttp's StringRequest helper decodes the bytes according to the response
                // headers, and the decoded text is also logged.
                String bodyString = StringRequest.parseResponseString(responseHeaders, responseBody);
                LogUtils.e(bodyString);
                try {
                    JSONObject object = JSON.parseObject(bodyString);
                    // fastjson's getIntValue returns 0 when "code" is missing, so a body without a
                    // code is treated as success.
                    if (object.getIntValue("code") == 0) {
                        String data = object.getString("data");
                        T result = getResult(data);
                        return new Result<>(true, result, responseHeaders, null, bodyString);
                    } else {
                        if (object.getIntValue("code") == 2001) {
                            // FLAG_ACTIVITY_NEW_TASK is needed because startActivity runs on the
                            // application context, not on an Activity.
                            Intent intent = new Intent(App.getInstance().getApplicationContext(), LoginActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            App.getInstance().getApplicationContext().startActivity(intent);
                            String msg = object.getString("msg");
                            return new Result<>(false, null, responseHeaders, msg, bodyString);
                        } else {
                            String msg = object.getString("msg");
                            if ("未授权".equals(msg)) {
                                Intent intent = new Intent(App.getInstance().getApplicationContext(), LoginActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                App.getInstance().getApplicationContext().startActivity(intent);
                                return new Result<>(false, null, responseHeaders, msg, bodyString);
                            }
                            return new Result<>(false, null, responseHeaders, msg, bodyString);
                        }
                    }
                } catch (Exception e) {
                    // Any exception from parsing or from getResult, such as a body that is not a
                    // JSON object, becomes a failed Result with a fixed format-error message and
                    // an empty raw string.
                    e.printStackTrace();
                    return new Result<>(false, null, responseHeaders, "服务器返回数据格式错误，请稍后重试!", "");
                }
            }
        } else {
            return new Result<>(false, null, responseHeaders, "服务器返回数据格式错误，请稍后重试", "");
        }
    }

    /**
     * Receives the text of the "data" field. Any exception thrown here is caught by parseResponse
     * and reported as a format error.
     */
    protected abstract T getResult(String body) throws Exception;
}
