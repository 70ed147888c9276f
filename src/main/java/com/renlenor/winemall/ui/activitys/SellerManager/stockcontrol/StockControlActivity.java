/*
 * Shows a shop's stock and lets the user build and submit a restock order. A single stock request
 * fills the stock list, the restockable goods and the shop details. The bottom bar opens a popup
 * cart over the restockable goods, and its adapter writes counts into shopCarUtils. On confirm,
 * setCarNum totals those counts and prices into a JSON item list and an amount, and createOrder
 * sends them. On success, createOrder opens the confirmation screen with the chosen entries, the
 * total count and the shop details. The toolbar's right button opens the restock-order list.
 */
package com.renlenor.winemall.ui.activitys.SellerManager.stockcontrol;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.renlenor.winemall.R;
import com.renlenor.winemall.cache.ShopCarUtils;
import com.renlenor.winemall.common.Contacts;
import com.renlenor.winemall.entity.CreateOrderEntity;
import com.renlenor.winemall.entity.ShopCarEntity;
import com.renlenor.winemall.entity.StockMangeEntity;
import com.renlenor.winemall.entity.StoreDetailEntity;
import com.renlenor.winemall.entity.WineEntity;
import com.renlenor.winemall.net.EntityRequest;
import com.renlenor.winemall.net.HttpListener;
import com.renlenor.winemall.net.Result;
import com.renlenor.winemall.ui.App;
import com.renlenor.winemall.ui.activitys.SellerManager.stockcontrol.adapter.ShopCarAdapter;
import com.renlenor.winemall.ui.activitys.SellerManager.stockcontrol.adapter.StockControlAdapter;
import com.renlenor.winemall.ui.base.BaseActivity;
import com.renlenor.winemall.utils.LogUtils;
import com.renlenor.winemall.utils.MoneyUtils;
import com.renlenor.winemall.utils.ToastUtils;
import com.renlenor.winemall.view.CommonToolBar;
import com.renlenor.winemall.view.recycleview.MaxRecycleView;
import com.yanzhenjie.nohttp.RequestMethod;
import com.youth.xframe.utils.XDensityUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Describe : 库存管理
 */
