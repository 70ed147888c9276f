/*
 * Shows one contract's detail page: a header built from the contract passed in the Intent, a list
 * of its wines loaded from the server, and a cart popup used to place an order. Opening runs
 * initView, which builds the header before the list so it can be attached, then an automatic
 * refresh calls getData, which fills mData and the header's cover image. The popup's list and
 * setCarNum share mData and the same ShopCarUtils instance. setCarNum totals the cart and either
 * warns or calls createOrder, whose success opens the confirm-order page. A SureOrderEvent closes
 * this page.
 */
package com.renlenor.winemall.ui.fragmens.cloudboatbuy;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.hss01248.dialog.StyledDialog;
import com.hss01248.dialog.interfaces.MyDialogListener;
import com.renlenor.winemall.R;
import com.renlenor.winemall.cache.ShopCarUtils;
import com.renlenor.winemall.common.Contacts;
import com.renlenor.winemall.entity.ContractsDetailEntity;
import com.renlenor.winemall.entity.CreateOrderEntity;
import com.renlenor.winemall.entity.ShopCarEntity;
import com.renlenor.winemall.entity.WineEntity;
import com.renlenor.winemall.net.EntityRequest;
import com.renlenor.winemall.net.HttpListener;
import com.renlenor.winemall.net.ImageLoader;
import com.renlenor.winemall.net.Result;
import com.renlenor.winemall.ui.App;
import com.renlenor.winemall.ui.base.BaseActivity;
import com.renlenor.winemall.ui.event.SureOrderEvent;
import com.renlenor.winemall.ui.fragmens.cloudboatbuy.adapter.ContractsDetailAdapter;
import com.renlenor.winemall.ui.fragmens.cloudboatbuy.adapter.ShopCarAdapter;
import com.renlenor.winemall.utils.LogUtils;
import com.renlenor.winemall.utils.MoneyUtils;
import com.renlenor.winemall.utils.ToastUtils;
import com.renlenor.winemall.view.CommonToolBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.yanzhenjie.nohttp.RequestMethod;
import com.youth.xframe.XFrame;
import com.youth.xframe.utils.XDensityUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 合同详情页面
 */
public class ContractsDetailActivity extends BaseActivity {
    /**
     * Intent extra key for the contract, built from the class's simple name; initVariables reads
     * it back with the same key.
     */
    private static final String CONTRACTS_KEY = ContractsDetailActivity.class.getSimpleName();

    @BindView(R.id.toolbar)
    CommonToolBar toolBar;
    @BindView(R.id.rc_content)
    LRecyclerView rc_content;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    @BindView(R.id.bt_submit_order)
    Button bt_submit_order;

    /**
     * Read from the Intent in initVariables; getData and createOrder call getId on it without a
     * null check, so callers must pass a non-null contract.
     */
    private WineEntity.ContractsBean contractsBean;
    /**
     * One list shared by the page adapter and the popup's ShopCarAdapter; getData clears and
     * refills it in place so both keep the same reference.
     */
    List<WineEntity> mData = new ArrayList();
    private LRecyclerViewAdapter lRecyclerViewAdapter;
    /**
     * Header view inflated once by initTopView; it stays null when the contract is null, and
     * getData later looks up the cover image inside it.
     */
    private View topview;

    /**
     * Opens the page without the automatic cart popup, since isPop is stored as false.
     */
    public static void open(Context context, WineEntity.ContractsBean contractsBean) {
        Intent intent = new Intent(context, ContractsDetailActivity.class);
        intent.putExtra(CONTRACTS_KEY, contractsBean);
        intent.putExtra(IS_POP, false);
        context.startActivity(intent);
    }

    private static final String IS_POP = "ISPOP";

    /**
     * With isPop true, the cart popup opens once by itself after the first data load, subject to
     * the role check in getData.
     */
    public static void open(Context context, WineEntity.ContractsBean contractsBean, boolean isPop) {
        Intent intent = new Intent(context, ContractsDetailActivity.class);
        intent.putExtra(CONTRACTS_KEY, contractsBean);
        intent.putExtra(IS_POP, isPop);
        context.startActivity(intent);
    }

    /**
     * Set only from the Intent; together with isFirst it decides the one automatic popup in
     * getData's onFinish.
     */
    private boolean isPop;
    /*是否是第一次打开弹窗 */
    private boolean isFirst;
    /**
     * Created in initView; read by setCarNum and createOrder and handed to ShopCarAdapter, so all
     * three work on the same cart state.
     */
    private ShopCarUtils shopCarUtils;

