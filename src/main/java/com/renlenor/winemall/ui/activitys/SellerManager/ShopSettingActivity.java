/*
 * Shows the store-settings screen for one shop and fetches that shop's details so they can be
 * handed to the base-settings screen. open() puts the shop id into the Intent under a key made
 * from the class's simple name. initVariables reads it back, before initView wires the toolbar and
 * sends a POST carrying the login token and the shop id. A successful response is cached in shop.
 * The base-settings tap passes that cached entity on, or a fresh one carrying only the id if no
 * successful response has arrived yet.
 */
package com.renlenor.winemall.ui.activitys.SellerManager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.renlenor.winemall.R;
import com.renlenor.winemall.common.Contacts;
import com.renlenor.winemall.entity.StoreDetailEntity;
import com.renlenor.winemall.net.EntityRequest;
import com.renlenor.winemall.net.HttpListener;
import com.renlenor.winemall.net.Result;
import com.renlenor.winemall.ui.App;
import com.renlenor.winemall.ui.base.BaseActivity;
import com.yanzhenjie.nohttp.RequestMethod;

import java.util.HashMap;

public class ShopSettingActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_activity_status)
    TextView tvActivityStatus;

    private int shop_id;
    private StoreDetailEntity shop;
    /**
     * Intent extra key shared by open() and initVariables; both sides must use the same key or the
     * id is lost.
     */
    private static final String PARAM_1 = ShopSettingActivity.class.getSimpleName();
    public static void open(Context context, int shop_id) {
        Intent intent = new Intent(context, ShopSettingActivity.class);
        intent.putExtra(PARAM_1, shop_id);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_shop_setting;
    }

    @Override
    public void initVariables() {
        super.initVariables();
        // If the extra is missing the id defaults to 0, and that 0 is what gets sent as shop_id
        // and passed on.
        shop_id = getIntent().getIntExtra(PARAM_1,0);
    }

    @Override
    public void initView() {
        setStatusBar();
        initToolBar();
        // The request is fired from initView, so it runs once per screen creation; nothing here
        // retries it.
        requestData();
    }

    private void initToolBar(){
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closePage();
            }
        });
        tvTitle.setText("门店设置");
    }
    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @OnClick({ R.id.ll_base_setting, R.id.ll_activity_setting})
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_base_setting:
                // Before the shop has loaded, only the id is set on this new entity.
                StoreDetailEntity storeDetailEntity = new StoreDetailEntity();
                storeDetailEntity.setId(shop_id);
                ShopBaseSettingActivity.open(this,shop != null ? shop : storeDetailEntity);
                break;
            case R.id.ll_activity_setting:
                // Only the Context is passed here; the shop id is not forwarded to this screen.
                ShopActivitySettingActivity.open(this);
                break;
        }
    }

    private void requestData() {
        EntityRequest<StoreDetailEntity> request = new EntityRequest<StoreDetailEntity>(Contacts.API_HOST + Contacts.SHOP_SETTING_INFO, StoreDetailEntity.class, RequestMethod.POST);
        HashMap<String, Object> params = new HashMap<>();
        params.put("token", App.getApplication().getLoginUser().getToken());
        params.put("shop_id", shop_id);
        request.add(params);
        request(request, new HttpListener<StoreDetailEntity>() {
            @Override
            public void onSucceed(int what, Result<StoreDetailEntity> t) {
                if (t.isSucceed()) {
                    // Only a result flagged as succeeded is kept; a failed call or an unsucceeded
                    // result leaves shop null, so taps keep using the id-only entity.
                    shop = t.getResult();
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
