/*
 * Lists the contracts of one wine on its detail page. Each row shows a struck-through per-bottle
 * price taken from the wine, the contract's box price for six bottles, and the end and reach
 * times. Tapping a row opens the contract detail screen with true as an extra argument. upDateData
 * replaces the rows in place.
 */
package com.renlenor.winemall.ui.fragmens.cloudboatbuy.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import com.renlenor.winemall.R;
import com.renlenor.winemall.entity.WineEntity;
import com.renlenor.winemall.ui.fragmens.cloudboatbuy.ContractsDetailActivity;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

/***
 * @Title: WineDetailContractsAdapter
 * @Description: 商品详情合约
 */
public class WineDetailContractsAdapter extends CommonAdapter<WineEntity.ContractsBean> {

    /**
     * May be null, in which case every row keeps the default per-bottle text.
     */
    private WineEntity wineEntity; //商品详情

    public WineDetailContractsAdapter(Context context, List<WineEntity.ContractsBean> datas,WineEntity wineEntity ) {
        // The chained constructor finishes before the wine is stored. This does no harm because
        // convert only runs later, during binding.
        this(context, R.layout.item_cloud_boat_buy_wine_detail_contracts, datas);
        this.wineEntity  = wineEntity;
    }

    private WineDetailContractsAdapter(Context context, int layoutId, List<WineEntity.ContractsBean> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, final WineEntity.ContractsBean entity, int position) {
        //默认
        holder.setText(R.id.tv_code, "扫码价：¥0.00/瓶");
        //判断有没有商品详情
        if (wineEntity != null) {
            // Overwrites the default text, e.g. a trade price of 59 gives 扫码价：59/瓶, with no ¥ sign
            // unlike the default.
            holder.setText(R.id.tv_code, "扫码价：" +wineEntity.getTrade_price() + "/瓶");
        }
        // The strike-through is set on the TextView's paint on every bind, so recycled rows keep
        // it as well.
        TextView view = holder.getView(R.id.tv_code);
        //设置删除线
        view.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        //¥371.78/(6瓶)
        holder.setText(R.id.tv_price, "¥" + entity.getC_box_contract_price() + "/(6瓶)");
        // Fills the end and reach times for the contract on this row.
        holder.setText(R.id.tv_pay_time, entity.getEnd_time());
        holder.setText(R.id.tv_get_time, entity.getReach_time());

        holder.setOnClickListener(R.id.item, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ContractsDetailActivity.open(mContext, entity,true);
            }
        });
    }

    /**
     * A null list is ignored and the current rows stay. Otherwise the backing list is cleared,
     * refilled and fully redrawn.
     */
    public void upDateData(List<WineEntity.ContractsBean> data) {
        if (data != null) {
            mDatas.clear();
            mDatas.addAll(data);
            notifyDataSetChanged();
        }
    }


}
