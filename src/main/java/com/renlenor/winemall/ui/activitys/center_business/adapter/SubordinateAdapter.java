/*
 * Binds each subordinate user to an item_subordinate row that shows only the user name and phone
 * number.
 */
package com.renlenor.winemall.ui.activitys.center_business.adapter;

import android.content.Context;

import com.renlenor.winemall.R;
import com.renlenor.winemall.entity.SubordinateEntiy;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class SubordinateAdapter extends CommonAdapter<SubordinateEntiy> {

    public SubordinateAdapter(Context context, List<SubordinateEntiy> datas) {
        super(context, R.layout.item_subordinate, datas);
    }

    /**
     * The row has no click handling, so the list only displays the entries.
     */
    @Override
    protected void convert(ViewHolder holder, SubordinateEntiy s, int position) {
        holder.setText(R.id.tv_name, s.getUser_name());
        holder.setText(R.id.tv_phone, s.getPhone());
    }
}
