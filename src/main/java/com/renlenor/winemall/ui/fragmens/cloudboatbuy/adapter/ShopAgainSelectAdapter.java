/*
 * Shows cart entries with a name, a price and a number control that writes counts into the shared
 * ShopCarUtils cart. Prices are masked as *** unless a user is logged in and that user's role is
 * not 1. Each bind writes the entry's own count back to the cart, and each add or subtract press
 * writes the control's new value. Counts in the cart are stored per wine id.
 */
package com.renlenor.winemall.ui.fragmens.cloudboatbuy.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;

import com.renlenor.winemall.R;
import com.renlenor.winemall.cache.ShopCarUtils;
import com.renlenor.winemall.entity.ShopCarEntity;
import com.renlenor.winemall.entity.WineEntity;
import com.renlenor.winemall.ui.App;
import com.renlenor.winemall.utils.LogUtils;
import com.renlenor.winemall.view.NumberAddSubView;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

/***
 * @Description: 购物车适配器简单版，没有删除功能
 */
public class ShopAgainSelectAdapter extends CommonAdapter<ShopCarEntity> implements ShopCarUtils.ShopCarDataChangeListener {

    /**
     * The shared cart store. It must be non-null when passed in, since the constructor calls a
     * method on it at once.
     */
    private ShopCarUtils shopCarUtils;

    public ShopAgainSelectAdapter(Context context, List<ShopCarEntity> cart, ShopCarUtils shopCarUtils) {
        super(context, R.layout.cart_item, cart);
        this.shopCarUtils = shopCarUtils;
        // Registers this adapter as the cart's change listener; because onChange is empty, cart
        // changes do not redraw the list.
        this.shopCarUtils.setOnShopCarDataChangeListener(this);
    }


    @Override
    public void onChange() {

    }

    @Override
    protected void convert(ViewHolder holder, ShopCarEntity shopCarEntity, int position) {
        // Held in a final local so the button listener below writes to the cart under this row's
        // wine.
        final WineEntity winesBean = shopCarEntity.getWineEntity();
        //酒的名字
        holder.setText(R.id.tv_product_name, winesBean.getName());
        //判断有木有登录
        if ( App.getApplication().getLoginUser() == null){
            // With no logged-in user, the price is masked.
            holder.setText(R.id.tv_product_price, "¥：***");
        }else { //判断有木有审核
            // A logged-in user with role 1 also sees the masked price; any other role sees the
            // per-box contract price.
            if ( App.getApplication().getLoginUser().getRole()==1 ){
                holder.setText(R.id.tv_product_price, "¥：***");
            }else {
                //酒价格
                holder.setText(R.id.tv_product_price, "¥：" + winesBean.getC_box_contract_price());
            }
        }
        final NumberAddSubView numberAddSubView = holder.getView(R.id.num_control);
        numberAddSubView.setValue(getWineAddNum(winesBean));
        // This second setValue overrides the count read from the cart on the line above, so the
        // control shows the entry's own count.
        numberAddSubView.setValue(shopCarEntity.getCount());
        //设置控件改变的监听
        numberAddSubView.setOnButtonClickListener(new NumberAddSubView.OnButtonClickListener() {
            @Override
            public void onButtonAddClick(View view, int value) {
                // The value is the control's new count after the press, and it becomes the stored
                // count for this wine.
                setShopData(winesBean, value);
            }

            @Override
            public void onButtonSubClick(View view, int value) {
                LogUtils.e(value + "");
                setShopData(winesBean, value);
            }
        });
        // Runs on every bind, so each time a row is shown or recycled, the entry's count is put
        // into the cart again.
        setShopData(winesBean, shopCarEntity.getCount());
    }

    /**
     * 设置数据到购物车
     */
    private void setShopData(WineEntity winesBean, int value) {
        // A new cart entry keyed by the wine id is built on each call, carrying the count and the
        // wine.
        ShopCarEntity shopCarEntity = new ShopCarEntity();
        shopCarEntity.setId(winesBean.getId());
        shopCarEntity.setCount(value);
        shopCarEntity.setWineEntity(winesBean);
        shopCarUtils.put(shopCarEntity);
    }

    /**
     * 取出某个id的酒的原来的数量
     *
     * @param wineBean
     * @return
     */
    private int getWineAddNum(WineEntity wineBean) {
        int num;
        SparseArray<ShopCarEntity> gouShopCar = null;
        // A null store or a null SparseArray both give a count of 0.
        if (shopCarUtils != null) {
            gouShopCar = shopCarUtils.getGouShopCar();
        }
        if (gouShopCar == null) {
            num = 0;
        } else {
            // If no entry exists for the id, get returns a new ShopCarEntity, so its default count
            // is returned instead of a null dereference.
            ShopCarEntity shopcarEntity = gouShopCar.get(wineBean.getId(), new ShopCarEntity());
            num = shopcarEntity.getCount();
        }
        //返回数量
        return num;
    }
}
