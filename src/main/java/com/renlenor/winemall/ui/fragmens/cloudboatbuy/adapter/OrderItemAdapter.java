/*
 * Lists ordered cart entries with the wine name, the box count and a line total. The total is the
 * per-box contract price multiplied by the count through MoneyUtils.
 */
package com.renlenor.winemall.ui.fragmens.cloudboatbuy.adapter;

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

    /**
     * The count is turned into a String for moneyMul, e.g. 3 boxes is passed as "3", and the
     * result gets a ¥ prefix.
     */
    @Override
    protected void convert(ViewHolder holder, final ShopCarEntity goodsBean, int position) {
        //名字
        holder.setText(R.id.tv_name, goodsBean.getWineEntity().getName());
        //数量
        holder.setText(R.id.tv_num, goodsBean.getCount() + "箱");
        //钱
        holder.setText(R.id.tv_money, "¥" + MoneyUtils.moneyMul(goodsBean.getWineEntity().getC_box_contract_price(), String.valueOf(goodsBean.getCount())));
    }

}
