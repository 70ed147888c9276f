/*
 * Binds one goods line of an order, showing its name, its quantity followed by a unit suffix, and
 * its amount prefixed with "¥". The order type is fixed when the adapter is built and selects the
 * quantity format for every row.
 */
package com.renlenor.winemall.ui.fragmens.cloudboatorder.adapter;

import android.content.Context;

import com.renlenor.winemall.R;
import com.renlenor.winemall.entity.OrderEntity;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class OrderItemAdapter extends CommonAdapter<OrderEntity.GoodsBean> {
    private int orderType = 0;

    public OrderItemAdapter(Context context, List<OrderEntity.GoodsBean> data, int orderType) {
        super(context, R.layout.item_home_order_item, data);
        this.orderType = orderType;
    }

    @Override
    protected void convert(ViewHolder holder, OrderEntity.GoodsBean goodsBean, int position) {
        holder.setText(R.id.tv_name, goodsBean.getW_name());
        // Types 0 and 1 format the count identically; any other type leaves tv_num untouched.
        switch (orderType) {
            case 0:
                holder.setText(R.id.tv_num, goodsBean.getW_num() + "箱");
                break;
            case 1:
                holder.setText(R.id.tv_num, goodsBean.getW_num() + "箱");
                break;
        }
        holder.setText(R.id.tv_money, "¥" + goodsBean.getAmount());
    }
}
