/*
 * Drives an order-confirmation screen for a shop order passed in as a CreateOrderEntity. It lists
 * the cart items, loads the user's default address, geocodes it to coordinates and asks the server
 * for a delivery quote. The user then picks a delivery option and a coupon, and the screen posts
 * the order update. An arriving address, from the default-address request or an
 * AddressChooseEvent, fills the address views and starts getAddressLL; its geocode callback stores
 * lat/lng and calls getEXPRESSPRICE. The quote and the chosen delivery row set QuotedTransFee,
 * TransFee, TransType and is_pickup, and each change to these or to selectCounpon recomputes the
 * shown total through setTotolMoney.
 */
package com.renlenor.winemall.ui.fragmens.cloudboatstore;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.hss01248.dialog.StyledDialog;
import com.renlenor.winemall.R;
import com.renlenor.winemall.common.Contacts;
import com.renlenor.winemall.entity.AddressEntity;
import com.renlenor.winemall.entity.CouponEntity;
import com.renlenor.winemall.entity.CreateOrderEntity;
import com.renlenor.winemall.entity.ShopCarEntity;
import com.renlenor.winemall.net.EntityListRequest;
import com.renlenor.winemall.net.EntityRequest;
import com.renlenor.winemall.net.HttpListener;
import com.renlenor.winemall.net.Result;
import com.renlenor.winemall.net.StringRequest;
import com.renlenor.winemall.pay.SurePayOrderActivity;
import com.renlenor.winemall.ui.App;
import com.renlenor.winemall.ui.activitys.addressmanage.AddressListActivity;
import com.renlenor.winemall.ui.base.BaseActivity;
import com.renlenor.winemall.ui.event.AddressChooseEvent;
import com.renlenor.winemall.ui.event.SureOrderEvent;
import com.renlenor.winemall.ui.fragmens.cloudboatstore.adapter.OrderItemAdapter;
import com.renlenor.winemall.utils.LogUtils;
import com.renlenor.winemall.utils.MoneyUtils;
import com.renlenor.winemall.utils.ToastUtils;
import com.renlenor.winemall.view.DividerItemDecortion;
import com.renlenor.winemall.view.recycleview.MaxRecycleView;
import com.yanzhenjie.nohttp.RequestMethod;
import com.youth.xframe.XFrame;
import com.youth.xframe.common.XActivityStack;
import com.youth.xframe.utils.XDateUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The bottom-sheet dialogs are built on their first opening and then reused. Their adapters read
 * the live fields (PayType, TransType, QuotedTransFee, selectCounpon) each time they rebind, so a
 * reopened sheet shows the current choice rather than the state it was built with.
 */
