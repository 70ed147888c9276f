/*
 * Binds per-goods sales rows showing the goods name, the month's sales and the total sales. The
 * public constructor fixes the row layout and delegates to the private one, so callers cannot pick
 * another layout.
 */
package com.renlenor.winemall.ui.activitys.SellerManager.adapter;

import android.content.Context;

import com.renlenor.winemall.R;
import com.renlenor.winemall.entity.SellerManagerEntity;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class SaleNumAdapter extends CommonAdapter<SellerManagerEntity.SalesGoodsBean> {
    public SaleNumAdapter(Context context, List<SellerManagerEntity.SalesGoodsBean> data) {
        this(context,R.layout.item_sale_good,data);
    }
    private  SaleNumAdapter(Context context, int layoutId, List<SellerManagerEntity.SalesGoodsBean> data) {
        super(context, layoutId, data);
    }

    @Override
    protected void convert(ViewHolder holder, SellerManagerEntity.SalesGoodsBean salesGoodsBean, int position) {
        holder.setText(R.id.tv_name,salesGoodsBean.getGoods_name());
        // Concatenating onto a string literal turns the getter's value into text whatever its
        // type, so the String overload of setText is used.
        holder.setText(R.id.tv_month,""+salesGoodsBean.getMonth_sales());
        holder.setText(R.id.tv_whole,""+salesGoodsBean.getTotal_sales());
    }

}
