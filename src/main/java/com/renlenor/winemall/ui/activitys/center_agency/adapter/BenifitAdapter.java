/*
 * Binds each income detail bean to one item_agent_benifit_item row showing its day, the user's
 * name and the commission. It serves the list in BenifitFragment.
 */
package com.renlenor.winemall.ui.activitys.center_agency.adapter;

import android.content.Context;

import com.renlenor.winemall.R;
import com.renlenor.winemall.entity.AgentCenterEntity;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class BenifitAdapter extends CommonAdapter<AgentCenterEntity.DetailDataBean> {

    public BenifitAdapter(final Context context, final List<AgentCenterEntity.DetailDataBean> datas) {
        super(context, R.layout.item_agent_benifit_item, datas);
    }

    /**
     * Each row is filled only from its own bean; position is not used.
     */
    @Override
    protected void convert(ViewHolder holder, AgentCenterEntity.DetailDataBean s, int position) {
        holder.setText(R.id.tv_date, s.getDays());
        holder.setText(R.id.tv_name, s.getUser_name());
        holder.setText(R.id.tv_money, s.getCommission());
    }
}