    @Override
    public void initVariables() {
        super.initVariables();
        // A missing extra yields null here; initToolBar and initTopView then skip their work.
        contractsBean = (WineEntity.ContractsBean) getIntent().getSerializableExtra(CONTRACTS_KEY);
        isPop = getIntent().getBooleanExtra(IS_POP, false);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_contracts_detail;
    }


    @Override
    public void initView() {
        //注册事件总线
        EventBus.getDefault().register(this);
        shopCarUtils = new ShopCarUtils(this);
        isFirst = true;
        initToolBar(contractsBean);
        // Must run before initContent, because initContent adds topview as the list header.
        initTopView(contractsBean);
        initContent();
        initRefresh();
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    /**
     * init toolBar
     */
    private void initToolBar(WineEntity.ContractsBean contractsBean) {
        if (toolBar != null && contractsBean != null) {
            toolBar.setRightInVisable();
            toolBar.setTitle(contractsBean.getName());
        }
    }

    /**
     * topview
     *
     * @param contractsBean
     */
    private void initTopView(WineEntity.ContractsBean contractsBean) {
        if (contractsBean != null) {
            if (topview == null) {
                topview = View.inflate(this, R.layout.item_cloud_boat_buy_contracts_detail_top, null);
            }
            TextView tv_contract = topview.findViewById(R.id.tv_contract);
            TextView tv_name = topview.findViewById(R.id.tv_name);
            tv_name.setText(XFrame.getString(R.string.cloud_boat_buy_contracts_curren_price));
            // The content is parsed as HTML, turned back into plain text and parsed again, so
            // markup that arrives entity-escaped after the first pass is rendered as styled text
            // by the second.
            tv_contract.setText(Html.fromHtml(Html.fromHtml(contractsBean.getContent()).toString()));
        }
    }

    /**
     * 酒列表
     */
    private void initContent() {
        rc_content.setHasFixedSize(true);
        rc_content.setLayoutManager(new LinearLayoutManager(this));
        rc_content.setItemAnimator(new DefaultItemAnimator());
        ContractsDetailAdapter contractsDetailAdapter = new ContractsDetailAdapter(this, mData);
        lRecyclerViewAdapter = new LRecyclerViewAdapter(contractsDetailAdapter);
        // Attaches the contract header above the wine rows, so the header scrolls with the list.
        lRecyclerViewAdapter.addHeaderView(topview);
        rc_content.setAdapter(lRecyclerViewAdapter);
        rc_content.setLoadMoreEnabled(false);
    }

    /**
     * 刷新控件
     */
    private void initRefresh() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                //刷新数据
                getData();
                // The refresh indicator is also stopped in onFinish; this call ends it as soon as
                // the request is queued.
                refreshlayout.finishRefresh();
            }
        });
        refreshLayout.setEnableLoadmore(false);
        //开始自动刷新
        refreshLayout.autoRefresh();
    }

    /**
     * 获取合同详情数据
     */
    public void getData() {
        EntityRequest<ContractsDetailEntity> request = new EntityRequest<>(Contacts.API_HOST + Contacts.API_GOU_INFO, ContractsDetailEntity.class);
        HashMap map = new HashMap<String, Object>();
        // The server picks the wines by this contract id.
        map.put("con_id", contractsBean.getId());
        request.add(map);
        request(request, new HttpListener<ContractsDetailEntity>() {
            @Override
            public void onSucceed(int what, Result<ContractsDetailEntity> res) {
                LogUtils.e(res.getResponse());
                // On success the list is replaced rather than appended, so repeated refreshes
                // never duplicate rows.
                if (res.isSucceed() && lRecyclerViewAdapter != null) {
                    mData.clear();
                    mData.addAll(res.getResult().getWines());
                    lRecyclerViewAdapter.notifyDataSetChanged();

                    // The cover image is taken from the response, not from the Intent's contract,
                    // and is drawn inside the header view.
                    ImageView iv_cover_image = topview.findViewById(R.id.iv_cover_image);
                    ImageLoader.loadImage(ContractsDetailActivity.this, res.getResult().getCoverimage(), iv_cover_image);
                }
            }

            @Override
            public void onFailed(int what) {
            }

            @Override
            public void onFinish(int what) {
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                }
                //是否是第一次打开弹窗
                if (isPop && isFirst) {
                    isFirst = false;
                    //判断权限
                    if (App.getApplication().getLoginUser() != null && App.getApplication().getLoginUser().getRole() != 1 && App.getApplication().getLoginUser().getRole() != 3) {
                        initPopWindow();
                    }
                }
            }
        });
    }

    @OnClick({R.id.bt_submit_order})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_submit_order:
                // The checks run in order: no logged-in user, then role 1, then role 3, each only
                // showing a toast; any other role opens the cart popup.
                if (App.getApplication().getLoginUser() == null) {
                    ToastUtils.showShort("\u8bf7\u5148\u767b\u5f55");
                } else if (App.getApplication().getLoginUser().getRole() == 1) {
                    ToastUtils.showShort("\u53ea\u6709vip\u7528\u6237\u624d\u80fd\u8d2d\u4e70");
                } else if (App.getApplication().getLoginUser().getRole() == 3) {
                    ToastUtils.showShort("\u8bf7\u5728\u5546\u5bb6\u4e2d\u5fc3\u8fdb\u884c\u8865\u8d27\uff01");
                } else {
                    initPopWindow();
                }
                break;
            default:
                break;
        }
    }

    private PopupWindow popupWindow;

    /**
     * Walks the shared cart, summing box counts into num and count times the contract box price
     * into money as decimal strings through MoneyUtils. Entries with count above zero become
     * {w_id, w_num} maps that are serialized to JSON. Example: two wines with counts 3 and 2 give
     * num 5, a two-entry JSON array, and an order request; counts 3 and 1 give num 4 and only the
     * warning dialog.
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
                num = num + count;
                String subtotal = MoneyUtils.moneyMul(shopCarEntity.getWineEntity().getC_box_contract_price(), count + "");
                money = MoneyUtils.moneyAdd(money, subtotal);
                Log.i("TAG", "\u4e2a\u6570\uff1a" + count);
                // A zero-count entry adds nothing to num or money and is left out of the JSON sent
                // to the server.
                if (count > 0) {
                    HashMap hashMap = new HashMap();
                    hashMap.put("w_id", gouShopCar.keyAt(i));
                    hashMap.put("w_num", count);
                    objects.add(hashMap);
                }
            }
        }

        String msg = JSON.toJSONString(objects);
        LogUtils.e(msg);

        // Fewer than 5 boxes in total blocks the order; at 5 or more the order is created only
        // when checkUserInfo returns true.
        if (num < 5) {
            showDialog();
        } else {
            if (checkUserInfo()) {
                createOrder(msg, money);
            }
        }
    }

    /**
     * 显示购物车弹窗
     */
    private void initPopWindow() {
        // 获取自定义布局文件的视图
        View contentView = LayoutInflater.from(this).inflate(R.layout.shop_car_contracts, null);
        // 创建PopupWindow实例，宽度为屏幕宽度，高度为MATCH_PARENT

        popupWindow = new PopupWindow(contentView, XDensityUtils.getScreenWidth(), ViewGroup.LayoutParams.MATCH_PARENT);
        // Builds a new popup on each call; the field keeps only the newest one, and that is what
        // the dismiss listeners below close.
        popupWindow.setContentView(contentView);

        View tv_sure_order = contentView.findViewById(R.id.tv_sure_order);
        View tv_cancel_order = contentView.findViewById(R.id.tv_cancel_order);

        tv_cancel_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });

        // Reads the cart before closing the popup, so the counts chosen in the popup are what gets
        // totaled.
        tv_sure_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setCarNum();
                popupWindow.dismiss();
            }
        });

        RecyclerView popuListView = contentView.findViewById(R.id.lv_shop_car);
        // Fills the popup list from the current mData; a call made before any data has loaded
        // lists no wines.
        getCart(popuListView);

        // 点击外面的控件也可以使得PopUpWindow dimiss
        popupWindow.setFocusable(true);
        // 点击PopupWindow以外的控件以后PopupWindow是否dimiss  true为不dismiss false为dimiss
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves every touch to the popup's normal handling.
                return false;
            }
        });
        // 设置好参数之后再show
        View empView = contentView.findViewById(R.id.content_view);
        // The layout's content_view fills the area around the cart, so tapping it dismisses the
        // popup.
        empView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        ColorDrawable bgDrawable = new ColorDrawable(getResources().getColor(R.color.ban_tou));
        popupWindow.setBackgroundDrawable(bgDrawable);
        //设置popupwindow透明度
        popupWindow.getBackground().setAlpha(100);

        popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
        // Anchored at the left edge with a vertical offset equal to the submit button's height.
        popupWindow.showAtLocation(bt_submit_order, Gravity.LEFT, 0, bt_submit_order.getHeight());
    }

    /**
     * Gives the popup list the same mData list and shopCarUtils instance that setCarNum later
     * reads; nothing happens if either argument is null.
     */
    private void getCart(RecyclerView listView) {
        if (mData != null && listView != null) {
            listView.setHasFixedSize(true);
            listView.setLayoutManager(new LinearLayoutManager(this));
            listView.setItemAnimator(new DefaultItemAnimator());
            ShopCarAdapter shopCarAdapter = new ShopCarAdapter(this, mData, shopCarUtils);
            listView.setAdapter(shopCarAdapter);
        }
    }


    /**
     * 合同购买不足5箱弹窗提醒
     */
    public void showDialog() {
        // Only the third callback does anything, a toast; the first two ignore the press, so the
        // dialog just closes.
        StyledDialog.buildIosAlert("", "\u8ba2\u5355\u4e0d\u8db35\u7bb1", new MyDialogListener() {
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
        }).setActivity(this).setBtnText("\u53d6\u6d88", "\u786e\u5b9a").setBtnColor(R.color.text_color_hint_gray, R.color.text_color_hint_red, 0).show();
    }

    /**
     * 合同购买 创建订单
     */
    public void createOrder(final String msg, final String money) {
        // Sends a POST carrying the user token, contract id, JSON wine list and total amount built
        // in setCarNum.
        EntityRequest<CreateOrderEntity> request = new EntityRequest<>(Contacts.API_HOST + Contacts.CREATE_GOU_ORDER, CreateOrderEntity.class, RequestMethod.POST);
        HashMap map = new HashMap<String, Object>();
        // A non-null getLoginUser is required. This method is only reached from the popup, which
        // opens only when getLoginUser is non-null.
        map.put("token", App.getApplication().getLoginUser().getToken());
        map.put("con_id", contractsBean.getId());
        map.put("wines", msg);
        map.put("amount", money);
        request.add(map);
        request(request, new HttpListener<CreateOrderEntity>() {
            @Override
            public void onSucceed(int what, Result<CreateOrderEntity> res) {
                LogUtils.e(res.getResponse());
                if (res.isSucceed()) {
                    shopCarUtils.getGouShopCar();
                    // The ordered map from shopCarUtils supplies the entries that travel to the
                    // confirm page.
                    LinkedHashMap<Integer, ShopCarEntity> gouMapShopCar = shopCarUtils.getGouMapShopCar();

                    CreateOrderEntity result = res.getResult();
                    ArrayList<ShopCarEntity> shopCarEntities = new ArrayList<>();
                    int count = 0;
                    for (Map.Entry<Integer, ShopCarEntity> entry : gouMapShopCar.entrySet()) {
                        System.out.println(entry.getKey() + ":" + entry.getValue());
                        ShopCarEntity e = entry.getValue();
                        // Every entry is copied into the list whatever its count; only the total
                        // count skips zero-count entries.
                        if (e.getCount() != 0) {
                            count = count + e.getCount();
                            shopCarEntities.add(e);
                        } else {
                            shopCarEntities.add(e);
                        }
                    }
                    // The response object is enriched with the cart entries, box total and
                    // contract before it is passed to the confirm-order page.
                    result.setShopCarEntities(shopCarEntities);
                    result.setCount(count);
                    result.setContractsBean(contractsBean);
                    CloudBoatBuySureOrderActivity.open(ContractsDetailActivity.this, result);
                } else {
                    ToastUtils.showShort(res.getError());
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
     * When the confirm-order flow posts SureOrderEvent, this page closes itself; it receives
     * events because initView registered it with the default EventBus.
     */
    @Subscribe
    public void onEventMainThread(SureOrderEvent event) {
        if (event != null) {
            closePage();
        }
    }

    //构造购物车条目
    private ShopCarEntity setShopData(WineEntity wineBean, int value) {
        ShopCarEntity shopCarEntity = new ShopCarEntity();
        shopCarEntity.setId(wineBean.getId());
        shopCarEntity.setCount(value);
        shopCarEntity.setWineEntity(wineBean);
        return shopCarEntity;
    }
}
