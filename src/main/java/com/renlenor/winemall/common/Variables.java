/*
 * Shared constants for login types, order types and statuses, roles, delivery ways, payment types
 * and comment grades. CapitalFlowState maps a server fund-flow status code to its Chinese display
 * label. The int constants are final. FIRSR_IN and register_xy are not, so they can be reassigned
 * at runtime.
 */
package com.renlenor.winemall.common;

public class Variables {

    /**
     * 首次进入应用的标记
     */
    public static String FIRSR_IN = "FIRSR_IN";

    /*社交账号登录*/
    //1、验证码 2、密码登录 3、社交账号登录
    public static final int verify_type_1 = 1;
    public static final int verify_type_2 = 2;
    public static final int verify_type_3= 3;
    //注册协议地址
    public static String register_xy = "http://terms.shop.example/register.html";//注册协议地址

    //订单类型 1、购品订单 2、采购订单 3、补货订单
    public static final int order_type_1 = 1;
    public static final int order_type_2 = 2;

    //1、待付款，2选择配送方式，3、配送提货中，4、完成配货 5、订单完成 6、已取消订单,7、待收货
    public static final int order_status_0 = 0;
    /**
     * Each order_status_N constant holds N, across the range 0 through 9.
     */
    public static final int order_status_1 = 1;
    public static final int order_status_2 = 2;
    public static final int order_status_3 = 3;
    public static final int order_status_4 = 4;
    public static final int order_status_5 = 5;
    public static final int order_status_6 = 6;
    public static final int order_status_7 = 7;
    public static final int order_status_8 = 8;
    public static final int order_status_9 = 9;

    //2、物流接单员 3、门店运营者(经销商) 6、门店店员，7、代理商（信息门店）
    public static final int ROLE_1 = 1;
    public static final int ROLE_2 = 2;
    public static final int ROLE_3 = 3;
    public static final int ROLE_4 = 4;
    public static final int ROLE_5 = 5;
    public static final int ROLE_6 = 6;
    //1、先到店后自取，2、物流自送 3、给他人送
    public static final int trans_way_zt = 1;
    public static final int trans_way_sj = 2;
    /**
     * trans_way_kd is 0, so a zero delivery-way value matches it rather than no way at all.
     */
    public static final int trans_way_kd = 0;
    //1、支付宝 2、微信 3、 其他 (代理商余额)
    public static final int pay_type_ali = 1;
    public static final int pay_type_weixin = 2;
    public static final int pay_type_app = 3;
    /**
     * order_type_0 sits among the payment types but continues the order_type_ series declared
     * above.
     */
    public static final int order_type_0 = 0;

    //评价等级：优秀、满意、一般
    public static final int comment_fine = 1;
    public static final int comment_good = 2;
    public static final int comment_usual = 3;

    //本地常量
    //提现成功
    public static final String draw_cash = "提现成功";

    //获取服务器资金流状态
    public static String CapitalFlowState(String status) {
        // Matching is exact and case-sensitive. An unlisted code returns the empty string, and a
        // null status throws NullPointerException because a String switch calls hashCode. For
        // example, "shop_profit" yields the store-earnings label, while "Shop_profit" yields "".
        String stat = "";
        switch (status) {//根据不同的标识获取不同含义的数据
            case "draw_cash":
                stat = "提现成功";
                break;
            case "canceldraw_cash":
                stat = "取消提现";
                break;
            case "drawcash_fail":
                stat = "提现失败";
                break;
            case "applydraw_cash":
                stat = "申请提现";
                break;
            case "shop_profit":
                stat = "添加门店收益";
                break;
            case "agent_profit":
                stat = "添加代理商收益";
                break;
            case "operation_profit":
                stat = "添加运营中心收益";
                break;
        }
        return stat;
    }
}