public class StockControlActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    CommonToolBar toolbar;
    @BindView(R.id.mrv_content)
    MaxRecycleView rc_content;
    @BindView(R.id.ll_bottom_view)
    LinearLayout llBottomView;
    @BindView(R.id.tv_reminding)
    TextView tvReminding;
    /**
     * Intent extra key holding the shop id passed to open.
     */
    private static final String PARAM_1 = StockControlActivity.class.getSimpleName();
    /**
     * mData holds the shop's stock rows for the main list. mRestockGoods holds the goods that can
     * be restocked, which fill the popup cart.
     */
    List<StockMangeEntity.ShopStockBean> mData = new ArrayList<>();//店铺库存
    List<WineEntity> mRestockGoods = new ArrayList<>();// 可补货商品
    private StockControlAdapter stockControlAdapter;
    private int shop_id;
    /**
     * Shop details from the stock response, later attached to a created order.
     */
    private StoreDetailEntity storeEntity;
    private PopupWindow popupWindow;
    /**
     * Holds cart entries keyed by goods id; the popup adapter and the order code both read it.
     */
    private ShopCarUtils shopCarUtils;


    public static void open(Context context, int shop_id) {
        Intent intent = new Intent(context, StockControlActivity.class);
        intent.putExtra(PARAM_1, shop_id);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_stock_control;
    }

    @Override
    public void initVariables() {
        super.initVariables();
        // A missing extra gives shop id 0.
        shop_id = getIntent().getIntExtra(PARAM_1, 0);

    }

    @Override
    public void initView() {

        // Created before the list and the first request, so later cart reads always find it.
        shopCarUtils = new ShopCarUtils(this);
        initToolBar();
        initContent();
        requestData();
    }

    private void initToolBar() {
        toolbar.setTitle("库存管理");
        toolbar.setRightText("补货单");
        toolbar.setRightClickListener(new CommonToolBar.RightClickListener() {
            @Override
            public void onRightClick() {
                ReplenishmentBillActivity.open(StockControlActivity.this);
            }
        });

    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    private void initContent() {
        rc_content.setHasFixedSize(true);
        // The list reports that it can't scroll vertically, so it never scrolls on its own.
        rc_content.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        rc_content.setItemAnimator(new DefaultItemAnimator());
        stockControlAdapter = new StockControlAdapter(this, mData);
        rc_content.setAdapter(stockControlAdapter);

    }

    /**
     * Both lists are cleared before refilling, so repeated calls (for example from the bottom bar)
     * don't duplicate rows.
     */
    private void requestData() {
        EntityRequest<StockMangeEntity> request = new EntityRequest<>(Contacts.API_HOST + Contacts.SHOP_STOCK, StockMangeEntity.class, RequestMethod.POST);
        HashMap<String, Object> params = new HashMap<>();
        params.put("token", App.getApplication().getLoginUser().getToken());
        params.put("shop_id", shop_id);
        request.add(params);
        request(request, new HttpListener<StockMangeEntity>() {
            @Override
            public void onSucceed(int what, Result<StockMangeEntity> t) {
                if (t.isSucceed() && stockControlAdapter != null) {
                    mData.clear();
                    mRestockGoods.clear();
                    storeEntity = t.getResult().getShop();
                    mRestockGoods.addAll(t.getResult().getGoods());
                    mData.addAll(t.getResult().getShop_stock());
                    stockControlAdapter.notifyDataSetChanged();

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

    @OnClick({R.id.ll_bottom_view})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_bottom_view:
                // With no restockable goods loaded yet, the tap reloads data instead of opening an
                // empty cart; a later tap opens the popup.
                if (mRestockGoods.isEmpty()) {
                    requestData();
                } else {
                    initPopWindow();
                }

                break;
        }
    }


    private void initPopWindow() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.shop_car_contracts, null);
        // The popup spans the screen width and the full parent height.
        popupWindow = new PopupWindow(contentView, XDensityUtils.getScreenWidth(), ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setContentView(contentView);
        View tv_sure_order = contentView.findViewById(R.id.tv_sure_order);
        TextView tv_title = contentView.findViewById(R.id.tv_title);

        tv_title.setText("现货补货");

        contentView.findViewById(R.id.tv_warning).setVisibility(View.GONE);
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

                // The popup closes even when setCarNum only shows the too-few toast.
                setCarNum();
                popupWindow.dismiss();
            }
        });
        RecyclerView popuListView = contentView.findViewById(R.id.lv_shop_car);

        getCart(popuListView);
        // 使其聚集 ，要想监听菜单里控件的事件就必须要调用此方法
        popupWindow.setFocusable(true);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                return false;
                // 这里如果返回true的话，touch事件将被拦截
                // 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
            }
        });

        // Tapping the area around the cart panel closes the popup.
        View empView = contentView.findViewById(R.id.content_view);
        empView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        // Uses the ban_tou color as background, then sets its alpha to 100 out of 255.
        ColorDrawable dw = new ColorDrawable(getResources().getColor(R.color.ban_tou));
        popupWindow.setBackgroundDrawable(dw);
        //设置背景色透明度
        popupWindow.getBackground().setAlpha(100);
        popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);

        // Anchored to the bottom bar with left gravity, offset downward by the bar's height.
        popupWindow.showAtLocation(llBottomView, Gravity.LEFT, 0, llBottomView.getHeight());
    }


    /**
     * Walks every cart entry. It adds each count to num and adds price × count to money with
     * string money math, starting from "0.00". Only entries with a count above zero go into the
     * JSON list as w_id and w_num. Example: entries priced 10.00 ×2 and 5.50 ×0 give num 2, money
     * of value 20, and one item with w_num 2.
     */
    private void setCarNum() {
        int num = 0;
        String money = "0.00";
        ArrayList<Object> objects = new ArrayList<>();
        if (shopCarUtils != null) {
            SparseArray<ShopCarEntity> gouShopCar = shopCarUtils.getGouShopCar();
            for (int i = 0; i < gouShopCar.size(); i++) {
                // keyAt gives the goods id, which is also sent as w_id.
                ShopCarEntity shopCarEntity = gouShopCar.get(gouShopCar.keyAt(i));
                int count = shopCarEntity.getCount();
                num += count;
                String s = MoneyUtils.moneyMul(shopCarEntity.getWineEntity().getLast_contract_price(), "" + count);

                money = MoneyUtils.moneyAdd(money, s);

                if (count > 0) {
                    HashMap<String, Integer> map = new HashMap<>();
                    map.put("w_id", gouShopCar.keyAt(i));
                    map.put("w_num", count);
                    objects.add(map);
                }



            }


        }
        String msg = JSON.toJSONString(objects);
        LogUtils.e(msg);
        // Nothing is sent unless at least one unit was chosen.
        if (num < 1) {
            ToastUtils.showShort("订单不足一箱");
        } else {
            if (checkUserInfo()) {

            }
            createOrder(msg,money);
        }
    }

    /**
     * Returns early when either argument is null. The adapter shares mRestockGoods and shopCarUtils
     * with this activity, so changes made in the popup show up in setCarNum.
     */
    private void getCart(RecyclerView listView) {
        if (mData == null || listView == null) {
            return;
        }
        listView.setHasFixedSize(true);
        listView.setLayoutManager(new LinearLayoutManager(this));
        listView.setItemAnimator(new DefaultItemAnimator());
        ShopCarAdapter shopCarAdapter = new ShopCarAdapter(this, mRestockGoods, shopCarUtils);
        listView.setAdapter(shopCarAdapter);

    }


    /**
     * 创建补货单
     */
    public void createOrder(final String msg,final String money) {

        // Sends the shop id, the JSON item list as w_info and the total as w_amount to the
        // restock-order endpoint.
        EntityRequest<CreateOrderEntity> request = new EntityRequest<>(Contacts.API_HOST + Contacts.CREATE_STOCK_RESTOCK_ORDER,
                CreateOrderEntity.class, RequestMethod.POST);
        HashMap<String, Object> params = new HashMap<>();
        params.put("token", App.getApplication().getLoginUser().getToken());
        params.put("shop_id", shop_id);
        params.put("w_info", msg);
        params.put("w_amount", money);
        request.add(params);
        request(request, new HttpListener<CreateOrderEntity>() {
            @Override
            public void onSucceed(int what, Result<CreateOrderEntity> t) {
                LogUtils.e(t.getResponse());
                CreateOrderEntity result = null;
                if (t.isSucceed()) {
                    // Rebuilds the chosen entries from the cart, skipping zero counts, and
                    // recounts their units. The server result is then given the entries, the count
                    // and the shop details before the confirmation screen opens. The cart itself
                    // is not cleared here.
                    SparseArray<ShopCarEntity> gouShopCar = shopCarUtils.getGouShopCar();
                    result = t.getResult();
                    ArrayList<ShopCarEntity> shopCarEntities = new ArrayList<>();
                    int count = 0;
                    for (int i = 0; i < gouShopCar.size(); i++) {
                        ShopCarEntity e = gouShopCar.get(gouShopCar.keyAt(i));
                        if (e.getCount() == 0) {
                            continue;
                        }
                        count += e.getCount();
                        shopCarEntities.add(e);
                    }
                    result.setShopCarEntities(shopCarEntities);
                    result.setShopDetailEntity(storeEntity);
                    result.setCount(count);
                    StockSureOrderActivity.open(StockControlActivity.this, result);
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
