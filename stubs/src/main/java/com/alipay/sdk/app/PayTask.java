// Stand-in for the Alipay SDK's PayTask alone (the SDK, com.alipay.sdk:alipaysdk-android 15.8.12, is
// served and the rest of it is used as it is; build/prepare.sh leaves the AAR's PayTask.class out so
// that this one is loaded). Under Robolectric the real payV2 first answered 5000 "重复请求" (its 3 s
// guard against repeats, on the simulated clock); past that guard it blocked 10-18 s fetching its
// config and an H5 payment from Alipay's servers, which can't be had here, and answered 4000
// "系统繁忙，请稍后再试". This one answers that at once, and keeps the order string it was handed.
// It never reports a payment by itself; only a test may set another answer.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static String resultStatus = "4000";
    private static String memo = "系统繁忙，请稍后再试";
    private static String lastOrderInfo;

    public PayTask(Activity activity) {
    }

    public synchronized Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        lastOrderInfo = orderInfo;
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", resultStatus);
        result.put("result", "");
        result.put("memo", memo);
        return result;
    }

    /** For tests: the answer of the next payV2 calls; null puts back the unpaid one and forgets the last order string. */
    public static void answerForTest(String status, String text) {
        resultStatus = status == null ? "4000" : status;
        memo = status == null ? "系统繁忙，请稍后再试" : text;
        lastOrderInfo = status == null ? null : lastOrderInfo;
    }

    /** For tests: the order string handed to the last payV2. */
    public static String lastOrderInfo() {
        return lastOrderInfo;
    }
}
