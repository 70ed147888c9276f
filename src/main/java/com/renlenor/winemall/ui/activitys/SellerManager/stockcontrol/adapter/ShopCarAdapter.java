/*
 * Binds the wines of the restock cart to rows showing name, last contract price and a plus/minus
 * counter, and writes every counter change into ShopCarUtils. Each row's counter starts from the
 * count stored in ShopCarUtils under that wine's id. Every click stores a fresh ShopCarEntity with
 * the new count under the same id. The adapter registers itself as the ShopCarUtils change
 * listener, but its onChange does nothing.
 */
package com.renlenor.winemall.ui.activitys.SellerManager.stockcontrol.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;

import com.renlenor.winemall.R;
import com.renlenor.winemall.cache.ShopCarUtils;
import com.renlenor.winemall.entity.ShopCarEntity;
import com.renlenor.winemall.entity.WineEntity;
import com.renlenor.winemall.utils.LogUtils;
import com.renlenor.winemall.view.NumberAddSubView;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * 购物车的适配器(专门处理逻辑)
 */
public class ShopCarAdapter extends CommonAdapter<WineEntity> implements ShopCarUtils.ShopCarDataChangeListener {
    private ShopCarUtils shopCarUtils;

    public ShopCarAdapter(Context context, List<WineEntity> cart, ShopCarUtils shopCarUtils) {
        super(context, R.layout.cart_item, cart);
        this.shopCarUtils = shopCarUtils;
        // Registers in the constructor, so the listener is in place before any row is bound.
        this.shopCarUtils.setOnShopCarDataChangeListener(this);
    }

    @Override
    protected void convert(ViewHolder holder, final WineEntity winesBean, int position) {


        holder.setText(R.id.tv_product_name, winesBean.getName());
        holder.setText(R.id.tv_product_price, "¥："+winesBean.getLast_contract_price());
        NumberAddSubView numberAddSubView = holder.getView(R.id.num_control);
        // Rebinding reads the stored count, so a recycled row shows its own wine's quantity rather
        // than the previous row's.
        numberAddSubView.setValue(getWineAddNum(winesBean));
        numberAddSubView.setOnButtonClickListener(new NumberAddSubView.OnButtonClickListener() {
            @Override
            public void onButtonAddClick(View view, int value) {

                setShopData(winesBean, value);
            }

            @Override
            public void onButtonSubClick(View view, int value) {
                LogUtils.e(value+"");
                setShopData(winesBean, value);
            }

        });
    }

    /**
     * 存储购物车数据
     *
     * @param wineBean
     * @param value
     */
    private void setShopData(WineEntity wineBean, int value) {
        // Each click builds a new entity carrying the wine id, the counter's new value and the
        // wine itself, and hands it to ShopCarUtils.
        ShopCarEntity shopCarEntity = new ShopCarEntity();
        shopCarEntity.setId(wineBean.getId());
        shopCarEntity.setCount(value);
        shopCarEntity.setWineEntity(wineBean);
        shopCarUtils.put(shopCarEntity);
    }


    /**
     * 获取该商品在购物车加入的总个数
     *
     * @param wineBean
     * @return
     */
    private int getWineAddNum(WineEntity wineBean) {
        SparseArray<ShopCarEntity> gouShopCar = null;
        if (shopCarUtils != null) {
            gouShopCar = shopCarUtils.getGouShopCar();
        }
        int i = 0;
        if (gouShopCar != null) {
            // The cart is a SparseArray keyed by wine id; a wine not in the cart falls back to a
            // new ShopCarEntity's count. If ShopCarUtils or its cart is null, the result stays 0.
            ShopCarEntity shopcarEntity = gouShopCar.get(wineBean.getId(), new ShopCarEntity());
            i = shopcarEntity.getCount();
        }
        return i;
    }

    @Override
    public void onChange() {
    }


}
