/*
 * Binds each detail entry from the operations-center response to an amount-log row that shows the
 * day, the name and the commission.
 */
package com.renlenor.winemall.ui.activitys.center_business.adapter;

import android.content.Context;

import com.renlenor.winemall.R;
import com.renlenor.winemall.entity.BussinessCenterEntity;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class MyProfitAdapter extends CommonAdapter<BussinessCenterEntity.DetailDataBean> {

    public MyProfitAdapter(Context context, List<BussinessCenterEntity.DetailDataBean> datas) {
        super(context, R.layout.item_amount_log, datas);
    }

    /**
     * The three values go straight into the row as the entity returns them, with no formatting or
     * conversion.
     */
    @Override
    protected void convert(ViewHolder holder, BussinessCenterEntity.DetailDataBean s, int position) {
        holder.setText(R.id.tv_date, s.getDays());
        holder.setText(R.id.tv_name, s.getName());
        holder.setText(R.id.tv_money, s.getCommission());
    }
}
