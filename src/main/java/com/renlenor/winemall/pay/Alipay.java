/*
 * Starts payment for an order through the Alipay SDK or the WeChat open SDK. getAliPay and
 * getWeixin post the login token, order number, pay mode and amount to the server. On a successful
 * Result they pass the returned data to payAli or payWex, using the activity on top of
 * XActivityStack. payAli runs the blocking PayTask.payV2 on a new thread and then opens
 * PayStatusActivity with the outcome. payWex fills a PayReq from the server bean and sends it
 * through IWXAPI on a new thread, and this class opens no status page for that path.
 */
package com.renlenor.winemall.pay;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.sdk.app.PayTask;
import com.renlenor.winemall.common.Contacts;
import com.renlenor.winemall.entity.OrderEntity;
import com.renlenor.winemall.net.EntityRequest;
import com.renlenor.winemall.net.HttpListener;
import com.renlenor.winemall.net.HttpUtil;
import com.renlenor.winemall.net.Result;
import com.renlenor.winemall.ui.App;
import com.renlenor.winemall.utils.ToastUtils;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.yanzhenjie.nohttp.RequestMethod;
import com.youth.xframe.common.XActivityStack;

import java.util.HashMap;
import java.util.Map;

public class Alipay {

    /**
     * orderInfo is the signed string returned by the server and goes to payV2 unchanged. payV2
     * blocks until the cashier returns, so it runs on its own thread rather than on the caller's.
     */
    public static void payAli(final String orderInfo, final Activity activity) {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(activity);
                // The second argument asks the SDK to show its loading indicator while it works.
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Log.i("msp", result.toString());

                PayResult payResult = new PayResult(result);
                payResult.getResult();// 同步返回保留信息

                // The page shows success only for resultStatus "9000". Every other status, and a
                // missing one, opens the failure page.
                if (TextUtils.equals(payResult.getResultStatus(), "9000")) {
                    // The runnable keeps the activity it was given. That activity is used only
                    // after the user leaves the cashier, which can be long after payAli returned.
                    PayStatusActivity.open(activity, true);
                } else {
                    PayStatusActivity.open(activity, false);
                }


            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Each call creates and registers its own IWXAPI, so it needs no state from earlier calls.
     */
    public static void payWex(final Context context, final WeiXinPayBean weiXinPayBean, final IWXAPIEventHandler callback) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    PayReq req = new PayReq();
                    // No app id is given at creation. registerApp on the next line uses the appid
                    // from the server bean, so the registration matches req.appId.
                    IWXAPI wxapi = WXAPIFactory.createWXAPI(context, null);
                    wxapi.registerApp(weiXinPayBean.getAppid());
                    req.appId = weiXinPayBean.getAppid();
                    req.partnerId = weiXinPayBean.getPartnerid();
                    req.prepayId = weiXinPayBean.getPrepayid();
                    req.packageValue = weiXinPayBean.getPackagestr();
                    req.nonceStr = weiXinPayBean.getNoncestr();
                    // PayReq.timeStamp is a String, and concatenating with "" turns the bean's
                    // value into text.
                    req.timeStamp = weiXinPayBean.getTimestamp() + "";
                    req.sign = weiXinPayBean.getSign();

                    wxapi.sendReq(req);
                } catch (Exception e) {
                    Log.e("PAY_GET", e.getMessage());
                    e.printStackTrace();
                }
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }
    /**
     * Reads the token from getLoginUser() without a null check, so a user must be logged in. On a
     * good response it passes the build string to payAli.
     */
    public static void getAliPay(OrderEntity orderEntity) {
        EntityRequest<AliPayEntity> requests = new EntityRequest<>(Contacts.API_HOST + Contacts.GET_ALIPAY_POST_DATA, AliPayEntity.class, RequestMethod.POST);
        HashMap<String, Object> params = new HashMap<>();
        params.put("token", App.getApplication().getLoginUser().getToken());
        params.put("order_number", orderEntity.getOrder_number());
        params.put("order_mode", orderEntity.getOrder_pay());
        params.put("money", orderEntity.getOrder_amount());
        requests.add(params);

        HttpUtil.getInstance().request(new Object(), requests, new HttpListener<AliPayEntity>() {
            @Override
            public void onSucceed(int what, Result<AliPayEntity> response) {
                // A server-side error arrives here with isSucceed false, and its message is shown
                // as a toast. onFailed and onFinish are empty, so a transport failure shows
                // nothing.
                if (response.isSucceed()) {
                    AliPayEntity result = response.getResult();
                    // This static method has no activity of its own. The payment is therefore tied
                    // to whichever screen is on top when the response arrives.
                    Alipay.payAli(result.getBuild(), XActivityStack.getInstance().topActivity());
                } else {

                    ToastUtils.showShort(response.getError());
                }
            }

            @Override
            public void onFailed(int what) {
            }

            @Override
            public void onFinish(int what) {

            }
        });
    }

    /**
     * Same request shape as getAliPay, sent to the WeChat endpoint and parsed straight into
     * WeiXinPayBean. It also reads the token without a null check.
     */
    public static void getWeixin(OrderEntity orderEntity) {
        EntityRequest<WeiXinPayBean> requests = new EntityRequest<>(Contacts.API_HOST + Contacts.GET_WEIXINPAY_POST_DATA, WeiXinPayBean.class, RequestMethod.POST);
        HashMap<String, Object> params = new HashMap<>();
        params.put("token", App.getApplication().getLoginUser().getToken());
        params.put("order_number", orderEntity.getOrder_number());
        params.put("order_mode", orderEntity.getOrder_pay());
        params.put("money", orderEntity.getOrder_amount());
        requests.add(params);

        HttpUtil.getInstance().request(new Object(), requests, new HttpListener<WeiXinPayBean>() {
            @Override
            public void onSucceed(int what, Result<WeiXinPayBean> response) {
                if (response.isSucceed()) {
                    WeiXinPayBean result = response.getResult();
                    // On success the bean goes to payWex, with the top activity used as the
                    // Context for creating the IWXAPI.
                    Alipay.payWex(XActivityStack.getInstance().topActivity(), result, new IWXAPIEventHandler() {
                        @Override
                        public void onReq(BaseReq baseReq) {

                        }

                        @Override
                        public void onResp(BaseResp baseResp) {

                        }
                    });
                } else {

                    ToastUtils.showShort(response.getError());
                }
            }

            @Override
            public void onFailed(int what) {
            }

            @Override
            public void onFinish(int what) {

            }
        });
    }
}
