/*
 * Shows a confirmation screen for an order passed in through the Intent as a CreateOrderEntity,
 * listing its items, its contract text, a delivery address and a coupon choice. The default
 * address is fetched on start, and AddressChooseEvent can replace it later. Picking a coupon from
 * the bottom sheet recomputes the payable total from the serialized entities. The quantity popup
 * reads counts from ShopCarUtils, creates a new order on the server and replaces serializableExtra
 * with the result. The pay button then posts the shown address, the coupon and the amount for the
 * current order number and opens SurePayOrderActivity on success.
 */
package com.renlenor.winemall.ui.fragmens.cloudboatbuy;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.hss01248.dialog.StyledDialog;
import com.hss01248.dialog.interfaces.MyDialogListener;
import com.renlenor.winemall.R;
import com.renlenor.winemall.cache.ShopCarUtils;
import com.renlenor.winemall.common.Contacts;
import com.renlenor.winemall.entity.AddressEntity;
import com.renlenor.winemall.entity.CouponEntity;
import com.renlenor.winemall.entity.CreateOrderEntity;
import com.renlenor.winemall.entity.ShopCarEntity;
import com.renlenor.winemall.entity.WineEntity;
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
import com.renlenor.winemall.ui.fragmens.cloudboatbuy.adapter.OrderItemAdapter;
import com.renlenor.winemall.ui.fragmens.cloudboatbuy.adapter.ShopAgainSelectAdapter;
import com.renlenor.winemall.utils.LogUtils;
import com.renlenor.winemall.utils.MoneyUtils;
import com.renlenor.winemall.utils.ToastUtils;
import com.renlenor.winemall.view.DividerItemDecortion;
import com.renlenor.winemall.view.recycleview.MaxRecycleView;
import com.yanzhenjie.nohttp.RequestMethod;
import com.youth.xframe.XFrame;
import com.youth.xframe.common.XActivityStack;
import com.youth.xframe.utils.XDateUtils;
import com.youth.xframe.utils.XDensityUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CloudBoatBuySureOrderActivity extends BaseActivity {

    /**
     * Intent extra key: open writes the CreateOrderEntity under it and initVariables reads it
     * back.
     */
    private static final String PARAM_1 = "PARAM_1";
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.rc_product)
    MaxRecycleView rc_content;
    @BindView(R.id.bt_go_pay)
    Button btGoPay;
    @BindView(R.id.tv_total_money)
    TextView tvTotalMoney;
    @BindView(R.id.tv_address_user_name)
    TextView tvAddressUserName;
    @BindView(R.id.tv_address_user_phone)
    TextView tvAddressUserPhone;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    private ShopCarUtils shopCarUtils;
    @BindView(R.id.ll_address)
    LinearLayout llAddress;
    @BindView(R.id.ll_add_address)
    LinearLayout llAddAddress;
    @BindView(R.id.tv_youhuijine)
    TextView tvYouhuijine;
    @BindView(R.id.tv_true_pay_money)
    TextView tvTruePayMoney;
    @BindView(R.id.tv_contract)
    TextView tv_contract;
    private PopupWindow popupWindow;
    private OrderItemAdapter orderItemAdapter;
    /**
     * Coupon cache, filled once by showUserCoupon; its last element is always a blank CouponEntity
     * that the dialog adapter shows as the "no coupon" row by position.
     */
    List<CouponEntity> counpons = new ArrayList<>();
    /**
     * Starts as an empty CouponEntity so setTotolMoney and updateOrder can read its id and reduce
     * before the user has picked anything.
     */
    private CouponEntity selectCounpon = new CouponEntity();
    private Dialog couponDialog;
    /**
     * Current order data; createOrder replaces it with the server result, so later totals and the
     * order number in updateOrder come from the newest order.
     */
    private CreateOrderEntity serializableExtra;
    /**
     * Reassigned in getCart to the entity list of serializableExtra and handed to the popup
     * adapter.
     */
    List<ShopCarEntity> mData = new ArrayList<ShopCarEntity>();
    private WineEntity.ContractsBean contractsBean;


    /**
     * Puts the order into the Intent, where it must be Serializable because initVariables reads it
     * with getSerializableExtra.
     */
    public static void open(Context context, CreateOrderEntity creatOrderEntity) {
        Intent intent = new Intent(context, CloudBoatBuySureOrderActivity.class);
        intent.putExtra(PARAM_1, creatOrderEntity);
        context.startActivity(intent);
    }

    @Override
    public void initVariables() {
        super.initVariables();
        // initView dereferences this value right away, so it must be set before initView runs.
        serializableExtra = (CreateOrderEntity) getIntent().getSerializableExtra(PARAM_1);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_cloud_boat_buy_sure_order;
    }

    @Override
    public void initView() {
        // Registration lets the two @Subscribe handlers below receive address-choice and
        // order-close events.
        EventBus.getDefault().register(this);

        shopCarUtils = new ShopCarUtils(this);
        // Kept apart from serializableExtra because createOrder swaps that object for the server
        // result and reattaches this bean to it.
        contractsBean = serializableExtra.getContractsBean();
        setStatusBar();

        initToolBar();

        initContent();


        setTotolMoney();
    }





    private void initToolBar() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closePage();
            }
        });
        tvTitle.setText(XFrame.getString(R.string.sure_order));
        // The contract content is decoded twice. The first pass turns escaped entities such as
        // &lt;p&gt; back into tag text, and the second pass renders those tags as styled text.
        tv_contract.setText(Html.fromHtml(Html.fromHtml(serializableExtra.getContractsBean().getContent()).toString()));
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The address views keep their layout text until this request succeeds, and updateOrder
        // sends whatever text they show.
        getDefaultAddress();
    }

    private void initContent() {

        rc_content.setHasFixedSize(true);
        rc_content.setLayoutManager(new LinearLayoutManager(this));
        // 设置Item增加、移除动画
        rc_content.setItemAnimator(new DefaultItemAnimator());
        rc_content.addItemDecoration(new DividerItemDecortion());

        // Entries with count zero are left out of the visible list but still count in
        // setTotolMoney, where they add nothing.
        for (ShopCarEntity shopCarEntity : serializableExtra.getShopCarEntities()) {
            if (shopCarEntity.getCount() != 0) {
                cartData.add(shopCarEntity);
            }
        }
        orderItemAdapter = new OrderItemAdapter(this, cartData);
        rc_content.setAdapter(orderItemAdapter);
    }

    /**
     * Rows shown in the main list; updateData clears and refills this same list after a new order
     * is created.
     */
    List<ShopCarEntity> cartData = new ArrayList<>();

    /**
     * Builds the final update for the current order number from the text shown on screen, not from
     * stored entities, so the address and amount match what the user sees.
     */
    private void updateOrder() {
        StringRequest request = new StringRequest(Contacts.API_HOST + Contacts.UPDATE_GOU_ORDER, RequestMethod.POST);
        HashMap<String, Object> params = new HashMap<>();
        params.put("token", App.getApplication().getLoginUser().getToken());
        params.put("order_number", serializableExtra.getOrder_number());
        params.put("addressee", tvAddressUserName.getText());
        params.put("addressee_address", tvAddress.getText());
        params.put("addressee_phone", tvAddressUserPhone.getText());
        // String concatenation turns the id and reduce into text, including for the empty default
        // coupon.
        params.put("coupon_id", "" + selectCounpon.getId());
        params.put("coupon_amount", "" + selectCounpon.getReduce());
        // The amount shown already has the coupon taken off.
        params.put("discount_amount", tvTruePayMoney.getText().toString());

        request.add(params);

        // 日志中不输出token
        HashMap<String, Object> logParams = new HashMap<>(params);
        logParams.remove("token");
        LogUtils.e(JSON.toJSONString(logParams));
        request(request, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Result<String> t) {
                LogUtils.e(t.getResponse());
                // On success the pay screen gets the order number and the constant 1; on a server
                // error only a toast is shown.
                if (t.isSucceed()) {
                    SurePayOrderActivity.open(CloudBoatBuySureOrderActivity.this, serializableExtra.getOrder_number(), 1);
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

    /**
     * 获取用户的默认地址
     */
    private void getDefaultAddress() {
        // Asks the server for the user's default address with just the login token.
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
     * 设置地址信息
     */
    public void setAddressInfo(AddressEntity entity) {
        // A null entity leaves the previously shown address untouched.
        if (entity != null) {
            tvAddressUserName.setText(entity.getAddress_name());
            // Parts are joined with single spaces, e.g. province, city, area and detail become "P
            // C A Detail".
            tvAddress.setText(entity.getProvince() + " " + entity.getCity() + " " + entity.getArea() + " " + entity.getAddress_info());
            tvAddressUserPhone.setText(entity.getAddress_mobile());
        }
    }

    /**
     * Sums price times count over every entity in serializableExtra, then takes off the selected
     * coupon's reduce. For example, two items at 100.00 × 3 and 50.00 × 2 give 400.00, and a
     * coupon reducing 20 leaves 380.00. Both total views get the same value.
     */
    private void setTotolMoney() {

        String money = "0.00";
        if (serializableExtra != null) {
            ArrayList<ShopCarEntity> shopCarEntities = serializableExtra.getShopCarEntities();
            for (ShopCarEntity shopCarEntity : shopCarEntities) {
                int count = shopCarEntity.getCount();
                String s = MoneyUtils.moneyMul(shopCarEntity.getWineEntity().getC_box_contract_price(), count + "");
                money = MoneyUtils.moneyAdd(money, s);
            }
        }
        money = MoneyUtils.moneySub(money, selectCounpon.getReduce() + "");
        // The null checks let this run from callbacks regardless of view binding state.
        if (tvTruePayMoney != null) {
            tvTruePayMoney.setText(money);
        }
        if (tvTotalMoney != null) {
            tvTotalMoney.setText(money);
        }
    }

    /**
     * 展示用户的优惠券
     */
    public void showUserCoupon() {
        // A non-empty cache means the list was already loaded, so the dialog is reopened without a
        // new request.
        if (!counpons.isEmpty()) {
            chooseCounponDialog();
        } else {
            EntityListRequest<CouponEntity> request = new EntityListRequest<>(Contacts.API_HOST + Contacts.USER_COUPON, CouponEntity.class, RequestMethod.POST);
            HashMap<String, Object> params = new HashMap<>();
            params.put("token", App.getApplication().getLoginUser().getToken());
            request.add(params);
            request(request, new HttpListener<List<CouponEntity>>() {

                @Override
                public void onSucceed(int what, Result<List<CouponEntity>> t) {
                    if (t.isSucceed()) {
                        if (t.getResult() != null) {
                            for (CouponEntity c : t.getResult()) {
                                // Only coupons with status 1 are offered.
                                if (c.getStatus() == 1) {
                                    counpons.add(c);
                                }
                            }
                            // Appended after the filtered coupons so the "no coupon" choice is
                            // always the last row. If the result is null nothing is added and no
                            // dialog appears.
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
     * 设置优惠券信息
     */
    public void updateCouponInfo(CouponEntity s) {
        selectCounpon = s;
        if (tvYouhuijine != null) {
            tvYouhuijine.setText("-¥" + selectCounpon.getReduce());
        }
        setTotolMoney();

    }

    private void chooseCounponDialog() {
        // The dialog and its adapter are built once; the adapter keeps a reference to counpons, so
        // later calls just show the same sheet.
        if (couponDialog == null) {
            View contentView = LayoutInflater.from(this).inflate(R.layout.trans_type, null);
            View tv_sure_order = contentView.findViewById(R.id.bt_pay);
            tv_sure_order.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (couponDialog != null)
                        couponDialog.dismiss();
                }
            });
            RecyclerView listView = contentView.findViewById(R.id.lv_shop_car);
            listView.setHasFixedSize(true);
            listView.setLayoutManager(new LinearLayoutManager(this));
            // 设置Item增加、移除动画
            listView.setItemAnimator(new DefaultItemAnimator());
            CommonAdapter<CouponEntity> commonAdapter = new CommonAdapter<CouponEntity>(this,
                    R.layout.item_counpon_type, counpons) {
                @Override
                protected void convert(ViewHolder holder, CouponEntity s, int position) {

                    // The last position is the blank entry added in showUserCoupon, so it hides
                    // amount and date and shows the "no coupon" label.
                    if (position == counpons.size() - 1) {
                        holder.setVisible(R.id.tv_how_much, false);
                        holder.setText(R.id.tv_tiaojian, "不使用优惠券");
                        holder.setVisible(R.id.tv_time, false);
                    } else {
                        holder.setVisible(R.id.tv_how_much, true);
                        // An achieve of 0 shows the coupon name; otherwise the threshold text is
                        // built, e.g. achieve 100 and reduce 10 give "满100减10".
                        holder.setText(R.id.tv_tiaojian, s.getAchieve() == 0 ? s.getName() : "满" + s.getAchieve() + "减" + s.getReduce());
                        holder.setVisible(R.id.tv_time, true);

                        holder.setText(R.id.tv_how_much, "¥" + s.getReduce());
                        holder.setText(R.id.tv_time, "有效期：" + XDateUtils.millis2String(s.getStart_time(), "MM/dd") + "一" + XDateUtils.millis2String(s.getEnd_time(), "MM/dd"));
                    }

                    // The checkmark follows id equality with selectCounpon, and the blank row and
                    // the initial empty selection are compared the same way.
                    if (selectCounpon.getId() == s.getId()) {
                        holder.setChecked(R.id.cb_type, true);
                    } else {
                        holder.setChecked(R.id.cb_type, false);
                    }

                    holder.setOnClickListener(R.id.item, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Updating the selection recomputes the total; notifyDataSetChanged
                            // then redraws every row so exactly the rows matching the new id are
                            // checked.
                            updateCouponInfo(s);
                            notifyDataSetChanged();
                        }
                    });

                }
            };
            listView.setAdapter(commonAdapter);
            // The sheet is attached to the activity on top of XActivityStack and can be cancelled
            // by back press or by touching outside.
            couponDialog = StyledDialog.buildCustomBottomSheet(contentView)
                    .setActivity(XActivityStack.getInstance().topActivity())
                    .setCancelable(true, true)
                    .show();
        } else {
            couponDialog.show();
        }
    }

    /**
     * Replaces the shown address with the one picked in AddressListActivity.
     */
    @Subscribe
    public void onEventMainThread(AddressChooseEvent event) {
        if (event != null) {
            setAddressInfo(event.getAddressEntity());
        }
    }


    /**
     * Any SureOrderEvent closes this screen.
     */
    @Subscribe
    public void onEventMainThread(SureOrderEvent event) {
        if (event != null) {
            closePage();
        }
    }

    /**
     * Routes the four bound clicks: requantify, pick address, pick coupon and pay.
     */
    @OnClick({R.id.tv_again_select, R.id.ll_address, R.id.ll_youhuiquan, R.id.bt_go_pay})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_again_select:
                initPopWindow();
                break;
            case R.id.ll_address:
                AddressListActivity.open(this, true);
                break;
            case R.id.ll_youhuiquan:
                showUserCoupon();
                break;
            case R.id.bt_go_pay:
                updateOrder();
                break;
        }
    }

    /**
     * A new popup is built on every call; its list edits counts through shopCarUtils, and the
     * confirm button reads them back in setCarNum before dismissing.
     */
    private void initPopWindow() {

        View contentView = LayoutInflater.from(CloudBoatBuySureOrderActivity.this).inflate(R.layout.shop_car_contracts, null);
        popupWindow = new PopupWindow(contentView, XDensityUtils.getScreenWidth(), ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setContentView(contentView);
        View tv_sure_order = contentView.findViewById(R.id.tv_sure_order);
        View tv_cancel_order = contentView.findViewById(R.id.tv_cancel_order);
        tv_cancel_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        tv_sure_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setCarNum();
                popupWindow.dismiss();

            }
        });
        RecyclerView popuListView = contentView.findViewById(R.id.lv_shop_car);
        getCart(popuListView);


        popupWindow.setFocusable(true);  //设置触摸选中需要
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
                // 这里如果返回true的话，touch事件将被拦截
                // 拦截后 PoppWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
            }
        });
        // 点击弹窗内容以外的区域关闭弹窗
        View empView = contentView.findViewById(R.id.content_view);
        empView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        ColorDrawable dw = new ColorDrawable(getResources().getColor(R.color.ban_tou));
        popupWindow.setBackgroundDrawable(dw);

        // Alpha 100 out of 255 makes the ban_tou background partly transparent behind the list.
        popupWindow.getBackground().setAlpha(100);
        popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
        // Anchored to the pay button's window with a left gravity and a vertical offset equal to
        // that button's height.
        popupWindow.showAtLocation(btGoPay, Gravity.LEFT, 0, btGoPay.getHeight());
    }

    /**
     * Totals come from ShopCarUtils.getGouShopCar, not from serializableExtra, so they reflect the
     * popup's edits. Money and box count include every entry, but the JSON list holds only entries
     * with a count above zero. For example, counts 3 and 2 give num 5 and two w_id/w_num objects,
     * while 2 and 2 give 4 and only the warning.
     */
    private void setCarNum() {

        int num = 0;
        String money = "0.00";
        ArrayList<Object> objects = new ArrayList<>();
        if (shopCarUtils != null) {
            SparseArray<ShopCarEntity> gouShopCar = shopCarUtils.getGouShopCar();
            for (int i = 0; i < gouShopCar.size(); i++) {
                ShopCarEntity shopCarEntity = gouShopCar.get(gouShopCar.keyAt(i));
                int count = shopCarEntity.getCount();
                num += count;
                String s = MoneyUtils.moneyMul(shopCarEntity.getWineEntity().getC_box_contract_price(), count + "");
                money = MoneyUtils.moneyAdd(money, s);
                if (count > 0) {
                    HashMap<String, Integer> map = new HashMap<>();
                    // The SparseArray key is sent as the item id.
                    map.put("w_id", gouShopCar.keyAt(i));
                    map.put("w_num", count);
                    objects.add(map);
                }
            }
        }
        String msg = JSON.toJSONString(objects);
        LogUtils.e(msg);
        if (num < 5) {
            showDialog();
        } else {
            // The order is created only when checkUserInfo returns true.
            if (checkUserInfo())
                createOrder(msg, money);
        }
    }

    private void getCart(RecyclerView listView) {
        // Fed from the current order data, so after createOrder the popup starts from the new
        // order's entities.
        mData = serializableExtra.getShopCarEntities();
        if (mData != null && listView != null) {
            listView.setHasFixedSize(true);
            listView.setLayoutManager(new LinearLayoutManager(this));
            // 设置Item增加、移除动画
            listView.setItemAnimator(new DefaultItemAnimator());
            ShopAgainSelectAdapter shopAgainSelectAdapter = new ShopAgainSelectAdapter(this, mData, shopCarUtils);
            listView.setAdapter(shopAgainSelectAdapter);
        }
    }

    /**
     * 弹出订单不足5箱的提示
     */
    public void showDialog() {
        // Shown when fewer than 5 boxes are selected; the first two buttons do nothing and
        // setCarNum stops without creating an order.
        StyledDialog.buildIosAlert("", "订单不足5箱", new MyDialogListener() {
            @Override
            public void onFirst() {

            }

            @Override
            public void onSecond() {

            }

            @Override
            public void onThird() {

                ToastUtils.showShort("onThird");
            }
        }).setActivity(this)
                .setBtnText("取消", "确定")
                .setBtnColor(R.color.text_color_hint_gray, R.color.text_color_hint_red, 0)
                .show();
    }

    /**
     * Posts the contract id, the wines JSON from setCarNum and the summed amount. On success the
     * result is completed with the cart entries from getGouMapShopCar in map order, the box total
     * and the saved contractsBean, then becomes the current order.
     */
    public void createOrder(String msg, String money) {
        EntityRequest<CreateOrderEntity> request = new EntityRequest<>(Contacts.API_HOST + Contacts.CREATE_GOU_ORDER, CreateOrderEntity.class, RequestMethod.POST);
        HashMap<String, Object> params = new HashMap<>();
        params.put("token", App.getApplication().getLoginUser().getToken());
        params.put("con_id", serializableExtra.getContractsBean().getId());
        params.put("wines", msg);
        params.put("amount", money);
        request.add(params);

        request(request, new HttpListener<CreateOrderEntity>() {
            @Override
            public void onSucceed(int what, Result<CreateOrderEntity> t) {

                LogUtils.e(t.getResponse());
                if (t.isSucceed()) {

                    LinkedHashMap<Integer, ShopCarEntity> gouMapShopCar = shopCarUtils.getGouMapShopCar();
                    CreateOrderEntity result = t.getResult();
                    ArrayList<ShopCarEntity> shopCarEntities = new ArrayList<>();
                    int count = 0;
                    Iterator<Map.Entry<Integer, ShopCarEntity>> iterator = gouMapShopCar.entrySet().iterator();
                    while (iterator.hasNext()) {
                        Map.Entry<Integer, ShopCarEntity> entry = iterator.next();
                        System.out.println(entry.getKey() + ":" + entry.getValue());
                        ShopCarEntity e = entry.getValue();
                        // Both branches add the entry, so zero-count items stay in the list; only
                        // nonzero counts add to the total.
                        if (e.getCount() != 0) {
                            count += e.getCount();
                            shopCarEntities.add(e);
                        } else {
                            shopCarEntities.add(e);
                        }
                    }
                    result.setShopCarEntities(shopCarEntities);
                    result.setCount(count);
                    result.setContractsBean(contractsBean);
                    // From here on, updateOrder and setTotolMoney use the new order number and
                    // entities.
                    serializableExtra = result;
                    updateData();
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

    /**
     * Recomputes the total, rebuilds cartData from nonzero entries and installs a fresh adapter
     * over it.
     */
    private void updateData() {
        setTotolMoney();
        cartData.clear();
        for (ShopCarEntity shopCarEntity : serializableExtra.getShopCarEntities()) {
            if (shopCarEntity.getCount() != 0) {
                cartData.add(shopCarEntity);
            }
        }
        orderItemAdapter = new OrderItemAdapter(this, cartData);
        rc_content.setAdapter(orderItemAdapter);
    }

}
