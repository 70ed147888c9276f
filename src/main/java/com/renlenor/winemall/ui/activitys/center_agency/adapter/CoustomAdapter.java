/*
 * Binds each customer bean to an item_my_angency row with the customer's name and this month's and
 * total commission. It serves the list in CoustomerFragment.
 */
package com.renlenor.winemall.ui.activitys.center_agency.adapter;

import android.content.Context;

import com.renlenor.winemall.R;
import com.renlenor.winemall.entity.AgentCenterEntity;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * 客户信息
 */
public class CoustomAdapter extends CommonAdapter<AgentCenterEntity.DetailDataBean> {

    public CoustomAdapter(final Context context, final List<AgentCenterEntity.DetailDataBean> datas) {
        super(context, R.layout.item_my_angency, datas);
    }

    @Override
    protected void convert(ViewHolder holder, AgentCenterEntity.DetailDataBean s, int position) {
        holder.setText(R.id.tv_name,s.getUser_name());
        holder.setText(R.id.tv_phone,s.getUser_phone());
        // The phone number is set, but its view is then hidden, so it never shows. A recycled row
        // gets both calls again each time it is bound.
        holder.setVisible(R.id.tv_phone, false);
        holder.setText(R.id.tv_month_profit,s.getMonth_commission());
        holder.setText(R.id.tv_total_profit,s.getTotal_commission());

    }
}
