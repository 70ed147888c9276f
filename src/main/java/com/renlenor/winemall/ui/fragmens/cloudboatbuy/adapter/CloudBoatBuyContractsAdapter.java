/*
 * Shows one contract per row with its English and Chinese issue names, end time, reach time and
 * code. Tapping a row opens the contract detail screen for that contract.
 */
package com.renlenor.winemall.ui.fragmens.cloudboatbuy.adapter;

import android.content.Context;
import android.view.View;

import com.renlenor.winemall.R;
import com.renlenor.winemall.entity.WineEntity;
import com.renlenor.winemall.ui.fragmens.cloudboatbuy.ContractsDetailActivity;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

/***
 * @Title: CloudBoatBuyContractsAdapter
 * @Description: 云购船合约
 */
public class CloudBoatBuyContractsAdapter extends CommonAdapter<WineEntity.ContractsBean> {

    public CloudBoatBuyContractsAdapter(Context context, List<WineEntity.ContractsBean> datas) {
        this(context, R.layout.item_cloud_boat_buy_contracts_view, datas);
    }

    private CloudBoatBuyContractsAdapter(Context context, int layoutId, List<WineEntity.ContractsBean> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, final WineEntity.ContractsBean entity, int position) {

        holder.setText(R.id.tv_from_english, entity.getEnglish_issue());
        holder.setText(R.id.tv_from, entity.getChinese_issue());
        holder.setText(R.id.tv_pay_time, entity.getEnd_time());
        holder.setText(R.id.tv_get_time, entity.getReach_time());
        // Concatenating with the empty string turns the code into a String whatever its type, so
        // setText always receives text.
        holder.setText(R.id.tv_tag, "" + entity.getCode());
        holder.setOnClickListener(R.id.item, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is set again on every bind, so a recycled row opens the contract it
                // now shows rather than an earlier one.
                ContractsDetailActivity.open(mContext, entity);
            }
        });
    }
}
