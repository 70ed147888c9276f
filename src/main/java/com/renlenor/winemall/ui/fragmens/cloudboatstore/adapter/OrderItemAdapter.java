/*
 * Shows an order's cart entries, one row per wine, with its name, its count in boxes and a row
 * amount. The amount comes from MoneyUtils.moneyMul, given the wine's box price and the count as a
 * string, and is prefixed with ¥.
 */
package com.renlenor.winemall.ui.fragmens.cloudboatstore.adapter;

import android.content.Context;

import com.renlenor.winemall.R;
import com.renlenor.winemall.entity.ShopCarEntity;
import com.renlenor.winemall.utils.MoneyUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class OrderItemAdapter extends CommonAdapter<ShopCarEntity> {

    public OrderItemAdapter(Context context, List<ShopCarEntity> data) {
        super(context, R.layout.item_home_order_item, data);
    }

    @Override
    protected void convert(ViewHolder holder, ShopCarEntity goodsBean, int position) {
        holder.setText(R.id.tv_name, goodsBean.getWineEntity().getName() );
        // A count of 3 is shown as 3箱.
        holder.setText(R.id.tv_num, "" + goodsBean.getCount() + "箱");
        holder.setText(R.id.tv_money, "¥" + MoneyUtils.moneyMul(goodsBean.getWineEntity().getBox_price(), goodsBean.getCount() + ""));
    }
}
