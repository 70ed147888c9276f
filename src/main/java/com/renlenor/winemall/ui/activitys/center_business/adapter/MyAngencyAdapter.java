/*
 * Binds each detail entry from the operations-center response to an agency row that shows the shop
 * name, phone, monthly profit and total profit.
 */
package com.renlenor.winemall.ui.activitys.center_business.adapter;

import android.content.Context;

import com.renlenor.winemall.R;
import com.renlenor.winemall.entity.BussinessCenterEntity;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class MyAngencyAdapter extends CommonAdapter<BussinessCenterEntity.DetailDataBean> {

    public MyAngencyAdapter(Context context, List<BussinessCenterEntity.DetailDataBean> datas) {
        super(context, R.layout.item_my_angency, datas);
    }

    @Override
    protected void convert(ViewHolder holder, BussinessCenterEntity.DetailDataBean s, int position) {
        holder.setText(R.id.tv_name, s.getShop_name());
        holder.setText(R.id.tv_phone, s.getShop_phone());
        // The phone view is made visible on every bind, so the row shows it whatever visibility
        // the layout or a reused holder had.
        holder.setVisible(R.id.tv_phone, true);
        holder.setText(R.id.tv_month_profit, s.getMonth_profit());
        holder.setText(R.id.tv_total_profit, s.getTotal_profit());
    }
}