public class CloudBoatStoreSureOrderActivity extends BaseActivity {
    private static final String PARAM_1 = "PARAM_1";
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_shop_name)
    TextView tvShopName;
    @BindView(R.id.ll_shop_car)
    RelativeLayout llShopCar;
    @BindView(R.id.rc_product)
    MaxRecycleView rc_content;
    @BindView(R.id.tv_address_user_name)
    TextView tvAddressUserName;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_address_user_phone)
    TextView tvAddressUserPhone;
    @BindView(R.id.ll_youhuiquan)
    LinearLayout llYouhuiquan;
    @BindView(R.id.ll_address)
    LinearLayout llAddress;
    @BindView(R.id.ll_kuaidi)
    LinearLayout llKuaidi;
    @BindView(R.id.tv_total_money)
    TextView tvTotalMoney;
    @BindView(R.id.ll_add_address)
    LinearLayout llAddAddress;

    @BindView(R.id.ll_bottom_view)
    LinearLayout llBottomView;
    @BindView(R.id.tv_true_pay_money)
    TextView tvTruePayMoney;
    @BindView(R.id.tv_trans_way)
    TextView tv_trans_way;
    @BindView(R.id.tv_youhuijine)
    TextView tvYouhuijine;
    @BindView(R.id.tv_express_warning)
    TextView tv_express_warning;
    private Dialog payWayDialog, transWayDialog, couponDialog;

    /**
     * Starts the screen with the order stored as a Serializable extra under PARAM_1, which
     * initVariables reads back. initContent and the network requests dereference that order
     * without a null check, so callers must pass a real entity.
     */
    public static void open(Context from, CreateOrderEntity entity) {
        Intent intent = new Intent(from, CloudBoatStoreSureOrderActivity.class);
        intent.putExtra(PARAM_1, entity);
        from.startActivity(intent);
    }

    /**
     * The order being confirmed. It supplies the shop (name and id), the cart items used for the
     * total, the pack count sent with the quote and the order number sent with the update.
     */
    private CreateOrderEntity serializableExtra;
    /**
     * TransFee is the fee counted in the total. QuotedTransFee is the latest delivery quote.
     * TransFee copies QuotedTransFee only when a non-pickup option is chosen.
     */
    private String TransFee = "0.00";
    private String QuotedTransFee = "0.00";
    /**
     * Starts as a blank CouponEntity so setTotolMoney and updateOrder can read getReduce() and
     * getId() before any coupon is picked. Choosing the trailing no-coupon row puts a blank entity
     * back here.
     */
    private CouponEntity selectCounpon = new CouponEntity();//选择的优惠券
    /**
     * Gates chooseTransWayDialog. getEXPRESSPRICE clears it when a quote is refused, which forces
     * pickup, and sets it again when a later quote succeeds.
     */
    boolean can_choose_tranway = true;


    @Override
    public int getLayoutId() {
        return R.layout.activity_cloud_boat_store_sure_order;
    }

    @Override
    public void initVariables() {
        super.initVariables();
        serializableExtra = (CreateOrderEntity) getIntent().getSerializableExtra(PARAM_1);
    }

    @Override
    public void initView() {
        // Registration lets the two onEventMainThread handlers receive address picks from
        // AddressListActivity and the event that closes this page.
        EventBus.getDefault().register(this);
        setStatusBar();
        initToolBar();
        initContent();
        // The first total is the item sum alone, because TransFee is still "0.00" and the coupon
        // is blank.
        setTotolMoney();
    }

    private void initToolBar() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closePage();
            }
        });
        tvTitle.setText(XFrame.getString(R.string.sure_order));
    }

    private OrderItemAdapter orderItemAdapter;

    /**
     * Fills the shop name and the read-only list of cart items. Nothing here depends on the
     * address or the quote.
     */
    private void initContent() {
        tvShopName.setText(serializableExtra.getShopDetailEntity().getName());
        rc_content.setHasFixedSize(true);
        rc_content.setLayoutManager(new LinearLayoutManager(this));
        rc_content.setItemAnimator(new DefaultItemAnimator());
        rc_content.addItemDecoration(new DividerItemDecortion());
        OrderItemAdapter orderItemAdapter = new OrderItemAdapter(this, serializableExtra.getShopCarEntities());
        rc_content.setAdapter(orderItemAdapter);

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Starts the chain default address → setAddressInfo → getAddressLL → getEXPRESSPRICE that
        // fills in the delivery fee.
        getDefaultAddress();
    }

    /**
     * The pay button goes straight to updateOrder, which refuses to post until a delivery option
     * has been set. Address and coupon rows open their pickers, and the delivery row opens its
     * sheet only while can_choose_tranway holds.
     */
    @OnClick({R.id.ll_address, R.id.ll_youhuiquan, R.id.bt_go_pay, R.id.ll_kuaidi})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_address:
                AddressListActivity.open(this, true);
                break;
            case R.id.ll_youhuiquan:
                showUserCoupon();
                break;
            case R.id.bt_go_pay:
                updateOrder();
                break;
            case R.id.ll_kuaidi:
                chooseTransWayDialog();
                break;
        }
    }


    /**
     * Computes the payable total from scratch on every call using MoneyUtils string arithmetic:
     * sum of box_price × count for each item, plus TransFee, minus the coupon's reduce. For
     * example, 10.00×2 and 8.00×1 give 28.00; a 5.00 fee makes 33.00; a 3 coupon leaves 30.00. The
     * same value goes to both total views.
     */
    private void setTotolMoney() {
        String money = "0.00";
        if (serializableExtra != null) {
            ArrayList<ShopCarEntity> shopCarEntities = serializableExtra.getShopCarEntities();
            for (ShopCarEntity shopCarEntity : shopCarEntities) {
                int count = shopCarEntity.getCount();
                // The count is turned into a string because MoneyUtils takes string amounts on
                // both sides.
                String price = MoneyUtils.moneyMul(shopCarEntity.getWineEntity().getBox_price(), count + "");
                money = MoneyUtils.moneyAdd(money, price);
            }
        }
        money = MoneyUtils.moneyAdd(money, TransFee);
        money = MoneyUtils.moneySub(money, selectCounpon.getReduce() + "");
        if (tvTruePayMoney != null) {
            tvTruePayMoney.setText(money);
        }
        if (tvTotalMoney != null) {
            tvTotalMoney.setText(money);
        }
    }

    /**
     * Label of the chosen payment row. It stays empty until a row in the payment sheet is tapped.
     */
    private String PayType = "";

    /**
     * Builds the payment-method sheet once from two fixed labels. Its confirm button calls
     * updateOrder and dismisses only when PayType is set; otherwise it shows a prompt.
     */
    private void choosePayWayshowDialog() {
        if (payWayDialog == null) {
            String[] paypersons = {"支付宝支付", "微信支付"};
            final List<String> datas = Arrays.asList(paypersons);
            View contentView = LayoutInflater.from(this).inflate(R.layout.pay_type, null);
            View tv_sure_order = contentView.findViewById(R.id.bt_pay);
            tv_sure_order.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (payWayDialog != null) {
                        if (!TextUtils.isEmpty(PayType)) {
                            updateOrder();
                            payWayDialog.dismiss();
                        } else {
                            ToastUtils.showShort("请选择支付方式");
                        }
                    }
                }
            });
            RecyclerView listView = contentView.findViewById(R.id.lv_shop_car);
            listView.setHasFixedSize(true);
            listView.setLayoutManager(new LinearLayoutManager(this));
            listView.setItemAnimator(new DefaultItemAnimator());
            CommonAdapter<String> commonAdapter = new CommonAdapter<String>(this, R.layout.item_pay_type, datas) {
                @Override
                protected void convert(ViewHolder holder, final String type, final int position) {

                    if (type.equals("支付宝支付")) {
                        holder.setImageResource(R.id.iv_icon, R.mipmap.icon_zhifubao);
                    } else if (type.equals("微信支付")) {
                        holder.setImageResource(R.id.iv_icon, R.mipmap.icon_weixin);
                    }
                    // The checkbox is driven by comparing the row label with PayType. Tapping a
                    // row sets PayType and rebinds every row, so exactly one row shows checked.
                    if (type.equals(PayType)) {
                        holder.setChecked(R.id.cb_type, true);
                    } else {
                        holder.setChecked(R.id.cb_type, false);
                    }

                    holder.setText(R.id.tv_type, type);
                    holder.setOnClickListener(R.id.item, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PayType = type;
                            notifyDataSetChanged();
                        }
                    });
                }
            };
            listView.setAdapter(commonAdapter);
            // The sheet is attached to whatever activity is on top of XActivityStack. It can be
            // dismissed by back press or by an outside touch.
            payWayDialog = StyledDialog.buildCustomBottomSheet(contentView).setActivity(XActivityStack.getInstance().topActivity())
                    .setCancelable(true, true).show();

        } else {
            payWayDialog.show();
        }
    }

    /**
     * Label of the chosen delivery row. getEXPRESSPRICE can also set it directly to the pickup
     * label when delivery is refused.
     */
    private String TransType = "";

    /**
     * Does nothing while can_choose_tranway is false. The row list is built only on the first
     * opening, so the role check below is read once per screen.
     */
    private void chooseTransWayDialog() {
        if (can_choose_tranway) {
            if (transWayDialog == null) {
                final List<String> datas = new ArrayList<>();
                datas.add("点我达");
                datas.add("商家配送");
                datas.add("自提");
                // A logged-in user with role 1 gets a fourth row that reuses the first row's
                // label. Its is_pickup becomes "3", which updateOrder treats as delivery.
                if (App.getApplication().getLoginUser().getToken() != null && App.getApplication().getLoginUser().getRole() == 1) {
                    datas.add("点我达");
                }
                View contentView = LayoutInflater.from(this).inflate(R.layout.trans_type, null);
                View tv_sure_order = contentView.findViewById(R.id.bt_pay);
                tv_sure_order.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (transWayDialog != null) {
                            // Confirming only dismisses the sheet. The fee, label and total were
                            // already applied when the row was tapped.
                            if (!TextUtils.isEmpty(TransType)) {
                                transWayDialog.dismiss();
                            } else {
                                ToastUtils.showShort("请选择配送方式");
                            }
                        }
                    }
                });
                RecyclerView listView = contentView.findViewById(R.id.lv_shop_car);
                listView.setHasFixedSize(true);
                listView.setLayoutManager(new LinearLayoutManager(this));
                listView.setItemAnimator(new DefaultItemAnimator());
                CommonAdapter<String> commonAdapter = new CommonAdapter<String>(this, R.layout.item_trans_type, datas) {
                    @Override
                    protected void convert(ViewHolder holder, final String type, final int position) {

                        // Held as a final so the row's click handler can copy the fee text it
                        // shows into tv_trans_way.
                        final TextView fee = holder.getView(R.id.tv_fee);
                        // Rows 0, 1 and 3 (the fourth row of a role-1 user) show the quoted fee
                        // and row 2, pickup, is free.
                        switch (position) {
                            case 0:
                                fee.setText("¥" + QuotedTransFee);
                                break;
                            case 1:
                            case 3:
                                fee.setText("¥" + QuotedTransFee);
                                break;
                            case 2:
                                fee.setText("¥" + "0.00");
                                break;
                        }

                        // The checked state compares labels, not positions.
                        if (type.equals(TransType)) {
                            holder.setChecked(R.id.cb_type, true);
                        } else {
                            holder.setChecked(R.id.cb_type, false);
                        }
                        holder.setText(R.id.tv_type, type);
                        holder.setOnClickListener(R.id.item, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // is_pickup stores the row index, not the label. updateOrder
                                // depends on 2 meaning pickup and every other row delivery, so
                                // reordering the list changes what is sent.
                                is_pickup = position + "";
                                TransType = type;
                                LogUtils.e(is_pickup + TransType);
                                tv_trans_way.setText(TransType + fee.getText());
                                // Only pickup zeroes the applied fee. Every other row takes the
                                // QuotedTransFee.
                                if (TransType.equals("自提")) {
                                    TransFee = "0.00";
                                } else {
                                    TransFee = QuotedTransFee;
                                }
                                setTotolMoney();
                                notifyDataSetChanged();
                            }
                        });
                    }
                };
                listView.setAdapter(commonAdapter);
                transWayDialog = StyledDialog.buildCustomBottomSheet(contentView).setActivity(XActivityStack.getInstance().topActivity())
                        .setCancelable(true, true).show();

            } else {
                transWayDialog.show();
            }
        }
    }

    /**
     * Fills the three address views when info is non-null, then always calls getAddressLL. That
     * method returns early on null, so a null address leaves the previous views and coordinates in
     * place.
     */
    public void setAddressInfo(AddressEntity info) {
        if (info != null) {
            tvAddressUserName.setText(info.getAddress_name());
            tvAddress.setText(info.getProvince() + " " + info.getCity() + " " + info.getArea() + " " + info.getAddress_info());
            tvAddressUserPhone.setText(info.getAddress_mobile());
        }
        getAddressLL(info);
    }

    /**
     * Stays null until a delivery row is tapped or a refused quote forces "2" (pickup).
     * updateOrder blocks the request while it is empty.
     */
    private String is_pickup;

    /**
     * The address fields are taken from the view text rather than from an AddressEntity, so
     * whatever the views show is what gets sent. lat and lng stay 0.0 until a geocode succeeds.
     */
    private void updateOrder() {
        StringRequest request = new StringRequest(Contacts.API_HOST + Contacts.UPDATE_SHOP_ORDER, RequestMethod.POST);
        HashMap<String, Object> params = new HashMap<>();
        params.put("token", App.getApplication().getLoginUser().getToken());
        params.put("order_number", serializableExtra.getOrder_number());
        params.put("addressee", tvAddressUserName.getText());
        params.put("addressee_address", tvAddress.getText());
        params.put("lat", lat);
        params.put("lng", lng);
        params.put("addressee_phone", tvAddressUserPhone.getText());
        params.put("coupon_id", selectCounpon.getId() + "");
        params.put("coupon_amount", selectCounpon.getReduce() + "");
        // Without a delivery choice the request is never sent; the user sees only a prompt.
        if (TextUtils.isEmpty(is_pickup)) {
            ToastUtils.showShort("请选择配送方式");
        } else {
            // is_pickup defaults to "1", pickup. Every delivery row overrides it to "0" and adds
            // shipping_amount. Pickup orders therefore carry no shipping_amount.
            params.put("is_pickup","1");
            if (!"2".equals(is_pickup)) {

                params.put("is_pickup","0");
                params.put("shipping_amount", TransFee);
            }

                // discount_amount is the displayed total, which already has the coupon reduce taken
                // off, less TransFee. With 33.00 and 5.00 this gives 28.00.
                params.put("discount_amount", MoneyUtils.moneySub(tvTruePayMoney.getText().toString(), TransFee));
                request.add(params);
                LogUtils.e(JSON.toJSONString(params));
                // The order update goes out only after the delivery check above.
                request(request, new HttpListener<String>() {
                    @Override
                    public void onSucceed(int what, Result<String> t) {
                        LogUtils.e(t.getResponse());
                        // isSucceed separates a server-side refusal, shown as a toast of the error
                        // text, from acceptance, which opens the payment screen for this order
                        // number. The empty onFailed means a transport failure shows nothing from
                        // here.
                        if (t.isSucceed()) {
                            SurePayOrderActivity.open(CloudBoatStoreSureOrderActivity.this, serializableExtra.getOrder_number(), 0);
                        } else {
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

    /**
     * Posts the login token and, on success, hands the result to setAddressInfo, which also starts
     * geocoding and the quote. On failure nothing happens, so the address views keep their layout
     * defaults.
     */
    private void getDefaultAddress() {
        EntityRequest<AddressEntity> requests = new EntityRequest<>(Contacts.API_HOST + Contacts.USER_ADDRESS_DEFAULT, AddressEntity.class, RequestMethod.POST);
        HashMap<String, Object> params = new HashMap<>();
        params.put("token", App.getApplication().getLoginUser().getToken());
        requests.add(params);
        request(requests, new HttpListener<AddressEntity>() {
            @Override
            public void onSucceed(int what, Result<AddressEntity> t) {
                if (t.isSucceed()) {
                    setAddressInfo(t.getResult());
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
     * Asks for a delivery price for the geocoded coordinates, shop id and pack count. It runs
     * after each successful geocode, so choosing a new address produces a new quote.
     */
    private void getEXPRESSPRICE() {
        StringRequest requests = new StringRequest(Contacts.API_HOST + Contacts.EXPRESS_PRICE, RequestMethod.POST);
        HashMap<String, Object> params = new HashMap<>();
        params.put("token", App.getApplication().getLoginUser().getToken());
        params.put("lat", lat);
        params.put("lng", lng);
        params.put("shop_id", serializableExtra.getShopDetailEntity().getId());
        params.put("order_pack_num", serializableExtra.getCount());
        requests.add(params);
        request(requests, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Result<String> t) {
                // On success the service note is shown and the quoted "price" string replaces
                // QuotedTransFee.
                if (t.isSucceed()) {
                    tv_express_warning.setText("本店由点我达配送，服务时间为8:00~20:00");
                    JSONObject bodyObject = JSON.parseObject(t.getResponse());
                    // The quote is read from the response's "price" field as a string and kept
                    // in QuotedTransFee. A delivery row already picked takes it at once;
                    // otherwise the total changes only once a delivery row is picked.
                    QuotedTransFee = bodyObject.getString("price");
                    if (!TextUtils.isEmpty(TransType) && !TransType.equals("自提")) {
                        TransFee = QuotedTransFee;
                        tv_trans_way.setText(TransType + "¥" + TransFee);
                        setTotolMoney();
                    }
                    // Re-opens the delivery picker, in case an earlier quote for another address
                    // had locked it.
                    can_choose_tranway = true;
                } else {
                    // Any unsuccessful quote forces pickup: both fees become "0.00", TransType
                    // becomes the pickup label and is_pickup "2". updateOrder then sends is_pickup
                    // "1" without shipping_amount, and the picker is locked.
                    tv_express_warning.setText("您的收货地址超过三公里，本店只可选择自提，敬请谅解！");
                    QuotedTransFee = "0.00";
                    TransFee = "0.00";
                    TransType = "自提";
                    is_pickup = "2";
                    tv_trans_way.setText(TransType + "¥" + TransFee);
                    setTotolMoney();
                    can_choose_tranway = false;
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
     * Coupon list cached for the screen's lifetime. It is filled once, then reused by the dialog
     * adapter. A non-empty list skips the network request on later taps.
     */
    List<CouponEntity> counpons = new ArrayList<>();

    public void showUserCoupon() {
        // Once the first load has added at least the trailing blank entry, every later tap goes
        // straight to the dialog.
        if (!counpons.isEmpty()) {
            chooseCounponDialog();
        } else {
            EntityListRequest<CouponEntity> request = new EntityListRequest<CouponEntity>(Contacts.API_HOST + Contacts.USER_COUPON, CouponEntity.class, RequestMethod.POST);
            HashMap<String, Object> params = new HashMap<>();
            params.put("token", App.getApplication().getLoginUser().getToken());
            request.add(params);
            request(request, new HttpListener<List<CouponEntity>>() {
                @Override
                public void onSucceed(int what, Result<List<CouponEntity>> t) {
                    if (t.isSucceed()) {
                        // A successful response with a null result shows neither a dialog nor a
                        // message.
                        if (t.getResult() != null) {
                            for (CouponEntity coupon : t.getResult()) {
                                // Only coupons whose status is 1 are listed.
                                if (1 == coupon.getStatus()) {
                                    counpons.add(coupon);
                                }
                            }
                            // A blank entry is appended last. chooseCounponDialog renders the last
                            // position as the "no coupon" row, and picking it resets the reduce to
                            // the blank entity's value.
                            counpons.add(new CouponEntity());
                            chooseCounponDialog();
                        }
                    } else {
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

    /**
     * Reuses the delivery-sheet layout with a coupon row layout. The adapter holds the counpons
     * list itself, so the cached entries are what it shows.
     */
    private void chooseCounponDialog() {
        if (couponDialog == null) {
            View contentView = LayoutInflater.from(this).inflate(R.layout.trans_type, null);
            View tv_sure_order = contentView.findViewById(R.id.bt_pay);
            tv_sure_order.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (couponDialog != null) {
                        couponDialog.dismiss();
                    }
                }
            });
            RecyclerView listView = contentView.findViewById(R.id.lv_shop_car);
            listView.setHasFixedSize(true);
            listView.setLayoutManager(new LinearLayoutManager(this));
            listView.setItemAnimator(new DefaultItemAnimator());
            CommonAdapter<CouponEntity> commonAdapter = new CommonAdapter<CouponEntity>(this, R.layout.item_counpon_type, counpons) {
                @Override
                protected void convert(ViewHolder holder, final CouponEntity coupon, final int position) {
                    // The last position is always the blank no-coupon entry added in
                    // showUserCoupon, so the amount and validity views are hidden.
                    if (position == counpons.size() - 1) {
                        holder.setVisible(R.id.tv_how_much, false);
                        holder.setText(R.id.tv_tiaojian, "不使用优惠券");
                        holder.setVisible(R.id.tv_time, false);
                    } else {
                        holder.setVisible(R.id.tv_how_much, true);
                        // An achieve of 0 shows the coupon's name. Otherwise it shows a threshold
                        // text built from achieve and reduce; achieve 100 and reduce 10 give
                        // "满100减10".
                        holder.setText(R.id.tv_tiaojian, coupon.getAchieve() == 0 ? coupon.getName() : ("满" + coupon.getAchieve() + "减" + coupon.getReduce()));
                        holder.setVisible(R.id.tv_time, true);
                        holder.setText(R.id.tv_how_much, "¥" + coupon.getReduce());
                        // Start and end times are millisecond timestamps formatted as MM/dd.
                        holder.setText(R.id.tv_time, "有效期：" + XDateUtils.millis2String(coupon.getStart_time(), "MM/dd") + "一" + XDateUtils.millis2String(coupon.getEnd_time(), "MM/dd"));
                    }
                    // Selection is matched by id against selectCounpon, not by object identity.
                    if (selectCounpon.getId() == coupon.getId()) {
                        holder.setChecked(R.id.cb_type, true);
                    } else {
                        holder.setChecked(R.id.cb_type, false);
                    }
                    holder.setOnClickListener(R.id.item, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Tapping applies the coupon and recomputes the total at once. The
                            // confirm button only dismisses.
                            updateCouponInfo(coupon);
                            notifyDataSetChanged();
                        }
                    });
                }
            };
            listView.setAdapter(commonAdapter);
            couponDialog = StyledDialog.buildCustomBottomSheet(contentView).setActivity(XActivityStack.getInstance().topActivity())
                    .setCancelable(true, true).show();

        } else {
            couponDialog.show();
        }
    }

    /**
     * Stores the coupon, shows its reduce as a negative amount and recomputes the total. The same
     * reduce is sent as coupon_amount by updateOrder.
     */
    public void updateCouponInfo(CouponEntity s) {
        selectCounpon = s;
        if (tvYouhuijine != null) {
            tvYouhuijine.setText("-¥" + selectCounpon.getReduce());
        }
        setTotolMoney();
    }

    /**
     * Coordinates from the latest successful forward geocode. They default to 0.0 and are sent
     * with both the quote and the order update.
     */
    private double lat;
    private double lng;

    @Subscribe
    public void onEventMainThread(AddressChooseEvent event) {
        if (event != null) {
            setAddressInfo(event.getAddressEntity());
        }
    }

    @Subscribe
    public void onEventMainThread(SureOrderEvent event) {
        if (event != null) {
            closePage();
        }
    }

    /**
     * Forward-geocodes the address text asynchronously, using the province as the city hint. The
     * callback stores the first match's coordinates and then requests the delivery quote.
     */
    public void getAddressLL(AddressEntity info) {
        // no address to geocode
        if (info == null) {
            return;
        }
        GeocodeSearch geocoderSearch = new GeocodeSearch(this);
        geocoderSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
                // Reverse-geocode results only get logged. This class issues forward queries
                // alone.
                LogUtils.e(regeocodeResult.getRegeocodeQuery().getPoint().getLatitude() + "," + regeocodeResult.getRegeocodeQuery().getPoint().getLongitude());
            }

            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {
                // address could not be resolved
                if (geocodeResult == null || geocodeResult.getGeocodeAddressList() == null
                        || geocodeResult.getGeocodeAddressList().isEmpty()) {
                    return;
                }
                // Only the first candidate is used, even if the geocoder returns several matches.
                lng = geocodeResult.getGeocodeAddressList().get(0).getLatLonPoint().getLongitude();
                lat = geocodeResult.getGeocodeAddressList().get(0).getLatLonPoint().getLatitude();
                getEXPRESSPRICE();
            }
        });
        // The query text is built in the same format as the string shown in tvAddress.
        GeocodeQuery query = new GeocodeQuery(info.getProvince() + " " + info.getCity() + " " + info.getArea() + " " + info.getAddress_info(), info.getProvince());
        geocoderSearch.getFromLocationNameAsyn(query);
    }


}
