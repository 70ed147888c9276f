/*
 * Lets a seller edit the shop's name and message. The shop arrives as a Serializable extra from
 * open. initVariables reads it and copies its banners into mData, which PictureAdapter shows in a
 * three-column grid, while initToolBar prefills the two text fields. The confirm button checks
 * both fields, posts them with the shop id and the login token, and closes the page when the
 * server accepts them.
 */
package com.renlenor.winemall.ui.activitys.SellerManager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.renlenor.winemall.R;
import com.renlenor.winemall.common.Contacts;
import com.renlenor.winemall.entity.StoreDetailEntity;
import com.renlenor.winemall.net.HttpListener;
import com.renlenor.winemall.net.ImageLoader;
import com.renlenor.winemall.net.Result;
import com.renlenor.winemall.net.StringRequest;
import com.renlenor.winemall.ui.App;
import com.renlenor.winemall.ui.base.BaseActivity;
import com.renlenor.winemall.utils.ToastUtils;
import com.renlenor.winemall.view.CommonToolBar;
import com.renlenor.winemall.view.recycleview.GridDividerItemDecoration;
import com.renlenor.winemall.view.recycleview.MaxRecycleView;
import com.yanzhenjie.nohttp.RequestMethod;
import com.youth.xframe.XFrame;
import com.youth.xframe.utils.XDensityUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ShopBaseSettingActivity extends BaseActivity {

    private PictureAdapter pictureAdapter;

    @BindView(R.id.toolbar)
    CommonToolBar toolbar;
    @BindView(R.id.et_shop_name)
    EditText etShopName;
    @BindView(R.id.ll_base_setting)
    LinearLayout llBaseSetting;
    @BindView(R.id.et_shop_say)
    EditText etShopSay;
    @BindView(R.id.rc_content)
    MaxRecycleView rc_content;

    /**
     * Banner images shown in the grid. The list is filled once from the shop and is not sent back
     * with the form.
     */
    List<StoreDetailEntity.BannersBean> mData =  new ArrayList<>();

    private StoreDetailEntity shop;

    /**
     * The extra key is the class's simple name, so open and initVariables must both use this
     * constant.
     */
    private static final String EXTRA_SHOP = ShopBaseSettingActivity.class.getSimpleName();

    public static void open(Context context, StoreDetailEntity shop) {
        Intent intent = new Intent(context, ShopBaseSettingActivity.class);
        intent.putExtra(EXTRA_SHOP, shop);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_shop_base_setting;
    }


    @Override
    public void initView() {
        initToolBar();
        initContacts();

    }

    @Override
    public void initVariables() {
        super.initVariables();
        // Unlike initToolBar, this uses shop without a null check, so the page must be started
        // through open with a shop whose banners list is non-null.
        shop = (StoreDetailEntity) getIntent().getSerializableExtra(EXTRA_SHOP);
        mData.addAll(shop.getBanners());
    }

    private void initToolBar() {
        toolbar.setTitle("店铺基础");
        toolbar.setRightInVisable();

        if(shop != null){
            etShopName.setText(shop.getName());
            etShopSay.setText(shop.getMessage());
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    private void initContacts() {
        rc_content.setHasFixedSize(true);
        // Three columns, with a 3dp white divider between the cells.
        GridLayoutManager layout = new GridLayoutManager(this, 3);
        rc_content.setLayoutManager(layout);
        rc_content.setItemAnimator(new DefaultItemAnimator());

        rc_content.addItemDecoration(new GridDividerItemDecoration(XDensityUtils.dp2px(3f), XFrame.getColor(R.color.white)));
        pictureAdapter = new PictureAdapter(this, mData);
        rc_content.setAdapter(pictureAdapter);
   }

    @OnClick(R.id.bt_sure)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_sure:
                // The request is sent only when both fields pass checkData.
                if(checkData()){
                    requestData();
                }
                break;
        }
    }

    /**
     * Checks the name first and then the message, each after trimming. The first empty field shows
     * its prompt and stops the check, so only one toast appears; for example, a name of three
     * spaces fails at the first check.
     */
    private boolean checkData(){
        if(TextUtils.isEmpty(etShopName.getText().toString().trim())){
            ToastUtils.showShort("请输入店铺名称");
            return false;
        }else if(TextUtils.isEmpty(etShopSay.getText().toString().trim())){
            ToastUtils.showShort("请输入店铺寄语");
            return false;
        }
        return true;
    }

    private void requestData(){
        StringRequest request = new StringRequest(Contacts.API_HOST + Contacts.SHOP_SETTING,RequestMethod.POST);
        HashMap<String, Object> params = new HashMap<>();
        params.put("token", App.getApplication().getLoginUser().getToken());
        // shop_id comes from the shop that was passed in, not from the form.
        params.put("shop_id", shop.getId());
        params.put("name", etShopName.getText().toString().trim());//店铺名称
        params.put("message", etShopSay.getText().toString().trim());
        request.add(params);
        request(request, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Result<String> t) {
                // On success the page closes; otherwise the server's error text is shown and the
                // edits stay in place.
                if(t.isSucceed()){
                    closePage();
                }else{
                    ToastUtils.showShort(t.getError());
                }
            }

            // Transport failures show nothing, and the page stays open with the edited text.
            @Override
            public void onFailed(int what) {

            }

            @Override
            public void onFinish(int what) {

            }
        });
    }

    /**
     * Grid adapter: it inflates item_shop_setting_picture for each banner and loads that banner's
     * image into the iv view.
     */
    private class PictureAdapter extends CommonAdapter<StoreDetailEntity.BannersBean> {


        private PictureAdapter(Context context, List<StoreDetailEntity.BannersBean> datas) {
            super(context, R.layout.item_shop_setting_picture, datas);
        }

        @Override
        protected void convert(ViewHolder holder, StoreDetailEntity.BannersBean banner, int position) {

            ImageView view = holder.getView(R.id.iv);

            ImageLoader.loadImage(mContext,banner.getImg(),view);

        }
    }
}
