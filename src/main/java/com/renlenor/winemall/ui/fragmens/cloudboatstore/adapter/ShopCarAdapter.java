/*
 * Shows cart wines with name, box price and a plus/minus control. Each control's value is kept in
 * the shared ShopCarUtils store. A click writes the control's new value into the store as a new
 * entry keyed by wine id. The adapter registers as the store's change listener and rebinds all
 * rows on onChange, and each bind reads the count back from the store. The cart flow matches the
 * store-detail product list, but this list uses NumberAddSubView.
 */
package com.renlenor.winemall.ui.fragmens.cloudboatstore.adapter;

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

public class ShopCarAdapter extends CommonAdapter<WineEntity> implements ShopCarUtils
        .ShopCarDataChangeListener {
    /**
     * Shared cart store; it must be non-null when passed in, because the constructor calls it
     * right away.
     */
    private ShopCarUtils shopCarUtils;

    public ShopCarAdapter(Context context, List<WineEntity> cart, ShopCarUtils
            shopCarUtils) {
        super(context, R.layout.ku_cart_item, cart);
        this.shopCarUtils = shopCarUtils;
        this.shopCarUtils.setOnShopCarDataChangeListener(this);
    }

    @Override
    protected void convert(ViewHolder holder,final WineEntity winesBean, int position) {
        holder.setText(R.id.tv_product_name, winesBean.getName());
        holder.setText(R.id.tv_product_price, winesBean.getBox_price());
        NumberAddSubView numberAddSubView = holder.getView(R.id.num_control);
        // The count is read from the store, not from the row, so reused rows show the right wine's
        // count.
        numberAddSubView.setValue(getWineAddNum(winesBean));
        numberAddSubView.setOnButtonClickListener(new NumberAddSubView.OnButtonClickListener() {
            @Override
            public void onButtonAddClick(View view, int value) {
                LogUtils.e(value + "");
                // Both buttons send the control's resulting value, so adding and subtracting take
                // the same path into the store.
                setShopData(winesBean, value);
            }

            @Override
            public void onButtonSubClick(View view, int value) {
                LogUtils.e(value + "");
                setShopData(winesBean, value);
            }
        });
    }

    @Override
    public void onChange() {
        // Rebinds every row whenever the cart reports a change, so each control shows the stored
        // count again.
        notifyDataSetChanged();
    }

    private void setShopData(WineEntity wineBean, int value){
        ShopCarEntity shopCarEntity = new ShopCarEntity();
        shopCarEntity.setId(wineBean.getId());
        shopCarEntity.setCount(value);
        shopCarEntity.setWineEntity(wineBean);
        shopCarUtils.put(shopCarEntity);
    }

    /**
     * 获取值
     */
    private int getWineAddNum(WineEntity wineBean){
        // With no store, or no map from it, the count is 0. A wine id missing from the map yields
        // the count of a new default ShopCarEntity.
        SparseArray<ShopCarEntity> gouShopCar = null;
        int num;
        if (shopCarUtils!=null){
            gouShopCar = shopCarUtils.getGouShopCar();
        }
        if (gouShopCar==null){
            num = 0;
        }else {
            ShopCarEntity shopcarEntity = gouShopCar.get(wineBean.getId(), new ShopCarEntity());
            num = shopcarEntity.getCount();
        }
        return num;
    }

}
