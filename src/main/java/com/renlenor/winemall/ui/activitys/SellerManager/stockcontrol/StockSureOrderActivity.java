/*
 * Shows a restock order for confirmation and hands it on to payment. It displays the delivery
 * contact from the store details, one list row per cart entry and the summed box-price total. When
 * the pay button is pressed, it asks the server to register the restock order and then moves to
 * the payment screen. The order entity arrives as a serializable intent extra through open and is
 * read in initVariables; initView dereferences it right away, so initVariables has to run first.
 * The activity also subscribes to SureOrderEvent on the default EventBus and closes itself when
 * one is posted.
 */
package com.renlenor.winemall.ui.activitys.SellerManager.stockcontrol;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.renlenor.winemall.R;
import com.renlenor.winemall.common.Contacts;
import com.renlenor.winemall.entity.CreateOrderEntity;
import com.renlenor.winemall.entity.ShopCarEntity;
import com.renlenor.winemall.entity.StoreDetailEntity;
import com.renlenor.winemall.net.HttpListener;
import com.renlenor.winemall.net.Result;
import com.renlenor.winemall.net.StringRequest;
import com.renlenor.winemall.pay.SurePayOrderActivity;
import com.renlenor.winemall.ui.App;
import com.renlenor.winemall.ui.activitys.SellerManager.adapter.StockSureOrderItemAdapter;
import com.renlenor.winemall.ui.base.BaseActivity;
import com.renlenor.winemall.ui.event.SureOrderEvent;
import com.renlenor.winemall.utils.LogUtils;
import com.renlenor.winemall.utils.MoneyUtils;
import com.renlenor.winemall.utils.ToastUtils;
import com.renlenor.winemall.view.DividerItemDecortion;
import com.renlenor.winemall.view.recycleview.MaxRecycleView;
import com.yanzhenjie.nohttp.RequestMethod;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 补货确认订单
 */
public class StockSureOrderActivity extends BaseActivity {

