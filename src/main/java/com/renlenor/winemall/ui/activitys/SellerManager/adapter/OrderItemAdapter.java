/*
 * Lists the goods of one order, one row each, showing the name, the quantity followed by the box
 * unit 箱, and the amount after a ¥ sign. The order type given at construction is shared by every
 * row.
 */
package com.renlenor.winemall.ui.activitys.SellerManager.adapter;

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
        // Types 0 and 1 produce identical quantity text; any other type skips the set, so tv_num
        // keeps whatever the recycled row or the layout held.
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
