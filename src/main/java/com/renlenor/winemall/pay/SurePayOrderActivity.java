/*
 * Lets the user choose Alipay or WeChat for an order and start the payment. open passes the order
 * number and order type. initVariables reads them and the login user, and initView registers with
 * EventBus and loads the order. Type 2 uses the restock endpoint and takes the order from
 * order_info, while other types use the order info endpoint. Either way the order ends up in
 * orderEntity and on screen. A tap on a pay item records the choice, and the confirm button hands
 * orderEntity to Alipay. A PaySuccessEvent closes the page and posts OrderStatusChangeEvent with
 * the type.
 */
package com.renlenor.winemall.pay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.renlenor.winemall.R;
import com.renlenor.winemall.common.Contacts;
import com.renlenor.winemall.entity.OrderEntity;
import com.renlenor.winemall.entity.PayBuhuoEntity;
import com.renlenor.winemall.entity.User;
import com.renlenor.winemall.entity.YueEntity;
import com.renlenor.winemall.net.EntityRequest;
import com.renlenor.winemall.net.HttpListener;
import com.renlenor.winemall.net.Result;
import com.renlenor.winemall.ui.App;
import com.renlenor.winemall.ui.base.BaseActivity;
import com.renlenor.winemall.ui.event.OrderStatusChangeEvent;
import com.renlenor.winemall.ui.event.PaySuccessEvent;
import com.renlenor.winemall.ui.event.SureOrderEvent;
import com.renlenor.winemall.utils.LogUtils;
import com.renlenor.winemall.utils.ToastUtils;
import com.yanzhenjie.nohttp.RequestMethod;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SurePayOrderActivity extends BaseActivity {

    private static final String PARAM_1 = SurePayOrderActivity.class.getSimpleName();
    /**
     * The appended "1" gives the two extras distinct keys.
     */
    private static final String PARAM_2 = SurePayOrderActivity.class.getSimpleName() + "1";
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_order_amount)
    TextView tvOrderAmount;
    @BindView(R.id.tv_addressor)
    TextView tvAddressor;
    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.cb_type_ali)
    CheckBox cbTypeAli;
    @BindView(R.id.item_pay_ali)
    LinearLayout itemPayAli;
    @BindView(R.id.cb_type_weixin)
    CheckBox cbTypeWeixin;
    @BindView(R.id.item_pay_weixin)
    LinearLayout itemPayWeixin;
    private String orderNumber;
    /**
     * This stays null until one of the order requests succeeds. bt_sure checks it before starting
     * any payment.
     */
    private OrderEntity orderEntity;
    private User user;
    private int oderType;
    /**
     * 0 means no method has been chosen, and bt_sure then shows the "choose a payment method"
     * toast. initPayWay sets 1 for Alipay and 2 for WeChat.
     */
    private int PAY_WAY=0;

    public static void open(Context context, String orderResultEntity,int order_type) {
        Intent intent = new Intent(context, SurePayOrderActivity.class);
        intent.putExtra(PARAM_1, orderResultEntity);
        intent.putExtra(PARAM_2,order_type);

        context.startActivity(intent);
    }

    @Override
    public void initVariables() {
        super.initVariables();
         // The event is posted before the extras are read, as soon as this page starts.
         EventBus.getDefault().post(new SureOrderEvent());

        orderNumber = getIntent().getStringExtra(PARAM_1);
        // A missing extra gives 0, which getOrderData sends to the default requestOderData branch.
        oderType=getIntent().getIntExtra(PARAM_2,0);

        // This field may be null. The request methods below call getLoginUser() themselves and use
        // its token without a check.
        user = App.getApplication().getLoginUser();
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_sure_pay_order;
    }

    @Override
    public void initView() {
        // Registration is what lets onEventMainThread receive the PaySuccessEvent that
        // PayStatusActivity posts.
        EventBus.getDefault().register(this);
        initToolBar();
        setStatusBar();
        // The order is fetched here once. If it has not arrived by the time bt_sure is tapped,
        // that tap fetches it again.
        getOrderData();
        if (user != null) {
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }


    private void initToolBar() {
        tvTitle.setText("订单详情");
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts the order type before closing, the same as a successful payment does.
                EventBus.getDefault().post(new OrderStatusChangeEvent(oderType));
                closePage();
            }
        });
    }

    /**
     * Both boxes are cleared before one is checked, so at most one stays checked. For example,
     * initPayWay(2) stores 2 and checks only the WeChat box. Any other value is still stored but
     * leaves both boxes unchecked.
     */
    private void initPayWay(int paytype) {
        PAY_WAY = paytype;
        cbTypeAli.setChecked(false);
        cbTypeWeixin.setChecked(false);
        switch (paytype) {
            case 1:
                cbTypeAli.setChecked(true);

                break;
            case 2:
                cbTypeWeixin.setChecked(true);
                break;
        }


    }


    @OnClick({R.id.item_pay_ali, R.id.item_pay_weixin,  R.id.bt_sure})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.item_pay_ali:
                initPayWay(1);
                break;
            case R.id.item_pay_weixin:
                initPayWay(2);
                break;
            case R.id.bt_sure:
                // If the order has not loaded yet, the tap requests it again instead of paying.
                // The user must tap once more after it arrives.
                if (orderEntity != null) {
                    switch (PAY_WAY) {
                        case 1:
                            Alipay.getAliPay(orderEntity);
                            break;
                        case 2:
                            Alipay.getWeixin(orderEntity);
                            break;
                        case 3:

                            break;
                        default:
                            ToastUtils.showShort("请选择支付方式");
                            break;
                    }

                } else
                    getOrderData();

                break;
        }
    }

    /**
     * Type 2 is the restock order, which has its own endpoint and response shape. Every other
     * value uses the ordinary order info request.
     */
    private void getOrderData() {
        switch (oderType) {
            case 2:
                requestOder2Data();
                break;
            default:
                requestOderData();
                break;
        }
    }

    private void setOrderInfo(OrderEntity orderInfo) {
        tvOrderAmount.setText(orderInfo.getOrder_amount());
        tvAddressor.setText(orderInfo.getAddressee());
        tvAddress.setText(orderInfo.getAddressee_address());
        tvPhone.setText(orderInfo.getAddressee_phone());
    }
    private void requestOderData() {
        EntityRequest<OrderEntity>request=new EntityRequest<>(Contacts.API_HOST+Contacts.ORDER_INFO, OrderEntity.class, RequestMethod.POST);
        HashMap<String, Object> params = new HashMap<>();
        params.put("token", App.getApplication().getLoginUser().getToken());
        params.put("order_number", orderNumber);
        request.add(params);
        request(request, new HttpListener<OrderEntity>() {
            @Override
            public void onSucceed(int what, Result<OrderEntity> response) {
                if (response.isSucceed()){

                    orderEntity =response.getResult();
                    setOrderInfo(orderEntity);
                }else {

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
    private void requestOder2Data() {
        EntityRequest<PayBuhuoEntity>request=new EntityRequest<>(Contacts.API_HOST+Contacts.RESTOCK_ORDER_INFO, PayBuhuoEntity.class, RequestMethod.POST);
        HashMap<String, Object> params = new HashMap<>();
        params.put("token", App.getApplication().getLoginUser().getToken());
        params.put("order_number", orderNumber);
        request.add(params);
        request(request, new HttpListener<PayBuhuoEntity>() {
            @Override
            public void onSucceed(int what, Result<PayBuhuoEntity> response) {
                LogUtils.e("hehe"+response.getResponse());
                if (response.isSucceed()){
                    // The restock response wraps the order in order_info. Storing it in the same
                    // field lets bt_sure and setOrderInfo treat both order types alike.
                    orderEntity =response.getResult().getOrder_info();
                    setOrderInfo(orderEntity);
                }else {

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


    private void requestYue() {
        EntityRequest<YueEntity>request=new EntityRequest<>(Contacts.API_HOST+Contacts.PREPAY, YueEntity.class, RequestMethod.POST);
        HashMap<String, Object> params = new HashMap<>();
        params.put("token", App.getApplication().getLoginUser().getToken());
        params.put("order_number", orderNumber);

        // Both branches put order_type 1, so the value sent does not depend on oderType.
        switch (oderType){
            case 2:
                params.put("order_type", 1);


                break;

            default:
                params.put("order_type", 1);
                break;
        }


        request.add(params);
        request(request, new HttpListener<YueEntity>() {
            @Override
            public void onSucceed(int what, Result<YueEntity> response) {
                if (response.isSucceed()){
                    LogUtils.e("haha"+response.getResult());

                }else {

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


    @Subscribe
    public void onEventMainThread(PaySuccessEvent event) {
        if (event!=null){
            // The page closes first, and the order type is then posted just as the back button
            // posts it.
            closePage();
            EventBus.getDefault().post(new OrderStatusChangeEvent(oderType));
        }
    }

}
