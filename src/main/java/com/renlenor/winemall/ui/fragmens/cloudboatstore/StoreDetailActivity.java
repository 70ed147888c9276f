/*
 * Shows one store and lets the user fill a cart and place an order there. The StoreDetailEntity
 * passed to open supplies the id and name; getData fetches the full store info, and setData fills
 * the banner, store message, phone button, product list, first comments, comment count and
 * address. Cart state lives in one ShopCarUtils instance, which is shared by the product adapter,
 * the popup cart adapter and checkout, and whose change listener refreshes the badge and total.
 * Checkout posts the chosen wines, opens the order confirmation screen, and closes this page when
 * a SureOrderEvent arrives.
 */
package com.renlenor.winemall.ui.fragmens.cloudboatstore;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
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
import com.renlenor.winemall.entity.CreateOrderEntity;
import com.renlenor.winemall.entity.ShopCarEntity;
import com.renlenor.winemall.entity.StoreDetailEntity;
import com.renlenor.winemall.entity.WineEntity;
import com.renlenor.winemall.net.EntityListRequest;
import com.renlenor.winemall.net.EntityRequest;
import com.renlenor.winemall.net.HttpListener;
import com.renlenor.winemall.net.Result;
import com.renlenor.winemall.ui.App;
import com.renlenor.winemall.ui.base.BaseActivity;
import com.renlenor.winemall.ui.event.SureOrderEvent;
import com.renlenor.winemall.ui.fragmens.cloudboatbuy.adapter.BannerCommon2ViewHolder;
import com.renlenor.winemall.ui.fragmens.cloudboatstore.adapter.CloudBoatStoreDetailCommentAdapter;
import com.renlenor.winemall.ui.fragmens.cloudboatstore.adapter.CloudBoatStoreDetailProductAdapter;
import com.renlenor.winemall.ui.fragmens.cloudboatstore.adapter.ShopCarAdapter;
import com.renlenor.winemall.utils.LogUtils;
import com.renlenor.winemall.utils.MoneyUtils;
import com.renlenor.winemall.utils.SystemUtils;
import com.renlenor.winemall.utils.ToastUtils;
import com.renlenor.winemall.view.recycleview.MaxRecycleView;
import com.jauker.widget.BadgeView;
import com.yanzhenjie.nohttp.RequestMethod;
import com.youth.xframe.XFrame;
import com.youth.xframe.utils.XDensityUtils;
import com.zhouwei.mzbanner.MZBannerView;
import com.zhouwei.mzbanner.holder.MZHolderCreator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class StoreDetailActivity extends BaseActivity {
    /**
     * Intent extra key that open writes and initVariables reads back, so both must keep using this
     * same constant.
     */
    private static String PARAM_1 = "PARAM_1";

    @BindView(R.id.banner)
    MZBannerView banner;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.rc_product)
    MaxRecycleView rcProduct;
    @BindView(R.id.rc_comment)
    MaxRecycleView rcComment;

    private List<WineEntity> mProduct = new ArrayList<>();
    private List<StoreDetailEntity.EvaluatesBean> mComment = new ArrayList<>();

    private CloudBoatStoreDetailProductAdapter cloudBoatStoreDetailProductAdapter;
    private CloudBoatStoreDetailCommentAdapter cloudBoatStoreDetailCommentAdapter;

    @BindView(R.id.tv_store_claim)
    TextView tvStoreClaim;
    @BindView(R.id.iv_phone)
    ImageView ivPhone;
    @BindView(R.id.iv_shop_car)
    ImageView iv_shop_car;
    @BindView(R.id.tv_shop_money)
    TextView tv_shop_money;
    @BindView(R.id.tv_comment_num)
    TextView tv_comment_num;
    @BindView(R.id.tv_address)
    TextView tv_address;
    @BindView(R.id.ll_bottom_view)
    LinearLayout ll_bottom_view;


    private BadgeView mBadgeView;
    private StoreDetailEntity storeEntity;
    private ShopCarUtils shopCarUtils;
    private PopupWindow mPopupWindow;
    /**
     * Next comment page that getCommentData asks for. It starts at 2 and goes up by one only when
     * a page returns rows.
     */
    private int COMMENT_PAGE = 2;
    /**
     * Cleared once a comment page comes back empty. After that, getCommentData shows a toast and
     * sends no request.
     */
    private boolean has_more_comment = true;


    /**
     * The entity travels as a Serializable extra, matching the getSerializableExtra cast in
     * initVariables.
     */
    public static void open(Context context, StoreDetailEntity entity) {
        Intent starter = new Intent(context, StoreDetailActivity.class);
        starter.putExtra(PARAM_1, entity);
        context.startActivity(starter);
    }

    @Override
    public void initVariables() {
        super.initVariables();
        // A missing extra leaves storeEntity null, and then initToolBar, getData and the order
        // request all throw when they read its name or id.
        storeEntity = (StoreDetailEntity) getIntent().getSerializableExtra(PARAM_1);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_store_detail;
    }

    @Override
    public void initView() {
        // Created before initProduct because the product adapter receives this instance. Every
        // cart change then runs setCarNum to redraw the badge and total.
        shopCarUtils = new ShopCarUtils(this);
        shopCarUtils.setOnShopCarDataChangeListener(new ShopCarUtils.ShopCarDataChangeListener() {
            @Override
            public void onChange() {
                setCarNum();
            }
        });
        // Registration is what lets onEventMainThread receive the SureOrderEvent that closes this
        // page.
        EventBus.getDefault().register(this);
        setStatusBar();

        initToolBar();
        initBanner();
        initProduct();
        initComment();

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Only the store info is requested here. Later comment pages load only from the load-more
        // button.
        getData();
    }

    private void setBannerData(List<String> imgs, MZBannerView banner) {
        // An empty image list leaves the banner untouched. Otherwise each path becomes a
        // BannerCommon2ViewHolder page before autoplay starts.
        if (!imgs.isEmpty() && banner != null) {
            banner.setPages(imgs, new MZHolderCreator<BannerCommon2ViewHolder>() {
                @Override
                public BannerCommon2ViewHolder createViewHolder() {
                    return new BannerCommon2ViewHolder();
                }
            });

            // 开始轮播
            banner.start();

        }
    }


    /**
     * 设置购物车数量
     */
    private void setCarNum() {
        // Totals the cart. For example, a wine with box_price 120 and count 2 plus one with 50.5
        // and count 1 give num 3 and money 240 + 50.5 = 290.5. Arithmetic and formatting stay
        // inside MoneyUtils' string math.
        int num = 0;
        String money = "0.00";
        // The badge is created lazily on the first call and pinned to the top-right of the cart
        // icon. Later calls reuse it.
        if (mBadgeView == null) {
            mBadgeView = new BadgeView(this);
            mBadgeView.setTargetView(iv_shop_car);
            mBadgeView.setBadgeGravity(Gravity.TOP | Gravity.RIGHT);
        }
        if (shopCarUtils != null) {
            SparseArray<ShopCarEntity> gouShopCar = shopCarUtils.getGouShopCar();
            for (int i = 0; i < gouShopCar.size(); i++) {
                // The SparseArray is walked by index and read by key. The key is the same wine id
                // that checkOrderData sends as w_id.
                ShopCarEntity shopCarEntity = gouShopCar.get(gouShopCar.keyAt(i));
                int count = shopCarEntity.getCount();
                num += count;
                //计算价钱
                String s = MoneyUtils.moneyMul(shopCarEntity.getWineEntity().getBox_price(), count + "");
                money = MoneyUtils.moneyAdd(money, s);
            }
        }
        if (tv_shop_money != null) {
            tv_shop_money.setText(money);
        }


        // An empty cart gives a count of 0.
        mBadgeView.setBadgeCount(num);
    }

    private void setStoreClaim(String content) {
        String head = "店铺寄语：";
        Spannable msp = new SpannableString(head + content);
        // The gray span runs from 0 to head.length, so only the label is tinted and the store's
        // message keeps the default color.
        msp.setSpan(new ForegroundColorSpan(
                        XFrame.getColor(R.color.text_color_hint_gray)), 0, head.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (tvStoreClaim != null)
            tvStoreClaim.setText(msp);
    }

    /**
     * 设置banner指示器
     */
    private void initBanner() {
        // Sets the unselected and selected indicator drawables before any pages are added.
        banner.setIndicatorRes(R.drawable.banner_unselected_radius, R.drawable.banner_selected_radius);
    }


    private void initToolBar() {
        tvTitle.setText(storeEntity.getName());
    }

    private void initProduct() {
        rcProduct.setHasFixedSize(true);
        // Vertical scrolling is disabled so this list never scrolls on its own and lays out all
        // its rows within the page.
        rcProduct.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });

        rcProduct.setFocusableInTouchMode(false);
        rcProduct.setItemAnimator(new DefaultItemAnimator());

        // The adapter holds mProduct itself, so setData's addAll plus notifyDataSetChanged is
        // enough to show the products. The adapter also gets shopCarUtils so its rows can change
        // the cart.
        cloudBoatStoreDetailProductAdapter = new CloudBoatStoreDetailProductAdapter(this, mProduct, shopCarUtils);
        rcProduct.setAdapter(cloudBoatStoreDetailProductAdapter);
    }

    private void initComment() {
        rcComment.setHasFixedSize(true);
        rcComment.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });

        rcComment.setFocusableInTouchMode(false);
        rcComment.setItemAnimator(new DefaultItemAnimator());

        // Same shared-list pattern as the products: setData and getCommentData append to mComment
        // and then notify this adapter.
        cloudBoatStoreDetailCommentAdapter = new CloudBoatStoreDetailCommentAdapter(this, mComment);
        rcComment.setAdapter(cloudBoatStoreDetailCommentAdapter);
    }


    //----------------------------------------------------请求处理

    public void getData() {
        // Asks for the store info by shop_id. Only a succeeding response reaches setData. Any
        // exception thrown while filling views is caught and printed, which can leave the page
        // partly filled. A failed request leaves the page empty with no message.
        EntityRequest<StoreDetailEntity> request = new EntityRequest<>(Contacts.API_HOST + Contacts.API_SHOP_INFO, StoreDetailEntity.class);
        HashMap<String, Object> params = new HashMap<>();
        params.put("shop_id", storeEntity.getId());
        request.add(params);
        request(request, new HttpListener<StoreDetailEntity>() {
            @Override
            public void onSucceed(int what, Result<StoreDetailEntity> response) {
                if (response.isSucceed()) {
                    try {
                        setData(response.getResult());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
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


    public void getCommentData() {
        // An empty first batch of comments means nothing to page through, so no request is sent.
        if (mComment != null && mComment.isEmpty()) {
            ToastUtils.showShort("没有更多评论！");
            return;
        }
        if (!has_more_comment) {
            ToastUtils.showShort("没有更多评论！");
            return;
        }

        EntityListRequest<StoreDetailEntity.EvaluatesBean> request = new EntityListRequest<>(Contacts.API_HOST + Contacts.SHOP_EVALUATES, StoreDetailEntity.EvaluatesBean.class);
        HashMap<String, Object> params = new HashMap<>();
        params.put("shop_id", storeEntity.getId());
        // The current page number goes out as-is. It is advanced only in the success callback
        // below.
        params.put("page", COMMENT_PAGE);
        request.add(params);
        request(request, new HttpListener<List<StoreDetailEntity.EvaluatesBean>>() {
            @Override
            public void onSucceed(int what, Result<List<StoreDetailEntity.EvaluatesBean>> response) {
                if (response.isSucceed()) {
                    try {
                        if (mComment != null && cloudBoatStoreDetailCommentAdapter != null) {
                            // For example, page 2 returning 10 rows moves COMMENT_PAGE to 3. If
                            // page 3 then returns none, has_more_comment becomes false and the
                            // next tap only shows the toast.
                            if (response.getResult().size() == 0) {
                                has_more_comment = false;
                            } else {
                                COMMENT_PAGE++;
                            }
                            mComment.addAll(response.getResult());
                            cloudBoatStoreDetailCommentAdapter.notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    // On a failed result, the server's error text is shown instead.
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

    private void setData(StoreDetailEntity result) {
        List<String> banners = new ArrayList<>();
        List<StoreDetailEntity.BannersBean> bannersBeans = result.getBanners();
        // Each banner is reduced to its image path. A null banner list throws here, and the
        // exception is caught in getData's callback before any later fields are set.
        for (StoreDetailEntity.BannersBean bannersBean : bannersBeans) {
            banners.add(bannersBean.getPath());
        }
        if (banner != null)
            setBannerData(banners, banner);

        setStoreClaim(result.getMessage());

        if (ivPhone != null)
            ivPhone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click uses the phone number from this response, captured when setData
                    // ran.
                    SystemUtils.call(StoreDetailActivity.this, result.getPhone());
                }
            });

        if (mProduct != null && cloudBoatStoreDetailProductAdapter != null) {
            // Products are appended, not replaced, so this list holds them only once as long as
            // setData runs once per page.
            mProduct.addAll(result.getProducts());
            cloudBoatStoreDetailProductAdapter.notifyDataSetChanged();
        }


        if (mComment != null && cloudBoatStoreDetailCommentAdapter != null) {
            // The first comments come inline with the store info. Later pages are appended by
            // getCommentData.
            mComment.addAll(result.getEvaluates());
            cloudBoatStoreDetailCommentAdapter.notifyDataSetChanged();
        }

        if (tv_comment_num != null) {
            tv_comment_num.setText("评论（" + result.getEvaluate_num() + "）");
        }

        if (tv_address != null) {
            tv_address.setText(result.getAddress());
        }
    }

    @OnClick({R.id.iv_back, R.id.ll_shop_car, R.id.bt_go_pay, R.id.r_load_more_comment})
    public void onClick(View view) {
        // Dispatches the four clicks bound above: back, open cart popup, checkout, and load more
        // comments.
        switch (view.getId()) {
            case R.id.iv_back:
                closePage();
                break;
            case R.id.ll_shop_car:
                initPopWindow();
                break;
            case R.id.bt_go_pay:
                checkOrderData();
                break;
            case R.id.r_load_more_comment:
                getMoreComment();
                break;
        }
    }

    /**
     * 检查订单数据
     */
    private void checkOrderData() {
        // Recomputes the cart totals the same way setCarNum does and also builds the order lines.
        // Only entries with count > 0 become lines, so a key 7 with count 2 and a key 9 with count
        // 0 give one object, with w_id 7 and w_num 2.
        int num = 0;
        String money = "0.00";
        //组装数据
        List<Object> list = new ArrayList<>();

        if (shopCarUtils != null) {
            SparseArray<ShopCarEntity> gouShopCar = shopCarUtils.getGouShopCar();
            for (int i = 0; i < gouShopCar.size(); i++) {
                ShopCarEntity shopCarEntity = gouShopCar.get(gouShopCar.keyAt(i));
                int count = shopCarEntity.getCount();
                num += count;
                String s = MoneyUtils.moneyMul(shopCarEntity.getWineEntity().getBox_price(), count + "");
                money = MoneyUtils.moneyAdd(money, s);
                if (count > 0) {
                    Map<String, Integer> map = new HashMap<>();
                    map.put("w_id", gouShopCar.keyAt(i));
                    map.put("w_num", count);
                    list.add(map);
                }
            }
        }
        String msg = JSON.toJSONString(list);
        LogUtils.e(msg);

        // An empty cart opens the warning dialog. The order is sent only when the cart has items
        // and checkUserInfo returns true.
        if (num < 1) {
            showDialog();
        } else {

            if (checkUserInfo()) {
                // 请求下单接口
                createShopOrder(msg, money);

            }

        }

    }


    public void showDialog() {
        // The dialog has an empty title and two buttons, cancel and confirm. The first two
        // callbacks do nothing.
        StyledDialog.buildIosAlert("", "订单不足1箱", new MyDialogListener() {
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

    //初始化popupWindow
    private void initPopWindow() {
        // A new popup and content view are built on every cart tap. It is screen-wide and fills
        // the height.
        View contentView = LayoutInflater.from(this).inflate(R.layout.shop_car_ku, null);
        mPopupWindow = new PopupWindow(contentView, XDensityUtils.getScreenWidth(), ViewGroup.LayoutParams.MATCH_PARENT);
        mPopupWindow.setContentView(contentView);
        // Both the confirm and cancel buttons only dismiss the popup. The cart keeps whatever was
        // changed inside it.
        View sure = contentView.findViewById(R.id.tv_sure_order);
        View cancel = contentView.findViewById(R.id.tv_cancel_order);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });

        // The popup list is bound to the same mProduct list and ShopCarUtils instance as the
        // product list on the page.
        RecyclerView popuListView = contentView.findViewById(R.id.lv_shop_car);
        //组装数据
        getCart(popuListView);

        mPopupWindow.setFocusable(true);
        mPopupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
                // 这里如果返回true的话，touch事件将被拦截
                // 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
            }
        });
        // 点击外部消失
        View empView = contentView.findViewById(R.id.content_view);
        // The root content view acts as the outside area, so tapping anywhere that is not consumed
        // by a child dismisses the popup.
        empView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });

        ColorDrawable dw = new ColorDrawable(getResources().getColor(R.color.ban_tou));
        // 设置弹出窗体的背景
        mPopupWindow.setBackgroundDrawable(dw);
        // The alpha of 100 out of 255 makes the backdrop translucent.
        mPopupWindow.getBackground().setAlpha(100);
        // 设置弹出窗体动画效果
        mPopupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
        // Placed in the bottom bar's window at the left, offset down by the bar's height.
        mPopupWindow.showAtLocation(ll_bottom_view, Gravity.LEFT, 0, ll_bottom_view.getHeight());
    }

    private void getCart(RecyclerView listView) {

        //组装数据
        if (mProduct == null) {
            return;
        }
        if (listView == null) {
            return;
        }
        listView.setHasFixedSize(true);
        listView.setLayoutManager(new LinearLayoutManager(this));

        listView.setItemAnimator(new DefaultItemAnimator());

        // A fresh adapter is created for each popup, over the same product and cart objects.
        ShopCarAdapter shopCarAdapter = new ShopCarAdapter(this, mProduct, shopCarUtils);
        listView.setAdapter(shopCarAdapter);

    }

    /**
     * Each tap asks for at most one page of comments.
     */
    public void getMoreComment() {
        // 一次接口请求一页
        getCommentData();
    }

    public void createShopOrder(String msg, String money) {

        // Posts the order with the user's token, the store id, the wines JSON from checkOrderData
        // and the client-side total amount.
        EntityRequest<CreateOrderEntity> request = new EntityRequest<>(Contacts.API_HOST + Contacts.CREATE_SHOP_ORDER, CreateOrderEntity.class, RequestMethod.POST);
        HashMap<String, Object> params = new HashMap<>();
        params.put("token", App.getApplication().getLoginUser().getToken());
        params.put("shop_id", storeEntity.getId());//店面id
        params.put("wines", msg);
        params.put("amount", money);
        request.add(params);
        request(request, new HttpListener<CreateOrderEntity>() {
            @Override
            public void onSucceed(int what, Result<CreateOrderEntity> response) {
                LogUtils.e(response.getResponse());
                if (response.isSucceed()) {
                    // On success, the confirmation screen gets every cart entry with a nonzero
                    // count, their summed count and this store's entity, all attached to the
                    // server's result.
                    SparseArray<ShopCarEntity> gouShopCar = shopCarUtils.getGouShopCar();
                    CreateOrderEntity result = response.getResult();

                    ArrayList<ShopCarEntity> shopCarEntities = new ArrayList<ShopCarEntity>();
                    int count = 0;
                    for (int i = 0; i < gouShopCar.size(); i++) {
                        ShopCarEntity e = gouShopCar.get(gouShopCar.keyAt(i));
                        if (e.getCount() != 0) {
                            count += e.getCount();
                            shopCarEntities.add(e);
                        }
                    }

                    result.setShopCarEntities(shopCarEntities);
                    result.setShopDetailEntity(storeEntity);
                    result.setCount(count);
                    CloudBoatStoreSureOrderActivity.open(StoreDetailActivity.this, result);
                } else {
                    // A rejected order shows the server's error and leaves the cart as it was.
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

    // 接受确定订单是否成功 事件
    @Subscribe
    public void onEventMainThread(SureOrderEvent event) {
        // A null event is ignored. Any real confirmation closes this store page.
        if (event == null) {
            return;
        }
        closePage();
    }
}
