/*
 * Shows a seller's dashboard. It posts the login token to the shop home endpoint when data loading
 * starts, keeps the parsed reply in result, and fills the balance, income, customer and
 * update-time labels and a list of sold goods from it. The click handler opens the order, account,
 * stock, customer-service, invoice and shop-setting pages, or dials the phone numbers shown on
 * screen. The pages that need the shop read it from result, so they open only after a successful
 * load.
 */
package com.renlenor.winemall.ui.activitys.SellerManager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.renlenor.winemall.R;
import com.renlenor.winemall.common.Contacts;
import com.renlenor.winemall.entity.SellerManagerEntity;
import com.renlenor.winemall.net.EntityRequest;
import com.renlenor.winemall.net.HttpListener;
import com.renlenor.winemall.net.Result;
import com.renlenor.winemall.ui.App;
import com.renlenor.winemall.ui.activitys.SellerManager.adapter.SaleNumAdapter;
import com.renlenor.winemall.ui.activitys.SellerManager.stockcontrol.StockControlActivity;
import com.renlenor.winemall.ui.base.BaseActivity;
import com.renlenor.winemall.utils.LogUtils;
import com.renlenor.winemall.utils.SystemUtils;
import com.renlenor.winemall.utils.ToastUtils;
import com.renlenor.winemall.view.recycleview.MaxRecycleView;
import com.yanzhenjie.nohttp.RequestMethod;
import com.youth.xframe.XFrame;
import com.youth.xframe.utils.XDateUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SellerManagerActivity extends BaseActivity {

    /**
     * Rows for the sales list. setViewData refills this list in place rather than replacing it,
     * because it is the list handed to SaleNumAdapter in initContent.
     */
    List<SellerManagerEntity.SalesGoodsBean> mSaleData = new ArrayList<>();

    @BindView(R.id.tv_month_person)
    TextView tvMonthPerson;
    @BindView(R.id.tv_update_time)
    TextView tvUpdateTime;
    @BindView(R.id.tv_yu_e)
    TextView tvYuE;
    @BindView(R.id.tv_whole_earn)
    TextView tvWholeEarn;
    @BindView(R.id.tv_month_earn)
    TextView tvMonthEarn;
    @BindView(R.id.tv_week_person)
    TextView tvWeekPerson;
    @BindView(R.id.tv_phone_express)
    TextView tvPhoneExpress;
    @BindView(R.id.tv_phone_platform)
    TextView tvPhonePlatform;

    /**
     * The last successful home response. It is null until getData succeeds, so the stock, invoice
     * and shop-setting entries check it before using it.
     */
    private SellerManagerEntity result;

    @BindView(R.id.tv_title)
    TextView tv_title;

    @BindView(R.id.rv_sale_num)
    MaxRecycleView rvSaleNum;
    private SaleNumAdapter saleNumAdapter;
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.ll_order)
    LinearLayout llOrder;

    /**
     * Starts the dashboard with no extras; everything it shows comes from the request in getData.
     */
    public static void open(Context context) {
        Intent intent = new Intent(context, SellerManagerActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_seller_manager;
    }


    @Override
    public void initView() {
        setStatusBar();
        initToolBar();
        initContent();

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        getData();
    }

    private void initToolBar() {
        tv_title.setText(XFrame.getString(R.string.cloud_boat_seller_manager));
        // The back arrow closes the page through closePage rather than through the system back
        // handling.
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closePage();
            }
        });
    }


    /**
     * One handler serves every dashboard entry. ButterKnife connects each listed id to it, so an
     * entry that is not in this list never reaches the switch.
     */
    @OnClick({R.id.ll_shop_account, R.id.ll_order, R.id.ll_pandian, R.id.ll_customer_manger, R.id.ll_kai_piao, R.id.ll_setting, R.id.ll_phone_express, R.id.ll_phone_platform})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_order://订单管理
                SellerOderManageActivity.open(this);
                break;
            case R.id.ll_shop_account://商户账户
                SellerAccountActivity.open(this);
                break;
            case R.id.ll_pandian://库存管理
                // Stock control needs the shop id, which exists only after getData has succeeded;
                // before that, or after an error reply, a failure toast is shown instead.
                if (null != result && null != result.getShop()) {
                    StockControlActivity.open(this, result.getShop().getId());
                } else {
                    ToastUtils.showShort("获取数据失败！");
                }
                break;
            case R.id.ll_customer_manger://客服管理
                CoustomerManageActivity.open(this);
                break;
            case R.id.ll_kai_piao://开票管理
                // Same guard as stock control, because the invoice page is also keyed by the shop
                // id.
                if (null != result && null != result.getShop()) {
                    TicketManageActivity.open(this, result.getShop().getId());
                } else {
                    ToastUtils.showShort("获取数据失败！");
                }
                break;
            case R.id.ll_setting://店铺设置
                // Passes the whole shop object rather than its id, because the settings page
                // prefills the name, the message and the banners from it.
                if (null != result && null != result.getShop()) {
                    ShopBaseSettingActivity.open(this, result.getShop());
                    break;
                } else {
                    ToastUtils.showShort("获取数据失败！");
                    break;
                }
            // Dials whatever text the express label shows at the moment of the tap.
            case R.id.ll_phone_express: {
                //快递电话
                call(tvPhoneExpress.getText().toString());

                break;
            }
            case R.id.ll_phone_platform: {
                //平台电话
                call(tvPhonePlatform.getText().toString());

                break;
            }
            default:
                break;
        }

    }

    /**
     * Fills the summary labels from result. If any part of the response is missing, the exception
     * skips the remaining lines and is only printed, so labels set before it keep their new text.
     */
    public void initCount() {
        try {
            tvYuE.setText(result.getUserinfo().getBalance());
            tvWholeEarn.setText(result.getUserinfo().getAmount());
            tvMonthEarn.setText(result.getMonth().getIncome());
            // The customer count from the server is shown with a unit suffix appended.
            tvMonthPerson.setText(result.getMonth().getCustomer() + "位");
            // getUpdatetime is read as milliseconds and formatted as year/month/day inside the
            // account caption.
            tvUpdateTime.setText("店铺账户(" + XDateUtils.millis2String(result.getShop().getUpdatetime(), "yyyy/MM/dd") + "更新)");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Runs from initView before any data exists, so the list starts empty and setViewData fills it
     * later.
     */
    private void initContent() {
        rvSaleNum.setHasFixedSize(true);
        rvSaleNum.setLayoutManager(new LinearLayoutManager(this));
        rvSaleNum.setItemAnimator(new DefaultItemAnimator());
        saleNumAdapter = new SaleNumAdapter(SellerManagerActivity.this, mSaleData);
        rvSaleNum.setAdapter(saleNumAdapter);
    }

    private void call(String phone) {
        SystemUtils.call(this, phone);
    }

    /**
     * Posts only the user's token. getLoginUser() must be non-null here, or this throws before any
     * request is sent.
     */
    private void getData() {
        EntityRequest<SellerManagerEntity> request = new EntityRequest<>(Contacts.API_HOST + Contacts.SHOP_HOME,
                SellerManagerEntity.class, RequestMethod.POST);
        HashMap<String, Object> params = new HashMap<>();
        params.put("token", App.getApplication().getLoginUser().getToken());
        request.add(params);
        request(request, new HttpListener<SellerManagerEntity>() {
            @Override
            public void onSucceed(int what, Result<SellerManagerEntity> t) {

                // Logs the raw reply at error level on every delivered response, whatever the
                // business result.
                LogUtils.e(t.getResponse());

                if (t.isSucceed()) {
                    // A null or parse error while storing or showing the reply is caught here, so
                    // a bad payload leaves the page partly filled rather than crashing it.
                    try {
                        result = t.getResult();
                        setViewData();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // An unauthorized reply closes the page; any other business error is shown as
                    // a toast.
                    if ("未授权".equals(t.getError())) {
                        closePage();
                    } else {
                        ToastUtils.showShort(t.getError());
                    }
                }
            }

            // On a transport failure result stays null, so the guarded entries keep showing the
            // failure toast.
            @Override
            public void onFailed(int what) {

            }

            @Override
            public void onFinish(int what) {

            }
        });
    }

    /**
     * initCount runs first. If getSales_goods returns null, addAll throws after the counts are
     * already shown, and the caller's try block catches it.
     */
    private void setViewData() {
        initCount();
        if (null != saleNumAdapter) {
            mSaleData.clear();
            mSaleData.addAll(result.getSales_goods());
            saleNumAdapter.notifyDataSetChanged();
        }
    }
}
