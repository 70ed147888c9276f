/*
 * Shows cart entries on the quick-order confirmation list with the same row layout
 * OrderItemAdapter uses: the wine name, the count in boxes, and a line total.
 */
package com.renlenor.winemall.ui.activitys.SellerManager.adapter;

import android.content.Context;

import com.renlenor.winemall.R;
import com.renlenor.winemall.entity.ShopCarEntity;
import com.renlenor.winemall.utils.MoneyUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * 快速开单确认订单订单适配器
 */

public class StockSureOrderItemAdapter extends CommonAdapter<ShopCarEntity> {
    public StockSureOrderItemAdapter(Context context, List<ShopCarEntity> data) {
        super(context, R.layout.item_home_order_item, data);

    }

    @Override
    protected void convert(ViewHolder holder, ShopCarEntity goodsBean, int position) {

        holder.setText(R.id.tv_name, goodsBean.getWineEntity().getName());
        holder.setText(R.id.tv_num, goodsBean.getCount() + "箱");
        // The line total is the box price times the count, with the count turned into a string for
        // MoneyUtils.moneyMul. For example, a box price of 120.50 and a count of 2 give their
        // product, shown after ¥.
        holder.setText(R.id.tv_money, "¥" + MoneyUtils.moneyMul(goodsBean.getWineEntity().getBox_price(), goodsBean.getCount()+""));
    }
}
