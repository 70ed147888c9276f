/*
 * Binds customer rows from a list of strings. convert ignores both the item and the position and
 * writes the same fixed name, phone, amount, count and date into every row. Only the number of
 * rows follows the list passed in.
 */
package com.renlenor.winemall.ui.activitys.SellerManager.adapter;

import android.content.Context;

import com.renlenor.winemall.R;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * 客户管理列表适配器
 */

public class CoustomerManageAdapter extends CommonAdapter<String> {


    public CoustomerManageAdapter(Context context, List<String> datas) {
        super(context, R.layout.item_coustomer_manage, datas);
    }

    @Override
    protected void convert(ViewHolder holder, String s, int position) {
        holder.setText(R.id.tv_name,"校庆");
        holder.setText(R.id.tv_phone,"13800000000");
        holder.setText(R.id.tv_money,"199.00");
        holder.setText(R.id.tv_time,"3");
        holder.setText(R.id.tv_date,"2017/09/18");
    }
}