    @BindView(R.id.rc_product)
    MaxRecycleView rc_content;
    @BindView(R.id.iv_back)
    ImageView ivBack;

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.ll_bottom_view)
    LinearLayout llBottomView;
    @BindView(R.id.tv_true_pay_money)
    TextView tvTruePayMoney;
    @BindView(R.id.tv_total_money)
    TextView tvTotalMoney;
    private CreateOrderEntity createOrderEntity;
    /**
     * Intent extra key; the writer (open) and the reader (initVariables) share this one constant,
     * built from the class's simple name.
     */
    private static final String EXTRA_CREATE_ORDER_ENTITY =StockSureOrderActivity.class.getSimpleName();

    @BindView(R.id.tv_address_user_name)
    TextView tvAddressUserName;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_address_user_phone)
    TextView tvAddressUserPhone;
    @BindView(R.id.bt_go_pay)
    Button btGoPay;

    /**
     * Entry point for callers; the entity is later read back with getSerializableExtra, so it must
     * travel as a Serializable extra.
     */
    public static void open(Context context, CreateOrderEntity createOrderEntity) {
        Intent intent = new Intent(context, StockSureOrderActivity.class);
        intent.putExtra(EXTRA_CREATE_ORDER_ENTITY, createOrderEntity);
        context.startActivity(intent);

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_stock_sure_order;
    }

    @Override
    public void initVariables() {
        super.initVariables();
        // Casts the serializable extra stored by open; it is null if the activity was started
        // without it, and initView dereferences it immediately.
        createOrderEntity = (CreateOrderEntity) getIntent().getSerializableExtra(EXTRA_CREATE_ORDER_ENTITY);

    }

    @Override
    public void initView() {
        // Registers before the views are filled, so a SureOrderEvent posted at any later point
        // reaches onEventMainThread.
        EventBus.getDefault().register(this);
        setStatusBar();
        initTopView();
        initAddressInfo(createOrderEntity.getShopDetailEntity());
        initContent();
        setTotolMoney();

    }

    /***
     * 显示地址信息
     *
     */
    private void initAddressInfo(StoreDetailEntity shopDetailEntity) {
        tvAddressUserName.setText(shopDetailEntity.getShopowner());
        // The four location parts are joined with no separator: province, city, area and street
        // text run straight together on one line.
        tvAddress.setText(shopDetailEntity.getProvince() + shopDetailEntity.getCity() + shopDetailEntity.getArea() + shopDetailEntity.getAddress());
        tvAddressUserPhone.setText(shopDetailEntity.getPhone());
    }

    private void initTopView() {
        tvTitle.setText("确认订单");
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closePage();
            }
        });
    }

    private void initContent() {
        rc_content.setHasFixedSize(true);
        rc_content.setLayoutManager(new LinearLayoutManager(this));
        rc_content.setItemAnimator(new DefaultItemAnimator());
        rc_content.addItemDecoration(new DividerItemDecortion());
        // The adapter gets the entity's own cart list, the same list setTotolMoney sums, so the
        // rows and the total describe the same entries.
        StockSureOrderItemAdapter orderItemAdapter = new StockSureOrderItemAdapter(this, createOrderEntity.getShopCarEntities());
        rc_content.setAdapter(orderItemAdapter);

    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }
    /**
     * 设置总价格
     */
    private void setTotolMoney() {
        // Keeps the sum as a decimal string and updates it through MoneyUtils rather than floating
        // point; with no entries it stays at 0.00.
        String money = "0.00";
        if (createOrderEntity != null) {
            ArrayList<ShopCarEntity> shopCarEntities = createOrderEntity.getShopCarEntities();
            for (ShopCarEntity shopCarEntity : shopCarEntities) {
                int count = shopCarEntity.getCount();
                // Each line amount is box price times count; for example, entries priced 120 with
                // count 2 and 50 with count 1 add up to 290.
                String itemMoney = MoneyUtils.moneyMul(shopCarEntity.getWineEntity().getBox_price(), count + "");
                money = MoneyUtils.moneyAdd(money, itemMoney);

            }


        }

        // The payable label and the total label get the same figure, since no discount or fee is
        // applied here.
        if (tvTruePayMoney != null) {
            tvTruePayMoney.setText(money);
        }
        if (tvTotalMoney != null) {
            tvTotalMoney.setText(money);
        }
    }

    @OnClick(R.id.bt_go_pay)
    public void onClick(View view) {

        switch (view.getId()) {
            // Only the pay button is bound to this handler, so this is the single branch.
            case R.id.bt_go_pay:
                updateOrder();

                break;
        }
    }


    /**
     * No threadMode is given, so EventBus delivers on the thread that posted the event, whatever
     * the method name says; any non-null event closes the page.
     */
    @Subscribe
    public void onEventMainThread(SureOrderEvent event) {
        if (event != null) {
            closePage();

        }
    }


    /**
     * 补货生成
     */
    private void updateOrder() {

        // POSTs the login token and the order number; the server must accept the restock order
        // before payment can start.
        StringRequest request = new StringRequest(Contacts.API_HOST + Contacts.UPDATE_RESTOCK_ORDER, RequestMethod.POST);
        HashMap<String, Object> params = new HashMap<>();
        params.put("token", App.getApplication().getLoginUser().getToken());
        params.put("order_number", createOrderEntity.getOrder_number());
        request.add(params);
        request(request, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Result<String> t) {
                LogUtils.e(t.getResponse());
                if (t.isSucceed()) {
                    // On success, opens the payment screen with the same order number and the
                    // constant 2; this activity does not close here and stays until a
                    // SureOrderEvent arrives.
                    SurePayOrderActivity.open(StockSureOrderActivity.this, createOrderEntity.getOrder_number(), 2);//跳转到支付界面


                } else {

                    // A server-side rejection only shows its error message; network failures reach
                    // onFailed, which does nothing, so the user stays on this page.
                    ToastUtils.showShort(t.getError());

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
