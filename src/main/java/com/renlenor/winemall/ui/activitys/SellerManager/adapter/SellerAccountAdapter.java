/*
 * Renders seller account-log entries. Each entry's add time is formatted twice, once as month/day
 * and once as hour:minute, and is shown next to its remark and balance.
 */
package com.renlenor.winemall.ui.activitys.SellerManager.adapter;

import android.content.Context;

import com.renlenor.winemall.R;
import com.renlenor.winemall.entity.SellerManagerAmountLogEntity;
import com.youth.xframe.utils.XDateUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * 商家账目日志适配器
 */

public class SellerAccountAdapter extends CommonAdapter<SellerManagerAmountLogEntity> {
    public SellerAccountAdapter(Context context, List<SellerManagerAmountLogEntity> datas) {
        super(context, R.layout.item_amount_log_seller, datas);
    }

    @Override
    protected void convert(ViewHolder holder, SellerManagerAmountLogEntity amountLogEntity, int position) {

        // Both fields come from one timestamp read as milliseconds. For example, a moment on 18
        // September at 14:05 shows "09/18" here and "14:05" on the next line.
        holder.setText(R.id.tv_date, XDateUtils.millis2String(amountLogEntity.getAdd_time(),"MM/dd"));
        holder.setText(R.id.tv_time, XDateUtils.millis2String(amountLogEntity.getAdd_time(),"HH:mm"));
        holder.setText(R.id.tv_thing, amountLogEntity.getRemark());
        // Shows the balance after the entry, as the getter returns it, not a signed change amount.
        holder.setText(R.id.tv_money, amountLogEntity.getBalance());
    }
}
