/*
 * A central table of server hosts and endpoint paths held as public static strings. API_HOST has
 * no trailing slash and every path starts with one, so joining API_HOST with a path gives a full
 * endpoint. The image hosts end with a slash instead. None of the fields are final, so any code
 * can reassign them at runtime, and every later reader sees the new value.
 */
package com.renlenor.winemall.common;

public class Contacts {
    public static String API_HOST = "https://api.shop.example";
    /**
     * IMAGE_HOST2 and IMAGE_HOST hold identical values but are separate fields, so reassigning one
     * leaves the other unchanged.
     */
    public static String IMAGE_HOST2 = "http://cdn.shop.example/";
    public static String IMAGE_HOST = "http://cdn.shop.example/";//图片路径固定

    /**
     * Every path below has the same form: "/api/" followed by a lower snake case endpoint name.
     * The constant name does not always repeat that endpoint name.
     */
    public static String API_LOGIN = "/api/user_login";
    public static String API_LOGOUT = "/api/user_logout";
    public static String SEND_VERIFY = "/api/user_send_verify";
    public static String USER = "/api/user";//用户接口
    public static String USER_REGISTER = "/api/user_register";
    public static String RESET_PASSWORD = "/api/user_reset_password";
    public static String MODIFY_PASSWORD = "/api/user_modify_password";
    public static String USER_UPNICKNAME = "/api/user_upnickname";
    public static String USER_VALIDATE = "/api/user_validate";
    public static String BANK_LIST = "/api/user_bank_list";
    public static String BIND_BANK = "/api/user_bind_bank";
    /**
     * BANK and BANK_LIST are distinct paths: "/api/bank_list" versus "/api/user_bank_list".
     */
    public static String BANK = "/api/bank_list";
    public static String USER_RELIEVE_BIND_BANK = "/api/user_relieve_bind_bank";
    public static String USER_COUPON = "/api/user_coupon";
    public static String USER_MESSAGE = "/api/user_message";
    public static String USER_ADDRESS_CREATE= "/api/user_address_create"; //创建管理地址
    public static String USER_ADDRESS_EDIT= "/api/user_address_edit"; //编辑管理地址
    public static String USER_ADDRESS_DEL= "/api/user_address_del"; //删除管理地址
    public static String USER_ADDRESS_DEFAULT_SET= "/api/user_address_default_set"; //设为默认地址
    /**
     * USER_ADDRESS holds the same path as API_USER_ADDRESS further down, so both names reach one
     * endpoint.
     */
    public static String USER_ADDRESS= "/api/user_address";     //    地址列表
    public static String USER_ADDRESS_INFO= "/api/user_address_info";   //地址详情
    public static String USER_ADDRESS_DEFAULT= "/api/user_address_default"; //获取默认地址
    public static String USER_APPLY= "/api/user_apply"; //申请成为代理商
    public static String USER_SET_PAYPWD= "/api/user_set_paypwd"; //设置支付密码
    public static String SHOP_HOME= "/api/shop_home";   //门店首页
    public static String SHOP_ACCOUNT= "/api/shop_account";     //经营账户首页
    public static String SHOP_ACCOUNT_MORE= "/api/shop_account_more";     //交易明细
    public static String SHOP_USER_ORDER_LISTS= "/api/shop_user_order_lists";     //用户已订单首页
    public static String BILL_LISTS= "/api/bill_lists";     //经销商账单
    public static String UPDATE_BILL_STATUS= "/api/update_bill_status";
    public static String SHOP_STOCK= "/api/shop_stock";     //库存列表
    public static String UPDATE_SHOP_STOCK= "/api/update_shop_stock";     //批量更新 VIP 折扣
    public static String SHOP_SETTING_INFO= "/api/shop_setting_info";   //门店设置信息
    public static String SHOP_SETTING= "/api/shop_setting";     //门店设置
    public static String CREATE_STOCK_RESTOCK_ORDER= "/api/create_stock_restock_order";     //创建补货订单
    public static String UPDATE_RESTOCK_ORDER= "/api/update_restock_order";
    public static String STOCK_RESTOCK_ORDER_LIST= "/api/stock_restock_order_list";
    public static String RESTOCK_ORDER_INFO= "/api/restock_order_info"; //经销商补货订单详情
    public static String CREATE_SHOP_ORDER= "/api/create_shop_order";   //经销商创建订单
    public static String UPDATE_SHOP_ORDER= "/api/update_shop_order";   //经销商修改订单
    /**
     * Shop orders and gou orders use separate paths for both creation and update, so the two kinds
     * never share an endpoint.
     */
    public static String CREATE_GOU_ORDER= "/api/create_gou_order";   //发起订单
    public static String UPDATE_GOU_ORDER= "/api/update_gou_order";   //订单处理
    public static String EXPRESS_PRICE= "/api/express_price";   //物流详情
    public static String BILL_INFO= "/api/bill_info";           //账单详情
    public static String BILL_CREATE= "/api/bill_create";           //创建账单
    /**
     * SHOP_ORDER_LISTS and GOU_ORDER_LISTS carry the same trailing comment yet point to different
     * paths.
     */
    public static String SHOP_ORDER_LISTS= "/api/shop_order_lists";   //订单列表
    public static String GOU_ORDER_LISTS= "/api/gou_order_lists";   //订单列表
    public static String ORDER_INFO= "/api/order_info";   //订单详情
    public static String UPDATE_ORDER_STATUS= "/api/update_order_status";   //更改订单状态
    public static String EVALUATE_ORDER_INFO= "/api/evaluate_order_info";   //评价订单详情
    public static String CREATE_EVALUATE= "/api/create_evaluate"; //创建评价
    public static String SHOP_CENTER= "/api/shop_center";                 //代理商中心
    public static String SHOP_CUSTOMER= "/api/shop_customer";             //代理商下客户
    public static String OPERATOR_CENTER= "/api/operator_center";                 //运营中心
    public static String CUSTOMER_ORDERS= "/api/customer_orders";                 //代理商下客户订单列表
    /**
     * The constant name and its path differ: OPERATOR_CENTER_SUBORDINATE sends "/api/junior_list",
     * so searching the code for the path text will not turn up this name.
     */
    public static String OPERATOR_CENTER_SUBORDINATE= "/api/junior_list";                 //运营中心下级列表
    public static String EXPRESS_ORDER_DOWN= "/api/express_order_down";                 //物流接单
    public static String EXPRESS_ORDER_CANCEL= "/api/express_order_cancel";                 //重新配送或取消订单
    public static String CASH_PAY= "/api/cash_pay";                 //现金支付
    /**
     * Each payment method has its own path. GET_ALIPAY_POST_DATA and GET_WEIXINPAY_POST_DATA
     * differ only in the provider segment.
     */
    public static String GET_ALIPAY_POST_DATA= "/api/get_alipay_post_data";                 //获取支付信息
    public static String GET_WEIXINPAY_POST_DATA= "/api/get_weixinpay_post_data";                 //获取微信
    public static String PREPAY= "/api/prepay";                 //线上支付
    public static String BALANCE_PAY= "/api/balance_pay";                 //余额消费

    /**
     * These names carry the API_ prefix, unlike most of those above, but their values follow the
     * same "/api/" form.
     */
    public static String API_NEWS = "/api/news";//首页推荐内容接口
    public static String API_KU = "/api/ku";        //看库接口
    public static String API_GOU = "/api/gou";      //购列表接口
    public static String API_GOU_INFO = "/api/gou_info";      //购获取门店信息
    public static String API_SHOP_INFO = "/api/shop_info";      //获取门店信息
    /**
     * SHOP_EVALUATES and API_SHOP_EVALUATES hold identical paths, so either name reaches the same
     * endpoint.
     */
    public static String SHOP_EVALUATES = "/api/shop_evaluates";      //获取门店评价
    public static String API_SHOP_EVALUATES = "/api/shop_evaluates";      //获取门店评价
    public static String API_USER_ADDRESS = "/api/user_address";      //用户地址列表
    public static String API_WINE_INFO = "/api/wine_info";      //酒品详情
    public static String API_SEARCH = "/api/search";      //搜索
    public static String WINE_TASTE_RESULT = "/api/wine_taste_result";      //品味列表
    public static String GET_VERSION = "/api/get_version";      //获取最新版本


}
